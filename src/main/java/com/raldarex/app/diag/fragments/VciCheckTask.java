/*
 * Device check that VehicleInfoFragment starts through createCheck when the VCI reports state 1.
 * In the unbound state it shows a non-cancelable loading dialog on that fragment, and it ignores
 * reconnect requests.
 */
package com.raldarex.app.diag.fragments;

import android.content.Context;

import com.raldarex.foxscan.phone.R;

import app.device.vci.DeviceChecker;

import app.dialog.LoadingDialog;

public class VciCheckTask extends DeviceChecker {

    public final VehicleInfoFragment fragment;

    public VciCheckTask(VehicleInfoFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onNeedReconnect() {}

    @Override
    public void onUnbound() {
        new StringBuilder().append("doOnChecking: ").append(Thread.currentThread());
        LoadingDialog.Builder builder = new LoadingDialog.Builder(R.string.loading_info)
                .setCancelable2(false);
        fragment.showLoading2(builder);
    }
}
