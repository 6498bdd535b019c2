package com.raldarex.webservicev2.response;

import java.io.Serializable;

public class GetWMSListResponse extends BaseResponse implements Serializable {
    private WMSListData data;

    public WMSListData getData() {
        return data;
    }

    public void setData(WMSListData data) {
        this.data = data;
    }
}
