/*
 * Wraps one string that Jackson reads from and writes to the JSON key UserRegResult; the class
 * keeps that string unparsed.
 */
package com.raldarex.webservice.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class UserRegResponse implements Serializable {
    /**
     * The key differs from the field name, so only this annotation binds it.
     */
    @JsonProperty("UserRegResult")
    private String userRegResult;

    public String getUserRegResult() {
        return userRegResult;
    }

    public void setUserRegResult(String userRegResult) {
        this.userRegResult = userRegResult;
    }

    @Override
    public String toString() {
        return "UserRegResponse{" +
                "userRegResult='" + userRegResult + '\'' +
                '}';
    }
}
