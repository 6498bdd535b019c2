/*
 * Shows diagnostic report beans in a RecyclerView, where a bean with id -1 is drawn as an add row
 * instead of a report. The data path matches the other report adapters: setItems and setFilterText
 * feed searchFilter, publishResults wraps the result in an ItemsUpdater, and apply passes it to
 * replaceItems. Taps on the add row are forwarded to the OnAddClickListener given through
 * setClickListener.
 */
package com.raldarex.app.report.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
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

@ContentLayout(resId = R.layout.item_diag_report_sub_compare_layout)
public class DiagReportMainSubAdapter extends AbstractRecyclerAdapter {

    public Context context;
    public int mode;

    /**
     * Stores context and mode as given; this mode int is separate from getMode(), which is what
     * populate checks for multi-select.
     */
    public DiagReportMainSubAdapter(Context context, int mode, RecyclerView rv) {
        super(rv);
        attachGestureListener(rv);
        this.context = context;
        this.mode = mode;
    }


    /**
     * The add row's click handler calls this with no null check, so a tap on that row needs
     * setClickListener to have been called first.
     */
    private OnAddClickListener addClickListener;

    public void setFilterText(String text) {
        searchFilter.filter(text);
    }

    /**
     * Null results become an empty list, and the list is wrapped in an ItemsUpdater instead of
     * being applied here.
     */
    public FilterResultListener searchFilter = new FilterResultListener() {
        @Override
        public void publishResults(CharSequence constraint, Filter.FilterResults results) {
            List items = results != null ? (List) results.values : Collections
                    .EMPTY_LIST;
            setScrollListener(new ItemsUpdater(items));
        }

    };


    public void setClickListener(OnAddClickListener listener) {
        addClickListener = listener;
    }

    /**
     * Sets the full list, including any id -1 add row, as the filter's source, then filters by the
     * empty string so the list reaches the adapter through publishResults.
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

        /**
         * These are two alternative bodies of one row; populate makes exactly one of them visible.
         */
        public ConstraintLayout dataItem;
        public LinearLayout addItem;

        public ItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            iconView = itemView.findViewById(R.id.iv_icon);
            contentView = itemView.findViewById(R.id.tv_content);
            vinView = itemView.findViewById(R.id.tv_vin);
            timeView = itemView.findViewById(R.id.tv_time);
            dataItem = itemView.findViewById(R.id.data_item);
            addItem = itemView.findViewById(R.id.add_item);
        }

        @Override
        public void bind(int position, Object object) {
            populate(position, (DiagReportBean) object);
        }

        public void populate(final int position, final DiagReportBean item) {
            long id = item.getId();
            // An id of -1 marks the placeholder row that adds a report
            if (-1 == id) {
                dataItem.setVisibility(View.GONE);
                addItem.setVisibility(View.VISIBLE);
                // The listener is set on every bind of the add row, and it reads addClickListener
                // when tapped, not when bound, so a listener set later is still used.
                addItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addClickListener.onAddClick();
                    }
                });
            } else {
                dataItem.setVisibility(View.VISIBLE);
                addItem.setVisibility(View.GONE);
                // A null or empty vehicle name falls back to the vehicle id.
                titleView.setText(TextUtils.isEmpty(item.getVehicleName()) ? item.getVehicleId() : item.getVehicleName());
                contentView.setText(item.getDesc());
                vinView.setText(String.format("VIN:%s", item.getVinCode()));
                // Seconds become milliseconds in long arithmetic before formatting, e.g.
                // 1,700,000,000 becomes 1,700,000,000,000.
                timeView.setText(DateUtils.formatDateTime(item.getDate() * 1000L));
                // GONE, unlike INVISIBLE in the main list, so outside multi-select the checkbox
                // gives up its space.
                iconView.setVisibility(getMode() == AdapterMode.MULTI_SELECT ? View.VISIBLE : View.GONE);
                // Without a selection helper, every report row is drawn unselected.
                boolean isSelected = getSelectionHelper() != null && getSelectionHelper().isSelected(position);
                iconView.setImageDrawable(ResourceHelper.INSTANCE.getDrawable(isSelected ? R.drawable.check_box_selected : R.drawable.check_box_disable));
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

    /**
     * Callback for taps on the add row; it takes no arguments, so the listener cannot tell which
     * position was tapped.
     */
    public interface OnAddClickListener {
        void onAddClick();
    }

}
