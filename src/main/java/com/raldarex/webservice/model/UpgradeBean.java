/*
 * Plain serializable record of one upgrade entry: software, version, language, release, whether an
 * update applies, two paths and update notes. It has no JSON annotations, and its snake_case field
 * and accessor names such as file_path and isIs_update carry the key names directly.
 */
package com.raldarex.webservice.model;

import java.io.Serializable;

public class UpgradeBean implements Serializable {
    private String software;
    private String version;
    private String language;
    /**
     * Kept as a string, unlike the long releaseDate in UpdateBean, so no date parsing happens
     * here.
     */
    private String release;
    /**
     * Defaults to false, so a bean never given a value reports no update.
     */
    private boolean is_update;
    /**
     * file_path and sd_path are separate strings stored as given; nothing here checks that either
     * path exists.
     */
    private String file_path;
    private String sd_path;
    private String update_info;

    public String getFile_path() {
        return file_path;
    }

    public String getLanguage() {
        return language;
    }

    public String getRelease() {
        return release;
    }

    public String getSd_path() {
        return sd_path;
    }

    public String getSoftware() {
        return software;
    }

    public String getUpdate_info() {
        return update_info;
    }

    public String getVersion() {
        return version;
    }

    public boolean isIs_update() {
        return is_update;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setIs_update(boolean is_update) {
        this.is_update = is_update;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public void setSd_path(String sd_path) {
        this.sd_path = sd_path;
    }

    public void setSoftware(String software) {
        this.software = software;
    }

    public void setUpdate_info(String update_info) {
        this.update_info = update_info;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    @Override
    public String toString() {
        return "UpgradeBean{" +
                "software='" + software + '\'' +
                ", version='" + version + '\'' +
                ", language='" + language + '\'' +
                ", release='" + release + '\'' +
                ", is_update=" + is_update +
                ", file_path='" + file_path + '\'' +
                ", sd_path='" + sd_path + '\'' +
                ", update_info='" + update_info + '\'' +
                '}';
    }

}
