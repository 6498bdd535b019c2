/*
 * Returns the MD5 digest of a string's bytes, encoded in the platform default charset, as 32
 * lowercase hex characters. A missing MD5 provider is rethrown as an unchecked exception.
 */
package app.install2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class HashUtils {
    public static String hashToHex(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 255 maps negative bytes to 0-255; values below 16 give one digit,
                // e.g. 0x0A gives "a", padded to "0a".
                String part = Integer.toHexString(b & 255);
                if (part.length() == 1) {
                    hex.append("0").append(part);
                } else {
                    hex.append(part);
                }
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
