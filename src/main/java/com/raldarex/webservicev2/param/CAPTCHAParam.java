package com.raldarex.webservicev2.param;

import java.io.Serializable;

public class CAPTCHAParam implements Serializable {
    private String userName;
    private int type;
    private String oemName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOemName() {
        return oemName;
    }

    public void setOemName(String oemName) {
        this.oemName = oemName;
    }
}
