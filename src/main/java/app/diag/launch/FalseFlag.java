/*
 * Singleton flag whose isEnabled always returns false.
 */
package app.diag.launch;

public final class FalseFlag {
    public static final FalseFlag instance = new FalseFlag();

    public final boolean isEnabled() {
        return false;
    }
}
