/*
 * Shows vehicle names with keyword search. The FilterResultListener holds the source list and runs
 * the filtering. Its publishResults callback replaces the shown items with the result, and a null
 * result shows an empty list.
 */
package com.raldarex.app.diag.adapters;

import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.foxscan.phone.R;

import java.util.Collections;
import java.util.List;

import listing.FilterResultListener;
import app.recycler.AbstractRecyclerAdapter;
import viewholder.BaseViewHolder2;

/**
 * 用于车型选择列表
 */
@ContentLayout(resId = R.layout.item_diag_text_list_common)
public class ImmobilizerVehiclesListAdapter extends AbstractRecyclerAdapter {
    /**
     * Calls the base replaceItems directly, so the filtered list becomes the adapter's contents.
     */
    public FilterResultListener filter = new FilterResultListener() {
        @Override
        public void publishResults(CharSequence constraint, Filter.FilterResults results) {
            List list = results != null ? (List) results.values : Collections.EMPTY_LIST;
            ImmobilizerVehiclesListAdapter.super.replaceItems(list);
        }
    };

    public void filter(String keyWord) {
        // Filters the current source list by the keyword; the shown list changes when
        // publishResults runs.
        this.filter.filter(keyWord);
    }

    /**
     * The new source list is set before the keyword is reset to empty, so the pass runs over the
     * fresh list and does not narrow it by a leftover search.
     */
    public synchronized void updateVehicles(List list) {
        this.filter.setSourceList(list);
        this.filter.filterBy("");
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new VehicleViewHolder(view);
    }

    public class VehicleViewHolder extends BaseViewHolder2 {

        public TextView textView;

        public VehicleViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_diag_item_text);
        }

        @Override
        public void bind(int position, Object item) {
            // Items must be VehicleSoftInfo, or the cast throws.
            VehicleSoftInfo vehicleSoftInfo = (VehicleSoftInfo) item;
            bindVehicle(position, vehicleSoftInfo);
        }

        public void bindVehicle(int position, VehicleSoftInfo info) {
            // A missing view or a null item leaves the row's text unchanged.
            if (textView != null && info != null) {
                textView.setText(info.getVehiclesName());
            }
        }
    }
}
