package com.raldarex.businesslib.bean.base;

import java.util.List;

/** A server answer carrying a list: {@code {"code": 1, "data": [...]}}; code 1 is success. */
public class BaseArrayBean<T> {

    private int code;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseArrayBean{code=" + code + ", data=" + data + "}";
    }
}
