/*
 * Shows full vehicle history records as a grid of cards. setItems3 hands the list to resultFilter
 * as its source, and applyFilter filters it by text. publishResults then replaces the adapter's
 * items with the result, under a VehicleHistoryDateComparator set as the sort comparator in the
 * constructor. updateGridLayout fits the RecyclerView's padding and spacing and stores a card
 * width that each new holder applies. It must run before holders are created for that width to be
 * used.
 */
package com.raldarex.app.diag.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.decoration.HalfSpaceItemDecoration;
import app.recycler.AbstractRecyclerAdapter;

import com.raldarex.app.diag.models.VehicleHistoryDateComparator;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.DateUtils;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.foxscan.phone.R;

import java.util.Collections;
import java.util.List;

import listing.FilterResultListener;
import viewholder.BaseViewHolder2;

@ContentLayout(resId = R.layout.item_diag_vehicle_history_card)
public class VehicleHistoryGridAdapter3 extends AbstractRecyclerAdapter {
    /**
     * A value of -1 in either field means no size was computed, and the card keeps its layout
     * size.
     */
    public int itemWidth = -1, itemHeight = -1;
    public FilterResultListener resultFilter = new FilterResultListener() {
        @Override
        public void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Null results fall back to an empty list, which clears the grid.
            List<Object> histories = Collections.emptyList();
            if (results != null) {
                histories = (List<Object>) results.values;
            }

            VehicleHistoryGridAdapter3.this.replaceItems(histories);
        }
    };

    public VehicleHistoryGridAdapter3() {
        super();
        setSortComparator(new VehicleHistoryDateComparator());
    }

    public void updateGridLayout(Context context, RecyclerView recyclerView, int column) {
        int height = recyclerView.getMeasuredHeight();
        int width = recyclerView.getMeasuredWidth();
        // Both dimensions at zero or below means the view has not been measured yet, so the size
        // is reset and the view is left unchanged.
        if (width <= 0 && height <= 0) {
            this.itemHeight = -1;
            this.itemWidth = -1;
            return;
        }

        // Example: width 1440, half_space 24 and column 4 give side padding 12 and itemWidth (1440
        // - 24) / 4 - 24 = 354 - 24 = 330. column must be above zero. Each call adds one more
        // decoration.
        int half_space = context.getResources().getDimensionPixelOffset(R.dimen.common_grid_view_padding);
        int paddingLeftAndRight = half_space / 2;
        recyclerView.setPadding(paddingLeftAndRight, 0, paddingLeftAndRight, 0);
        recyclerView.addItemDecoration(new HalfSpaceItemDecoration(half_space, column));

        // Only the width is fixed; the height wraps the card content.
        this.itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.itemWidth = (width - half_space) / column - half_space;
    }

    public void applyFilter(String filter) {
        this.resultFilter.filterBy(filter);
    }

    /**
     * Items go through the filter again by the last search text and reach the adapter when
     * results are published.
     */
    public synchronized void setItems3(List<? extends Object> items) {
        // The list becomes the filter's source and is not shown directly. The method is
        // synchronized on the adapter, so concurrent calls hand their lists over one at a time.
        this.resultFilter.refreshSourceList((List) items);
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new VehicleHistoryGridHolder3(view);
    }

    public class VehicleHistoryGridHolder3 extends BaseViewHolder2 {
        public TextView vehicleIdView, titleView, dateValueView, dateLabelView, vinValueView, vinLabelView;
        public View cardView;

        public VehicleHistoryGridHolder3(View itemView) {
            super(itemView);

            vehicleIdView = (TextView) itemView.findViewById(R.id.tv_vehicle_id);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            dateValueView = (TextView) itemView.findViewById(R.id.tv_date_value);
            dateLabelView = (TextView) itemView.findViewById(R.id.tv_date);
            vinLabelView = (TextView) itemView.findViewById(R.id.tv_vin);
            vinValueView = (TextView) itemView.findViewById(R.id.tv_vin_value);

            cardView = itemView.findViewById(R.id.layout_card);
            // The size is read once, at creation, so holders made before updateGridLayout keep the
            // layout's size. Existing params are changed in place, and null ones are replaced.
            if ((VehicleHistoryGridAdapter3.this.itemWidth != -1) && (VehicleHistoryGridAdapter3.this.itemHeight != -1)) {
                ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(VehicleHistoryGridAdapter3.this.itemWidth, VehicleHistoryGridAdapter3.this.itemHeight);
                } else {
                    layoutParams.width = VehicleHistoryGridAdapter3.this.itemWidth;
                    layoutParams.height = VehicleHistoryGridAdapter3.this.itemHeight;
                }

                cardView.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void onBind(int position, Object item) {
            bind(position, (VehicleHistory) item);
        }

        public void bind(int pos, VehicleHistory vehicle) {
            // A null record leaves the holder's earlier text in place.
            if (vehicle != null) {
                Context context = itemView.getContext();

                titleView.setText(vehicle.getTitle());

                String labelVIN = context.getString(com.raldarex.foxscan.phone.R.string.title_vin_code);
                // The colon is appended in code, so the label resource is shown with a trailing
                // colon.
                labelVIN = labelVIN + ":";
                vinLabelView.setText(labelVIN);
                vinValueView.setText(vehicle.getVinCode());

                String labelDate = context.getString(com.raldarex.foxscan.phone.R.string.title_date);
                labelDate = labelDate + ":";
                dateLabelView.setText(labelDate);
                dateValueView.setText(DateUtils.formatDate(vehicle.getDateSubmit(),
                        "yyyy-MM-dd HH:mm"));

                String vehicleId = vehicle.getVehicleId();
                // Non-null ids are shown upper-cased. A null id keeps the text from an earlier
                // bind.
                if (vehicleId != null) vehicleIdView.setText(vehicleId.toUpperCase());
            }
        }
    }
}
