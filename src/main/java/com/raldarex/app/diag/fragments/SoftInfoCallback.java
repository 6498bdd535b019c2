/*
 * Callback passed to VehicleSoftLaunchManager.startVehicleDiag by VehicleInfoFragment. When a
 * vehicle is chosen, it pushes a fragment under the given tag with ImmobilizerVehiclesFragment
 * arguments built from the chosen info.
 */
package com.raldarex.app.diag.fragments;

import com.raldarex.db.bean.VehicleSoftInfo;

import app.diag.launch.VehicleSelectListener;

import app.mvp.vehicle.ExtraPresenter;

import app.vehicleinfo.VehicleInfoPresenter;

public class SoftInfoCallback implements VehicleSelectListener {

    public final VehicleInfoFragment fragment;

    public SoftInfoCallback(VehicleInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVehicleSelected(String tag, VehicleSoftInfo info) {
        // The cast needs the fragment's presenter to be a VehicleInfoPresenter. Any other
        // ExtraPresenter fails here with a ClassCastException.
        ExtraPresenter presenter = VehicleInfoFragment.getPresenter(fragment);
        ((VehicleInfoPresenter) presenter)
                .pushFragment(tag, true, ImmobilizerVehiclesFragment.createArguments(info));
    }
}
