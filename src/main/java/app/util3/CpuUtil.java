/*
 * Returns the number of processors that the Java runtime reports as available.
 */
package app.util3;

public abstract class CpuUtil {
    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
