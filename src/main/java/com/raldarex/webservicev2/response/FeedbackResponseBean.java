package com.raldarex.webservicev2.response;

import java.io.Serializable;

public class FeedbackResponseBean extends BaseResponse implements Serializable {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
