package com.raldarex.db.bean;

/**
 * An account that has signed in on this device. Stored by UserInfoDao in "user_info".
 */
public class UserInfo {
    private Long id;
    private String userId;
    private String userName;
    private String userType;
    private String password;

    public UserInfo() {
    }

    public UserInfo(Long id, String userId, String userName, String userType, String password) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.userType = userType;
        this.password = password;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return this.userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
