/*
 * Typed result that getUserInfo parses from the repaired JSON string; the nested UserInfoResult
 * comes from the RESULT key and stays null when that key is absent.
 */
package com.raldarex.webservice.model;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 对应getUserInfo方法返回信息的结果部分
 */
public class GetUserInfoResult extends BaseResponse {

    @JsonProperty("RESULT")
    private UserInfoResult result;

    public UserInfoResult getResult() {
        return result;
    }

    public void setResult(UserInfoResult result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "GetUserInfoResult{" +
                "result='" + result + '\'' +
                '}';
    }
}
