/*
 * Lists the language codes that select localized unit names and resolves a code string to its
 * constant.
 */
package com.raldarex.unit;

import android.text.TextUtils;

enum UnitLanguage {

    cn("cn"),
    hk("hk"),
    pl("pl"),
    pt("pt"),
    jp("jp"),
    es("es"),
    fr("fr"),
    de("de"),
    en("en"),
    hu("hu"),
    kr("kr"),
    nl("nl"),
    ru("ru"),
    se("se"),
    th("th"),
    it("it");

    private final String languageStr;

    UnitLanguage(String languageStr) {
        // Every declared constant passes a non-empty code, so this check never throws for these
        // values.
        if (TextUtils.isEmpty(languageStr)) {
            throw new IllegalArgumentException("can not new object with a null or empty value!");
        }
        this.languageStr = languageStr;
    }

    /**
     * find the right enum type
     */
    public static UnitLanguage findValue(String langStr) {
        // Matching is exact and case-sensitive, so null, "CN" or any unlisted code returns en.
        UnitLanguage[] langValues = values();
        for (UnitLanguage lang : langValues) {
            if (lang.languageStr.equals(langStr)) {
                return lang;
            }
        }
        return en;
    }
}
