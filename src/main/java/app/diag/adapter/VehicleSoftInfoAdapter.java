/*
 * A spinner adapter that lists vehicle software entries, showing each entry's vehicle version in
 * both the closed row and the drop-down row. Both rows pass the label through
 * ApplicationUtil.resetLimitFontSize with a factor of 1.5f. A position with no entry shows empty
 * text rather than throwing. Every item reports id 0, so ids cannot tell entries apart.
 */
package app.diag.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.foxscan.phone.R;

import java.util.List;

/**
 * Versions are read only through getItem, which checks the range of each position.
 */
public class VehicleSoftInfoAdapter implements SpinnerAdapter {

    public List<VehicleSoftInfo> items;

    // ---------------------------------------------------- 构造函数 ---------------------------------------------------

    public VehicleSoftInfoAdapter(List<VehicleSoftInfo> items) {
        this.items = items;
    }

    // ---------------------------------------------------- Class ViewHolder ---------------------------------------------------

    public class ViewHolder {

        public TextView label;

    }

    // ---------------------------------------------------- 扩展方法 ---------------------------------------------------

    @Override
    public VehicleSoftInfo getItem(int position) {
        // isValidIndex rejects negative positions, out-of-range positions and a null list.
        return this.isValidIndex(position) ? items.get(position) : null;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_version_info_drop, null);
            viewHolder = new ViewHolder();
            viewHolder.label = convertView.findViewById(R.id.tv_spinner_title);
            // The font limit is applied only when a drop-down row is first inflated. A reused row
            // keeps the size set at that time.
            ApplicationUtil.resetLimitFontSize(parent.getContext(), 1.5f, viewHolder.label);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        VehicleSoftInfo softInfo = this.getItem(position);
        if (softInfo != null) {
            // A valid entry shows its vehicle version. A missing entry clears the text, so a
            // reused row does not show a stale version.
            viewHolder.label.setText(softInfo.getVehicleVersion());
        } else {
            viewHolder.label.setText(null);
        }

        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Every position returns 0 whatever its entry, so the spinner's selected id is the same
        // for all items.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            Context context = parent.getContext();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_version_info, null);
        }
        TextView textView = convertView.findViewById(R.id.tv_spinner_title);
        // Unlike the drop-down row, the closed row applies the font limit on every bind, including
        // reused views.
        ApplicationUtil.resetLimitFontSize(parent.getContext(), 1.5f, textView);

        VehicleSoftInfo softInfo = this.getItem(position);
        if (softInfo != null) {
            textView.setText(softInfo.getVehicleVersion());
        } else {
            textView.setText(null);
        }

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
