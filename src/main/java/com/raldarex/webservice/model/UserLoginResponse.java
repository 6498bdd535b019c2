/*
 * Carries the raw string found under the JSON key UserLoginResult, which this class leaves
 * unparsed, plus a USER_LOGIN_ERROR status constant.
 */
package com.raldarex.webservice.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class UserLoginResponse implements Serializable {

    public static final String USER_LOGIN_ERROR = "USER_LOGIN_ERROR";

    /**
     * Jackson maps this field to the key UserLoginResult instead of the Java field name.
     */
    @JsonProperty("UserLoginResult")
    private String userLoginResult;

    public String getUserLoginResult() {
        return userLoginResult;
    }

    public void setUserLoginResult(String userLoginResult) {
        this.userLoginResult = userLoginResult;
    }

    @Override
    public String toString() {
        return "UserLoginResponse{" +
                "userLoginResult='" + userLoginResult + '\'' +
                '}';
    }
}
