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
 * A desktop module that launches one installed software under its own launch source, which then drives the
 * screens; the data handler of that launch source is this fragment's listener while it is shown.
 */
public abstract class SoftLaunchModuleFragment extends BaseDiagViewFragment {
    private final String softName;
    private final LaunchSource launchSource;
    private final HistoryCategory historyCategory;

    protected SoftLaunchModuleFragment(String softName, LaunchSource launchSource, HistoryCategory historyCategory) {
        this.softName = softName;
        this.launchSource = launchSource;
        this.historyCategory = historyCategory;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VehicleDiagManager.getInstance().bindServiceIfNeeded(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing launches while another session runs, or when the software is not installed.
        VehicleSoftInfo info = VehicleSoftInfoTable.getInstance(context).queryVehicleSoftInfo(softName,
                KvStore.getChannelId(context), LocaleUtils.getCurrentLanguage(getActivity()));
        if (info != null && VehicleDiagManager.getInstance().isIdle()) {
            // The session's screens come to this fragment's handler, so it is there before the launch.
            VehicleDiagManager.getInstance().registerDataHandler(launchSource.getValue(), this.viewListener);
            VehicleSoftLaunchManager.getInstance(context).launchVehicleBySpecialName(getActivity(),
                    new VehicleSoftLaunchInfo(launchSource.getValue(), VehicleSoftInfo.clone(info), historyCategory.getValue()),
                    launchSource.name(), true, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VehicleDiagManager.getInstance().setDataHandlerState(launchSource.getValue());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            VehicleDiagManager.getInstance().setDataHandlerState(launchSource.getValue());
            VehicleDiagManager.getInstance().registerDataHandler(launchSource.getValue(), this.viewListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isHidden()) {
            return;
        }
        VehicleDiagManager.getInstance().setDataHandlerState(launchSource.getValue());
        VehicleDiagManager.getInstance().registerDataHandler(launchSource.getValue(), this.viewListener);
    }
}
