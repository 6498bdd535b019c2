/*
 * Routed activity at /app/UninstallSpecVehicleActivity that hosts a SpecialFunctionLogoFragment in
 * R.id.fragment_container, passing SOURCE set to USED_ONLY_FOR_UNINSTALL as its argument. The
 * title is set on every creation, and TPMS connection state changes are forwarded to
 * VciStateNotifier with this activity as context.
 */
package com.raldarex.app.setting;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.raldarex.app.diag.fragments.SpecialFunctionLogoFragment;
import com.raldarex.businesslib.activity.BaseV2Activity;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;

import app.device.vci.VciStateNotifier;

@Route(path = "/app/UninstallSpecVehicleActivity")
public final class UninstallSpecVehicleActivity extends BaseV2Activity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_uninstall_spec_vehicle_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitleText(this.getString(R.string.title_setting_uninstall_spec_models));
        // The fragment and its arguments are built on every onCreate, even when the check below
        // leaves the restored fragment in place.
        SpecialFunctionLogoFragment fragment = new SpecialFunctionLogoFragment();
        final Bundle argument = new Bundle();
        argument.putString("SOURCE", "USED_ONLY_FOR_UNINSTALL");
        fragment.setArguments(argument);
        // The fragment is added only on a fresh start; after a configuration change the restored one is kept.
        if (savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public void onTpmsState(COMMUNICATION_TYPE connectType, VCIState state) {
        VciStateNotifier.notifyTpmsState(this, connectType, state);
    }
}
