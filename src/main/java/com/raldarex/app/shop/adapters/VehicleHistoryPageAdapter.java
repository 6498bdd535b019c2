/*
 * Shows vehicle history cards, using SimpleVehicleHistoryComparator as the adapter's sort
 * comparator, and supports a search filter. filterHistory and updateData drive a
 * FilterResultListener, and its publishResults replaces the adapter's items, with an empty list
 * when results are null. Each card shows title, VIN, submit date and the vehicle id in upper case.
 * In view mode 1 an entry with history id -1 is drawn as an add card instead. In multi-select mode
 * a check icon shows the selection helper's state, and a selected add card at position 0 has its
 * key removed from the selection.
 */
package com.raldarex.app.shop.adapters;

import app.view.inflater.ResourceHelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.diag.models.SimpleVehicleHistoryComparator;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.common.utils.DateUtils;
import com.raldarex.db.bean.SimpleVehicleHistory;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;

import java.util.Collections;
import java.util.List;

import listing.FilterResultListener;
import app.recycler.AbstractRecyclerAdapter;
import viewholder.BaseViewHolder2;

@ContentLayout(resId = R.layout.item_vehicle_history_page_layout)
public class VehicleHistoryPageAdapter extends AbstractRecyclerAdapter {
    /**
     * A value of -1 means the layout's own card size is kept. Both dimensions must be set, and
     * they are read only when a holder is created, so changes affect new holders only.
     */
    public int cardWidth = -1;
    public int cardHeight = -1;
    public int viewMode;
    public final FilterResultListener filter = new FilterResultListener() {
        @Override
        public void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Null results clear the displayed list rather than keeping the old items.
            List list = results != null ? (List) results.values : Collections.emptyList();
            VehicleHistoryPageAdapter.this.replaceItems(list);
        }
    };


    public VehicleHistoryPageAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        this.setSortComparator(new SimpleVehicleHistoryComparator());
        attachGestureListener(recyclerView);
    }

    /**
     * Results reach the adapter only through publishResults, which replaces all items.
     */
    public void filterHistory(String constraint) {
        filter.filterBy(constraint);
    }


    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Synchronized on the adapter, so only calls made through this adapter's synchronized methods
     * are serialized.
     */
    public synchronized void updateData(List historyList) {
        // Replaces the filter's source and filters it again by the last search text; the shown
        // list changes when that pass publishes its results.
        filter.refreshSourceList(historyList);
    }

    @Override
    public BaseViewHolder2 createViewHolder(View itemView, int viewType) {
        return new VehicleHistoryHolder(itemView);
    }

    public class VehicleHistoryHolder extends BaseViewHolder2 {
        public TextView vehicleIdView;
        public TextView titleView;
        public TextView dateValueView;
        public TextView dateView;
        public TextView vinView;
        public TextView vinValueView;

        public View cardLayout;
        public View contentLayout;
        public View lineView;
        public ImageView addIcon;
        public ImageView statusIcon;

        public VehicleHistoryHolder(View itemView) {
            super(itemView);

            vehicleIdView = itemView.findViewById(R.id.tv_vehicle_id);
            titleView = itemView.findViewById(R.id.tv_title);
            dateValueView = itemView.findViewById(R.id.tv_date_value);
            dateView = itemView.findViewById(R.id.tv_date);
            vinView = itemView.findViewById(R.id.tv_vin);
            vinValueView = itemView.findViewById(R.id.tv_vin_value);
            cardLayout = itemView.findViewById(R.id.layout_card);
            addIcon = itemView.findViewById(R.id.iv_add);
            statusIcon = itemView.findViewById(R.id.iv_icon);
            lineView = itemView.findViewById(R.id.view_line);
            contentLayout = itemView.findViewById(R.id.layout_content);

            // The size is applied only when both values are set. When the card has no layout
            // params yet, plain ViewGroup.LayoutParams are created.
            if (cardWidth != -1 && cardHeight != -1) {
                ViewGroup.LayoutParams params = cardLayout.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(cardWidth, cardHeight);
                } else {
                    params.width = cardWidth;
                    params.height = cardHeight;
                }
                cardLayout.setLayoutParams(params);
            }


            // Runs once per holder in the constructor, not on each bind, and covers all six text
            // views with the factor 1.3.
            ApplicationUtil.resetLimitFontSize(itemView.getContext(), 1.3f,
                    vehicleIdView, titleView, dateValueView, dateView, vinView, vinValueView);
        }

        @Override
        public void onBind(final int position, Object data) {
            SimpleVehicleHistory history = (SimpleVehicleHistory) data;
            bindHistory(position, history);
        }

        public void bindHistory(final int position, SimpleVehicleHistory history) {
            // A null item updates nothing, so a recycled card keeps its previous content.
            if (history != null) {
                Context context = itemView.getContext();
                titleView.setText(history.getTitle());

                String vi = context.getString(R.string.title_vin_code);
                vinView.setText(vi + ":");
                vinValueView.setText(history.getVinCode());

                String da = context.getString(R.string.title_date);
                dateView.setText(da + ":");
                // Pattern gives year-month-day, then 24-hour hour and minutes.
                dateValueView.setText(DateUtils.
                        formatDate(history.getDateSubmit(), "yyyy-MM-dd HH:mm"));

                String vehicleId = history.getVehicleId();
                // With a null id, the text from the previously bound item stays.
                if (vehicleId != null) {
                    vehicleIdView.setText(vehicleId.toUpperCase());
                }

                // In view mode 1 an entry with history id -1 is the "add" placeholder card
                boolean addHistory = (1 == viewMode) && history.getHistoryId() == -1l;
                // In add mode the add icon shows and the content, line, title and id are hidden
                // with INVISIBLE, so the card keeps its size.
                addIcon.setVisibility(addHistory ? View.VISIBLE : View.INVISIBLE);
                contentLayout.setVisibility(addHistory ? View.INVISIBLE : View.VISIBLE);
                lineView.setVisibility(addHistory ? View.INVISIBLE : View.VISIBLE);
                titleView.setVisibility(addHistory ? View.INVISIBLE : View.VISIBLE);
                vehicleIdView.setVisibility(addHistory ? View.INVISIBLE : View.VISIBLE);
                // The check icon shows only in MULTI_SELECT mode and never for an entry with
                // history id -1.
                statusIcon.setVisibility(VehicleHistoryPageAdapter.this.getMode() == AdapterMode.MULTI_SELECT &&
                        history.getHistoryId() != -1l ? View.VISIBLE : View.INVISIBLE);

                boolean selected = false;
                // Selection is looked up by position; with no selection helper every card draws
                // unselected.
                if (VehicleHistoryPageAdapter.this.getSelectionHelper() != null) {
                    selected = VehicleHistoryPageAdapter.this.getSelectionHelper().isSelected(position);

                    // Only the add placeholder in mode 1, selected at position 0, has its key
                    // dropped. The local selected flag stays true for this bind, but its status
                    // icon is already invisible because its id is -1.
                    if ((1 == viewMode) && selected && history.getHistoryId() == -1l
                            && position == 0) {
                        SimpleVehicleHistory currHistory = (SimpleVehicleHistory) VehicleHistoryPageAdapter.this.getItem(position);
                        // The key passed is the item's hashCode, or -1 when getItem returns null
                        // for this position.
                        int key = currHistory != null ? currHistory.hashCode() : -1;
                        VehicleHistoryPageAdapter.this.getSelectionHelper().removeSelectedKey(key);
                    }
                }

                // The drawable is set even when the icon is invisible, so it is correct as soon as
                // the icon shows again.
                statusIcon.setImageDrawable(ResourceHelper.INSTANCE
                        .getDrawable(selected ? R.drawable.check_box_selected : R.drawable.check_box_disable));
            }
        }
    }
}
