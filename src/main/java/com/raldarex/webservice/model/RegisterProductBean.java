/*
 * Per-product outcome of a product registration: the serial number, a reg_result flag and a
 * numeric code. code has no @JsonProperty and binds to the key code; the primitives read false and
 * 0 when their keys are missing.
 */
package com.raldarex.webservice.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class RegisterProductBean implements Serializable {
    @JsonProperty("serial_number")
    private String serialNumber;
    @JsonProperty("reg_result")
    private boolean regResult;
    private int code;

    public int getCode() {
        return code;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isRegResult() {
        return regResult;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setRegResult(boolean regResult) {
        this.regResult = regResult;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * toString labels its output RegisterProductResult rather than the class name.
     */
    @Override
    public String toString() {
        return "RegisterProductResult{" +
                "serialNumber='" + serialNumber + '\'' +
                ", regResult=" + regResult +
                ", code=" + code +
                '}';
    }
}
