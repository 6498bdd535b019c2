/*
 * Callback for vehicle sort changes; VehicleLoadManager calls onSortChanged on the UI thread.
 */
package com.raldarex.app.setting;

import com.raldarex.db.VehicleLoadSort;

public interface VehicleLoadSortListener {
    void onSortChanged(VehicleLoadSort vehicleLoadSort);
}
