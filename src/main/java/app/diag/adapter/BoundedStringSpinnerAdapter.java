/*
 * Supplies a list of strings to an Android Spinner, using one layout for the closed view and
 * another for drop-down rows, each writing the string into a single title view. A position outside
 * the list gives a null item, which is shown as the text "null", and an id of -1; any other id is
 * the string's hash code. Observers are accepted but never called, so the spinner only sees list
 * changes when it queries again.
 */
package app.diag.adapter;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.raldarex.foxscan.phone.R;

import java.util.List;

public class BoundedStringSpinnerAdapter implements SpinnerAdapter {

    public List items;

    public BoundedStringSpinnerAdapter(List info) {
        items = info;
    }

    @Override
    public String getItem(int position) {
        if (!isValidPosition(position)) {
            return null;
        }

        return (String) items.get(position);
    }

    public boolean isValidPosition(int position) {
        // Checks both bounds and a null list, so negative positions are rejected as well.
        return position >= 0 && items != null && position < items.size();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        BoundedStringSpinnerAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_spinner_drop, null);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.tv_spinner_title);
        } else {
            // Reuses the holder stored in the tag when this view was first inflated.
            holder = (BoundedStringSpinnerAdapter.ViewHolder) convertView.getTag();
        }

        holder.titleView.setText("" + getItem(position));

        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        String item = getItem(position);
        if (item != null) {
            // Ids come from the string's hash, so equal strings at different positions share an
            // id.
            return item.hashCode();
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_spinner, null);

        }
        // Looks up the title view on every call instead of keeping a holder.
        TextView titleView = convertView.findViewById(R.id.tv_spinner_title);
        titleView.setText("" + getItem(position));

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
        return getCount() <= 0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    public class ViewHolder {
        public TextView titleView;
    }
}
