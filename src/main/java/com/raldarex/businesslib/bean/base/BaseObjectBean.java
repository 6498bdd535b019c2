package com.raldarex.businesslib.bean.base;

/** A server answer carrying one object: {@code {"code": 1, "message": "...", "data": {...}}}; code 1 is success. */
public class BaseObjectBean<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseObjectBean{code=" + code + ", data=" + data + "}";
    }
}
