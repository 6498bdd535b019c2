package app.util2;

/** Twin of P1's FileUtils (signatures only). */
public class FileUtils {
    public static String formatSize(double size) { return null; }
}
