/*
 * Renders each text resource id from a supplied array and colours the row by how the text
 * resolves. Texts with numbered placeholders are formatted with sample integers, and plain texts
 * are shown as they are. Empty or failing texts are marked with the id and a reason. setStringIds
 * must be called before the list is shown, since the row count comes from that array.
 */
package com.raldarex.app.test.strings;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.test.ActionItem;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

import app.recycler.AbstractRecyclerAdapter;
import viewholder.BaseViewHolder2;

@ContentLayout(resId = R.layout.item_test_string_list)
public class StringReplaceListAdapter extends AbstractRecyclerAdapter {

    public StringReplaceListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public void setStringIds(int[] stringIds) {
        this.stringIds = stringIds;
    }

    @Override
    public int getItemCount() {
        // The list stays empty until setStringIds runs.
        if (stringIds == null) return 0;
        return stringIds.length;
    }

    @Override
    public long getItemId(int position) {
        ActionItem data = (ActionItem) getItem(position);
        if (data != null) {
            return data.itemId;
        }
        return -1;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View itemView, int viewType) {
        return new ReplaceViewHolder(itemView);
    }

    public class ReplaceViewHolder extends BaseViewHolder2 {
        private TextView label;
        private Context context;

        public ReplaceViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_label);
            context = itemView.getContext();
        }

        @Override
        public void bind(int pos, Object data) {
            ActionItem item = (ActionItem) data;
            bindLabel(pos, item);
        }

        private void bindLabel(int pos, ActionItem item) {
            try {
                // The row position indexes stringIds directly, so the adapter's own items play no
                // part in the label.
                String text = itemView.getContext().getString(stringIds[pos]);
                if (!TextUtils.isEmpty(text)) {
                    // count consecutive numbered placeholders %1$s/%1$d, %2$s/%2$d, ...
                    int count = 0;
                    // Only an unbroken run starting at 1 is counted, capped at 9. For example,
                    // "%1$s and %2$d" gives 2, while a text with only "%2$s" gives 0 because the
                    // first check already fails.
                    for (int i = 1; i < 10; i++) {
                        boolean found = text.contains("%" + i + "$s");
                        if (!found) found = text.contains("%" + i + "$d");
                        if (!found) break;
                        else count++;
                    }
                    if (count > 0) {
                        // Formatted texts are black and plain ones blue. An empty text, or any
                        // exception from lookup or formatting, shows in red with the id and a
                        // message.
                        formatText(context, label, stringIds[pos], count);
                        label.setTextColor(itemView.getResources().getColor(R.color.color_black_33));
                    } else {
                        label.setText(stringIds[pos]);
                        label.setTextColor(itemView.getResources().getColor(R.color.color_blue_00));
                    }
                } else {
                    label.setText(stringIds[pos] + " " + "is null!");
                    label.setTextColor(itemView.getResources().getColor(R.color.red));
                }
            } catch (Exception e) {
                label.setText(stringIds[pos] + " " + e.toString());
                label.setTextColor(itemView.getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * Passes the integers 0 up to size - 1 as format arguments, so "%1$s of %2$d" becomes "0 of
     * 1". bindLabel never passes more than 9, so the final branch covers 9.
     */
    private void formatText(Context context, TextView textView, int id, int size) {
        if (size == 1) textView.setText(context.getString(id, 0));
        else if (size == 2) textView.setText(context.getString(id, 0, 1));
        else if (size == 3) textView.setText(context.getString(id, 0, 1, 2));
        else if (size == 4) textView.setText(context.getString(id, 0, 1, 2, 3));
        else if (size == 5) textView.setText(context.getString(id, 0, 1, 2, 3, 4));
        else if (size == 6) textView.setText(context.getString(id, 0, 1, 2, 3, 4, 5));
        else if (size == 7) textView.setText(context.getString(id, 0, 1, 2, 3, 4, 5, 6));
        else if (size == 8) textView.setText(context.getString(id, 0, 1, 2, 3, 4, 5, 6, 7));
        else textView.setText(context.getString(id, 0, 1, 2, 3, 4, 5, 6, 7, 8));
    }

    private int[] stringIds;
}
