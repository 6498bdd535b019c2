package com.raldarex.webservicev2.response;

import java.io.Serializable;

/**
 * The fields every REST reply carries: a result code (see {@link Code}) and a message.
 */
public class BaseResponse implements Serializable {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BaseResponse{code=" + code + ", message='" + message + "'}";
    }
}
