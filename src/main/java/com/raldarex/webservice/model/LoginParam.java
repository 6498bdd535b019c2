/*
 * Login request for UserAction.login: a login name and a password string that the field name marks
 * as MD5-hashed, bound to FoxUserLoginName and FoxUserPassWods. Nothing here hashes;
 * setPasswordMD5 stores its argument as is.
 */
package com.raldarex.webservice.model;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 登录接口参数
 */
public class LoginParam extends BaseParam {

    @JsonProperty("FoxUserLoginName")
    private String name;          //用户名
    @JsonProperty("FoxUserPassWods")
    private String passwordMD5;        //MD5加密后的密码

    public String getName() {
        return name;
    }

    public String getPasswordMD5() {
        return passwordMD5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPasswordMD5(String passwordMD5) {
        this.passwordMD5 = passwordMD5;
    }

    @Override
    public String toString() {
        return "LoginParam{" +
                "name='" + name + '\'' +
                ", passwordMD5='" + passwordMD5 + '\'' +
                '}';
    }
}
