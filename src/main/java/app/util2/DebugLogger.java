/*
 * Accepts debug messages through a static log method whose empty body discards them.
 */
package app.util2;

public abstract class DebugLogger {

    public static void log(String msg) {
    }
}
