package app.install2;

/** Twin of P1's InstallLog (signatures only). */
public class InstallLog {
    public static void logError(String message) { }
}
