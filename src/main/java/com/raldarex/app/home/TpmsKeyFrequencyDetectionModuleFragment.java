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
 * The TPMS key-fob frequency detection module: launches the TPMS software under the TEST_KEY_FREQUENCY_DETECTION launch source, which then drives the
 * screens; the data handler of TEST_KEY_FREQUENCY_DETECTION is this fragment's listener while it is shown.
 */
public class TpmsKeyFrequencyDetectionModuleFragment extends BaseDiagViewFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VehicleDiagManager.getInstance().bindServiceIfNeeded(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing launches while another session runs, or when the software is not installed.
        VehicleSoftInfo info = VehicleSoftInfoTable.getInstance(context).queryVehicleSoftInfo("TPMS",
                KvStore.getChannelId(context), LocaleUtils.getCurrentLanguage(getActivity()));
        if (info != null && VehicleDiagManager.getInstance().isIdle()) {
            VehicleSoftLaunchManager.getInstance(context).launchVehicleBySpecialName(getActivity(),
                    new VehicleSoftLaunchInfo(LaunchSource.TEST_KEY_FREQUENCY_DETECTION.getValue(), VehicleSoftInfo.clone(info), HistoryCategory.TPMS.getValue()),
                    "TEST_KEY_FREQUENCY_DETECTION", true, false);
        }
    }

    @Override
    public Class getModuleClass() {
        return TpmsKeyFrequencyDetectionModuleFragment.class;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.TEST_KEY_FREQUENCY_DETECTION.getValue());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.TEST_KEY_FREQUENCY_DETECTION.getValue());
            VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.TEST_KEY_FREQUENCY_DETECTION.getValue(), this.viewListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isHidden()) {
            return;
        }
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.TEST_KEY_FREQUENCY_DETECTION.getValue());
        VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.TEST_KEY_FREQUENCY_DETECTION.getValue(), this.viewListener);
    }
}
