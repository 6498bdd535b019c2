/*
 * Lets the user switch between metric and imperial units, stored under UNIT_TYPE with metric as
 * the default; the imperial layout maps to UnitType.BRITISH. Clicks and onResume both go through
 * selectUnit, which highlights the choice, stores it and notifies UnitChangeManager listeners
 * asynchronously only when the stored value actually changed.
 */
package com.raldarex.app.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;
import com.raldarex.unit.UnitChangeManager;
import com.raldarex.unit.UnitType;

import app.storage.KvStore;

@ContentLayout(resId = R.layout.fragment_setting_unit)
@SuppressLint({"NonConstantResourceId"})
public class UnitSettingFragment extends BaseFragment {

    public View metricView;
    public View imperialView;

    public UnitSettingFragment() {
    }

    private void onUnitOptionClick(View v) {
        // Clicks from other views reach the empty default and do nothing.
        switch (v.getId()) {
            case R.id.layout_imperial:
                this.selectUnit(UnitType.BRITISH.getValue());
                break;
            case R.id.layout_metric:
                this.selectUnit(UnitType.METRIC.getValue());
            default:
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        this.setPageTitle(this.getString(R.string.title_setting_unit));
        int savedUnit = KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.getValue());
        this.selectUnit(savedUnit);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.metricView = view.findViewById(R.id.layout_metric);
        this.metricView.setOnClickListener(this.clickListener);
        this.imperialView = view.findViewById(R.id.layout_imperial);
        this.imperialView.setOnClickListener(this.clickListener);
    }

    public final void selectUnit(int unitOption) {
        // The old value is read before the write so a change can be detected; the restore in
        // onResume passes the stored value and so never notifies, and tapping the current unit
        // only rewrites it.
        int oldUnit = KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.getValue());
        if (this.metricView != null) {
            this.metricView.setSelected(unitOption == UnitType.METRIC.getValue());
        }

        // A value matching neither unit leaves both layouts unselected but is still stored.
        if (this.imperialView != null) {
            this.imperialView.setSelected(unitOption == UnitType.BRITISH.getValue());
        }

        KvStore.getKv().putInt("UNIT_TYPE", unitOption);
        if (oldUnit != unitOption) {
            UnitChangeManager.getInstance().notifyListenersAsync(unitOption);
        }

    }

    public final View.OnClickListener clickListener = (v) -> onUnitOptionClick(v);
}
