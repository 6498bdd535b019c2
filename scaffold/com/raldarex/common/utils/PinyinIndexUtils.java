// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.common.utils;

public class PinyinIndexUtils {
    public static String getPinyin(String text) {
        return text;
    }

    public static String getFirstLetter(String text) {
        return "";
    }
}
