/*
 * Adapter for the test screens' lists. It takes ActionItem entries through
 * AbstractRecyclerAdapter, reports each item's own itemId as the item id, and builds one
 * TestCaseViewHolder per row. The holder numbers each row from its position. Depending on
 * item.isChecked(), it shows either a toggle bound to the item or a right arrow.
 */
package com.raldarex.app.test;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;
import viewholder.BaseViewHolder2;
import app.recycler.AbstractRecyclerAdapter;

@ContentLayout(resId = R.layout.item_test_list)
public class TestCaseListAdapter extends AbstractRecyclerAdapter {
    public TestCaseListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public long getItemId(int position) {
        // The test fragments use this id, not the position, to choose an action; a null item
        // yields -1, which matches none of their switch cases.
        ActionItem item = (ActionItem) getItem(position);
        if (item != null) {
            return item.itemId;
        }
        return -1L;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View itemView, int viewType) {
        return new TestCaseViewHolder(itemView);
    }

    public class TestCaseViewHolder extends BaseViewHolder2 {
        public TextView labelView;
        public TextView lastTextView;
        public Switch toggleSwitch;
        public View arrowView;

        public TestCaseViewHolder(View itemView) {
            super(itemView);

            labelView = itemView.findViewById(R.id.tv_label);
            lastTextView = itemView.findViewById(R.id.tv_last_text);

            toggleSwitch = itemView.findViewById(R.id.switch_toggle);
            arrowView = itemView.findViewById(R.id.iv_arrow_right);
        }

        @Override
        public void bind(int position, Object data) {
            // This casts the untyped data and forwards it to the ActionItem overload; data that is
            // not an ActionItem throws ClassCastException here.
            bind(position, (ActionItem)data);
        }

        public void bind(int position, ActionItem item) {
            if (item == null) {
                return;
            }

            String title = item.title;
            // Numbering is 1-based on display position. For example, position 0 with title "X"
            // shows "1.X", because position + 1 is added as ints before the string is joined.
            labelView.setText(position + 1 + "." + title);
            lastTextView.setText(item.summary);

            if (item.isChecked()) {
                arrowView.setVisibility(View.GONE);
                toggleSwitch.setVisibility(View.VISIBLE);

                // Detach the recycled listener before setting the checked state, so the
                // listener from another item is not called for this item's value.
                toggleSwitch.setOnCheckedChangeListener(null);
                toggleSwitch.setChecked(item.isEnabled());
                toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only checked-state changes made after this listener is attached reach
                        // the item, which receives the new state through notifyChecked.
                        item.notifyChecked(isChecked);
                    }
                });
            } else {
                arrowView.setVisibility(View.VISIBLE);
                toggleSwitch.setVisibility(View.GONE);
            }
        }
    }
}
