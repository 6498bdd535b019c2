package app.locale;



/** Twin of LocaleManager (signatures only, until its part lands). */
public abstract class LocaleManager {
    public static String getSystemLanguage() { return null; }
    public static String getDefaultLanguage() { return null; }
    public static android.content.Context wrapContext(android.content.Context base) { return base; }
}
