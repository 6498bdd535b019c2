/*
 * Request data holding a login name, a numeric serial id and a software string.
 */
package com.raldarex.webservice.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class PostBackServerParam extends BaseParam {
    @JsonProperty("login_name")
    private String loginName;
    /**
     * Bound to serialid; as a primitive long it reads 0 until set and is never null.
     */
    @JsonProperty("serialid")
    private long serialID;
    private String software;

    public String getLoginName() {
        return loginName;
    }

    public long getSerialID() {
        return serialID;
    }

    public String getSoftware() {
        return software;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setSerialID(long serialID) {
        this.serialID = serialID;
    }

    public void setSoftware(String software) {
        this.software = software;
    }

    /**
     * toString wraps the numeric serialID in quotes like the strings; only the text output is
     * affected.
     */
    @Override
    public String toString() {
        return "PostBackServerParam{" +
                "loginName='" + loginName + '\'' +
                ", serialID='" + serialID + '\'' +
                ", software='" + software + '\'' +
                '}';
    }
}
