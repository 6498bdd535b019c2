package com.raldarex.common.utils;

/** Scaffold twin of pending/com/raldarex/common/utils/PinyinIndexUtils.java (part P1): signatures only. */
public class PinyinIndexUtils {
    public static String getFirstLetter(String string) { return null; }
    public static String getPinyin(String str) { return null; }
}
