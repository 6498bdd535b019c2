/*
 * Compares dotted version strings part by part as integers and joins lists or arrays into
 * delimited strings. joinNonEmpty picks java.util.StringJoiner or FallbackStringJoiner by API
 * level.
 */
package app.util.text;

import android.os.Build;
import android.text.TextUtils;

import java.util.List;
import java.util.StringJoiner;

@SuppressWarnings("all")
public abstract class VersionUtils {

    /**
     * Compares two dotted version strings, ignoring any "V"/"v".
     *
     * @return 1 if v1 is greater, -1 if v2 is greater, 0 if they are equal
     */
    public static int compareVersions(String v1, String v2) {
        // Case-insensitive equality returns 0 before any parsing, so "V1.2" and "v1.2" match at
        // once.
        if (v1.equalsIgnoreCase(v2)) {
            return 0;
        }

        // Every V or v is removed, not just a leading one, before splitting on literal dots. Each
        // part must then be an integer, or Integer.parseInt throws NumberFormatException.
        String[] versionParts1 = v1.replace("V", "").replace("v", "").split("\\.");
        String[] versionParts2 = v2.replace("V", "").replace("v", "").split("\\.");

        return compareVersionParts(versionParts1, versionParts2);
    }

    public static int compareVersionParts(String[] v1Parts, String[] v2Parts) {
        int narrowDown = 0;
        int v1PartLength = (null == v1Parts) ? 0 : v1Parts.length;
        int v2PartLength = (null == v2Parts) ? 0 : v2Parts.length;
        int minLength = Math.min(v1Parts.length, v2Parts.length);

        int index = 0;
        for (; index < minLength && narrowDown == 0; index++) {
            int v1Value = null == v1Parts[index] ? -1 : Integer.parseInt(v1Parts[index]);
            int v2Value = null == v2Parts[index] ? -1 : Integer.parseInt(v2Parts[index]);
            // Parts compare as numbers, not text: "1.10" against "1.9" gives 10 - 9 = 1, so the
            // result is 1. The loop ends at the first non-zero difference.
            narrowDown = v1Value - v2Value;
        }

        if (narrowDown != 0) {
            return narrowDown > 0 ? 1 : -1;
        }

        // No difference in the common parts: a version with further non-zero parts is greater
        for (int rest = index; rest < v1PartLength; rest++) {
            // Extra parts count only when above zero. "1.2.0" against "1.2" finds 0 here and
            // nothing in v2, so it returns 0, while "1.2.1" returns 1.
            if (Integer.parseInt(v1Parts[rest]) > 0) {
                return 1;
            }
        }

        for (; index < v2PartLength; index++) {
            if (Integer.parseInt(v2Parts[index]) > 0) {
                return -1;
            }
        }

        // all digits are equivalent and both versions are same
        return 0;
    }

    public static String joinWithSeparator(List<String> list, String separator) {
        // Null or empty input gives null, whereas joinCommaSeparated gives an empty string.
        if (list == null || list.size() == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i));
            if (i != list.size() - 1) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

    public static String joinNonEmpty(CharSequence Symbol,
                                      CharSequence... array) {
        if (array == null) {
            return null;
        }
        if (array.length <= 0) {
            return "";
        }
        // StringJoiner exists from API 24, so older releases use FallbackStringJoiner. Both
        // branches skip null and empty items, so (",", "a", "", null, "b") gives "a,b".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StringJoiner joiner = StringJoinerFactory.create(Symbol);
            for (CharSequence cs : array
            ) {
                if (!TextUtils.isEmpty(cs)) {
                    joiner.add(cs);
                }
            }

            return joiner.toString();

        } else {
            FallbackStringJoiner joiner = new FallbackStringJoiner(Symbol);
            for (CharSequence cs : array
            ) {
                if (!TextUtils.isEmpty(cs)) {
                    joiner.add(cs);
                }
            }

            return joiner.toString();
        }

    }

    public static String joinCommaSeparated(List<?> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i));
            if (i != list.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

}
