/*
 * Maps a T to an R like a function, except that apply may throw IOException.
 */
package retry;

import java.io.IOException;

public interface ThrowingFunction<T, R> {
    R apply(T t) throws IOException;
}
