/*
 * Works like the all-strings adapter but is built without a RecyclerView. It always reports 657
 * rows and labels each from its position plus a fixed offset.
 */
package com.raldarex.app.test.strings;

import android.view.View;
import android.widget.TextView;

import com.raldarex.app.test.ActionItem;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

import app.recycler.AbstractRecyclerAdapter;
import viewholder.BaseViewHolder2;

@ContentLayout(resId = R.layout.item_test_string_list)
public class StringListAdapter extends AbstractRecyclerAdapter {

    public StringListAdapter() {
    }

    @Override
    public int getItemCount() {
        // The count is fixed and independent of the stored items.
        return 657;
    }

    @Override
    public long getItemId(int position) {
        // A missing item yields -1.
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
            // The int overload of setText reads the sum as a resource id, so consecutive rows show
            // consecutive ids starting at the constant.
            label.setText(pos + 2131689472);
        }
    }
}
