/*
 * Request data for UserAction.findPasswordForOEMUser: a user name and a serial, which Jackson
 * binds to the keys user_name and OEM_serial. Values pass through the setters unchanged, and
 * toString prints both.
 */
package com.raldarex.webservice.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class FindPasswordParam extends BaseParam {

    @JsonProperty("user_name")
    private String userName;        //用户名
    @JsonProperty("OEM_serial")
    private String serial;        //序列号

    public String getSerial() {
        return serial;
    }

    public String getUserName() {
        return userName;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "FindPasswordParam{" +
                "userName='" + userName + '\'' +
                ", serial='" + serial + '\'' +
                '}';
    }
}
