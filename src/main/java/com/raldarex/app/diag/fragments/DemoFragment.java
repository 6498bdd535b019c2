/*
 * Inflates the demo layout through its ContentLayout annotation and adds no behavior of its own
 * beyond the base fragment's lifecycle.
 */
package com.raldarex.app.diag.fragments;

import android.os.Bundle;

import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

@ContentLayout(resId = R.layout.fragment_diag_demo)
public class DemoFragment extends BaseFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
