/*
 * Describes one software package entry for JSON binding, with snake_case fields matching the keys
 * listed below. The type is marked @Deprecated, so code that uses it gets deprecation warnings. It
 * carries the same scalar fields as SoftwareData but has no patch_version or version_history
 * lists, and its accessors only read and write fields.
 */
package com.raldarex.webservicev2.response;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class SoftwareBean implements Serializable {


    /**
     * id : 0
     * is_subscrip : true
     * lang_code : string
     * languages : ["string"]
     * package_type : string
     * release_date : 0
     * soft_id : string
     * soft_name : string
     * soft_size : 0
     * soft_type : string
     * update_tips : string
     * version : string
     */

    private long id;
    private boolean is_subscrip;
    private String lang_code;
    private String package_type;
    /**
     * release_date and soft_size are both long, so values past the int range, such as a size of
     * 3000000000, still fit; both read 0 when absent.
     */
    private long release_date;
    private String soft_id;
    private String soft_name;
    private long soft_size;
    private String soft_type;
    private String update_tips;
    private String version;
    /**
     * Null until set; the setter keeps the given list reference, so later changes to that list
     * show through getLanguages.
     */
    private List<String> languages;

    public long getId() {
        return id;
    }

    public String getLang_code() {
        return lang_code;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public String getPackage_type() {
        return package_type;
    }

    public long getRelease_date() {
        return release_date;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public String getSoft_name() {
        return soft_name;
    }

    public long getSoft_size() {
        return soft_size;
    }

    public String getSoft_type() {
        return soft_type;
    }

    public String getUpdate_tips() {
        return update_tips;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Jackson turns isIs_subscrip into the property is_subscrip, the same derivation that turns
     * getSoft_id into soft_id.
     */
    public boolean isIs_subscrip() {
        return is_subscrip;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_subscrip(boolean is_subscrip) {
        this.is_subscrip = is_subscrip;
    }

    public void setLang_code(String lang_code) {
        this.lang_code = lang_code;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    public void setPackage_type(String package_type) {
        this.package_type = package_type;
    }

    public void setRelease_date(long release_date) {
        this.release_date = release_date;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }

    public void setSoft_name(String soft_name) {
        this.soft_name = soft_name;
    }

    public void setSoft_size(long soft_size) {
        this.soft_size = soft_size;
    }

    public void setSoft_type(String soft_type) {
        this.soft_type = soft_type;
    }

    public void setUpdate_tips(String update_tips) {
        this.update_tips = update_tips;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Single quotes mark string values, so an empty version prints as version='' while an unset
     * one prints as version='null'.
     */
    @Override
    public String toString() {
        return "SoftwareBean{" +
                "id=" + id +
                ", is_subscrip=" + is_subscrip +
                ", lang_code='" + lang_code + '\'' +
                ", languages=" + languages +
                ", package_type='" + package_type + '\'' +
                ", release_date=" + release_date +
                ", soft_id='" + soft_id + '\'' +
                ", soft_name='" + soft_name + '\'' +
                ", soft_size=" + soft_size +
                ", soft_type='" + soft_type + '\'' +
                ", update_tips='" + update_tips + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
