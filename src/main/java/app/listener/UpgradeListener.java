package app.listener;

import com.raldarex.db.bean.VehicleInfoExtra;

/** A vehicle software entry of a vehicle list was picked for its settings or update. */
public interface UpgradeListener {
    void onUpgrade(VehicleInfoExtra info);
}
