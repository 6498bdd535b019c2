/*
 * Hosts the diagnose module: creation binds the vehicle diagnosis service if needed and gets the
 * activity-scoped MainViewModel, then VehicleInfoFragment2 is opened as the first page. Whenever
 * the fragment is visible on resume or becomes un-hidden, it sets the data handler state and
 * re-registers its viewListener with VehicleDiagManager under the DIAGNOSE launch source. For
 * single-vehicle products it also checks whether to raise a prompt through MainViewModel, once on
 * first visible resume and again each time the fragment is un-hidden.
 */
package com.raldarex.app.diag;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.storage.KvStore;

import com.raldarex.app.MainViewModel;
import com.raldarex.app.diag.fragments.BaseDiagViewFragment;
import com.raldarex.app.diag.fragments.VehicleInfoFragment2;
import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.businesslib.constans.Constans;
import com.raldarex.diag.VehicleDiagManager;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class DiagnoseModuleFragment extends BaseDiagViewFragment {
    /**
     * Cleared on the first visible onResume so the prompt check runs there only once; later checks
     * come from onHiddenChanged.
     */
    public boolean isFirstResume = true;
    public MainViewModel mainViewModel;


    /**
     * Acts only when the stored product type equals the SINGE value and Constans.cacheEnabled is
     * set. Any bus event hides the prompt; its payload is cast to Boolean, so a non-Boolean
     * payload throws. The prompt is shown after 300 ms only if SINGLE_VEHICLE_NO_PROMPT is not
     * true and no received-car key is stored. getViewLifecycleOwner needs a created view.
     */
    public final void checkSingleProductPrompt(){
        int productType = KvStore.getKv().decodeInt("KEY_PRODUCT_TYPE", Constans.ProductType.NORMAL.getProductType());
        if (Constans.ProductType.SINGE.getProductType() == productType && Constans.cacheEnabled) {
            LiveEventBus.get("SINGLE_PRODUCT_RECEIVED_CAR").observe(getViewLifecycleOwner(), b -> {
                hideSingleProductPrompt((Boolean) b);
            });
            if (!KvStore.getKv().getBoolean("SINGLE_VEHICLE_NO_PROMPT", false)
                    && !KvStore.getKv().containsKey("SINGLE_PRODUCT_RECEIVED_CAR")) {
                View view = getView();
                if (view != null) {
                    view.postDelayed(()->{
                        showSingleProductPrompt();
                    },300);
                }
            }
        }
    }

    private void showSingleProductPrompt() {
        mainViewModel.modifySingleCarDialogState(true);
    }

    private void hideSingleProductPrompt(Boolean received) {
        mainViewModel.modifySingleCarDialogState(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        openFragment(VehicleInfoFragment2.class.getName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VehicleDiagManager.getInstance().bindServiceIfNeeded(context);
        // Activity-scoped, so the same MainViewModel instance is shared with the hosting activity;
        // it must be set here, before checkSingleProductPrompt uses it.
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    }

    @Override
    public Class getModuleClass() {
        return DiagnoseModuleFragment.class;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.DIAGNOSE.getValue());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.DIAGNOSE.getValue());
            VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.DIAGNOSE.getValue(),
                    this.viewListener);
            checkSingleProductPrompt();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When hidden, registration is left to onHiddenChanged(false).
        if (isHidden()) {
            return;
        }
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.DIAGNOSE.getValue());
        VehicleDiagManager.getInstance().registerDataHandler(LaunchSource.DIAGNOSE.getValue(),
                this.viewListener);
        if (isFirstResume) {
            isFirstResume = false;
            checkSingleProductPrompt();
        }
    }
}
