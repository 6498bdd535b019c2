package com.raldarex.webservicev2.response;

import java.io.Serializable;

public class GetUserInfoResponse extends BaseResponse implements Serializable {
    private UserInfoData data;

    public UserInfoData getData() {
        return data;
    }

    public void setData(UserInfoData data) {
        this.data = data;
    }
}
