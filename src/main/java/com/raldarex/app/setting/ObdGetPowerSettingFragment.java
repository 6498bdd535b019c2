/*
 * Lets the user choose among three OBD power levels, 500, 1000 and 1500 mA, shown as selectable
 * layouts. A tap sends the chosen value through AccModeController and then marks it selected, and
 * setPowerSelection also stores it under OBD_GET_POWER. onResume reads that key, defaulting to
 * 500, and applies it again.
 */
package com.raldarex.app.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

import power.AccModeController;
import app.storage.KvStore;

@ContentLayout(resId = R.layout.fragment_setting_obd_get_power)
@SuppressLint({"NonConstantResourceId"})
public class ObdGetPowerSettingFragment extends BaseFragment {

    public View layout500maView;
    public View layout1000maView;
    public View layout1500maView;

    public ObdGetPowerSettingFragment() {
    }

    private void onOptionClick(View v) {
        // Views other than the three layouts fall through the switch and change nothing; for a
        // known layout the value is sent asynchronously before it is stored and shown.
        switch (v.getId()) {
            case R.id.layout_1000ma:
                AccModeController.writeAccModeAsync(1000);
                this.setPowerSelection(1000);
                break;
            case R.id.layout_1500ma:
                AccModeController.writeAccModeAsync(1500);
                this.setPowerSelection(1500);
                break;
            case R.id.layout_500ma:
                AccModeController.writeAccModeAsync(500);
                this.setPowerSelection(500);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        this.setPageTitle(this.getString(R.string.setting_obd_get_power));
        // Resuming writes the stored value back through setPowerSelection but does not call
        // AccModeController.
        int powerValue = KvStore.getKv().getInt("OBD_GET_POWER", 500);
        this.setPowerSelection(powerValue);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.layout500maView = view.findViewById(R.id.layout_500ma);
        this.layout500maView.setOnClickListener(this.clickListener);
        this.layout1000maView = view.findViewById(R.id.layout_1000ma);
        this.layout1000maView.setOnClickListener(this.clickListener);
        this.layout1500maView = view.findViewById(R.id.layout_1500ma);
        this.layout1500maView.setOnClickListener(this.clickListener);
    }

    // Persists first, then highlights only the layout whose value equals powerValue; a value
    // outside 500, 1000 and 1500 leaves all three unselected, and the null checks let this run
    // before the views are found.
    public final void setPowerSelection(int powerValue) {
        KvStore.getKv().putInt("OBD_GET_POWER", powerValue);
        if (this.layout500maView != null) {
            this.layout500maView.setSelected(powerValue == 500);
        }

        if (this.layout1000maView != null) {
            this.layout1000maView.setSelected(powerValue == 1000);
        }

        if (this.layout1500maView != null) {
            this.layout1500maView.setSelected(powerValue == 1500);
        }

    }

    // An instance field initializer, so it is set during construction, before onViewCreated
    // attaches it to the layouts.
    public final View.OnClickListener clickListener = (v) -> onOptionClick(v);
}
