/*
 * Serializable record of one product as listed in ProductData: ids and names, the serial number,
 * two long dates, a renewal flag, an image URL and a language list. Fields use snake_case names
 * with matching accessors, so a name-based binder maps JSON keys directly, and toString prints
 * every field for logging.
 */
package com.raldarex.webservicev2.response;

import java.io.Serializable;
import java.util.List;

public class ProductBean implements Serializable {
    private long pro_id;
    private String pro_name;
    private String pro_code;
    private String serial_number;
    /**
     * reg_date and valid_date are raw longs; no unit or time zone is applied here, so any
     * conversion is left to the caller.
     */
    private long reg_date;
    private long valid_date;
    private String upgrade_pro_name;
    private String pro_type;
    /**
     * The accessor pair isIs_renewal and setIs_renewal yields the bean property name is_renewal
     * under JavaBeans naming, which matches the field.
     */
    private boolean is_renewal;
    private String img_url;
    /**
     * The getter returns this same list object, so changes made through it show up in the bean; it
     * stays null until set.
     */
    private List<String> languages;

    public String getImg_url() {
        return img_url;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public String getPro_code() {
        return pro_code;
    }

    public long getPro_id() {
        return pro_id;
    }

    public String getPro_name() {
        return pro_name;
    }

    public String getPro_type() {
        return pro_type;
    }

    public long getReg_date() {
        return reg_date;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getUpgrade_pro_name() {
        return upgrade_pro_name;
    }

    public long getValid_date() {
        return valid_date;
    }

    public boolean isIs_renewal() {
        return is_renewal;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIs_renewal(boolean is_renewal) {
        this.is_renewal = is_renewal;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    public void setPro_code(String pro_code) {
        this.pro_code = pro_code;
    }

    public void setPro_id(long pro_id) {
        this.pro_id = pro_id;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public void setPro_type(String pro_type) {
        this.pro_type = pro_type;
    }

    public void setReg_date(long reg_date) {
        this.reg_date = reg_date;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public void setUpgrade_pro_name(String upgrade_pro_name) {
        this.upgrade_pro_name = upgrade_pro_name;
    }

    public void setValid_date(long valid_date) {
        this.valid_date = valid_date;
    }

    @Override
    public String toString() {
        // Prints fields in alphabetical order of name, not in declaration order.
        return "ProductBean{" +
                "img_url='" + img_url + '\'' +
                ", is_renewal=" + is_renewal +
                ", languages=" + languages +
                ", pro_code='" + pro_code + '\'' +
                ", pro_id=" + pro_id +
                ", pro_name='" + pro_name + '\'' +
                ", pro_type='" + pro_type + '\'' +
                ", reg_date=" + reg_date +
                ", serial_number='" + serial_number + '\'' +
                ", upgrade_pro_name='" + upgrade_pro_name + '\'' +
                ", valid_date=" + valid_date +
                '}';
    }
}
