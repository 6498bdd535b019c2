/*
 * Lists diagnostic report beans in a RecyclerView. Each row shows the vehicle name or id, a
 * description, the VIN and a time, plus a checkbox icon in multi-select mode. Items never go
 * straight into the adapter: setItems and filterText both feed searchFilter, whose publishResults
 * wraps the filtered list in an ItemsUpdater that calls replaceItems when applied. ItemHolder
 * reads the adapter's mode and selection helper on every bind, so each row reflects them as they
 * were at its last bind.
 */
package com.raldarex.app.report.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.AbstractRecyclerAdapter;
import app.view.inflater.ResourceHelper;

import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.DateUtils;
import com.raldarex.db.bean.DiagReportBean;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;

import java.util.Collections;
import java.util.List;

import listing.DataLoader;
import listing.FilterResultListener;
import viewholder.BaseViewHolder2;

@ContentLayout(resId = R.layout.item_diag_report_main_layout)
public class DiagReportMainAdapter extends AbstractRecyclerAdapter {

    /**
     * Receives the filter output; a null results object is treated as an empty list, so the
     * adapter ends up with no rows instead of failing on the cast.
     */
    public FilterResultListener searchFilter = new FilterResultListener() {
        @Override
        public void publishResults(CharSequence constraint, Filter.FilterResults results) {
            List items = results != null ? (List) results.values : Collections
                    .EMPTY_LIST;
            // The new list is not applied here. It is wrapped in an ItemsUpdater and handed to
            // setScrollListener, which decides when apply swaps it in.
            setScrollListener(new ItemsUpdater(items));
        }

    };

    public DiagReportMainAdapter(RecyclerView rv) {
        super(rv);
        attachGestureListener(rv);
    }

    /**
     * The text only goes to searchFilter; the rows it keeps reach the adapter through
     * publishResults.
     */
    public void filterText(String text) {
        searchFilter.filter(text);
    }

    /**
     * Stores the full list as the filter's source, then filters by the empty string, so a new list
     * reaches the adapter through the same publishResults path as a search rather than being set
     * directly.
     */
    public void setItems(List items) {
        searchFilter.setSourceList(items);
        searchFilter.filterBy("");
    }

    @Override
    public BaseViewHolder2 createViewHolder(View v, int viewType) {
        return new ItemHolder(v);
    }


    public class ItemHolder extends BaseViewHolder2 {

        public TextView titleView;
        public ImageView iconView;
        public TextView contentView;
        public TextView vinView;
        public TextView timeView;

        public ItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            iconView = itemView.findViewById(R.id.iv_icon);
            contentView = itemView.findViewById(R.id.tv_content);
            vinView = itemView.findViewById(R.id.tv_vin);
            timeView = itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void bind(int position, Object object) {
            populate(position, (DiagReportBean) object);
        }

        public void populate(final int position, final DiagReportBean item) {
            // TextUtils.isEmpty is true for both null and "", so a vehicle with no name shows its
            // id instead.
            titleView.setText(TextUtils.isEmpty(item.getVehicleName()) ? item.getVehicleId() : item.getVehicleName());
            contentView.setText(item.getDesc());
            vinView.setText(String.format("VIN:%s", item.getVinCode()));
            // The stored date is treated as seconds; multiplying by the long 1000L keeps the math
            // in long, e.g. 1,700,000,000 becomes 1,700,000,000,000 ms, which would overflow an
            // int.
            timeView.setText(DateUtils.formatDateTime(item.getDate() * 1000L));
            // INVISIBLE keeps the checkbox's space outside multi-select, so the row text does not
            // shift when the mode changes.
            iconView.setVisibility(getMode() == AdapterMode.MULTI_SELECT ? View.VISIBLE : View.INVISIBLE);
            // Without a selection helper, every row is drawn unselected.
            boolean isSelected = getSelectionHelper() != null && getSelectionHelper().isSelected(position);
            iconView.setImageDrawable(ResourceHelper.INSTANCE.getDrawable(isSelected ? R.drawable.check_box_selected : R.drawable.check_box_disable));
            // Alternates backgrounds by a one-based index: position 0 (index 1, odd) gets the
            // grey-to-white background, position 1 (index 2) gets the plain one, and so on.
            int index = position + 1;
            if (index % 2 == 0) {
                itemView.setBackgroundResource(R.drawable.sel_list_item_bg_no_selected);
            } else {
                itemView.setBackgroundResource(R.drawable.sel_list_item_bg_grey_to_white);
            }
        }
    }


    /**
     * Holds the filtered list until apply is called, then hands it to replaceItems.
     */
    public class ItemsUpdater implements DataLoader.ListAction {

        public List items;

        public ItemsUpdater(List items) {
            this.items = items;
        }

        @Override
        public void apply() {
            replaceItems(items);
        }
    }

}
