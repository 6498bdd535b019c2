/*
 * Formats byte counts as readable sizes, hashes strings to MD5 hex and takes the last path segment
 * of a URL.
 */
package app.util2;

import android.net.Uri;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class FileUtils {

    /**
     * 计算文件容量
     */
    public static String formatSize(double size) {
        // Zero and negative sizes print as 0KB rather than in bytes.
        if (size <= 0) {
            return "0KB";
        }
        double kSize = size / 1024;
        // Below 1024 the raw double is printed, so 500 gives 500.0B.
        if (kSize < 1) {
            return size + "B";
        }
        double mSize = kSize / 1024;
        if (mSize < 1) {
            // Each unit is rounded half-up to two decimals from its Double.toString form: 1536
            // gives kSize 1.5 and prints 1.50KB.
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kSize));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gSize = mSize / 1024;
        if (gSize < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(mSize));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double tSize = gSize / 1024;
        if (tSize < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(gSize));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal bigDecimal = new BigDecimal(tSize);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * md5
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            // getBytes() uses the platform default charset, so non-ASCII input is hashed in that
            // device's encoding.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // Masking with 0xFF maps negative bytes to 128..255, giving one or two hex digits.
            // Single digits get a leading 0, so the result is 32 lowercase hex characters.
            int value = b & 0xFF;
            String hex_code = Integer.toHexString(value);
            if (hex_code.length() == 1) {
                hex.append("0");
                hex.append(hex_code);
            } else {
                hex.append(hex_code);
            }
        }
        return hex.toString();
    }

    /**
     * 获取url里面文件的名字
     */
    public static String getFileNameFromUrl(String urlString) {
        // Null or empty input returns an empty string. Otherwise the URL is parsed and its last
        // path segment returned: a path ending in /a/b.zip followed by a query gives b.zip.
        if (TextUtils.isEmpty(urlString)) {
            return "";
        }
        Uri uri = Uri.parse(urlString);
        return uri.getLastPathSegment();
    }

}
