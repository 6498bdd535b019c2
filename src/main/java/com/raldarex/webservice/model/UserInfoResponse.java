/*
 * Wraps one string that Jackson reads from and writes to the JSON key GetUserInforResult; this
 * class keeps the string as is and does not parse it.
 */
package com.raldarex.webservice.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class UserInfoResponse implements Serializable {
    /**
     * The key is spelled GetUserInforResult, and the incoming JSON must use that exact spelling
     * for the field to bind.
     */
    @JsonProperty("GetUserInforResult")
    private String userInfoResult;

    public String getUserInfoResult() {
        return userInfoResult;
    }

    public void setUserInfoResult(String userInfoResult) {
        this.userInfoResult = userInfoResult;
    }

    @Override
    public String toString() {
        return "UserInfoResponse{" +
                "userInfoResult=" + userInfoResult +
                '}';
    }
}
