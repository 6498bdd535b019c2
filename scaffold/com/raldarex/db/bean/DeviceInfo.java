package com.raldarex.db.bean;



/** Twin of DeviceInfo (signatures only, until its part lands). */
public class DeviceInfo {
    public String getHardwareVersion() { return null; }
}
