package app.install2;

/** Twin of P1's HashUtils (signatures only). */
public abstract class HashUtils {
    public static String hashToHex(String input) { return null; }
}
