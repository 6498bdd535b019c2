/*
 * Holds login state: a user id and name, a users-type string, a token with its token_outtime
 * value, an int type and an isLogin flag. Each setter stores its argument unchanged, and each
 * getter returns the field as held.
 */
package com.raldarex.businesslib.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {

    private long user_id;
    private String user_name;
    /**
     * Defaults to the string 1, so an object built without setting it still carries a value.
     */
    private String sys_users_type="1";
    private String token;
    private long token_outtime;
    private int type;
    /**
     * The field is named isLogin but its accessors are isLogin and setLogin. Bean introspection
     * therefore names the property login, while a field-based mapper uses isLogin.
     */
    private boolean isLogin;

    public boolean isLogin() {
        return isLogin;
    }


    public String getSys_users_type() {
        return sys_users_type;
    }

    public String getToken() {
        return token;
    }

    public long getToken_outtime() {
        return token_outtime;
    }

    public int getType() {
        return type;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setSys_users_type(String sys_users_type) {
        this.sys_users_type = sys_users_type;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setToken_outtime(long token_outtime) {
        this.token_outtime = token_outtime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public String toString() {
        // Labels the output LoginData and prints sys_users_type without quotes, unlike the other
        // strings.
        return "LoginData{" +
                "user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", type=" + type +
                ", token='" + token + '\'' +
                ", sys_users_type=" + sys_users_type +
                ", token_outtime=" + token_outtime +
                ", isLogin=" + isLogin +
                '}';
    }
}
