package com.raldarex.webservice.model;

import java.io.Serializable;

/**
 * SOAP reply of RegisterProduct: its result is a JSON string read as RegisterProductResult.
 */
public class RegisterProductResponse implements Serializable {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
