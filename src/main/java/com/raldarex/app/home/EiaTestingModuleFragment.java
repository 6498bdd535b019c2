package com.raldarex.app.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.diag.launch.VehicleSoftLaunchManager;
import app.storage.KvStore;
import com.raldarex.app.constans.HistoryCategory;
import com.raldarex.app.diag.fragments.BaseDiagViewFragment;
import com.raldarex.app.diag.launch.LaunchSource;
import app.diag.launch.VehicleSoftLaunchInfo;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.diag.VehicleDiagManager;

/**
 * The EIA (OBD emissions) test module, desktop code 21: launches the EOBD software under the EIA_TESTING launch source, which then drives the
 * screens; the data handler of EIA_TESTING is this fragment's listener while it is shown.
 */
public class EiaTestingModuleFragment extends BaseDiagViewFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VehicleDiagManager.getInstance().bindServiceIfNeeded(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing launches while another session runs, or when the software is not installed.
        VehicleSoftInfo info = VehicleSoftInfoTable.getInstance(context).queryVehicleSoftInfo("EOBD",
                KvStore.getChannelId(context), LocaleUtils.getCurrentLanguage(getActivity()));
        if (info != null && VehicleDiagManager.getInstance().isIdle()) {
            VehicleSoftLaunchManager.getInstance(context).launchVehicleBySpecialName(getActivity(),
                    new VehicleSoftLaunchInfo(LaunchSource.EIA_TESTING.getValue(), VehicleSoftInfo.clone(info), HistoryCategory.EIA_TESTING.getValue()),
                    "EIA_TESTING", true, false);
        }
    }

    @Override
    public Class getModuleClass() {
        return EiaTestingModuleFragment.class;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.EIA_TESTING.getValue());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.EIA_TESTING.getValue());
            VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.EIA_TESTING.getValue(), this.viewListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isHidden()) {
            return;
        }
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.EIA_TESTING.getValue());
        VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.EIA_TESTING.getValue(), this.viewListener);
    }
}
