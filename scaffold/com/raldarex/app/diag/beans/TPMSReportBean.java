package com.raldarex.app.diag.beans;

// Signature-only twin of TPMSReportBean.kt (P8); deleted when the real class lands.
public class TPMSReportBean {
    public String getSensorId() { return null; }
    public String getWeek() { return null; }
    public String getYear() { return null; }
    public String getPressure() { return null; }
    public String getTread() { return null; }
    public String getTreadUnit() { return null; }
    public String getBatteryState() { return null; }
    public boolean getAlert() { return false; }
    public String getSpeed() { return null; }
    public String getWidth() { return null; }
    public String getWeight() { return null; }
    public String getRatio() { return null; }
    public String getNotes() { return null; }
    public int getTyreStatus() { return 0; }
    public String getMake() { return null; }
    public String getSize() { return null; }
    public String getTitle() { return null; }
    public void setWeek(String value) { }
    public void setYear(String value) { }
    public void setTread(String value) { }
    public void setTreadUnit(String value) { }
    public void setSpeed(String value) { }
    public void setWidth(String value) { }
    public void setWeight(String value) { }
    public void setRatio(String value) { }
    public void setNotes(String value) { }
    public void setMake(String value) { }
    public void setSize(String value) { }
    public void setAlert(boolean value) { }
}
