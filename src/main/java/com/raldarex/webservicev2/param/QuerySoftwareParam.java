package com.raldarex.webservicev2.param;

import java.io.Serializable;

public class QuerySoftwareParam implements Serializable {
    private long user_id;
    private String token;
    private String serial_number;
    private String lang_code;
    private String default_lang_code;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getLang_code() {
        return lang_code;
    }

    public void setLang_code(String lang_code) {
        this.lang_code = lang_code;
    }

    public String getDefault_lang_code() {
        return default_lang_code;
    }

    public void setDefault_lang_code(String default_lang_code) {
        this.default_lang_code = default_lang_code;
    }
}
