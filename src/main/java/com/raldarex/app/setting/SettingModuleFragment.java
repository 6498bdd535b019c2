/*
 * Once its view exists, opens ModuleSettingsFragment with a bundle carrying the BUNDLE_IS_MODULE
 * flag.
 */
package com.raldarex.app.setting;

import android.os.Bundle;
import android.view.View;

import com.raldarex.app.common.fragments.BaseModuleFragment;

public class SettingModuleFragment extends BaseModuleFragment {

    public boolean isModule;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = this.getBundle();
        // Without a bundle, isModule defaults to true and a new bundle is built so the opened
        // fragment still receives the flag.
        if (bundle != null) {
            this.isModule = bundle.getBoolean("BUNDLE_IS_MODULE");
        } else {
            isModule = true;
            bundle = new Bundle();
            bundle.putBoolean("BUNDLE_IS_MODULE", isModule);
        }

        this.openFragmentWithArgs(ModuleSettingsFragment.class.getName(), bundle);
    }
}
