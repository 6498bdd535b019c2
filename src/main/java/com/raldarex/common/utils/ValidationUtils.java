/*
 * Checks strings against fixed regular expressions for decimals, integers, mobile numbers, email
 * addresses, passwords and 13-character serial numbers; null or empty input always fails.
 */
package com.raldarex.common.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 合法性验证工具
 *
 */
public abstract class ValidationUtils {
    /**
     * 验证是否是浮点数据(包含正浮点，负浮点，0值浮点)
     *
     * @param str 字符串
     * @return true匹配，false不匹配
     */
    public static boolean isDecimal(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // matches() needs the whole string to fit one branch: "12.5", "10", "12." and "-0.5" pass,
        // while "0" and "0." fail.
        Pattern pattern = Pattern.compile("^[-+]?[1-9]+\\d*\\.?\\d*$|^[-+]?[0]\\.\\d+$");
        return pattern.matcher(str).matches();
    }

    public static boolean isInteger(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // With matches() one branch must cover the whole string: "-12" and "0" pass, while "-0"
        // and "007" fail.
        Pattern pattern = Pattern.compile("^[-+]?([1-9]+[0-9]*)|^([0])$");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断手机号码是否合法
     *
     * @param strPhoneNumber 手机号码
     * @return 验证结果，true通过，false非法
     */
    public static boolean isPhoneNumber(String strPhoneNumber) {
        if (TextUtils.isEmpty(strPhoneNumber)) {
            return false;
        }

        // Accepts 11 digits that start with 1 followed by a digit from 3 to 9.
        Pattern pattern = Pattern.compile("^1[3456789][0-9]{9}$");

        Matcher matcher = pattern.matcher(strPhoneNumber);
        return matcher.matches();
    }


    /**
     * 判断邮箱地址是否合法
     *
     * @param strEmail 邮箱地址
     * @return true通过，false非法
     */
    public static boolean isEmail(String strEmail) {
        if (TextUtils.isEmpty(strEmail)) {
            return false;
        }
        // The last dot-separated part must be 2 to 6 letters or digits; the part before @ allows
        // letters, digits, underscore, dot and hyphen.
        Pattern p = Pattern.compile("^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$");
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    /**
     * 判断密码是否合法 (密码长度为6-16位，至少包含字母和数字)
     *
     * @param strPassword 密码
     * @return true通过, false非法
     */
    public static boolean isValidPassword(String strPassword) {
        if (TextUtils.isEmpty(strPassword)) {
            return false;
        }
        // Two lookaheads require a digit and an ASCII letter anywhere in 6 to 16 characters of any
        // kind, so "abc123" passes and "abcdef" fails.
        Pattern p = Pattern.compile("^(?=.*\\d)(?=.*[a-zA-Z]).{6,16}$");
        Matcher m = p.matcher(strPassword);
        return m.matches();
    }

    /**
     * 序列号(13位字母或数字)
     */
    public static boolean isSerialNumber(String strSerialNumber) {
        if (TextUtils.isEmpty(strSerialNumber)) {
            return false;
        }
        Pattern p = Pattern.compile("^[a-zA-Z0-9]{13}$");
        Matcher m = p.matcher(strSerialNumber);
        return m.matches();
    }
}
