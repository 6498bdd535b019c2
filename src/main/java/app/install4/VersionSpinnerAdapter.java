/*
 * Adapts a list of UpdateBean versions for a Spinner, inflating one layout for the closed view and
 * another for the drop-down rows. Both views show the version text, plus an icon when the version
 * sorts after the bean's current version in a case-insensitive text comparison. Out-of-range
 * positions give no item and a null list counts as 0. Data-set observers are not kept, so later
 * changes to the list are never pushed to the spinner.
 */
package app.install4;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.foxscan.phone.R;
import com.raldarex.webservice.model.UpdateBean;

import java.util.List;

public class VersionSpinnerAdapter implements SpinnerAdapter {

    public List versions;
    public Context context;
    public int viewLayoutId;
    public int dropDownLayoutId;

    /**
     * The drop-down layout id comes before the closed-view layout id in the parameter list.
     */
    public VersionSpinnerAdapter(Context context, List versions, int dropDownViewLayoutId, int viewLayoutId) {

        this.context = context;
        this.versions = versions;
        this.viewLayoutId = viewLayoutId;
        this.dropDownLayoutId = dropDownViewLayoutId;
    }

    /**
     * True only for 0 <= position < size of a non-null list; getItem and getItemId rely on it to
     * avoid IndexOutOfBoundsException.
     */
    public boolean isValidPosition(int position) {

        return position >= 0 && versions != null && position < versions.size();
    }

    @Override
    public UpdateBean getItem(int position) {

        if (isValidPosition(position)) {
            return (UpdateBean) versions.get(position);
        }

        return null;
    }

    @Override
    public int getCount() {
        return versions == null ? 0 : versions.size();
    }

    @Override
    public boolean isEmpty(){
        return getCount() <= 0;
    }

    /**
     * Observers are ignored, so the spinner is never told of list changes through this adapter.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        DropDownHolder holder;

        // A new drop-down row is inflated and its widgets cached; reused rows read the holder back
        // from the tag set before returning.
        if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(dropDownLayoutId, parent, false);
			holder = new DropDownHolder();

            holder.titleView = convertView.findViewById(R.id.tv_spinner_title);
            ApplicationUtil.resetLimitFontSize(context, 1.3f, holder.titleView);
            holder.newIcon = convertView.findViewById(R.id.iv_icon_new);

        } else {
            holder = (DropDownHolder) convertView.getTag();
        }

        UpdateBean bean = getItem(position);

        if (bean != null) {

            holder.titleView.setText(bean.getVersion());

            // Versions compare as text, not numbers: "1.10" against "1.9" first differs at '1'
            // versus '9', so it counts as older. In the drop-down a hidden icon is INVISIBLE and
            // keeps its space.
            boolean isNewVersion = bean.getVersion().compareToIgnoreCase(bean.getCurrentVersion()) > 0;
            holder.newIcon.setVisibility(isNewVersion ? View.VISIBLE : View.INVISIBLE);
        }

		convertView.setTag(holder);

        return convertView;
    }

    @Override
    public long getItemId(int position) {

        UpdateBean bean = getItem(position);

        if (bean == null) {
            // -1 marks a position with no item; otherwise the bean's version id is the row id.
            return -1;
        }

        return bean.getVersionID();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SpinnerViewHolder holder;

        if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(viewLayoutId, parent, false);
			holder = new SpinnerViewHolder();

            holder.titleView = convertView.findViewById(R.id.tv_spinner_title);
            ApplicationUtil.resetLimitFontSize(context, 1.3f, holder.titleView);
            holder.newIcon = convertView.findViewById(R.id.iv_icon_new);

        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }

        UpdateBean bean = getItem(position);

        if (bean != null) {

            boolean isNewVersion = bean.getVersion().compareToIgnoreCase(bean.getCurrentVersion()) > 0;
            // The closed view uses GONE, so the title takes the icon's space when no icon shows.
            holder.newIcon.setVisibility(isNewVersion ? View.VISIBLE : View.GONE);

            holder.titleView.setText(bean.getVersion());
        }

		convertView.setTag(holder);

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

    public class DropDownHolder {
        public TextView titleView;
        public ImageView newIcon;
    }

    public class SpinnerViewHolder {
        public TextView titleView;
        public View newIcon;
    }
}
