/*
 * Drives a grid of vehicle cards from a list of VehicleInfoExtra items and keeps a lookup from
 * each item key to its list position. setItems stores the list, rebuilds that lookup and hands the
 * same list to the filter helper, so searches start from the latest data. Filtering runs through
 * applyFilter. Its results come back in publishResults and are wrapped in a RefreshCallback that
 * swaps the shown items when applied. Edit mode, card size and both listeners are read when a view
 * holder is created or bound, so a change reaches only rows bound afterwards.
 */
package com.raldarex.app.diag.adapters;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.db.bean.VehicleInfoExtra;
import com.raldarex.foxscan.phone.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.firmware.LetterSideBar;

import viewholder.BaseViewHolder2;

import app.listener.UninstallListener;
import app.listener.UpgradeListener;

import app.recycler.AbstractRecyclerAdapter;
import app.update4.BinVersionResolver;

import listing.DataLoader;
import listing.FilterResultListener;

import app.decoration.HalfSpaceItemDecoration;

@ContentLayout(resId = R.layout.item_diag_vehicle_info_card)
@SuppressLint("NonConstantResourceId")
public class VehicleInfoGridAdapter extends AbstractRecyclerAdapter {

    /**
     * Maps an item's getKey() value to the position of its first occurrence in the list.
     * Reserved-title entries never get an entry. The map is rebuilt from scratch on each setItems.
     */
    public Map vehicleIndexMap;

    public boolean editMode = false;
    /**
     * -1 means unset. The card size is forced only when both width and height are set, and only
     * for view holders created after that.
     */
    public int itemWidth = -1;
    public int itemHeight = -1;

    /**
     * Number of items whose vehicle id is among the LetterSideBar reserved titles, counted during
     * buildVehicleIndex.
     */
    public int protectedCount = 0;


    public final int itemPadding;
    public final HalfSpaceItemDecoration itemDecoration;
    public UninstallListener uninstallListener;

    public UpgradeListener upgradeListener;

    @Override
    public synchronized void setItems(List items) {
        // The index is built from this.items after super.setItems, so it reflects the list the
        // adapter actually holds.
        super.setItems(items);
        buildVehicleIndex(this.items);
        filterHelper.refreshSourceList(this.items);
    }

    @Override
    public void sortItems() {
    }

    public class VehicleInfoViewHolder extends BaseViewHolder2 {
        public final TextView vehicleNameView;

        public final ImageView upgradeTipView;

        public final View uninstallButton;

        public View cardLayout;

        public VehicleInfoViewHolder(View view) {
            super(view);
            vehicleNameView = (TextView) view.findViewById(R.id.tv_vehicle_info_name);
            upgradeTipView = (ImageView) view.findViewById(R.id.iv_upgrade_tip);
            uninstallButton = view.findViewById(R.id.btn_uninstall);
            cardLayout = view.findViewById(R.id.layout_card);
            if (itemWidth != -1 && itemHeight != -1) {
                ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
                } else {
                    layoutParams.width = itemWidth;
                    layoutParams.height = itemHeight;
                }
                cardLayout.setLayoutParams(layoutParams);
            }
        }

        private void onUninstallClick(final VehicleInfoExtra vehicleInfoExtra, View v) {
            if (uninstallListener != null) {
                uninstallListener.onUninstall(vehicleInfoExtra);
            }
        }

        private void onUpgradeClick(final VehicleInfoExtra vehicleInfoExtra, View v) {
            if (upgradeListener != null) {
                upgradeListener.onUpgrade(vehicleInfoExtra);
            }
        }

        @Override
        public void bind(int position, Object item) {
            bindVehicle(position, (VehicleInfoExtra) item);
        }

