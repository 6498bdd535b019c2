package com.raldarex.app.setting;

import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.foxscan.phone.R;

/**
 * The print settings' detail page (PrintSettingFragment's item 0), under the print settings title.
 */
public class PrintSettingDetailFragment extends BaseFragment {
    @Override
    public void onResume() {
        super.onResume();
        showError(getString(R.string.title_setting_print));
    }
}
