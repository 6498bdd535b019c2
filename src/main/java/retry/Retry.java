package retry;

import java.io.IOException;

/** Utility class to help with retrying operations that can throw {@link IOException}. */
public abstract class Retry {
    /**
     * Applies <code>action</code> up to <code>repetitions</code> times, each time passing
     * the value that <code>accChooser</code> derived from the previous input and result.
     * Stops early when the combiner returns null and returns the last result.
     */
    public static <T, R> R iterate(
            final int repetitions,
            final T t0,
            final ThrowingFunction<? super T, ? extends R> action,
            final Combiner<T, R> accChooser)
            throws IOException {
        // With zero or negative repetitions the action still runs exactly once and the combiner is
        // never called.
        if (repetitions < 1) {
            return action.apply(t0);
        }
        T x = t0;
        R result;
        int remaining = repetitions;
        do {
            result = action.apply(x);
            x = accChooser.combine(x, result);
        } while (x != null && --remaining >= 1);
        return result;
    }
}
