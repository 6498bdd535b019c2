/*
 * Adapter that always reports 657 rows and labels each one with a text looked up from its position
 * plus a fixed offset, without reading the stored item.
 */
package com.raldarex.app.test.strings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.test.ActionItem;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

import app.recycler.AbstractRecyclerAdapter;
import viewholder.BaseViewHolder2;

@ContentLayout(resId = R.layout.item_test_string_list)
public class StringAllListAdapter extends AbstractRecyclerAdapter {

    public StringAllListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on the stored items.
        return 657;
    }

    @Override
    public long getItemId(int position) {
        // Returns -1 when there is no item at the position.
        ActionItem data = (ActionItem) getItem(position);
        if (data != null) {
            return data.itemId;
        }
        return -1;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View itemView, int viewType) {
        return new LabelViewHolder(itemView);
    }

    public class LabelViewHolder extends BaseViewHolder2 {
        private TextView label;

        public LabelViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_label);
        }

        @Override
        public void bind(int pos, Object data) {
            ActionItem item = (ActionItem) data;
            bindLabel(pos, item);
        }

        private void bindLabel(int pos, ActionItem item) {
            // The int overload of setText treats pos plus the constant as a resource id. Row 0
            // therefore shows the resource at the constant itself, and each later row shows the
            // next id.
            label.setText(pos + 2131689472);
        }
    }

    private final int launcherIcon = R.mipmap.ic_launcher;
    private final int fallbackColor = 2131690129;
}
