package com.raldarex.businesslib.bean;

import java.io.Serializable;
import java.util.List;

/** Twin of SerialNumberStatusBean (signatures only, until its part lands). */
public class SerialNumberStatusBean implements Serializable {
    private boolean is_renewal;
    private List<String> languages;
    private String pro_code = "";
    private String pro_name = "";
    private String pro_type = "";
    private String serial_number = "";
    private long time_active;
    private long time_over;
    private String user_name = "";
    private int status;
    public List<String> getLanguages() { return null; }
    public String getPro_code() { return null; }
    public String getPro_name() { return null; }
    public String getPro_type() { return null; }
    public String getSerial_number() { return null; }
    public int getStatus() { return 0; }
    public long getTime_active() { return 0; }
    public long getTime_over() { return 0; }
    public String getUser_name() { return null; }
    public boolean isIs_renewal() { return false; }
    public void setIs_renewal(boolean is_renewal) {  }
    public void setLanguages(List<String> languages) {  }
    public void setPro_code(String pro_code) {  }
    public void setPro_name(String pro_name) {  }
    public void setPro_type(String pro_type) {  }
    public void setSerial_number(String serial_number) {  }
    public void setStatus(int status) {  }
    public void setTime_active(long time_active) {  }
    public void setTime_over(long time_over) {  }
    public void setUser_name(String user_name) {  }
    @Override
    public String toString() { return null; }
}
