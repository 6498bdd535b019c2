// Scaffold twin of a missing class of another part (P1): signatures only, until the real class lands.
package app.config2;

public class AppFlags {
    public static boolean skipNextClose;
}
