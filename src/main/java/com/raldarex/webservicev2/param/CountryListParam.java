package com.raldarex.webservicev2.param;

import java.io.Serializable;

public class CountryListParam implements Serializable {
    private String language_code;

    public String getLanguage_code() {
        return language_code;
    }

    public void setLanguage_code(String language_code) {
        this.language_code = language_code;
    }
}
