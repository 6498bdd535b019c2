/*
 * Supplies data-stream items to a spinner. Each item's label is shown in both the closed row and
 * the drop-down row, and a drop-down row is greyed out when its item id is in the disabled list.
 * The class extends DataSetObservable, so the observers a spinner registers are stored here and
 * are told about changes when mergeItems alters the list. Items come from the constructor or are
 * merged by id later. The ids passed to setDisabledIds are read by isEnabled each time a drop-down
 * row is bound.
 */
package app.diag.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.raldarex.diag.datas.DataStreamDiagData;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.foxscan.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据流项组合选择框Adapter
 */
public class DataStreamSpinnerAdapter extends DataSetObservable implements SpinnerAdapter, ListAdapter {

    /**
     * May be null. Every count and lookup treats null as an empty list. mergeItems changes this
     * list in place, so it must be mutable.
     */
    public List<DataStreamDiagData.ItemInfo> items;
    /**
     * Ids of items whose drop-down rows are disabled. Null means every existing item is enabled.
     */
    public List<Long> disabledIds;

    // ---------------------------------------------------- 构造函数 ---------------------------------------------------

    public DataStreamSpinnerAdapter(List<DataStreamDiagData.ItemInfo> items) {
        this.items = items;
    }

    public DataStreamSpinnerAdapter() {
    }

    // ---------------------------------------------------- Class ViewHolder ---------------------------------------------------

    public class ViewHolder {

        public TextView label;

    }

    // ---------------------------------------------------- 扩展方法 ---------------------------------------------------

    @Override
    public DataStreamDiagData.ItemInfo getItem(int position) {
        // Positions at or beyond the count give null rather than throwing, so callers such as
        // isEnabled can treat a null result as "no item".
        return this.items != null && position < this.getCount() ? this.items.get(position) : null;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Linear scan that returns the first position whose id, cut to int, equals value, or -1 if
     * none matches. For example, with ids 5 and 7, the argument 7 returns 1.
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

    /**
     * A null list leaves the current disabled ids unchanged. Because position is an int,
     * remove(position) removes by index, not by value. For example, [3, 5, 9] with position 1
     * stores a copy holding [3, 9]. When the list is no longer than position, the caller's own
     * list is stored without copying.
     */
    public void setDisabledIds(int position, List<Long> value) {
        if (value == null) {
            return;
        }

        if (value.size() > position) {
            this.disabledIds = new ArrayList<>(value);
            this.disabledIds.remove(position);
        } else {
            this.disabledIds = value;
        }
    }

    /**
     * Merges by id and returns whether anything changed, so observers are notified at most once
     * per call. For example, items [(1,"A"), (2,"B")] merged with [(2,"C"), (3,"D")] become
     * [(1,"A"), (2,"C"), (3,"D")] and the method returns true.
     */
    public boolean mergeItems(List<DataStreamDiagData.ItemInfo> diff) {
        boolean success = false;
        if (this.items == null) {
            // When no list exists yet, diff itself is adopted, even if it is null. Later merges
            // then change the caller's list in place.
            this.items = diff;
            success = true;
            this.notifyChanged();
        } else if (diff == null) {

        } else {
            for (DataStreamDiagData.ItemInfo diffItem : diff) {
                if (diffItem == null) {
                    continue;
                }
                // Only the first stored item with this id is looked at. Null entries on either
                // side are skipped.
                long id = diffItem.getId();
                boolean found = false;
                for (int i = 0, cnt = this.items.size(); i < cnt; i++) {
                    DataStreamDiagData.ItemInfo item = this.items.get(i);
                    if (item == null || item.getId() != id) {
                        continue;
                    }
                    found = true;
                    // An equal, non-null label means nothing changed. A null stored label always
                    // leads to replacement, even when the incoming label is also null.
                    if (item.getLabel() != null && item.getLabel().equals(diffItem.getLabel())) {
                        break;
                    }
                    this.items.set(i, diffItem);
                    success = true;
                    break;
                }
                if (found) {
                    continue;
                }
                // No stored item has this id, so the item is appended at the end.
                this.items.add(diffItem);
                success = true;
            }

            if (success) {
                this.notifyChanged();
            }
        }

        return success;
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
            // The drop-down row layout is inflated without a parent. A new ViewHolder is paired
            // with it and is attached as the tag further down.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_common_spinner_drop, null);
            viewHolder = new ViewHolder();
            viewHolder.label = convertView.findViewById(R.id.tv_spinner_title);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String title = this.getItem(position).getLabel();
        // The empty-string concatenation turns a null label into the text "null".
        viewHolder.label.setText("" + title);

        boolean isEnabled = this.isEnabled(position);
        // Shows the disabled state from isEnabled, which uses the disabledIds list.
        convertView.setEnabled(isEnabled);

        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Gives -1 for negative or out-of-range positions, which getPositionForId can never match
        // against a real item's id.
        if (position < 0 || this.isEmpty() || position >= this.getCount()) {
            return -1;
        }
        DataStreamDiagData.ItemInfo item = this.items.get(position);
        return item.getId();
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
        String title = this.getItem(position).getLabel();
        textView.setText("" + title);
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
        return this.items == null || this.items.size() <= 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // A position with no item counts as disabled. Otherwise the item id is compared with each
        // non-null entry in disabledIds.
        BaseItemInfo item = this.getItem(position);
        if (item == null) {
            return false;
        }

        long id = item.getId();
        if (this.disabledIds != null) {
            for (Long disabledId : disabledIds) {
                if (disabledId != null && disabledId == id) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Stores the observer in the inherited DataSetObservable list, so notifyChanged in
        // mergeItems reaches the spinner.
        this.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.unregisterObserver(observer);
    }
}
