package com.raldarex.webservicev2.param;

import java.io.Serializable;

public class ActivateProductParam implements Serializable {
    private long user_id;
    private String token;
    private String serial_number;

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
}
