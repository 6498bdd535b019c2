/*
 * Lists VIN scan results as numbered lines, each showing the vehicle text or, when that is empty,
 * the VIN itself. getVin and getVehicleInfoExtra give the data behind a row, and each returns null
 * when getItem gives null for that position.
 */
package com.raldarex.app.diag.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldarex.app.diag.vin.VINScanResult;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.db.bean.VehicleInfoExtra;
import com.raldarex.foxscan.phone.R;

import app.recycler.AbstractRecyclerAdapter;
import viewholder.BaseViewHolder2;

@ContentLayout(resId = R.layout.item_diag_text_list_common)
public class MultiSelectVehicleListAdapter extends AbstractRecyclerAdapter {

    public String getVin(int position) {
        VINScanResult result = (VINScanResult) getItem(position);
        if (result != null) {
            // vinCode must be non-null, or this throws.
            return result.vinCode.getVinCode();
        }
        return null;
    }

    public VehicleInfoExtra getVehicleInfoExtra(int position) {
        VINScanResult result = (VINScanResult) getItem(position);
        if (result != null) {
            return result.getVehicleInfoExtra();
        }
        return null;
    }
    @Override
    public BaseViewHolder2 createViewHolder(View view, int holderType) {
        return new VinResultViewHolder(view);
    }

    public class VinResultViewHolder extends BaseViewHolder2 {

        public TextView textView;

        public VinResultViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_diag_item_text);
        }

        @Override
        public void bind(int position, Object item) {
            VINScanResult result = (VINScanResult) item;
            bindResult(position, result);
        }

        public void bindResult(int position, VINScanResult result) {
            // A missing view or a null result leaves the row's text unchanged.
            if (textView != null && result != null) {
                String vinCode = result.vinCode.getVinCode();
                String vehicleName = result.getVehicleText();
                StringBuilder builder = new StringBuilder();
                // Numbering starts at 1, so position 0 shows as "1.".
                builder.append(position + 1);
                builder.append(".");
                // A null or empty vehicle text falls back to the VIN, giving for example "2."
                // followed by the VIN.
                if (TextUtils.isEmpty(vehicleName)) {
                    builder.append(vinCode);
                } else {
                    builder.append(vehicleName);
                }
                textView.setText(builder.toString());
            }
        }
    }
}
