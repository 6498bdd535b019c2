/*
 * Request body for the second step of an OEM user's password reset, carrying serial, user name,
 * password and verification code on top of BaseParam. Jackson writes serial and userName under
 * "OEM_serial" and "user_name".
 */
package com.raldarex.webservice.model;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * <p>修改密码第二步时的请求的参数的封装
 * <br>
 *     {"OEM_serial":"string",         OEM系列号，必添项
     "user_name":"string",        OEM用户名，必添项
     "password":"string",       OEM密码，必添项
     "code":"string"              OEM修改密码验证码，必添项
     }
 * </p>
 */
public class ResetPasswordForOEMUserParam extends BaseParam {
    @JsonProperty("OEM_serial")
    private String	serial;
    @JsonProperty("user_name")
    private String	userName;
    /**
     * password and code carry no annotation, so their JSON keys come from getPassword and getCode;
     * renaming those accessors changes the keys sent.
     */
    private String	password;
    private String	code;

    public String getCode() {
        return code;
    }

    public String getPassword() {
        return password;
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

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "ResetPasswordForOEMUserParam{" +
                "serial='" + serial + '\'' +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
