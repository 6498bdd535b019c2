/*
 * Holds a user profile read from or written to JSON, mostly as plain strings keyed by snake_case
 * field names. Only country_id is an int, and only telephone carries a @JsonProperty rename.
 * Dates, times and IP addresses are kept as the strings given, with no parsing. Every accessor
 * only reads or writes its field, so each string is null and country_id is 0 until set.
 */
package com.raldarex.webservicev2.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class UserInfoData implements Serializable {


    /**
     * address : string
     * city : string
     * company : string
     * country : string
     * country_id : 0
     * email : string
     * fax : string
     * user_name : string
     * first_name : string
     * last_name : string
     * middle_name : string
     * nick_name : string
     * province : string
     * telphone : string
     * zip : string
     * last_date : string
     * last_ip : string
     * reg_ip : string
     * last_time : string
     * reg_date : string
     */

    private String address;
    private String city;
    private String company;
    private String country;
    /**
     * An int, so an absent country_id key leaves 0, which cannot be told apart from a sent 0;
     * country is a separate string, and nothing here checks that the two agree.
     */
    private int country_id;
    private String email;
    private String fax;
    /**
     * The getter getUser_name makes Jackson use the key user_name, matching the field; the same
     * derivation applies to every other underscored field here.
     */
    private String user_name;
    private String first_name;
    private String last_name;
    private String middle_name;
    private String nick_name;
    private String province;
    /**
     * Binds the JSON key telphone to this field, so the JSON keeps that spelling while Java code
     * uses getTelephone and setTelephone; without the annotation the mapper would use the key
     * telephone instead.
     */
    @JsonProperty("telphone")
    private String telephone;
    private String zip;
    /**
     * last_date, last_time and reg_date stay strings, so any format the server sends is stored as
     * is, and comparing them means parsing them first.
     */
    private String last_date;
    /**
     * Both IP fields are strings too, so IPv4 and IPv6 text fit alike and no address validation
     * takes place.
     */
    private String last_ip;
    private String reg_ip;
    private String last_time;
    private String reg_date;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public String getCountry() {
        return country;
    }

    public int getCountry_id() {
        return country_id;
    }

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_date() {
        return last_date;
    }

    public String getLast_ip() {
        return last_ip;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getLast_time() {
        return last_time;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getProvince() {
        return province;
    }

    public String getReg_date() {
        return reg_date;
    }

    public String getReg_ip() {
        return reg_ip;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getZip() {
        return zip;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_date(String last_date) {
        this.last_date = last_date;
    }

    public void setLast_ip(String last_ip) {
        this.last_ip = last_ip;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setReg_date(String reg_date) {
        this.reg_date = reg_date;
    }

    public void setReg_ip(String reg_ip) {
        this.reg_ip = reg_ip;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * Prints this field under the name telephone even though the JSON key is telphone, so log
     * output and the JSON differ in that one name.
     */
    @Override
    public String toString() {
        return "UserInfoData{" +
                "address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", company='" + company + '\'' +
                ", country='" + country + '\'' +
                ", country_id=" + country_id +
                ", email='" + email + '\'' +
                ", fax='" + fax + '\'' +
                ", user_name='" + user_name + '\'' +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", middle_name='" + middle_name + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", province='" + province + '\'' +
                ", telephone='" + telephone + '\'' +
                ", zip='" + zip + '\'' +
                ", last_date='" + last_date + '\'' +
                ", last_ip='" + last_ip + '\'' +
                ", reg_ip='" + reg_ip + '\'' +
                ", last_time='" + last_time + '\'' +
                ", reg_date='" + reg_date + '\'' +
                '}';
    }
}
