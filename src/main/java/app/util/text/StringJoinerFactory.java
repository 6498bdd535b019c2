/*
 * Wraps construction of java.util.StringJoiner, which Android provides from API 24.
 */
package app.util.text;

import java.util.StringJoiner;

@SuppressWarnings("all")
public abstract class StringJoinerFactory {
    public static StringJoiner create(CharSequence delimiter) {
        return new StringJoiner(delimiter);
    }
}
