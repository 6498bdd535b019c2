/*
 * Turns device-check callbacks for the VIN screen's automatic read into fragment actions: it shows
 * loading when unbound, launches the stored software when ready and hides loading when a reconnect
 * is needed.
 */
package com.raldarex.app.diag.fragments;

import android.content.Context;

import app.device.vci.DeviceChecker;
import app.dialog.LoadingDialog;

import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.foxscan.phone.R;

public class AutoReadChecker extends DeviceChecker {

    private final VehicleSoftInfo softInfo;
    private final VINFunctionFragment fragment;

    public AutoReadChecker(VINFunctionFragment fragment, Context context, VehicleSoftInfo info) {
        super(context);
        this.fragment = fragment;
        this.softInfo = info;
    }

    @Override
    public void onUnbound() {
        new StringBuilder().append("doAutomaticRead2: ").append(Thread.currentThread());
        // Each callback acts only while the fragment is added and visible, so a check that
        // finishes after the user leaves touches no UI.
        if (fragment.isVisible() && fragment.isAdded()) {
            fragment.showLoading2(new LoadingDialog.Builder(R.string.loading_info));
        }
    }

    @Override
    public void onReady() {
        new StringBuilder().append("doAutomaticRead3: ").append(Thread.currentThread());
        if (fragment.isVisible() && fragment.isAdded()) {
            fragment.launchDiagnose(softInfo);
        }
    }

    @Override
    public void onNeedReconnect() {
        // Base reconnect handling runs first, then the fragment's loading dialog is dismissed.
        super.onNeedReconnect();
        if (fragment.isVisible() && fragment.isAdded()) {
            fragment.dismissLoading();
        }
    }
}
