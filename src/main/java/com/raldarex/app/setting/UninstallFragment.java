/*
 * Shows two clickable preference rows: id 1 opens UninstallVehicleActivity and id 2 opens
 * UninstallSpecVehicleActivity, both sharing a single click listener.
 */
package com.raldarex.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;

import java.util.ArrayList;
import java.util.List;

import app.preference.PreferenceClickListener;
import app.preference.PreferenceItem;
import app.preference.PreferenceListFragment;
import app.recycler.AbstractRecyclerAdapter;

public class UninstallFragment extends PreferenceListFragment {

    public final PreferenceClickListener itemClickListener = (itemId) -> onItemClick(itemId);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Click mode is set only when the base class has created an adapter; when the adapter is
        // null, the rows keep their earlier mode.
        AbstractRecyclerAdapter adapter = this.getAdapter();
        if (adapter != null) {
            adapter.setAdapterMode(AdapterMode.CLICK_ENABLE);
        }

    }

    /**
     * Every id returns true; ids other than 1 and 2 start nothing.
     */
    private boolean onItemClick(int itemId) {
        switch (itemId) {
            case 1:
                this.startActivity(new Intent(context, UninstallVehicleActivity.class));
                break;
            case 2:
                this.startActivity(new Intent(context, UninstallSpecVehicleActivity.class));
            default:
                return true;
        }

        return true;
    }

    @Override
    public List loadItems() {
        List items = new ArrayList();
        items.add((new PreferenceItem(1, R.string.title_setting_uninstall_models)).setClickListener(this.itemClickListener));
        items.add((new PreferenceItem(2, R.string.title_setting_uninstall_spec_models)).setClickListener(this.itemClickListener));
        return items;
    }
}
