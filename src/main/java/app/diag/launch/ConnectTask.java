/*
 * Bridges the device check to the vehicle launch. When the DeviceChecker base reports the
 * interface ready, it builds a VehicleSoftLaunchInfo from the shared DiagnoseStarter's state and
 * hands it to VehicleSoftLaunchManager. The starter's history, vin, category, context and diagMode
 * are read at callback time, so they must be set before the check runs, as
 * DiagnoseStarter.resolveVehicle does.
 */
package app.diag.launch;

import android.content.Context;
import android.text.TextUtils;

import com.raldarex.app.constans.HistoryCategory;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.diag.VehicleDiagManager;

import app.device.vci.DeviceChecker;

public class ConnectTask extends DeviceChecker {
    /**
     * Shared state owner; its fields are read when the callbacks fire, not when this task is
     * built.
     */
    private final DiagnoseStarter starter;
    private final boolean useHistory;
    private final VehicleSoftInfo softInfo;

    public ConnectTask(DiagnoseStarter starter, Context ctx, boolean fromHistory, VehicleSoftInfo info) {
        super(ctx);
        this.starter = starter;
        this.useHistory = fromHistory;
        this.softInfo = info;
    }

    @Override
    public void onUnbound() {
        // The unbound callback reports onConnectState(true); it is skipped if no listener has been
        // set.
        if (starter.diagListener != null) {
            starter.diagListener.onConnectState(true);
        }
    }

    @Override
    public void onReady() {
        VehicleSoftLaunchInfo launchInfo;
        // With history, the category comes from the stored record. Otherwise an empty VIN forces
        // the plain DIAGNOSE category, so vin "" with category VIN_DIAGNOSE launches as DIAGNOSE.
        if (useHistory) {
            launchInfo = new VehicleSoftLaunchInfo(starter.diagMode, softInfo, starter.history,
                    starter.history.getFunctionCategory());

        } else {
            launchInfo = new VehicleSoftLaunchInfo(starter.diagMode, softInfo, starter.vin,
                    TextUtils.isEmpty(starter.vin) ? HistoryCategory.DIAGNOSE.getValue() : starter.category);
        }

        VehicleSoftLaunchManager.getInstance(starter.context).launchVehicleByInfo(starter.context, launchInfo);

        // After the launch call, either the energy category or a history whose special name is
        // "VEHICLEEV" sets launch source 8194.
        if (HistoryCategory.VIN_ENERGY.getValue() == starter.category) {
            VehicleDiagManager.getInstance().setLaunchSource(8194);
        }

        VehicleHistory vehicleHistory = launchInfo.getVehicleHistory();
        if (vehicleHistory != null && TextUtils.equals(vehicleHistory.getSpecialName(), "VEHICLEEV")) {
            VehicleDiagManager.getInstance().setLaunchSource(8194);
        }

        new StringBuilder().append("doOnConnected: ").append(starter.disposable.isDisposed());
    }
}
