/*
 * Serializable login result holding the user id and name, a type number, the session token, its
 * expiry stamp and a system user type. Fields and accessors use snake_case names, so a name-based
 * JSON binder maps keys such as user_id and token_outtime without annotations.
 */
package com.raldarex.webservicev2.response;

import java.io.Serializable;

public class LoginData implements Serializable {
    private long user_id;
    private String user_name;
    private int type;// 类型
    private String token;
    /**
     * Kept as a String, unlike the int type field, so it is compared as text, for example "1".
     */
    private String sys_users_type;
    private long token_outtime;// token超时时间,时间戳

    /**
     * Presets sys_users_type to "1", so a reply that omits that key still yields "1" after
     * binding, as long as the binder builds the object through this constructor.
     */
    public LoginData() {
        sys_users_type = "1";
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
        return "LoginData{" +
                "user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", type=" + type +
                ", token='" + token + '\'' +
                ", sys_users_type=" + sys_users_type +
                ", token_outtime=" + token_outtime +
                '}';
    }
}
