/*
 * Describes one software package for JSON binding and nests further SoftwareData entries in two
 * lists, patch_version and version_history, so a reply forms a tree of packages. Each nested entry
 * has the same shape and can hold its own lists, as the sample below shows with empty inner lists.
 * Accessors only read and write fields, and toString walks the whole tree.
 */
package com.raldarex.webservicev2.response;

import java.io.Serializable;
import java.util.List;

public class SoftwareData implements Serializable {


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
     * patch_version : [{"id":0,"is_subscrip":true,"lang_code":"string","languages":["string"],"package_type":"string","release_date":0,"soft_id":"string","soft_name":"string","soft_size":0,"soft_type":"string","update_tips":"string","version":"string","patch_version":[],"version_history":[]}]
     * version_history : [{"id":0,"is_subscrip":true,"lang_code":"string","languages":["string"],"package_type":"string","release_date":0,"soft_id":"string","soft_name":"string","soft_size":0,"soft_type":"string","update_tips":"string","version":"string","patch_version":[],"version_history":[]}]
     */

    private long id;
    private boolean is_subscrip;
    private String lang_code;
    private String package_type;
    private long release_date;
    private String soft_id;
    private String soft_name;
    /**
     * A long, so values above 2147483647, the int maximum, still fit; an absent key leaves 0.
     */
    private long soft_size;
    private String soft_type;
    private String update_tips;
    private String version;
    private List<String> languages;
    /**
     * Elements are SoftwareData themselves; the list is null, not empty, when the key is absent,
     * so code walking the tree must check for null at each level.
     */
    private List<SoftwareData> patch_version;
    /**
     * Has the same element type and null rule as patch_version; items keep the order of the JSON
     * array they were read from.
     */
    private List<SoftwareData> version_history;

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

    public List<SoftwareData> getPatch_version() {
        return patch_version;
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

    public List<SoftwareData> getVersion_history() {
        return version_history;
    }

    /**
     * Maps to the JSON key is_subscrip, because Jackson drops the is prefix from isIs_subscrip and
     * lowercases the leading I.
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

    public void setPatch_version(List<SoftwareData> patch_version) {
        this.patch_version = patch_version;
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

    public void setVersion_history(List<SoftwareData> version_history) {
        this.version_history = version_history;
    }

    /**
     * Calls toString on patch_version and version_history, which calls it on every nested
     * SoftwareData. For example, an entry with one patch that holds one history item prints three
     * SoftwareData{...} blocks.
     */
    @Override
    public String toString() {
        return "SoftwareData{" +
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
                ", patch_version=" + patch_version +
                ", version_history=" + version_history +
                '}';
    }
}
