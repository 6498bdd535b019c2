/*
 * Singleton supplying the platform type, which is always -1.
 */
package app.diag.launch;

public final class DefaultPlatform {
    public static final DefaultPlatform instance = new DefaultPlatform();

    public final int getType() {
        return -1;
    }
}
