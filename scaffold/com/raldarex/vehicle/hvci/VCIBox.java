package com.raldarex.vehicle.hvci;



/** Twin of VCIBox (signatures only, until its part lands). */
public class VCIBox {
    public static boolean isOldFirmware(String name) { return false; }
}
