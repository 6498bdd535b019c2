/*
 * Device check created by ImmobilizerVehiclesFragment once the VCI reports state 1. While the
 * device service is unbound it shows a loading dialog on the fragment. When the device is ready it
 * launches the chosen software under the special-function launch info, keyed by the fragment's own
 * vehicle id. After a successful launch it increments the entry's use count, stamps the last use
 * time and writes the entry back to the software table.
 */
package com.raldarex.app.diag.fragments;

import android.content.Context;

import app.device.vci.DeviceChecker;
import app.diag.launch.VehicleSoftLaunchInfo;
import app.diag.launch.VehicleSoftLaunchManager;
import app.dialog.LoadingDialog;
import app.log.Logger;

import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.foxscan.phone.R;

class SelectVehicleTask extends DeviceChecker {
    private final VehicleSoftLaunchInfo launchInfo;
    private final VehicleSoftInfo info;
    private final ImmobilizerVehiclesFragment owner;

    public SelectVehicleTask(ImmobilizerVehiclesFragment owner, Context context, VehicleSoftLaunchInfo launchInfo, VehicleSoftInfo info) {
        super(context);
        this.owner = owner;
        this.launchInfo = launchInfo;
        this.info = info;
    }

    @Override
    public void onUnbound() {
        owner.showLoading2(new LoadingDialog.Builder(R.string.loading_info));
    }

    @Override
    public void onReady() {
        // The id passed is the fragment's parent vehicle, not the selected entry's id; usage is
        // recorded only when the launch reports success.
        boolean launched = VehicleSoftLaunchManager.getInstance(owner.getActivity())
                .launchVehicleBySpecialName(owner.context, launchInfo, owner.vehicleInfo.getVehicleId(), true, true);
        Logger.info("ImmobilizerVehicles", "onItemClicked: " + launched);
        if (launched) {
            Logger.info("ImmobilizerVehicles", "getUseFrequency: =" + info.getUseFrequency());
            info.incrementUseCount();
            info.setLastUseDate(System.currentTimeMillis());
            VehicleSoftInfoTable.getInstance(owner.getActivity()).updateSource(info);
        }
    }
}
