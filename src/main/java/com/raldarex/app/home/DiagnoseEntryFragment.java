package com.raldarex.app.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.raldarex.app.diag.fragments.BaseDiagViewFragment;
import com.raldarex.app.diag.fragments.VehicleMainPagerFragment;

/**
 * Home-screen child that only hosts the main diagnose fragment and registers no data handlers.
 */
public final class DiagnoseEntryFragment extends BaseDiagViewFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pushed with false and no instance, unlike the special-function tabs, which pass true and
        // a prebuilt fragment.
        pushFragmentByClass(
                VehicleMainPagerFragment.class,
                false,
                null
        );
    }

    @Override
    public Class getModuleClass() {
        return DiagnoseEntryFragment.class;
    }
}
