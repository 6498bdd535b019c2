package com.raldarex.app.setting;

import android.content.Context;

/** Twin of the missing LocaleHelper (signatures only; P10's package). */
public class LocaleHelper {
    public static String getLanguageName(Context context, String languageType) { return null; }
}
