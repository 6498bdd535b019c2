<<<<<<< HEAD
package com.raldarex.common.utils;

/** Scaffold twin of pending/com/raldarex/common/utils/PinyinIndexUtils.java (part P1): signatures only. */
public class PinyinIndexUtils {
    public static String getFirstLetter(String string) { return null; }
    public static String getPinyin(String str) { return null; }
=======
// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.common.utils;

public class PinyinIndexUtils {
    public static String getPinyin(String text) {
        return text;
    }

    public static String getFirstLetter(String text) {
        return "";
    }
>>>>>>> p5
}
