package com.raldarex.common.utils;

import android.content.Context;
import java.util.Locale;

// scaffold twin: signature only; the real class belongs to another part (see README of the part)
public class LocaleUtils {
    public static String getCurrentLanguage(Context context) { return null; }
    public static int getLanguageType(Locale locale) { return 0; }
    public static Locale getLocale(Context context) { return null; }
    public static Locale getLocaleByType(int type) { return null; }
}
