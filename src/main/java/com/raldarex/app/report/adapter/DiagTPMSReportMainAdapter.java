/*
 * Lists TPMS report beans in a RecyclerView. Each row shows the VIN, plate number, vehicle name or
 * id, mileage with its unit, tyre size, manufacturer, time and a multi-select checkbox. As in the
 * other report adapters, setItems and setFilterText feed searchFilter, publishResults wraps the
 * filtered list in an ItemsUpdater, and apply hands it to replaceItems. The labels for plate,
 * mileage, tyre size and manufacturer come from string resources read through the application
 * object on each bind. Empty fields are filled with "--", "0" or an empty string, depending on the
 * field.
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

import com.raldarex.foxscan.phone.FXPhoneApp;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.DateUtils;
import com.raldarex.db.bean.DiagTPMSReportBean;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;

import java.util.Collections;
import java.util.List;

import listing.DataLoader;
import listing.FilterResultListener;
import viewholder.BaseViewHolder2;

@ContentLayout(resId = R.layout.item_diag_tpms_report_main_layout)
public class DiagTPMSReportMainAdapter extends AbstractRecyclerAdapter {

    public DiagTPMSReportMainAdapter(RecyclerView rv) {
        super(rv);
        attachGestureListener(rv);
    }

    public void setFilterText(String text) {
        searchFilter.filter(text);
    }

    /**
     * Null results become the typed empty list from Collections.emptyList, so the adapter ends up
     * with no rows.
     */
    public final FilterResultListener searchFilter = new FilterResultListener() {
        @Override
        public void publishResults(CharSequence constraint, Filter.FilterResults results) {
            List items = results != null ? (List) results.values : Collections.emptyList();
            setScrollListener(new ItemsUpdater(items));
        }
    };

    /**
     * Stores the full list as the filter's source, then filters by the empty string, so the list
     * reaches the adapter through publishResults.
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

        /**
         * vinCodeView shows the VIN itself, while vinView is reused in populate for the tyre size
         * line.
         */
        public final TextView vinCodeView;
        public final TextView plateView;
        public final TextView titleView;
        public final ImageView iconView;
        public final TextView contentView;
        public final TextView vinView;
        public final TextView timeView;
        public final TextView makeView;


        public ItemHolder(View itemView) {
            super(itemView);
            vinCodeView = itemView.findViewById(R.id.tv_vin_code);
            plateView = itemView.findViewById(R.id.tv_plate_number);
            titleView = itemView.findViewById(R.id.tv_title);
            iconView = itemView.findViewById(R.id.iv_icon);
            contentView = itemView.findViewById(R.id.tv_content);
            vinView = itemView.findViewById(R.id.tv_vin);
            timeView = itemView.findViewById(R.id.tv_time);
            makeView = itemView.findViewById(R.id.tv_make);
        }

        @Override
        public void bind(int position, Object object) {
            populate(position, (DiagTPMSReportBean) object);
        }

        public void populate(final int position, final DiagTPMSReportBean item) {
            StringBuilder content = new StringBuilder();
            // Builds the tyre size as width / ratio R size, a space, then weight and speed run
            // together. Each empty part is shown as "--". For example, width 205, ratio 55, size
            // 16, weight 91 and speed V give 205/55R16 91V.
            content.append(formatValue(item.getWidth())).append("/").append(formatValue(item.getRatio()))
                    .append("R").append(formatValue(item.getSize())).append(" ").append(formatValue(item.getWeight()))
                    .append(formatValue(item.getSpeed()));

            // A null or empty VIN prints as VIN:--.
            vinCodeView.setText(String.format("VIN:%s", TextUtils.isEmpty(item.getVin()) ? "--" : item.getVin()));
            // The label is read from the application's string resources and followed by a colon
            // and the plate, or "--" when the plate is empty.
            plateView.setText(String.format("%s:%s", FXPhoneApp.getApplication().getString(R.string.title_number_plate), TextUtils.isEmpty(item.getPlateNumber()) ? "--" : item.getPlateNumber()));
            titleView.setText(TextUtils.isEmpty(item.getVehicleName()) ? item.getVehicleId() : item.getVehicleName());
            // Missing mileage prints as 0, but the unit is appended unchanged, e.g. an empty
            // mileage with unit km gives the label, then ":0 km".
            contentView.setText(String.format("%s:%s %s", FXPhoneApp.getApplication().getString(R.string.title_mileage), TextUtils.isEmpty(item.getMileage()) ? "0" : item.getMileage(), item.getMileageUnit()));
            // The tyre size built above goes into vinView after its resource label.
            vinView.setText(String.format("%s:%s", FXPhoneApp.getApplication().getString(R.string.tyre_size), content.toString()));
            // Unlike the VIN and plate, an empty make leaves nothing after the colon instead of
            // "--".
            String make = TextUtils.isEmpty(item.getMake()) ? "" : item.getMake();
            makeView.setText(String.format("%s:%s", FXPhoneApp.getApplication().getString(R.string.title_manufacturer), make));
            // Seconds become milliseconds in long arithmetic before formatting, e.g. 1,700,000,000
            // becomes 1,700,000,000,000.
            timeView.setText(DateUtils.formatDateTime(item.getDate() * 1000L));
            // INVISIBLE keeps the checkbox's space outside multi-select; with no selection helper,
            // the row is drawn unselected.
            iconView.setVisibility(getMode() == AdapterMode.MULTI_SELECT ? View.VISIBLE : View.INVISIBLE);
            boolean isSelected = getSelectionHelper() != null && getSelectionHelper().isSelected(position);
            iconView.setImageDrawable(ResourceHelper.INSTANCE.getDrawable(isSelected ? R.drawable.check_box_selected : R.drawable.check_box_disable));
        }
    }

    /**
     * Maps null or empty to "--" by delegating to valueOrDash, so changing the tyre-size
     * placeholder means changing valueOrDash.
     */
    private String formatValue(String value) {
        return valueOrDash(value);
    }

    private String valueOrDash(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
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
