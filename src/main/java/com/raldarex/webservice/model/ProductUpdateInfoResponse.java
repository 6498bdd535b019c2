/*
 * Holds one string bound to the key ProductUpdateInfroResult, whose spelling must match the reply
 * exactly even though the Java names use Info. Unlike the other responses it implements
 * Serializable directly instead of extending BaseResponse.
 */
package com.raldarex.webservice.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class ProductUpdateInfoResponse implements Serializable {
    @JsonProperty("ProductUpdateInfroResult")
    private String productUpdateInfoResult;

    public String getProductUpdateInfoResult() {
        return productUpdateInfoResult;
    }

    public void setProductUpdateInfoResult(String productUpdateInfoResult) {
        this.productUpdateInfoResult = productUpdateInfoResult;
    }

    @Override
    public String toString() {
        return "ProductUpdateInfroResponse{" +
                "productUpdateInfoResult='" + productUpdateInfoResult + '\'' +
                '}';
    }
}
