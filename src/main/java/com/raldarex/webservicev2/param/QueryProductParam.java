package com.raldarex.webservicev2.param;

import java.io.Serializable;

public class QueryProductParam implements Serializable {
    private long user_id;
    private String token;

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
}
