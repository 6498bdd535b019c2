// Scaffold twin of another part's class (P9, SpecialFunctionVehicleLogoFragment.kt): signatures only, until the real class lands.
package com.raldarex.app.diag.fragments;

import androidx.fragment.app.Fragment;

import mvp.BaseView;

public class SpecialFunctionVehicleLogoFragment extends Fragment implements BaseView {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public android.os.Bundle createArgs(com.raldarex.db.bean.VehicleSoftInfo vehicleInfo,
                com.raldarex.app.constans.HistoryCategory category, com.raldarex.app.diag.launch.LaunchSource launchSource) {
            return null;
        }
    }
}
