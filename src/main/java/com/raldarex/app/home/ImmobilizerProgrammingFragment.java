/*
 * Starts the immobilizer flow from the first vehicle software entry of type IMMOBILIZER in the
 * local table. It loads that entry's spec data into ImmobilizerSoftInfoTable and then pushes the
 * vehicle logo fragment. onCreate binds the diagnostic service if needed. Whenever the fragment
 * becomes visible, onResume or onHiddenChanged registers viewListener as the data handler under
 * the IMMOPROGRAMING launch-source value.
 */
package com.raldarex.app.home;

import android.os.Bundle;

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

import app.storage.KvStore;

public final class ImmobilizerProgrammingFragment extends BaseDiagViewFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String channel = KvStore.getChannelId(getContext());
        String lang = LocaleUtils.getCurrentLanguage(getContext());
        String type = "IMMOBILIZER";
        // Entries are filtered by the stored channel id and the current UI language; with none
        // there is nothing to open.
        List<VehicleSoftInfo> softInfos = VehicleSoftInfoTable.getInstance(getContext()).queryVehicleSoftList(type, channel, lang);
        if (softInfos.isEmpty()) {
            return;
        }

        // Only the first matching entry is used and any others are ignored.
        VehicleSoftInfo vehicleSoftInfo = softInfos.get(0);

        new StringBuilder().append("onActivityCreated: softInfos[0] = ").append(vehicleSoftInfo);

        ImmobilizerSoftInfoTable immobilizerSoftInfoTable = ImmobilizerSoftInfoTable.getInstance(getActivity());
        // Spec data for the same entry is loaded before the push below, using the application-wide
        // current language.
        immobilizerSoftInfoTable.loadSpecData(softInfos.get(0), LocaleUtils.getCurrentLanguage(FXApplication.getContext()));

        // The arguments carry the entry, with IMMOPROGRAMING as both the history category and the
        // launch source.
        pushFragmentByClass(SpecialFunctionVehicleLogoFragment.class, true,
                SpecialFunctionVehicleLogoFragment.Companion.createArgs(softInfos.get(0), HistoryCategory.IMMOPROGRAMING, LaunchSource.IMMOPROGRAMING));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens here so the service is requested before onResume registers the handler.
        VehicleDiagManager.getInstance().bindServiceIfNeeded(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.IMMOPROGRAMING.getValue());
    }

    @Override
    public Class getModuleClass() {
        return ImmobilizerProgrammingFragment.class;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment can still resume, so registration waits for onHiddenChanged to report
        // it shown.
        if (!isHidden()) {
            VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.IMMOPROGRAMING.getValue());
            VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.IMMOPROGRAMING.getValue(), viewListener);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.IMMOPROGRAMING.getValue());
            VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.IMMOPROGRAMING.getValue(), viewListener);
        }
    }
}
