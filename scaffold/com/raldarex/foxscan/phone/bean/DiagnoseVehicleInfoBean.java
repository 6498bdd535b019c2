// Scaffold twin of pending/com/raldarex/foxscan/phone/bean/DiagnoseVehicleInfoBean.kt (part P7): signatures only.
package com.raldarex.foxscan.phone.bean;

public class DiagnoseVehicleInfoBean {
    public String getOilNumber() { return null; }
    public String getArea() { return null; }
    public String getCapacity() { return null; }
    public String getEngine() { return null; }
    public String getMileage() { return null; }
    public String getModel() { return null; }
    public String getSub_model() { return null; }
    public String getVin_code() { return null; }
    public String getYear() { return null; }
}
