package com.raldarex.common.utils;

import android.content.Context;
import java.util.Locale;

/** Scaffold twin of the missing com.raldarex.common.utils.LocaleUtils (part P1): signatures only. */
public class LocaleUtils {
    public static String currentLanguage;
    public static String getCurrentLanguage(Context context) { return null; }
    public static Locale getLocale(Context context) { return null; }
    public static String getVehicleLanguage(Context context) { return null; }
    public static String toLocaleCode(String language) { return null; }
    public static String toVehicleLanguage(String language) { return null; }
}
