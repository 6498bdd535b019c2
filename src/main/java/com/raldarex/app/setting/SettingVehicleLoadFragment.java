/*
 * Lets the user choose how vehicles are ordered for loading, by letter or by use count, stored
 * under LOAD_VEHICLE_SORT with LETTER as the default. Clicks go through onSortOptionClick,
 * onResume applies the stored value again, and selectSort persists the choice, highlights it and
 * tells VehicleLoadManager.
 */
package com.raldarex.app.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.db.VehicleLoadSort;
import com.raldarex.foxscan.phone.R;

import app.storage.KvStore;

@ContentLayout(resId = R.layout.fragment_setting_vehicle_load)
@SuppressLint({"NonConstantResourceId"})
public class SettingVehicleLoadFragment extends BaseFragment {

    public View letterView;
    public View useCountView;

    public SettingVehicleLoadFragment() {
    }

    private void onSortOptionClick(View v) {
        switch (v.getId()) {
            case R.id.layout_letter:
                // Tapping the option that is already stored returns early, so nothing is written
                // or notified; both cases read the key with the same LETTER default used in
                // onResume.
                if (KvStore.getKv().getInt("LOAD_VEHICLE_SORT", VehicleLoadSort.LETTER.getSort()) == VehicleLoadSort.LETTER.getSort()) {
                    return;
                }

                this.selectSort(VehicleLoadSort.LETTER.getSort());
                break;
            case R.id.layout_use_count:
                if (KvStore.getKv().getInt("LOAD_VEHICLE_SORT", VehicleLoadSort.LETTER.getSort()) == VehicleLoadSort.USE.getSort()) {
                    return;
                }

                this.selectSort(VehicleLoadSort.USE.getSort());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        this.setPageTitle(this.getString(R.string.title_vehicle_sort));
        int savedOption = KvStore.getKv().getInt("LOAD_VEHICLE_SORT", VehicleLoadSort.LETTER.getSort());
        this.selectSort(savedOption);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.letterView = view.findViewById(R.id.layout_letter);
        this.letterView.setOnClickListener(this.clickListener);
        this.useCountView = view.findViewById(R.id.layout_use_count);
        this.useCountView.setOnClickListener(this.clickListener);
    }

    // Every call notifies VehicleLoadManager, including the one from each onResume, even when the
    // value did not change; the int is turned back into a VehicleLoadSort through valueOf before
    // notifying.
    public final void selectSort(int sortOption) {
        KvStore.getKv().putInt("LOAD_VEHICLE_SORT", sortOption);
        if (this.letterView != null) {
            this.letterView.setSelected(sortOption == VehicleLoadSort.LETTER.getSort());
        }

        if (this.useCountView != null) {
            this.useCountView.setSelected(sortOption == VehicleLoadSort.USE.getSort());
        }

        VehicleLoadManager.getInstance().notifySortChanged(VehicleLoadSort.valueOf(sortOption));
    }

    public final View.OnClickListener clickListener = (v) -> onSortOptionClick(v);
}
