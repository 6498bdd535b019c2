/*
 * Shows each VehicleSoftInfo as one text row that holds its vehicle version, using the shared
 * text-list item layout.
 */
package com.raldarex.app.diag.adapters;

import android.view.View;
import android.widget.TextView;

import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.foxscan.phone.R;

import viewholder.BaseViewHolder2;
import app.recycler.AbstractRecyclerAdapter;

@ContentLayout(resId = R.layout.item_diag_text_list_common)
public class VehicleSoftListAdapter extends AbstractRecyclerAdapter {

    @Override
    public VehicleSoftViewHolder createViewHolder(View itemView, int viewType) {
        return new VehicleSoftViewHolder(itemView);
    }

    public class VehicleSoftViewHolder extends BaseViewHolder2 {
        public TextView nameView;

        public VehicleSoftViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_diag_item_text);
        }

        @Override
        public void bind(int position, Object item) {
            bindInfo(position, (VehicleSoftInfo) item);
        }

        /**
         * A null item or missing text view leaves the row untouched, so a reused row keeps
         * whatever text it showed before.
         */
        public void bindInfo(int position, VehicleSoftInfo item) {
            if (nameView == null || item == null) {
                return;
            }
            nameView.setText(item.getVehicleVersion());
        }
    }

}
