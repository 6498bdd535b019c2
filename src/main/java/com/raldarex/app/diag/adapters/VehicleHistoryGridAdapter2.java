/*
 * Shows vehicle history rows from a database Cursor as a grid of cards. setCursor stores the
 * cursor and refreshes the whole list, and getItemCount follows the cursor's row count. Each bind
 * moves the cursor to the holder's position and then reads columns by index: 0 for vehicle id, 1
 * for VIN, 2 for submit time as a long, and 3 for title. updateGridLayout stores a card width that
 * holder constructors read, so it must run before holders are created. The adapter is set as click
 * listener on every inflated card.
 */
package com.raldarex.app.diag.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.decoration.HalfSpaceItemDecoration;

import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.DateUtils;
import com.raldarex.foxscan.phone.R;

import java.util.Collections;
import java.util.List;

import listing.FilterResultListener;

@ContentLayout(resId = R.layout.item_diag_vehicle_history_card)
public class VehicleHistoryGridAdapter2 extends RecyclerView.Adapter implements View.OnClickListener {
    public int itemWidth = -1, itemHeight = -1;
    /**
     * One cursor is shared by every holder. Each bind changes its position, so column reads depend
     * on the last moveToPosition.
     */
    public Cursor cursor;
    public FilterResultListener resultFilter = new FilterResultListener() {
        @Override
        public void publishResults(CharSequence constraint, Filter.FilterResults results) {
            List<Object> histories = Collections.emptyList();
            if (results != null) {
                histories = (List<Object>) results.values;
            }
        }
    };

    public void updateGridLayout(Context context, RecyclerView recyclerView, int column) {
        int height = recyclerView.getMeasuredHeight();
        int width = recyclerView.getMeasuredWidth();
        // Both dimensions at zero or below means the view has not been measured yet. The size is
        // reset to -1, and holders then keep the layout's own size.
        if (width <= 0 && height <= 0) {
            this.itemHeight = -1;
            this.itemWidth = -1;
            return;
        }

        // Example: width 720, half_space 20 and column 2 give side padding 10 and itemWidth (720 -
        // 20) / 2 - 20 = 350 - 20 = 330. column must be above zero. Each call adds another
        // decoration to the view.
        int half_space = context.getResources().getDimensionPixelOffset(R.dimen.common_grid_view_padding);
        int paddingLeftAndRight = half_space / 2;
        recyclerView.setPadding(paddingLeftAndRight, 0, paddingLeftAndRight, 0);
        recyclerView.addItemDecoration(new HalfSpaceItemDecoration(half_space, column));

        this.itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.itemWidth = (width - half_space) / column - half_space;
    }

    public void applyFilter(String filter) {
        this.resultFilter.filterBy(filter);
    }

    public void setCursor(Cursor cursor) {
        new StringBuilder().append("setCursor: ").append(cursor);
        this.cursor = cursor;
        // A full change is notified because the new cursor's rows may differ entirely. A null
        // cursor empties the grid through getItemCount.
        notifyDataSetChanged();
    }

    public void bindHolder(VehicleHistoryGridHolder2 hv, int pos) {
        if (hv != null) {
            hv.bind(pos);
        }
    }

    public String getSubmitDateText() {
        // Reads column 2 of the cursor's current row, so its value is only meaningful after bind
        // has moved the cursor. With no cursor it returns an empty string.
        if (cursor == null) return "";
        return DateUtils.formatDate(cursor.getLong(2),
                "yyyy-MM-dd HH:mm");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public VehicleHistoryGridHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // attachToRoot is false so that RecyclerView attaches the view itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_diag_vehicle_history_card, parent, false);
        view.setOnClickListener(this);
        return new VehicleHistoryGridHolder2(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hv, int pos) {
        bindHolder((VehicleHistoryGridHolder2) hv, pos);
    }

    @Override
    public int getItemCount() {
        // No cursor means zero items.
        return cursor == null ? 0 : cursor.getCount();
    }

    public class VehicleHistoryGridHolder2 extends RecyclerView.ViewHolder {
        public TextView vehicleIdView, titleView, dateValueView, dateLabelView, vinValueView, vinLabelView;
        public View cardView;

        public VehicleHistoryGridHolder2(View itemView) {
            super(itemView);

            vehicleIdView = (TextView) itemView.findViewById(R.id.tv_vehicle_id);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            dateValueView = (TextView) itemView.findViewById(R.id.tv_date_value);
            dateLabelView = (TextView) itemView.findViewById(R.id.tv_date);
            vinLabelView = (TextView) itemView.findViewById(R.id.tv_vin);
            vinValueView = (TextView) itemView.findViewById(R.id.tv_vin_value);

            cardView = itemView.findViewById(R.id.layout_card);
            // The card size is applied only when updateGridLayout has produced both values before
            // this holder was created.
            if ((VehicleHistoryGridAdapter2.this.itemWidth != -1) && (VehicleHistoryGridAdapter2.this.itemHeight != -1)) {
                ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(VehicleHistoryGridAdapter2.this.itemWidth, VehicleHistoryGridAdapter2.this.itemHeight);
                } else {
                    layoutParams.width = VehicleHistoryGridAdapter2.this.itemWidth;
                    layoutParams.height = VehicleHistoryGridAdapter2.this.itemHeight;
                }

                cardView.setLayoutParams(layoutParams);
            }
        }

        public void bind(int pos) {
            if (cursor != null) {
                // Moves the shared cursor to this row. Every read below depends on this step,
                // including the one in getSubmitDateText.
                cursor.moveToPosition(pos);

                Context context = itemView.getContext();

                String title = cursor.getString(3);
                titleView.setText(title);

                String labelVIN = context.getString(com.raldarex.foxscan.phone.R.string.title_vin_code);
                // The colon is appended in code, so the label resource is shown with a trailing
                // colon.
                labelVIN = labelVIN + ":";
                vinLabelView.setText(labelVIN);
                vinValueView.setText(cursor.getString(1));

                String labelDate = context.getString(com.raldarex.foxscan.phone.R.string.title_date);
                labelDate = labelDate + ":";
                dateLabelView.setText(labelDate);

                dateValueView.setText(getSubmitDateText());

                String vehicleId = cursor.getString(0);
                // Non-null ids are shown upper-cased. A null id leaves the text from an earlier
                // bind.
                if (vehicleId != null) {
                    vehicleIdView.setText(vehicleId.toUpperCase());
                }
            }
        }
    }
}
