/*
 * Home-screen child that opens the ADAS special function. Once the activity exists, it looks up
 * ADAS software rows for the stored channel id and the current language. It caches the first row's
 * spec data and pushes the vehicle-logo page for that row. While visible, it calls
 * setDataHandlerState for both the DIAGNOSE and ADAS sources and then registers its viewListener
 * for each. onResume and onHiddenChanged repeat the same four calls, so either way of becoming
 * visible re-registers.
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

public final class AdasFragment extends BaseDiagViewFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding is requested on every creation of this fragment, ahead of the handler
        // registration done in onResume.
        VehicleDiagManager.getInstance().bindServiceIfNeeded(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Channel id and UI language are the two filters of the query below, next to the fixed
        // ADAS key.
        String diagProtocol = KvStore.getChannelId(getContext());
        String language = LocaleUtils.getCurrentLanguage(getContext());
        // softInfos may hold no row for this channel and language; nothing is cached or pushed
        // then.
        List<VehicleSoftInfo> softInfos = VehicleSoftInfoTable.getInstance(getContext()).queryVehicleSoftList("ADAS", diagProtocol, language);
        if (softInfos.isEmpty()) {
            return;
        }

        //缓存介面配置工具
        ImmobilizerSoftInfoTable.getInstance(getActivity()).loadSpecData(softInfos.get(0), LocaleUtils.getCurrentLanguage(FXApplication.getContext()));
        // Only the first row is used. Its spec data is cached on the line above before the logo
        // page that receives the same row is pushed, so the cache is filled first. The page is
        // tagged with HistoryCategory.ADAS and LaunchSource.ADAS, which matches the ADAS source
        // registered below.
        pushFragmentByClass(
                SpecialFunctionVehicleLogoFragment.class
                ,
                true,
                SpecialFunctionVehicleLogoFragment.Companion.createArgs(
                        softInfos.get(0)
                        , HistoryCategory.ADAS
                        , LaunchSource.ADAS
                )
        );

    }

    @Override
    public Class getModuleClass() {
        return AdasFragment.class;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Touches the same two sources that the visible-state code registers, in reverse order:
        // ADAS first, then DIAGNOSE.
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.ADAS.getValue());
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.DIAGNOSE.getValue());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible is handled here; this override adds nothing when the fragment
        // is hidden.
        if (!hidden) {
            /**
             * 该Fragment是首页的一个子Fragment
             */
            VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.DIAGNOSE.getValue());
            VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.ADAS.getValue());
            // State is set for both sources before either handler is registered, and both sources
            // share the one viewListener.
            VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.DIAGNOSE.getValue(), viewListener);
            VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.ADAS.getValue(), viewListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden child is still resumed along with its host, so this skip keeps a hidden tab
        // from taking the handlers. Showing it later goes through onHiddenChanged instead.
        if (isHidden()) {
            return;
        }
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.DIAGNOSE.getValue());
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.ADAS.getValue());
        VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.DIAGNOSE.getValue(), viewListener);
        VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.ADAS.getValue(), viewListener);

    }
}
