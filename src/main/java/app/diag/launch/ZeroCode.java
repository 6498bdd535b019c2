/*
 * Singleton whose code value is always the string "0".
 */
package app.diag.launch;

public final class ZeroCode {
    public static final ZeroCode instance = new ZeroCode();

    public final String getCodeValue() {
        return "0";
    }
}
