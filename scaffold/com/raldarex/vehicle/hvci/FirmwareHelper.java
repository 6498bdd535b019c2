// Scaffold twin of pending/com/raldarex/vehicle/hvci/FirmwareHelper.java (part P3, vehicle link): signatures only.
package com.raldarex.vehicle.hvci;

public class FirmwareHelper {
    public static FirmwareHelper getInstance() { throw new UnsupportedOperationException("scaffold"); }
    public String getHardwareVersion(boolean bExistVCI, String boxType, int boxIndex) { return null; }
}
