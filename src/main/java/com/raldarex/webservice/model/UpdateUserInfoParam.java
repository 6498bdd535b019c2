/*
 * Request body for updating a user's profile: names, login credentials, contact and address
 * fields, and three mail and notification preferences. Field names match the server's snake_case
 * keys and the accessors keep them, so Jackson's getter-based names (getFirst_name gives
 * first_name, isIs_receive_email gives is_receive_email) agree with the field names. Every string
 * starts as "" and every preference as true, so fields the caller never sets are sent as empty
 * strings and true rather than null.
 */
package com.raldarex.webservice.model;

/**
 * UpdateUserInfo 必要的参数，先封装好
 * // 接口说明：更新用户信息
 	请求参数：见下面json字符串字段说明
 	返回的json：
 	{"UpdateUserInfoResult":"OPTION_SUCCESS"}
 	UpdateUserInfoResult返回为操作成功/失败原因
      "{
         "first_name":"string",名字
         "middle_name":"string",中间名
         "last_name":"string",姓
         "login_name":"string",登录名
         "login_pwd":"string",密码
         "nick_name":"string",昵称
         "telephone":"string",电话号码
         "address":"string",地区
         "address_two":"string",地区二
         "city":"string",所处城市
         "country":"string",所处国家
         "state":"string",出货州省
         "zip":"string",邮政编码
         "is_receive_email":true,接收邮件 true/false
         "is_notified_update":true,接收更新提醒  true/false
         "is_receive_catalog":true | false 接收产品目录 bool 返回操作结果 str

        }"
 */

public class UpdateUserInfoParam extends BaseParam {

    /**
     * The "" defaults hold only until a setter runs; the setters don't guard against null, so
     * passing null replaces the default with null.
     */
    private String  first_name  = "";//名字
    private String  middle_name = "";//中间名
    private String  last_name   = "";//姓
    private String  login_name  = "";//登录邮箱
    private String  login_pwd   = "";//密码
    private String  nick_name   = "";//昵称
    private String  telephone   = "";//手机号码
    private String  address     = "";//地区
    private String  address_two = "";//地区二
    private String  city        = "";//所处城市
    private String  country     = "";//所处国家
    private String  state       = "";//出货州省
    private String  zip         = "";//邮编
    /**
     * All three preferences default to true, so a caller who sets none of them opts in to all
     * three.
     */
    private boolean is_receive_email    = true;//接受邮件通知
    private boolean is_notified_update  = true;//接受最新更新通知
    private boolean is_receive_catalog  = true;//接受产品得目录信息

    public String getAddress() {
        return address;
    }

    public String getAddress_two() {
        return address_two;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getLogin_name() {
        return login_name;
    }

    public String getLogin_pwd() {
        return login_pwd;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getState() {
        return state;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getZip() {
        return zip;
    }

    /**
     * Named isIs_ because the field itself starts with is_; renaming it to isNotifiedUpdate would
     * change the JSON key Jackson derives from notified_update-style names to notifiedUpdate.
     */
    public boolean isIs_notified_update() {
        return is_notified_update;
    }

    public boolean isIs_receive_catalog() {
        return is_receive_catalog;
    }

    public boolean isIs_receive_email() {
        return is_receive_email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress_two(String address_two) {
        this.address_two = address_two;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Setters store values unchanged, including null, with no trimming or validation.
     */
    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setIs_notified_update(boolean is_notified_update) {
        this.is_notified_update = is_notified_update;
    }

    public void setIs_receive_catalog(boolean is_receive_catalog) {
        this.is_receive_catalog = is_receive_catalog;
    }

    public void setIs_receive_email(boolean is_receive_email) {
        this.is_receive_email = is_receive_email;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public void setLogin_pwd(String login_pwd) {
        this.login_pwd = login_pwd;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    @Override
    public String toString() {
        return "UpdateUserInfoParam{" +
                "first_name='" + first_name + '\'' +
                ", middle_name='" + middle_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", login_name='" + login_name + '\'' +
                ", login_pwd='" + login_pwd + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", telephone='" + telephone + '\'' +
                ", address='" + address + '\'' +
                ", address_two='" + address_two + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", state='" + state + '\'' +
                ", zip='" + zip + '\'' +
                ", is_receive_email=" + is_receive_email +
                ", is_notified_update=" + is_notified_update +
                ", is_receive_catalog=" + is_receive_catalog +
                '}';
    }
}
