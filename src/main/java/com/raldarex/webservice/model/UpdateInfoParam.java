/*
 * Request body holding a login name and serial ID, written by Jackson as "login_name" and
 * "serialid" on top of what BaseParam adds.
 */
package com.raldarex.webservice.model;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * <p>请求参数的bean对象
 * <br>
 *       {"login_name":"string",必填字段
         "serialid":"int32"    必填字段
}
 * </p>
 */
public class UpdateInfoParam extends BaseParam {
    @JsonProperty("login_name")
    private String loginName;
    /**
     * Documented as int32 but stored as a long; if never set it is sent as 0.
     */
    @JsonProperty("serialid")
    private long serialID;

    public String getLoginName() {
        return loginName;
    }

    public long getSerialID() {
        return serialID;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setSerialID(long serialID) {
        this.serialID = serialID;
    }

    @Override
    public String toString() {
        return "UpdateInfoParam{" +
                "loginName='" + loginName + '\'' +
                ", serialID='" + serialID + '\'' +
                '}';
    }
}
