/*
 * Maps a register-product reply's "RESULT" array onto a list of RegisterProductBean through
 * Jackson; this list is all the class adds to BaseResponse.
 */
package com.raldarex.webservice.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 *
 * {
 * "RESULT":[
 * {"PRODUCT_INFO":null}
 * ],
 * "STATUS":1,
 * "DESC":"OPTION_SUCCESS"
 * }
 *RegisterProductResult
 */
public class RegisterProductResult extends BaseResponse {

    /**
     * Null when the reply has no RESULT key; an empty JSON array gives an empty list instead.
     */
    @JsonProperty("RESULT")
    private List<RegisterProductBean> result;

    public RegisterProductResult() {
        super();
    }

    public List<RegisterProductBean> getResult() {
        return result;
    }

    public void setResult(List<RegisterProductBean> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "RegisterProductResult{" +
                "result=" + result +
                '}';
    }
}
