package com.raldarex.app.diag;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.diag.launch.VehicleSoftLaunchInfo;
import app.diag.launch.VehicleSoftLaunchManager;
import app.storage.KvStore;
import com.raldarex.app.constans.HistoryCategory;
import com.raldarex.app.diag.fragments.BaseDiagViewFragment;
import com.raldarex.app.diag.fragments.TPMSVehicleLogoFragment;
import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.diag.VehicleDiagManager;

/**
 * The TPMS module: the vehicle list of the TPMS software, which it launches when it opens; on each visible resume or
 * unhide it sets the data handler state for TPMS and registers this fragment's listener.
 */
public class TPMSModuleFragment extends BaseDiagViewFragment {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        openFragment(firstPage().getName());
        // The installed TPMS software drives the module's pages; with none installed, or while
        // another session runs, nothing launches.
        VehicleSoftInfo info = VehicleSoftInfoTable.getInstance(context).queryVehicleSoftInfo("TPMS",
                KvStore.getChannelId(context), LocaleUtils.getCurrentLanguage(getActivity()));
        if (info != null && VehicleDiagManager.getInstance().isIdle()) {
            VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.TPMS.getValue(), this.viewListener);
            VehicleSoftLaunchManager.getInstance(context).launchVehicleBySpecialName(getActivity(),
                    new VehicleSoftLaunchInfo(LaunchSource.TPMS.getValue(), VehicleSoftInfo.clone(info), HistoryCategory.TPMS.getValue()),
                    "TPMS", true, false);
        }
    }

    /** The page the module opens on. */
    protected Class<?> firstPage() {
        return TPMSVehicleLogoFragment.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VehicleDiagManager.getInstance().bindServiceIfNeeded(context);
    }

    @Override
    public Class getModuleClass() {
        return TPMSModuleFragment.class;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.TPMS.getValue());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.TPMS.getValue());
            VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.TPMS.getValue(), this.viewListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isHidden()) {
            return;
        }
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.TPMS.getValue());
        VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.TPMS.getValue(), this.viewListener);
    }
}
