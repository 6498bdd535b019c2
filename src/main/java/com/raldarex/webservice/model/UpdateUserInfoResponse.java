/*
 * Holds the update-user-info reply, whose single "UpdateUserInfoResult" key carries either a
 * success code or error text; unlike most replies here it doesn't extend BaseResponse.
 */
package com.raldarex.webservice.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 *{"UpdateUserInfoResult":"OPTION_SUCCESS"}/或者错误信息
 *
 */
public class UpdateUserInfoResponse implements Serializable {

    /**
     * Plain string, not parsed; any text other than the success code stays as the server sent it.
     */
    @JsonProperty("UpdateUserInfoResult")
    private String	updateUserInfoResult;

    public String getUpdateUserInfoResult() {
        return updateUserInfoResult;
    }

    public void setUpdateUserInfoResult(String updateUserInfoResult) {
        this.updateUserInfoResult = updateUserInfoResult;
    }


    @Override
    public String toString() {
        return "UpdateUserInfoResponse{" +
                "updateUserInfoResult='" + updateUserInfoResult + '\'' +
                '}';
    }
}
