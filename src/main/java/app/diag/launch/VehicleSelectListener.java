/*
 * Callback receiving a chosen vehicle id with its software info.
 */
package app.diag.launch;

import com.raldarex.db.bean.VehicleSoftInfo;

public interface VehicleSelectListener {
    void onVehicleSelected(String vehicleId, VehicleSoftInfo item);
}
