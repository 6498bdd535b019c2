/*
 * Holds the status record for one serial number as exchanged in JSON, with keys named by the
 * snake_case fields. It is Serializable, so instances can also travel through Java serialization,
 * and every accessor only reads or writes its field.
 */
package com.raldarex.webservicev2.response;

import java.io.Serializable;
import java.util.List;

public class SerialNumberStatusData implements Serializable {


    /**
     * is_renewal : true
     * languages : ["string"]
     * pro_code : string
     * pro_name : string
     * pro_type : string
     * serial_number : string
     * status : 0
     * time_active : 0
     * time_over : 0
     * user_name : string
     */

    private boolean is_renewal;
    private String pro_code;
    private String pro_name;
    private String pro_type;
    private String serial_number;
    /**
     * An int, so an absent status key leaves 0, which cannot be told apart from a reported 0.
     */
    private int status;
    /**
     * Both times are long values stored as given; this class applies no unit or conversion to
     * them.
     */
    private long time_active;
    private long time_over;
    private String user_name;
    /**
     * Stays null when the languages key is absent; setLanguages stores the caller's list reference
     * as is, so later changes to that list show through getLanguages.
     */
    private List<String> languages;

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
     * Jackson strips is from isIs_renewal and lowercases the first letter, giving the property
     * name is_renewal, which matches the JSON key and the setter setIs_renewal.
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

    /**
     * Prints languages through List.toString, for example [en, fr], and puts single quotes around
     * only the string fields.
     */
    @Override
    public String toString() {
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
