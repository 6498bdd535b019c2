package com.raldarex.db.bean;


/** Twin of VehicleInfoExtra (signatures only, until its part lands). */
public class VehicleInfoExtra {
    public String getSerialNumber() { return null; }
    public String getVehicleId() { return null; }
    public String getLastVersion() { return null; }
}
