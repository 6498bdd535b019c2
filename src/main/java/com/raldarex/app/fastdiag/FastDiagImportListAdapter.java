/*
 * Shows each SimpleVehicleHistory as a single title row. Items are ordered with
 * SimpleVehicleHistoryComparator, and every view type uses the same TitleViewHolder.
 */
package com.raldarex.app.fastdiag;

import android.view.View;
import android.widget.TextView;

import com.raldarex.app.diag.models.SimpleVehicleHistoryComparator;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.db.bean.SimpleVehicleHistory;
import com.raldarex.foxscan.phone.R;

import app.recycler.AbstractRecyclerAdapter;
import viewholder.BaseViewHolder2;

@ContentLayout(resId = R.layout.item_fast_diag_import)
public class FastDiagImportListAdapter extends AbstractRecyclerAdapter {

    public FastDiagImportListAdapter() {
        // The comparator is set once here, before any items are supplied.
        setSortComparator(new SimpleVehicleHistoryComparator());
    }

    @Override
    public BaseViewHolder2 createViewHolder(View itemView, int viewType) {
        return new TitleViewHolder(itemView);
    }

    public class TitleViewHolder extends BaseViewHolder2 {
        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void bind(int position, Object data) {
            // Each item is cast to SimpleVehicleHistory; an item of another type throws
            // ClassCastException.
            bindHistory(position, (SimpleVehicleHistory) data);
        }


        public void bindHistory(int position, SimpleVehicleHistory history) {
            // A null history gives an empty title, so a reused row does not keep its previous
            // text.
            String title = history != null ? history.getTitle() : "";
            titleView.setText(title);
        }
    }
}
