package com.raldarex.webservicev2.response;

import java.io.Serializable;

public class LoginResponse extends BaseResponse implements Serializable {
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }
}
