/*
 * Holds the status of a serial number: a renewal flag, a language list, a product code, name and
 * type, the serial itself, two long times, a user name and an int status. The strings start empty,
 * so their getters return empty text rather than null unless a setter passes null. The languages
 * list starts null.
 */
package com.raldarex.businesslib.bean;

import java.io.Serializable;
import java.util.List;

public class SerialNumberStatusBean implements Serializable {
    private boolean is_renewal;
    /**
     * Unlike in ProductBean, this list has no default, so callers must handle null before
     * iterating it.
     */
    private List<String> languages;
    private String pro_code = "";
    private String pro_name = "";
    private String pro_type = "";
    private String serial_number = "";
    /**
     * time_active and time_over are raw longs, stored with no unit conversion.
     */
    private long time_active;
    private long time_over;
    private String user_name = "";
    /**
     * Defaults to 0, and no mapping of its values is done here.
     */
    private int status;

    public List<String> getLanguages() {
        return languages;
    }

    public String getPro_code() {
        return pro_code;
    }

    public String getPro_name() {
        return pro_name;
    }

    public String getPro_type() {
        return pro_type;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public int getStatus() {
        return status;
    }

    public long getTime_active() {
        return time_active;
    }

    public long getTime_over() {
        return time_over;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * Named isIs_renewal, so bean introspection yields the property is_renewal.
     */
    public boolean isIs_renewal() {
        return is_renewal;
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

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public void setPro_type(String pro_type) {
        this.pro_type = pro_type;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime_active(long time_active) {
        this.time_active = time_active;
    }

    public void setTime_over(long time_over) {
        this.time_over = time_over;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public String toString() {
        // Labels the output SerialNumberStatusData and prints status before the two times, not in
        // field order.
        return "SerialNumberStatusData{" +
                "is_renewal=" + is_renewal +
                ", languages=" + languages +
                ", pro_code='" + pro_code + '\'' +
                ", pro_name='" + pro_name + '\'' +
                ", pro_type='" + pro_type + '\'' +
                ", serial_number='" + serial_number + '\'' +
                ", status=" + status +
                ", time_active=" + time_active +
                ", time_over=" + time_over +
                ", user_name='" + user_name + '\'' +
                '}';
    }

}
