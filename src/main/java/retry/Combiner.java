/*
 * Merges a value of type T into an A and returns the new A.
 */
package retry;

public interface Combiner<A, T> {
    A combine(final A t0, final T t);
}
