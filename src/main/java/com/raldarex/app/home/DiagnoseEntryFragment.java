/*
 * Once the activity is created, pushes VehicleMainPagerFragment with no arguments. Whenever it is
 * resumed or shown while not hidden, it registers viewListener for the DIAGNOSE source. Unlike the
 * special-function children, it neither binds the service nor calls setDataHandlerState, and it
 * does not override onDestroy.
 */
package com.raldarex.app.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.raldarex.app.diag.fragments.BaseDiagViewFragment;
import com.raldarex.app.diag.fragments.VehicleMainPagerFragment;
import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.diag.VehicleDiagManager;

/**
 * Home-screen child that hosts the main diagnose fragment; while shown it takes the DIAGNOSE
 * sessions' screens, as the vehicle pages it hosts launch with that source.
 */
public final class DiagnoseEntryFragment extends BaseDiagViewFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The second argument is false here, where the special-function siblings pass true.
        pushFragmentByClass(
                VehicleMainPagerFragment.class,
                false,
                null
        );
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Registration only; no setDataHandlerState call precedes it, unlike in the sibling
        // fragments.
        if (!hidden) {
            VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.DIAGNOSE.getValue(), this.viewListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden child is still resumed with its host. The guard keeps it from registering then,
        // and showing it later registers through onHiddenChanged.
        if (!isHidden()) {
            VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.DIAGNOSE.getValue(), this.viewListener);
        }
    }

    @Override
    public Class getModuleClass() {
        return DiagnoseEntryFragment.class;
    }
}
