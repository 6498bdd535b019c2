package com.raldarex.vehicle.hvci.transceiver.oldfirmware;



/** Twin of VCIUpgradeManager (signatures only, until its part lands). */
public class VCIUpgradeManager {
    public VCIUpgradeManager(String typeMvci) {  }
    public static boolean binFileExist(String type) { return false; }
    public static String getBinPath(String typeVci) { return null; }
    public String getVersionOfBin() { return null; }
}
