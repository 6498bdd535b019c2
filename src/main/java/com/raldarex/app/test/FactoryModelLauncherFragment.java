/*
 * Module fragment whose only work is to open FactoryModelFragment, by class name, as soon as its
 * activity is created.
 */
package com.raldarex.app.test;

import android.os.Bundle;

import com.raldarex.app.common.fragments.BaseModuleFragment;

public class FactoryModelLauncherFragment extends BaseModuleFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        openFragment(FactoryModelFragment.class.getName());
    }
}
