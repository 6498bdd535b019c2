package com.raldarex.businesslib.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Twin of UpdateNetDataBean (signatures only, until its part lands). */
public class UpdateNetDataBean implements Serializable {
    private long id;
    private boolean is_subscrip;
    private String lang_code;
    private List<String> languages;
    private String package_type;
    private List<UpdateNetDataBean> patch_version = new ArrayList<>();
    private long release_date;
    private String soft_id;
    private String soft_name;
    private long soft_size;
    private String soft_type;
    private int status;
    private String update_tips;
    private String version;
    private List<UpdateNetDataBean> version_history = new ArrayList<>();
    public long getId() { return 0; }
    public String getLang_code() { return null; }
    public List<String> getLanguages() { return null; }
    public String getPackage_type() { return null; }
    public List<UpdateNetDataBean> getPatch_version() { return null; }
    public long getRelease_date() { return 0; }
    public String getSoft_id() { return null; }
    public String getSoft_name() { return null; }
    public long getSoft_size() { return 0; }
    public String getSoft_type() { return null; }
    public int getStatus() { return 0; }
    public String getUpdate_tips() { return null; }
    public String getVersion() { return null; }
    public List<UpdateNetDataBean> getVersion_history() { return null; }
    public boolean isIs_subscrip() { return false; }
    public void setId(long id) {  }
    public void setIs_subscrip(boolean is_subscrip) {  }
    public void setLang_code(String lang_code) {  }
    public void setLanguages(List<String> languages) {  }
    public void setPackage_type(String package_type) {  }
    public void setPatch_version(List<UpdateNetDataBean> patch_version) {  }
    public void setRelease_date(long release_date) {  }
    public void setSoft_id(String soft_id) {  }
    public void setSoft_name(String soft_name) {  }
    public void setSoft_size(long soft_size) {  }
    public void setSoft_type(String soft_type) {  }
    public void setStatus(int status) {  }
    public void setUpdate_tips(String update_tips) {  }
    public void setVersion(String version) {  }
    public void setVersion_history(List<UpdateNetDataBean> version_history) {  }
    @Override
    public String toString() { return null; }
}
