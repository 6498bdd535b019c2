/*
 * Checks with regular expressions whether a string is a signed decimal or integer literal,
 * rejecting empty or null input before any matching.
 */
package com.raldarex.unit;

import android.text.TextUtils;

import java.util.regex.Pattern;

public abstract class NumberUtils {

    public static boolean isDecimalNumber(String numberStr) {
        if (TextUtils.isEmpty(numberStr)) {
            return false;
        }
        // Accepts "12", "-3.5", "12." and "0.25" but not "0" or "007"; a leading zero is allowed
        // only directly before the decimal point.
        Pattern pattern = Pattern.compile("^[-+]?[1-9]+\\d*\\.?\\d*$|^[-+]?[0]\\.\\d+$");
        return pattern.matcher(numberStr).matches();
    }

    public static boolean isIntegerNumber(String numberStr) {
        if (TextUtils.isEmpty(numberStr)) {
            return false;
        }
        // Accepts "0", "-12" and "+7" but rejects "-0" and "012".
        Pattern pattern = Pattern.compile("^[-+]?([1-9]+[0-9]*)|^([0])$");
        return pattern.matcher(numberStr).matches();
    }
}
