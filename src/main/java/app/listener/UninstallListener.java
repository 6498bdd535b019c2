package app.listener;

import com.raldarex.db.bean.VehicleInfoExtra;

/** The uninstall button of a vehicle software entry was pressed. */
public interface UninstallListener {
    void onUninstall(VehicleInfoExtra info);
}
