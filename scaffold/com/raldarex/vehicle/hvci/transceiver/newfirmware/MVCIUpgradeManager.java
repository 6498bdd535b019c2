package com.raldarex.vehicle.hvci.transceiver.newfirmware;



/** Twin of MVCIUpgradeManager (signatures only, until its part lands). */
public class MVCIUpgradeManager {
    public MVCIUpgradeManager(String type) {  }
    public String getVersionOfBin() { return null; }
}
