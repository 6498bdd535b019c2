/*
 * Registration request for UserAction.register, holding name, login, password, contact and address
 * fields plus three opt-in flags. Every string starts as "" and every flag as true, so a field
 * never set is never null; only a setter given null makes a getter return null. There is no
 * @JsonProperty: the accessors are named after the snake_case fields, so bean-property naming
 * yields keys equal to the field names.
 */
package com.raldarex.webservice.model;

/**
 * 注册接口参数
 */
public class RegisterParam extends BaseParam {

    private String first_name = "";          //名
    private String middle_name = "";        //中间名
    private String last_name = "";            //姓
    private String login_name = "";            //登录名
    /**
     * Stored and returned exactly as given; this class applies no hashing or encoding.
     */
    private String pwd = "";                //密码

    private String email = "";                //邮箱
    private String nick_name = "";            //昵称

    private String telephone = "";            //电话
    private String address = "";            //地址
    private String address_two = "";        //地址2
    private String city = "";                //城市
    private String country = "";            //国家
    private String state = "";                //州
    private String zip = "";                //邮编

    /**
     * A fixed literal used whenever the caller does not set it; nothing in this class derives it
     * from the device.
     */
    private String reg_ip = "127.0.0.1";        //注册IP地址

    /**
     * All three flags default to true, so a registration opts in to email, update notices and
     * catalog unless a setter clears them.
     */
    private boolean is_receive_email = true;        //是否接收邮箱信息
    private boolean is_notified_update = true;        //是否接收升级通知
    private boolean is_receive_catalog = true;        //是否接收目录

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

    public String getEmail() {
        return email;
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

    public String getMiddle_name() {
        return middle_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPwd() {
        return pwd;
    }

    public String getReg_ip() {
        return reg_ip;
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
     * The is-getter names follow the fields: isIs_notified_update drops the leading is and
     * lowercases the next letter, giving the property is_notified_update, the same as the field.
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

    /**
     * Setters do no validation or trimming; whatever is passed, null included, replaces the
     * default.
     */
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

    public void setEmail(String email) {
        this.email = email;
    }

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

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setReg_ip(String reg_ip) {
        this.reg_ip = reg_ip;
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

    /**
     * Prints every field in declaration order, with strings quoted and flags bare.
     */
    @Override
    public String toString() {
        return "RegisterParam{" +
                "first_name='" + first_name + '\'' +
                ", middle_name='" + middle_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", login_name='" + login_name + '\'' +
                ", pwd='" + pwd + '\'' +
                ", email='" + email + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", telephone='" + telephone + '\'' +
                ", address='" + address + '\'' +
                ", address_two='" + address_two + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", state='" + state + '\'' +
                ", zip='" + zip + '\'' +
                ", reg_ip='" + reg_ip + '\'' +
                ", is_receive_email=" + is_receive_email +
                ", is_notified_update=" + is_notified_update +
                ", is_receive_catalog=" + is_receive_catalog +
                '}';
    }
}
