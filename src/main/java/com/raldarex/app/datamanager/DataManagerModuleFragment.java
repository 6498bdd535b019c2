/*
 * Hosts the data manager inside a module frame: once its view exists, it opens DataManagerFragment
 * with BUNDLE_IS_MODULE set to true.
 */
package com.raldarex.app.datamanager;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.raldarex.app.common.fragments.BaseModuleFragment;
import com.raldarex.foxscan.phone.fragment.DataManagerFragment;

public class DataManagerModuleFragment extends BaseModuleFragment {
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle b = new Bundle();
        b.putBoolean("BUNDLE_IS_MODULE", true);
        openFragmentWithArgs(DataManagerFragment.class.getName(), b);
    }
}
