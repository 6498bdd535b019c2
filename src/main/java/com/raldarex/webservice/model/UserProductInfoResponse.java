/*
 * Holds the single string found under the JSON key UserProductInfoResult; this class keeps it as
 * raw text and does not bind it to the product list type.
 */
package com.raldarex.webservice.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class UserProductInfoResponse implements Serializable {
    /**
     * The field name differs from the key, so this annotation is what makes the value bind.
     */
    @JsonProperty("UserProductInfoResult")
    private String userProductInfoResult;

    public String getUserProductInfoResult() {
        return userProductInfoResult;
    }

    public void setUserProductInfoResult(String userProductInfoResult) {
        this.userProductInfoResult = userProductInfoResult;
    }

    @Override
    public String toString() {
        return "UserProductInfoResponse{" +
                "userProductInfoResult='" + userProductInfoResult + '\'' +
                '}';
    }
}
