/*
 * Home-screen child for vehicle coding. After the activity is created, it caches spec data for the
 * first CODING software row, if any, under the stored channel id and language. It then always
 * opens CodingHomeFragment, rather than the vehicle-logo page the other special-function children
 * push. On resume, and when shown again, it calls setDataHandlerState and then registers
 * viewListener for the CODING source. onDestroy calls setDataHandlerState for CODING.
 */
package com.raldarex.app.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.storage.KvStore;
import com.raldarex.app.FXApplication;
import com.raldarex.app.diag.fragments.BaseDiagViewFragment;
import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.ImmobilizerSoftInfoTable;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.diag.VehicleDiagManager;

import java.util.List;

public final class CodingFragment extends BaseDiagViewFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding request comes on each creation, before the handler registration in onResume.
        VehicleDiagManager.getInstance().bindServiceIfNeeded(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String diagProtocol = KvStore.getChannelId(getContext());
        String language = LocaleUtils.getCurrentLanguage(getContext());
        // Without a row nothing is cached; the row is not passed on, so the coding home still
        // opens.
        List<VehicleSoftInfo> softInfos = VehicleSoftInfoTable.getInstance(getContext()).queryVehicleSoftList("CODING", diagProtocol, language);

        //缓存介面配置工具
        if (!softInfos.isEmpty()) {
            // Only the first row's spec data is cached; the language is read again through the
            // application context.
            ImmobilizerSoftInfoTable.getInstance(getActivity()).loadSpecData(softInfos.get(0), LocaleUtils.getCurrentLanguage(FXApplication.getContext()));
        }
        // The fragment is opened by class name through openFragment, with no argument bundle,
        // history category or launch source, unlike the siblings' pushFragmentByClass.
        openFragment(CodingHomeFragment.class.getName());

    }

    @Override
    public Class getModuleClass() {
        return CodingFragment.class;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Touches only CODING, the one source this fragment registers.
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.CODING.getValue());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible repeats the onResume steps: first state, then registration of
        // viewListener.
        if (!hidden) {
            /**
             * 该Fragment是首页的一个子Fragment
             */
            VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.CODING.getValue());
            VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.CODING.getValue(), viewListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden, since a hidden child is still resumed with its host. Showing it
        // later runs the same steps through onHiddenChanged.
        if (isHidden()) {
            return;
        }
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.CODING.getValue());
        VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.CODING.getValue(), viewListener);

    }
}
