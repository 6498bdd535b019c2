/*
 * Home-screen child that opens the TPMS special function. After the activity is created, it
 * queries TPMS software rows for the stored channel id and language. It caches the first row's
 * spec data and pushes the vehicle-logo page tagged with the SPEC_TPMS history category and launch
 * source. On resume, and when shown again, it calls setDataHandlerState and then registers
 * viewListener for SPEC_TPMS only. onDestroy calls setDataHandlerState for that source once more.
 */
package com.raldarex.app.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.storage.KvStore;
import com.raldarex.app.FXApplication;
import com.raldarex.app.constans.HistoryCategory;
import com.raldarex.app.diag.fragments.BaseDiagViewFragment;
import com.raldarex.app.diag.fragments.SpecialFunctionVehicleLogoFragment;
import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.ImmobilizerSoftInfoTable;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.diag.VehicleDiagManager;

import java.util.List;

public final class TpmsFragment extends BaseDiagViewFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding request comes on each creation, ahead of the handler registration in
        // onResume.
        VehicleDiagManager.getInstance().bindServiceIfNeeded(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Together with the TPMS key, channel id and language filter the software rows.
        String diagProtocol = KvStore.getChannelId(getContext());
        String language = LocaleUtils.getCurrentLanguage(getContext());
        // Without a row for this channel and language there is nothing to open, so nothing is
        // pushed.
        List<VehicleSoftInfo> softInfos = VehicleSoftInfoTable.getInstance(getContext()).queryVehicleSoftList("TPMS", diagProtocol, language);
        // A null result stops here just as an empty list does; this is the only sibling that
        // checks for null.
        if (softInfos == null || softInfos.isEmpty()) {
            return;
        }

        //缓存介面配置工具
        ImmobilizerSoftInfoTable.getInstance(getActivity()).loadSpecData(softInfos.get(0), LocaleUtils.getCurrentLanguage(FXApplication.getContext()));
        // Only the first row is passed on, after its spec data has been cached above. The tags use
        // SPEC_TPMS even though the query key is TPMS.
        pushFragmentByClass(
                SpecialFunctionVehicleLogoFragment.class
                ,
                true,
                SpecialFunctionVehicleLogoFragment.Companion.createArgs(
                        softInfos.get(0)
                        , HistoryCategory.SPEC_TPMS
                        , LaunchSource.SPEC_TPMS
                )
        );

    }

    @Override
    public Class getModuleClass() {
        return TpmsFragment.class;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only SPEC_TPMS is touched, the single source this fragment registers.
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.SPEC_TPMS.getValue());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing repeats the onResume steps: state first, then registration.
        if (!hidden) {
            /**
             * 该Fragment是首页的一个子Fragment
             */
            VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.SPEC_TPMS.getValue());
            VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.SPEC_TPMS.getValue(), viewListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden child is still resumed with its host; registration then waits for
        // onHiddenChanged when the tab is shown.
        if (isHidden()) {
            return;
        }
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.SPEC_TPMS.getValue());
        VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.SPEC_TPMS.getValue(), viewListener);

    }
}
