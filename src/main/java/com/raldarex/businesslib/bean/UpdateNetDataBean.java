/*
 * Describes one software version entry and, through patch_version and version_history, a tree of
 * further entries of the same type. FirmwareInfo collects these entries in its moduleList. Both
 * nested lists start empty, so callers can iterate them at once, while languages starts null.
 * toString walks the whole tree, printing each nested entry through the same method.
 */
package com.raldarex.businesslib.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpdateNetDataBean implements Serializable {

    private long id;
    /**
     * The getter is isIs_subscrip, so bean introspection names the property is_subscrip.
     */
    private boolean is_subscrip;
    private String lang_code;
    /**
     * No default here, so expect null until setLanguages runs.
     */
    private List<String> languages;
    private String package_type;
    /**
     * Each element is a full UpdateNetDataBean and may hold its own patch and history lists.
     */
    private List<UpdateNetDataBean> patch_version = new ArrayList<>();
    /**
     * Raw long with no unit conversion, and soft_size below is handled the same way.
     */
    private long release_date;
    private String soft_id;
    private String soft_name;
    private long soft_size;
    private String soft_type;
    private int status;
    private String update_tips;
    private String version;
    /**
     * These lists must not lead back to this bean, or toString recurses until the stack overflows.
     */
    private List<UpdateNetDataBean> version_history = new ArrayList<>();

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

    public List<UpdateNetDataBean> getPatch_version() {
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

    public int getStatus() {
        return status;
    }

    public String getUpdate_tips() {
        return update_tips;
    }

    public String getVersion() {
        return version;
    }

    public List<UpdateNetDataBean> getVersion_history() {
        return version_history;
    }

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

    /**
     * Replaces the list reference. Passing null removes the empty default, and callers that
     * iterate the list would then throw NullPointerException.
     */
    public void setPatch_version(List<UpdateNetDataBean> patch_version) {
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdate_tips(String update_tips) {
        this.update_tips = update_tips;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion_history(List<UpdateNetDataBean> version_history) {
        this.version_history = version_history;
    }

    @Override
    public String toString() {
        // Prints release_date and soft_size inside quotes though they are longs, and expands both
        // nested lists in full, so the output grows with the tree. For example, an entry with two
        // patches, each holding one history entry, prints five UpdateNetDataBean blocks.
        return "UpdateNetDataBean{" +
                "id=" + id +
                ", is_subscrip=" + is_subscrip +
                ", lang_code='" + lang_code + '\'' +
                ", languages=" + languages +
                ", package_type='" + package_type + '\'' +
                ", patch_version=" + patch_version +
                ", release_date='" + release_date + '\'' +
                ", soft_id='" + soft_id + '\'' +
                ", soft_name='" + soft_name + '\'' +
                ", soft_size='" + soft_size + '\'' +
                ", soft_type='" + soft_type + '\'' +
                ", status=" + status +
                ", update_tips='" + update_tips + '\'' +
                ", version='" + version + '\'' +
                ", version_history=" + version_history +
                '}';
    }
}
