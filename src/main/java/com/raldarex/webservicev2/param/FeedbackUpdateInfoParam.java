package com.raldarex.webservicev2.param;

import java.io.Serializable;

public class FeedbackUpdateInfoParam implements Serializable {
    private long user_id;
    private String token;
    private long id;
    private String serial_number;
    private long down_time;
    private long status;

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

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public long getDown_time() {
        return down_time;
    }

    public void setDown_time(long down_time) {
        this.down_time = down_time;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }
}
