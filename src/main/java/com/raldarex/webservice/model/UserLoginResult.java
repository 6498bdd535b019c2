/*
 * Extends BaseResponse with the parsed login fields that Jackson binds from the JSON keys
 * User_Info, User_reName and is_right: a numeric id, a display name and a flag.
 */
package com.raldarex.webservice.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class UserLoginResult extends BaseResponse {

    @JsonProperty("User_Info")
    private long user_info;
    @JsonProperty("User_reName")
    private String name;
    /**
     * is_right binds to state; when the key is absent, state keeps the boolean default of false,
     * and user_info likewise stays 0.
     */
    @JsonProperty("is_right")
    private boolean state;

    public String getName() {
        return name;
    }

    public long getUser_info() {
        return user_info;
    }

    public boolean isState() {
        return state;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setUser_info(long user_info) {
        this.user_info = user_info;
    }

    @Override
    public String toString() {
        return "UserLoginResponse{" +
                "user_info='" + user_info + '\'' +
                ", name='" + name + '\'' +
                ", state=" + state +
                '}';
    }
}
