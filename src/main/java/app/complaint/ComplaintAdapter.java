/*
 * Binds a list of MessageItem entries into checkbox rows for a RecyclerView built on
 * HeaderFooterAdapter. setItems supplies the list and getDataCount counts it. createDataViewHolder
 * inflates item_mine_complaint into a ComplaintViewHolder, and bindDataItem passes each item to
 * that holder. Ticking a row's checkbox writes the checked flag straight back into the bound
 * MessageItem, so the list itself holds the selection.
 */
package app.complaint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.message.MessageItem;
import app.recycler.HeaderFooterAdapter;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.foxscan.phone.R;

import java.util.List;

public class ComplaintAdapter extends HeaderFooterAdapter {

    public Context context;
    public BaseFragment fragment;
    public List<MessageItem> items;

    public ComplaintAdapter(Context context, BaseFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder instanceof ComplaintViewHolder) {
            // An absent or empty list binds nothing; otherwise position is used directly as the
            // index into items.
            if (getDataCount() <= 0) {
                return;
            }
            MessageItem item = getItems().get(position);
            ((ComplaintViewHolder) holder).bind(item, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_mine_complaint, parent, false);
        return new ComplaintViewHolder(view);
    }

    public class ComplaintViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView contentView;
        public TextView dateView;

        public ComplaintViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.cb_name);
            contentView = view.findViewById(R.id.tv_content);
            dateView = view.findViewById(R.id.tv_date);
        }

        public void bind(MessageItem messageItem, int position) {
            // The listener is replaced before setChecked runs. On a recycled row, this stops the
            // old listener from writing the new item's state into the item the row showed before.
            // setChecked then only writes back the value the item already holds.
            checkBox.setOnCheckedChangeListener((view, isChecked) -> {
                messageItem.setChecked(isChecked);
            });
            checkBox.setText(messageItem.getTitle());
            checkBox.setChecked(messageItem.isChecked());
            contentView.setText(messageItem.getContent());
            dateView.setText(messageItem.getDate());
        }
    }

    public List<MessageItem> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list reference as given and sends no change notification.
     */
    public void setItems(List<MessageItem> items) {
        this.items = items;
    }
}
