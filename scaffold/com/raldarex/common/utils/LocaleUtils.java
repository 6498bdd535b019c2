package com.raldarex.common.utils;

import android.content.Context;

/** Twin of P1's LocaleUtils (signatures only). */
public class LocaleUtils {
    public static String getCurrentLanguage(Context context) { return null; }
}
