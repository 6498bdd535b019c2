/*
 * Home-screen child that opens the energy special function. After the activity is created, it
 * queries software rows for the stored channel id and language, caches the first row's spec data
 * and pushes the vehicle-logo page tagged ENERGY. While visible, it calls setDataHandlerState for
 * DIAGNOSE and ENERGY and then registers viewListener for both. onResume and onHiddenChanged make
 * the same four calls, so either way of becoming visible re-registers, and onDestroy calls
 * setDataHandlerState for both sources again.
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

public final class EnergyFragment extends BaseDiagViewFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding request comes on each creation, ahead of the registrations in onResume.
        VehicleDiagManager.getInstance().bindServiceIfNeeded(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Channel id and language, next to the fixed key, are what the query filters on.
        String diagProtocol = KvStore.getChannelId(getContext());
        String language = LocaleUtils.getCurrentLanguage(getContext());
        // The query key is VEHICLEEV; nothing is opened when no row exists.
        List<VehicleSoftInfo> softInfos = VehicleSoftInfoTable.getInstance(getContext()).queryVehicleSoftList("VEHICLEEV", diagProtocol, language);
        if (softInfos.isEmpty()) {
            return;
        }

        //缓存介面配置工具
        ImmobilizerSoftInfoTable.getInstance(getActivity()).loadSpecData(softInfos.get(0), LocaleUtils.getCurrentLanguage(FXApplication.getContext()));
        // Only the first row is used, and its spec data is cached just before this push. Note that
        // history category and launch source are both ENERGY, even though the query key differs.
        // With two rows, the second is never read.
        pushFragmentByClass(
                SpecialFunctionVehicleLogoFragment.class
                ,
                true,
                SpecialFunctionVehicleLogoFragment.Companion.createArgs(
                        softInfos.get(0)
                        , HistoryCategory.ENERGY
                        , LaunchSource.ENERGY
                )
        );

    }

    @Override
    public Class getModuleClass() {
        return EnergyFragment.class;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Touches ENERGY first and then DIAGNOSE, the reverse of the visible-state order.
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.ENERGY.getValue());
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.DIAGNOSE.getValue());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible is handled. Both states are set before either handler is
        // registered, the same sequence as in onResume.
        if (!hidden) {
            /**
             * 该Fragment是首页的一个子Fragment
             */
            VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.DIAGNOSE.getValue());
            VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.ENERGY.getValue());
            // DIAGNOSE is registered first and ENERGY second, both with the same viewListener.
            VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.DIAGNOSE.getValue(), viewListener);
            VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.ENERGY.getValue(), viewListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden child is still resumed with its host, so nothing is registered then. Showing it
        // later goes through onHiddenChanged.
        if (isHidden()) {
            return;
        }
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.DIAGNOSE.getValue());
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.ENERGY.getValue());
        VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.DIAGNOSE.getValue(), viewListener);
        VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.ENERGY.getValue(), viewListener);

    }
}
