package spinner;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter over a list of objects: each row is one text line that the subclass makes from
 * its item (getItemText).
 */
public abstract class ObjectSpinnerAdapter<T> extends BaseAdapter {
    public final List<T> items;
    public float textScale = 1f;

    public ObjectSpinnerAdapter(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    public abstract String getItemText(int position, T item);

    /** Layout of the closed spinner's row: a TextView, or a layout holding android.R.id.text1. */
    public int getLayoutRes() {
        return android.R.layout.simple_spinner_item;
    }

    /** Layout of each row of the open list: a TextView, or a layout holding android.R.id.text1. */
    public int getDropDownLayoutRes() {
        return android.R.layout.simple_spinner_dropdown_item;
    }

    /** Scales the rows' text size by this factor. */
    public void setTextSize(float scale) {
        this.textScale = scale;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, getLayoutRes());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, getDropDownLayoutRes());
    }

    private View bindRow(int position, View convertView, ViewGroup parent, int layout) {
        View row = convertView;
        TextView text;
        if (row == null) {
            row = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            text = textOf(row);
            text.setTag(text.getTextSize());
        } else {
            text = textOf(row);
        }
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) text.getTag() * textScale);
        text.setText(getItemText(position, getItem(position)));
        return row;
    }

    private static TextView textOf(View row) {
        return row instanceof TextView ? (TextView) row : (TextView) row.findViewById(android.R.id.text1);
    }
}