        public void bindVehicle(int position, VehicleInfoExtra item) {
            // Falls back to the vehicle id when the display text is empty, then uppercases; e.g.
            // text "" with id "bmw" shows "BMW". A null id leaves the text null.
            String vehicleText = item.getVehicleText();
            if (TextUtils.isEmpty(vehicleText)) {
                vehicleText = item.getVehicleId();
            }
            if (vehicleText != null) {
                vehicleText = vehicleText.toUpperCase();
            }
            vehicleNameView.setText(vehicleText);

            // Compares versions by their numbers, so "V10.00" counts as newer than "V9.00". An
            // empty top version never shows the upgrade tip.
            boolean needUpgrade = !TextUtils.isEmpty(item.getTopVersion())
                    && BinVersionResolver.INSTANCE.compareVersion(item.getTopVersion(), item.getLastVersion()) > 0;
            upgradeTipView.setVisibility(needUpgrade ? View.VISIBLE : View.GONE);
            // The listener is cleared in the other branch because holders are reused across rows;
            // otherwise a recycled row could fire for a previous item.
            if (needUpgrade) {
                upgradeTipView.setOnClickListener(v -> onUpgradeClick(item, v));
            } else {
                upgradeTipView.setOnClickListener(null);
            }

            // Read at bind time, so after setEditMode the rows must be bound again before the
            // button appears or hides.
            uninstallButton.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);

            if (isEditMode()) {
                uninstallButton.setOnClickListener(v -> onUninstallClick(item, v));
            } else {
                uninstallButton.setOnClickListener(null);
            }
        }
    }

    public Map getVehicleIndexMap() {
        return vehicleIndexMap;
    }

    public final FilterResultListener filterHelper = new FilterResultListener() {
        @Override
        public void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // A null result is treated as an empty list, which clears the grid once the callback
            // is applied.
            List<VehicleInfoExtra> list = results != null ? (List<VehicleInfoExtra>) results.values : Collections.<VehicleInfoExtra>emptyList();
            // The list is not applied here; it is handed to setScrollListener inside a
            // RefreshCallback, whose apply() calls replaceItems.
            setScrollListener(new RefreshCallback(list));
        }
    };


    public VehicleInfoGridAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        // Padding comes from common_grid_view_padding and is passed with a fixed 5 to the item
        // decoration, which is only exposed here, not attached.
        itemPadding = recyclerView.getResources().getDimensionPixelOffset(R.dimen.common_grid_view_padding);
        itemDecoration = new HalfSpaceItemDecoration(itemPadding, 5);
    }

    public void applyFilter(String text) {
        filterHelper.filter(text);
    }


    public int getIndexOfVehicle(String vehicleId) {
        // Returns -1 when no index has been built, when the key is absent, or when the stored
        // value cannot be turned into an int. The lookup uses the same item key that
        // buildVehicleIndex stores.
        if (vehicleIndexMap == null) {
            return -1;
        }
        if (vehicleIndexMap.containsKey(vehicleId)) {
            try {
                return (int) vehicleIndexMap.get(vehicleId);
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setUninstallListener(UninstallListener uninstallListener) {
        this.uninstallListener = uninstallListener;
    }

    public void setUpgradeListener(UpgradeListener upgradeListener) {
        this.upgradeListener = upgradeListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }


    public void buildVehicleIndex(List<? extends VehicleInfoExtra> items) {
        // Example: items with keys a, b, a, plus a reserved-title item at position 1, give {"a":0,
        // "b":2} and protectedCount 1; a duplicate key keeps its first position. A null or empty
        // list leaves an empty map and protectedCount unchanged.
        this.vehicleIndexMap = new HashMap();
        if (items != null && items.size() > 0) {
            protectedCount = 0;
            for (int i = 0; i < items.size(); i++) {
                VehicleInfoExtra info = items.get(i);
                if (LetterSideBar.Companion.getReservedTitles().contains(info.getVehicleId())) {
                    protectedCount++;
                }
                if (!vehicleIndexMap.containsKey(info.getKey())
                        && !LetterSideBar.Companion.getReservedTitles().contains(info.getVehicleId())) {
                    vehicleIndexMap.put(info.getKey(), i);
                }
            }
        }
    }

    @Override
    public VehicleInfoViewHolder createViewHolder(View itemView, int viewType) {
        return new VehicleInfoViewHolder(itemView);
    }

    public class RefreshCallback implements DataLoader.ListAction {
        /**
         * List delivered by the filter; applying the callback replaces all adapter items with it.
         */
        public List items;

        public RefreshCallback(List items) {
            this.items = items;
        }

        @Override
        public void apply() {
            replaceItems(items);
        }
    }

}
