package com.raldarex.db.table;

import android.content.Context;
import com.raldarex.db.bean.VehicleSoftInfo;
import java.util.List;

/** Twin of VehicleSoftInfoTable (signatures only, until its part lands). */
public class VehicleSoftInfoTable {
    public static VehicleSoftInfoTable getInstance(Context c) { return null; }
    public void delete(VehicleSoftInfo info) {  }
    public List<VehicleSoftInfo> queryVehicleSoftList(String vehicleId, String softType, String extra) { return null; }
    private List<VehicleSoftInfo> queryVehicleSoftList(String vehicleId, String softType, String extra, String version) { return null; }
    public List<VehicleSoftInfo> queryVehicleSoftList(String vehicleId, String softType) { return null; }
    @Deprecated
    public void delete(String snNo, String lan, String version) {  }
    public void delete(String serialNum) {  }
    public String queryTopVersionBySNAndLanguageAndVehicleId(String serialNumber,
                                                             String language,
                                                             String vehicleId) { return null; }
    public void loadVehicleData(String lan) {  }
}
