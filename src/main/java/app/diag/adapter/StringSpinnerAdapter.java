/*
 * Supplies a list of strings to an Android Spinner, using one layout for the selected view and
 * another for drop-down rows, each writing the string into a single title view. Item ids are the
 * positions themselves, and a position at or past the end gives a null item, shown as the text
 * "null". Data-set observers are accepted but ignored.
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

public class StringSpinnerAdapter implements SpinnerAdapter {

    public List items;

    public StringSpinnerAdapter(List info) {
        this.items = info;
    }

    @Override
    public String getItem(int position) {
        // A position at or beyond getCount() returns null, as does a null list.
        return items != null && position < getCount() ? (String) items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        StringSpinnerAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_spinner_drop, null);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.tv_spinner_title);
        } else {
            // Reuses the holder stored in the tag when this view was first inflated.
            holder = (StringSpinnerAdapter.ViewHolder) convertView.getTag();
        }

        holder.titleView.setText("" + getItem(position));

        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so the same string at two positions gets two different ids.
        return (long) position;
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
        // Agrees with getCount() being 0.
        return this.items == null || this.items.size() <= 0;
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
