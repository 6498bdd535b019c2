/*
 * Binds ComplaintItem entries into checkbox rows for a RecyclerView built on HeaderFooterAdapter,
 * using the item_mine_complaint layout. setItems supplies the list and getDataCount counts it.
 * createDataViewHolder makes a MineComplaintViewHolder, and bindDataItem passes it the item at the
 * given position. The checkbox shows the item's name and stores each toggle back into that
 * ComplaintItem, so the selection lives in the list.
 */
package app.complaint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.message.ComplaintItem;
import app.recycler.HeaderFooterAdapter;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.foxscan.phone.R;

import java.util.List;

public class MineComplaintAdapter extends HeaderFooterAdapter {

    public Context context;
    public BaseFragment fragment;
    public List<ComplaintItem> items;

    public MineComplaintAdapter(Context context, BaseFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder instanceof MineComplaintViewHolder) {
            // A null or empty list binds nothing; otherwise position indexes items directly, so it
            // must be within the list size.
            if (getDataCount() <= 0) {
                return;
            }
            ComplaintItem item = getItems().get(position);
            ((MineComplaintViewHolder) holder).bind(item, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_mine_complaint, parent, false);
        return new MineComplaintViewHolder(view);
    }

    public class MineComplaintViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView dateView;
        public TextView contentView;

        public MineComplaintViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.cb_name);
            dateView = view.findViewById(R.id.tv_date);
            contentView = view.findViewById(R.id.tv_content);
        }

        public void bind(ComplaintItem item, int position) {
            // Setting the listener before setChecked stops a recycled row's previous listener from
            // writing this item's checked state into the item it showed before.
            checkBox.setOnCheckedChangeListener((view, isChecked) -> {
                item.setChecked(isChecked);
            });
            checkBox.setText(item.getName());
            checkBox.setChecked(item.isChecked());

            dateView.setText(item.getDate());
            contentView.setText(item.getContent());
        }
    }

    public List<ComplaintItem> getItems() {
        return items;
    }

    /**
     * Stores the reference without notifying the RecyclerView; later checkbox toggles change the
     * objects in this same list.
     */
    public void setItems(List<ComplaintItem> items) {
        this.items = items;
    }
}
