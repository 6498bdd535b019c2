package com.raldarex.webservicev2.response;

import java.io.Serializable;

public class GetWMSListResponse extends BaseResponse implements Serializable {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
