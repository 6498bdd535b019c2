/*
 * Request parameters for an OEM user check, extending BaseParam: a serial and a user name under
 * the JSON keys OEM_serial and user_name, plus a code.
 */
package com.raldarex.webservice.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class VerifyForOEMUserParam extends BaseParam{
    @JsonProperty("OEM_serial")
    private String serial;

    @JsonProperty("user_name")
    private String userName;

    /**
     * This field has no JsonProperty, so Jackson uses the property name code that getCode and
     * setCode expose.
     */
    private String code;

    public String getCode() {
        return code;
    }

    public String getSerial() {
        return serial;
    }

    public String getUserName() {
        return userName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "VerifyForOEMUserParam{" +
                "serial='" + serial + '\'' +
                ", userName='" + userName + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
