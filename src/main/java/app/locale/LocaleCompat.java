/*
 * Holds a single empty static method that LocaleManager calls.
 */
package app.locale;

public abstract class LocaleCompat {

    public static void noOp() {
    }
}
