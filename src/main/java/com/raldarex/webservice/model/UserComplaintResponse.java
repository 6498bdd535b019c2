/*
 * Holds the complaint reply's single "UserComplaintResult" string, filled by Jackson; it
 * implements Serializable directly rather than extending BaseResponse.
 */
package com.raldarex.webservice.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * {"UserComplaintResult":"OPTION_SUCCESS"}
 * 对应的封装类
 */

public class UserComplaintResponse implements Serializable {
    /**
     * {"UserComplaintResult":"OPTION_SUCCESS"}
     */
    @JsonProperty("UserComplaintResult")
    private String  	userComplaintResult;

    /**
     * Returns the raw text; callers decide which value counts as success.
     */
    public String getUserComplaintResult() {
        return userComplaintResult;
    }

    public void setUserComplaintResult(String userComplaintResult) {
        this.userComplaintResult = userComplaintResult;
    }

    @Override
    public String toString() {
        return "UserComplaintResponse{" +
                "userComplaintResult='" + userComplaintResult + '\'' +
                '}';
    }
}
