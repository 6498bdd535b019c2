/*
 * A spinner adapter over EngineMode entries. Each row shows the mode's display name, led by the
 * configured prefix and " - " unless the mode's value is 0. Ids are the mode values, and
 * getPositionForId maps a value back to the first position holding it. Out-of-range positions give
 * a null item and an id of -1.
 */
package app.diag.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.raldarex.foxscan.phone.R;

import java.util.List;

import reference.EngineMode;

/**
 * 带前缀的组合选择框Adapter
 */
public class ModelSpinnerAdapter implements SpinnerAdapter {

    public List<EngineMode> items;
    /**
     * The text put before each name. For example, prefix "Engine" with a mode of value 2 named
     * "Idle" shows "Engine - Idle".
     */
    public String prefix;

    // ---------------------------------------------------- 构造函数 ---------------------------------------------------

    public ModelSpinnerAdapter(List<EngineMode> items, String prefix) {
        this.items = items;
        this.prefix = prefix;
    }

    // ---------------------------------------------------- Class ViewHolder ---------------------------------------------------

    public class ViewHolder {

        public TextView label;

    }

    // ---------------------------------------------------- 扩展方法 ---------------------------------------------------

    @Override
    public EngineMode getItem(int position) {
        // Goes through isValidIndex, so negative and out-of-range positions give null instead of
        // throwing.
        return this.isValidIndex(position) ? this.items.get(position) : null;
    }

    /**
     * Linear scan that compares each id, cut to int, with value. Returns the first match or -1.
     * For example, values [0, 2, 5] with the argument 5 give 2.
     */
    public int getPositionForId(long value) {
        for (int i = 0, cnt = this.getCount(); i < cnt; i++) {
            long id = this.getItemId(i);
            if ((int) id == value) {
                return i;
            }
        }
        return -1;
    }

    public boolean isValidIndex(int position) {
        return position >= 0
                && this.items != null
                && position < this.items.size();
    }

    // ---------------------------------------------------- 实现接口 ---------------------------------------------------

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            Context context = parent.getContext();
            // The layout is inflated without a parent, and the ViewHolder is kept in the tag so a
            // reused row skips findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_common_spinner_drop, null);
            viewHolder = new ViewHolder();
            viewHolder.label = convertView.findViewById(R.id.tv_spinner_title);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A mode with value 0 shows its name alone. Every other mode gets the prefix.
        String prefix = (this.getItemId(position) == 0L) ? "" : (this.prefix + " - ");

        viewHolder.label.setText(prefix + this.getItem(position).getDisplayName(parent.getContext()));

        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        EngineMode item = this.getItem(position);
        // The id is the mode's value field, and -1 for a position with no item.
        return item != null ? item.value : -1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            Context context = parent.getContext();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_common_spinner, null);
        }
        TextView textView = convertView.findViewById(R.id.tv_spinner_title);

        // Same prefix rule as the drop-down row, so the closed and open displays match.
        String prefix = (this.getItemId(position) == 0L) ? "" : (this.prefix + " - ");
        textView.setText(prefix + this.getItem(position).getDisplayName(parent.getContext()));

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return this.getCount() <= 0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

}
