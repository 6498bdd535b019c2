package com.raldarex.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

/**
 * App languages. A language type is the index saved under "LANGUAGE" (0 simplified Chinese,
 * 1 traditional Chinese, 2 German, 3 Dutch, 4 English, ...); a language code is the app's
 * lower-case code of that language ("cn", "hk", "de", "en", ...), kept with the installed
 * software; a vehicle language is the same code in upper case, as the vehicle software names
 * its text files ("EN_text.cbf").
 */
public class LocaleUtils {
    public static final String defaultLanguage = "en";
    /** The fall-back language of vehicle software texts. */
    public static String currentLanguage = defaultLanguage;

    private static final String[] CODES = {"cn", "hk", "de", "nl", "en", "fr", "hu", "it", "jp", "kr", "pl",
            "pt", "es", "se", "th", "ru", "sk", "cz", "gr", "ro", "tr", "id", "si", "hr"};
    private static final Locale[] LOCALES = {Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE,
            Locale.GERMAN, new Locale("nl"), Locale.ENGLISH, Locale.FRENCH, new Locale("hu"), Locale.ITALIAN,
            Locale.JAPANESE, Locale.KOREAN, new Locale("pl"), new Locale("pt"), new Locale("es"), new Locale("sv"),
            new Locale("th"), new Locale("ru"), new Locale("sk"), new Locale("cs"), new Locale("el"),
            new Locale("ro"), new Locale("tr"), new Locale("in"), new Locale("sl"), new Locale("hr")};
    private static final int ENGLISH = 4;

    public static Locale getLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        LocaleList locales = config.getLocales();
        return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }

    /** Type of a locale; Chinese outside mainland China is type 1; an unlisted language is English. */
    public static int getLanguageType(Locale locale) {
        if (locale == null) {
            return ENGLISH;
        }
        String language = new Locale(locale.getLanguage()).getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            boolean traditional = "Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
            return traditional ? 1 : 0;
        }
        for (int i = 2; i < LOCALES.length; i++) {
            if (LOCALES[i].getLanguage().equals(language)) {
                return i;
            }
        }
        return ENGLISH;
    }

    /** Locale of a language type; an unknown type (-1: none saved) gives the device locale. */
    public static Locale getLocaleByType(int type) {
        return type >= 0 && type < LOCALES.length ? LOCALES[type] : Locale.getDefault();
    }

    public static String getCurrentLanguage(Context context) {
        return CODES[getLanguageType(getLocale(context))];
    }

    public static String getLanguage(Context context) {
        return getCurrentLanguage(context);
    }

    public static String getVehicleLanguage(Context context) {
        return toVehicleLanguage(getCurrentLanguage(context));
    }

    public static String toVehicleLanguage(String languageCode) {
        return TextUtils.isEmpty(languageCode) ? defaultLanguage.toUpperCase(Locale.ENGLISH) : languageCode.toUpperCase(Locale.ENGLISH);
    }

    public static String toLocaleCode(String vehicleLanguage) {
        return TextUtils.isEmpty(vehicleLanguage) ? defaultLanguage : vehicleLanguage.toLowerCase(Locale.ENGLISH);
    }

    public static String toLanguage(String vehicleLanguage) {
        return toLocaleCode(vehicleLanguage);
    }

    /** The language type of a language code, as a string; an unknown code gives English's. */
    public static String getLanguageTypeByCode(String code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equalsIgnoreCase(code)) {
                return String.valueOf(i);
            }
        }
        return String.valueOf(ENGLISH);
    }

    public static boolean isChineseLan() {
        return getLanguageType(getLocale(Utils.getApp())) <= 1;
    }

    /** Applies the locale of a language type to the application's resources and the default locale. */
    public static void changeAppLanguage(Context context, int type) {
        Locale locale = getLocaleByType(type);
        Locale.setDefault(locale);
        Resources res = context.getApplicationContext().getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
