package com.raldarex.db.bean;



/** Twin of VehicleRelation (signatures only, until its part lands). */
public class VehicleRelation {
    public String getVehicleId() { return null; }
    public String getParent() { return null; }
}
