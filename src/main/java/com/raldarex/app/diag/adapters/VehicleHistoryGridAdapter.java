/*
 * Shows vehicle history records as a grid of cards. Items enter through setItems2, which hands
 * them to resultFilter as its source list. applyFilter filters that source by text, and
 * publishResults replaces the adapter's items with the result. The constructor sets a
 * SimpleVehicleHistoryComparator as the sort comparator. updateGridLayout sets padding and spacing
 * on the RecyclerView and stores a card width that each new holder applies, so it has to run
 * before holders are created for that size to take effect.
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

import com.raldarex.app.diag.models.SimpleVehicleHistoryComparator;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.common.utils.DateUtils;
import com.raldarex.db.bean.SimpleVehicleHistory;
import com.raldarex.foxscan.phone.R;

import java.util.Collections;
import java.util.List;

import listing.FilterResultListener;
import viewholder.BaseViewHolder2;

/**
 * 车辆历史适配器
 */
@ContentLayout(resId = R.layout.item_diag_vehicle_history_card)
public class VehicleHistoryGridAdapter extends AbstractRecyclerAdapter {
    /**
     * A value of -1 in either field means no size has been computed, and holders then keep the
     * card's own layout size.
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

            VehicleHistoryGridAdapter.this.replaceItems(histories);
        }
    };

    public VehicleHistoryGridAdapter() {
        super();
        setSortComparator(new SimpleVehicleHistoryComparator());
    }

    public void updateGridLayout(Context context, RecyclerView recyclerView, int column) {
        int height = recyclerView.getMeasuredHeight();
        int width = recyclerView.getMeasuredWidth();
        // Both dimensions at zero or below means the view has not been measured yet. The size is
        // reset and no padding or decoration is added.
        if (width <= 0 && height <= 0) {
            this.itemHeight = -1;
            this.itemWidth = -1;
            return;
        }

        // Example: width 1080, half_space 16 and column 3 give side padding 8 and itemWidth (1080
        // - 16) / 3 - 16 = 354 - 16 = 338. column must be above zero because it is a divisor. Each
        // call adds one more HalfSpaceItemDecoration to the view.
        int half_space = context.getResources().getDimensionPixelOffset(R.dimen.common_grid_view_padding);
        int paddingLeftAndRight = half_space / 2;
        recyclerView.setPadding(paddingLeftAndRight, 0, paddingLeftAndRight, 0);
        recyclerView.addItemDecoration(new HalfSpaceItemDecoration(half_space, column));

        // Only the width is fixed; the height wraps the card's content.
        this.itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.itemWidth = (width - half_space) / column - half_space;
    }

    public void applyFilter(String filter) {
        this.resultFilter.filterBy(filter);
    }

    /**
     * The items are filtered again by the last search text and become visible when resultFilter
     * publishes the results.
     */
    public synchronized void setItems2(List<? extends Object> items) {
        this.resultFilter.refreshSourceList((List) items);
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new VehicleHistoryGridHolder(view);
    }

    public class VehicleHistoryGridHolder extends BaseViewHolder2 {
        public TextView vehicleIdView, titleView, dateValueView, dateLabelView, vinValueView, vinLabelView;
        public View cardView;

        public VehicleHistoryGridHolder(View itemView) {
            super(itemView);

            vehicleIdView = (TextView) itemView.findViewById(R.id.tv_vehicle_id);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            dateValueView = (TextView) itemView.findViewById(R.id.tv_date_value);
            dateLabelView = (TextView) itemView.findViewById(R.id.tv_date);
            vinLabelView = (TextView) itemView.findViewById(R.id.tv_vin);
            vinValueView = (TextView) itemView.findViewById(R.id.tv_vin_value);

            cardView = itemView.findViewById(R.id.layout_card);
            // The size is read once, when the holder is created, so holders made before
            // updateGridLayout keep the layout's own size.
            if ((VehicleHistoryGridAdapter.this.itemWidth != -1) && (VehicleHistoryGridAdapter.this.itemHeight != -1)) {
                ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
                // Existing params are changed in place and keep their own class. Only null params
                // are replaced with plain ViewGroup.LayoutParams.
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(VehicleHistoryGridAdapter.this.itemWidth, VehicleHistoryGridAdapter.this.itemHeight);
                } else {
                    layoutParams.width = VehicleHistoryGridAdapter.this.itemWidth;
                    layoutParams.height = VehicleHistoryGridAdapter.this.itemHeight;
                }

                cardView.setLayoutParams(layoutParams);
            }

            ApplicationUtil.resetLimitFontSize(
                    itemView.getContext(),
                    1.3F,
                    vehicleIdView,
                    titleView,
                    dateValueView,
                    dateLabelView,
                    vinLabelView,
                    vinValueView);
        }

        @Override
        public void onBind(int position, Object item) {
            bind(position, (SimpleVehicleHistory) item);
        }

        public void bind(int pos, SimpleVehicleHistory vehicle) {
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
                dateValueView.setText(DateUtils.formatDate(vehicle.getDateSubmit()
                        , "yyyy-MM-dd HH:mm"));

                String vehicleId = vehicle.getVehicleId();
                // Non-null ids are shown upper-cased. A null id leaves whatever text the view held
                // from an earlier bind.
                if (vehicleId != null) vehicleIdView.setText(vehicleId.toUpperCase());
            }
        }
    }
}
