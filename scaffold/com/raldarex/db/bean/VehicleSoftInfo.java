package com.raldarex.db.bean;


/** Twin of VehicleSoftInfo (signatures only, until its part lands). */
public class VehicleSoftInfo {
    public String getFilePath() { return null; }
}
