package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;


import com.blankj.utilcode.util.Utils;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.common.utils.LocaleUtils;

import app.storage.KvStore;
import product.config.ProductConfig2;

import java.util.Locale;

/**
 * Localization engine for runtime locale switching.
 * <p>
 * This component manages application language settings including:
 * - Dynamic locale switching at runtime
 * - Font scale adjustment for accessibility
 * - Locale persistence to preferences
 */
public abstract class LocaleManager {

    /**
     * Wraps the context with the correct locale configuration.
     *
     * @param base the original context
     * @return new context with applied locale settings
     */
    public static Context wrapContext(Context base) {
        // Load preference or use default based on region
        int defaultLang = ProductConfig2.getInstance().isChinaRegion() ? 0 : 4;
        // Uses the region default, 0 for China and 4 elsewhere, only when no language has been
        // saved.
        int langValues = KvStore.getKv().getInt("LANGUAGE", defaultLang);
        Configuration config = base.getResources().getConfiguration();
        Locale locale = LocaleUtils.getLocaleByType(langValues);
        // Saved font scale, capped at 1.2
        float savedScale = KvStore.getKv().getFloat("FONT_SIZE", config.fontScale);
        // A saved scale of 1.5 becomes 1.2, and 1.0 is kept. With nothing saved, the
        // configuration's current font scale is used.
        return createLocaleContext(base, locale, savedScale > 1.2F ? 1.2F : savedScale);
    }

    /**
     * Stores the font scale on first use, otherwise applies the saved font scale
     * to the application resources.
     *
     * @param context the application context
     */
    public static void syncFontScale(Context context) {
        // A value of 0 means no font scale has been stored yet.
        float systemScale = KvStore.getKv().getFloat("FONT_SIZE", 0);

        if (systemScale == 0) {
            // Nothing saved yet: store the current font scale as app preference
            float scale = ApplicationUtil.getScaleFontSize(context);
            KvStore.getKv().putFloat("FONT_SIZE", scale);
        } else {
            // Apply the saved font scale
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = systemScale;
            resources.updateConfiguration(configuration, metrics);
        }
    }

    /**
     * Applies the saved language setting to the application.
     *
     * @param context the application context
     */
    public static void applySavedLanguage(Context context) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        // -1 means no language has been saved.
        int langType = KvStore.getKv().getInt("LANGUAGE", -1);
        if (langType == -1) {
            // No saved language: keep the current configuration locale
            Locale locale = context.getResources().getConfiguration().locale;
            config.setLocale(locale);
        } else {
            // Apply user's saved language preference
            Locale prefLocale = LocaleUtils.getLocaleByType(langType);
            config.setLocale(prefLocale);
        }
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public static String getSystemLanguage() {
        return LocaleUtils.getCurrentLanguage(Utils.getApp());
    }

    public static String getDefaultLanguage() {
        return "en";
    }

    /**
     * Sets the locale and font scale on the configuration and returns a context built from it. A
     * null locale stores the context's current language type instead. A font scale of 0 stores the
     * measured scale and leaves the configuration's scale unchanged.
     */
    public static Context createLocaleContext(Context context, Locale locale, float fontScale) {
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);

        if (locale == null) {
            int langType = LocaleUtils.getLanguageType(LocaleUtils.getLocale(context));
            KvStore.getKv().putInt("LANGUAGE", langType);
        } else {
            // LocaleList and setLocales exist only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleCompat.noOp();
                LocaleList localeList = new LocaleList(locale);
                config.setLocales(localeList);
            }
        }

        if (0.0F == fontScale) {
            float scale = ApplicationUtil.getScaleFontSize(context);
            KvStore.getKv().putFloat("FONT_SIZE", scale);
        } else {
            config.fontScale = fontScale;
        }
        return context.createConfigurationContext(config);
    }
}
