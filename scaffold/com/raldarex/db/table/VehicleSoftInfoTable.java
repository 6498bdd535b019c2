package com.raldarex.db.table;

import android.content.Context;

/** Twin of VehicleSoftInfoTable (signatures only, until its part lands). */
public class VehicleSoftInfoTable {
    public static VehicleSoftInfoTable getInstance(Context c) { return null; }
    public String queryTopVersionBySNAndLanguageAndVehicleId(String serialNumber,
                                                             String language,
                                                             String vehicleId) { return null; }
    public void loadVehicleData(String lan) {  }
}
