package com.raldarex.webservicev2.param;

import java.io.Serializable;

public class ResetPasswordParam implements Serializable {
    private String email;
    private String password;
    private String yzm;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getYzm() {
        return yzm;
    }

    public void setYzm(String yzm) {
        this.yzm = yzm;
    }
}
