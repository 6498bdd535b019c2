/*
 * Holds two setting values as strings; the no-arg constructor presets both, setters change them
 * afterward, and toString prints both values unquoted inside braces.
 */
package com.raldarex.db.bean;

public class DistrictConfig {
    private String isDomestic;
    // 语言设置
    private String defaultLanguage;

    /**
     * Starts with "-1" and "4", so the getters return null only after a setter stores null.
     */
    public DistrictConfig() {
        this.isDomestic = "-1";
        this.defaultLanguage = "4";
    }


    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public String getIsDomestic() {
        return isDomestic;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public void setIsDomestic(String isDomestic) {
        this.isDomestic = isDomestic;
    }

    @Override
    public String toString() {
        return "DistrictConfig{" +
                "isDomestic=" + isDomestic +
                ", defaultLanguage=" + defaultLanguage +
                '}';
    }
}
