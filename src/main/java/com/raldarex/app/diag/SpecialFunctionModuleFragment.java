/*
 * Hosts the special function module: creation binds the vehicle diagnosis service if needed, then
 * SpecialFunctionLogoFragment is opened as the first page. Each time the fragment becomes visible,
 * through onResume or onHiddenChanged(false), it sets the data handler state and registers its
 * viewListener under the SPECIAL_FUNCTION launch source; onDestroy sets that state again.
 */
package com.raldarex.app.diag;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.raldarex.app.diag.fragments.BaseDiagViewFragment;
import com.raldarex.app.diag.fragments.SpecialFunctionLogoFragment;
import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.diag.VehicleDiagManager;

public class SpecialFunctionModuleFragment extends BaseDiagViewFragment {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        openFragment(SpecialFunctionLogoFragment.class.getName());

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VehicleDiagManager.getInstance().bindServiceIfNeeded(context);
    }

    @Override
    public Class getModuleClass() {
        return SpecialFunctionModuleFragment.class;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.SPECIAL_FUNCTION.getValue());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.SPECIAL_FUNCTION.getValue());
            VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.SPECIAL_FUNCTION.getValue(),
                    this.viewListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden fragment registers nothing here; onHiddenChanged(false) does it when the
        // fragment is shown.
        if (isHidden()) {
            return;
        }
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.SPECIAL_FUNCTION.getValue());
        VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.SPECIAL_FUNCTION.getValue(),
                this.viewListener);

    }
}
