package com.raldarex.unit;

/** Scaffold twin of pending/com/raldarex/unit/NumberUtils.java (part P3): signatures only. */
public class NumberUtils {
    public static boolean isDecimalNumber(String numberStr) { return false; }
    public static boolean isIntegerNumber(String numberStr) { return false; }
}
