/*
 * Holds one product record: an image url, a renewal flag, a list of language strings, a code, an
 * id, a name, a type, a serial number, and reg_date and valid_date as longs. Each accessor reads
 * or writes its field directly, with no checks or conversion.
 */
package com.raldarex.businesslib.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductBean implements Serializable {
    private String img_url;
    /**
     * Its getter is isIs_renewal, so bean introspection derives the property name is_renewal,
     * matching the field.
     */
    private boolean is_renewal;
    /**
     * Starts as an empty ArrayList, so getLanguages returns a non-null list unless setLanguages is
     * given null.
     */
    private List<String> languages = new ArrayList<String>();
    private String pro_code;
    private long pro_id;
    private String pro_name;
    private String pro_type;
    /**
     * Held as a raw long, and so is valid_date; no unit or conversion is applied here.
     */
    private long reg_date;
    private String serial_number;
    private long valid_date;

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

    /**
     * Stores the given list itself, so later changes by the caller show through getLanguages.
     */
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

    public void setValid_date(long valid_date) {
        this.valid_date = valid_date;
    }

    @Override
    public String toString() {
        // Quotes the string fields and leaves the numbers and the boolean bare. The languages list
        // prints through the list's own toString.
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
                ", valid_date=" + valid_date +
                '}';
    }
}
