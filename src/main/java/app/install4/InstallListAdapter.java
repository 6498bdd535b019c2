/*
 * Binds a list of UpdateBean records to rows that show a name check box, the installed version, a
 * version spinner, a language name, a file size, and a circular progress toggle that gives way to
 * a done icon once installation finishes. getView inflates or reuses a row, caches its views in a
 * ViewHolder kept in the row's tag, and rebinds every view from the item at that position. Clicks
 * on the check box and the progress bar go to two separately registered OnItemCheckListener
 * callbacks with the row position and the new checked state. A spinner choice copies that
 * version's fields into the row's item before the list redraws.
 */
package app.install4;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.log.Logger;

import com.raldarex.app.setting.LanguageSettingFragment;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.SystemUtils;
import com.raldarex.foxscan.phone.R;
import com.raldarex.webservice.model.UpdateBean;
import com.raldarex.widgets.progressbar.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

public class InstallListAdapter extends BaseAdapter {

    public static final String TAG = DownloadListAdapter.class.getSimpleName();

    public final Context context;
    /**
     * Every element is cast to UpdateBean when its row is drawn, so any other type here fails at
     * that point. setItems replaces this reference with the caller's list rather than filling it.
     */
    public List items = new ArrayList();
    /**
     * May be null, in which case a check box click does nothing; progressListener works the same
     * way for progress bar clicks, except that the item's run flag is still updated.
     */
    public OnItemCheckListener checkListener;
    public OnItemCheckListener progressListener;

    /**
     * Caches a row's child views so that a reused row skips findViewById; the static accessors
     * take the holder as their first argument.
     */
    public static class ViewHolder {
        public TextView currentVersion;
        public Spinner versionSpinner;
        public TextView language;
        public TextView fileSize;
        public CircleProgressBar progressBar;
        public ImageView doneIcon;

        public CheckBox checkBox;

        public static CheckBox getCheckBox(ViewHolder holder) {
            return holder.checkBox;
        }

        public static void setCheckBox(ViewHolder holder, CheckBox checkBox) {
            holder.checkBox = checkBox;
        }

        public static TextView getCurrentVersion2(ViewHolder holder) {
            return holder.currentVersion;
        }

        public static void setCurrentVersion(ViewHolder holder, TextView currentVersion) {
            holder.currentVersion = currentVersion;
        }

        public static Spinner getVersionSpinner(ViewHolder holder) {
            return holder.versionSpinner;
        }

        public static void setVersionSpinner(ViewHolder holder, Spinner versionSpinner) {
            holder.versionSpinner = versionSpinner;
        }

        public static TextView getLanguage(ViewHolder holder) {
            return holder.language;
        }

        public static void setLanguage(ViewHolder holder, TextView language) {
            holder.language = language;
        }

        public static TextView getFileSize(ViewHolder holder) {
            return holder.fileSize;
        }

        public static void setFileSize(ViewHolder holder, TextView fileSize) {
            holder.fileSize = fileSize;
        }


        public static ImageView getDoneIcon(ViewHolder holder) {
            return holder.doneIcon;
        }

        public static void setDoneIcon(ViewHolder holder, ImageView doneIcon) {
            holder.doneIcon = doneIcon;
        }

        public static CircleProgressBar getProgressBar(ViewHolder holder) {
            return holder.progressBar;
        }

        public static void setProgressBar(ViewHolder holder, CircleProgressBar progressBar) {
            holder.progressBar = progressBar;
        }

    }


    public InstallListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null keeps the previous list. Observers are not notified here, so the rows change only after
     * notifyDataSetChanged is called.
     */
    public synchronized void setItems(List items) {
        if (items != null)
            this.items = items;
    }

    public void setCheckListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setProgressListener(OnItemCheckListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item gets a different id once the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        final ViewHolder holder;
        // A fresh row is inflated and its views are looked up once; the holder goes into the tag
        // so later reuse can fetch them through getTag.
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.layout_install_item, parent, false);
            holder = new ViewHolder();
            ViewHolder.setCheckBox(holder, (CheckBox) rowView.findViewById(R.id.name));
            ViewHolder.setCurrentVersion(holder, (TextView) rowView.findViewById(R.id.current_version));
            ViewHolder.setVersionSpinner(holder, (Spinner) rowView.findViewById(R.id.selected_version));
            ViewHolder.setLanguage(holder, (TextView) rowView.findViewById(R.id.language));
            ViewHolder.setFileSize(holder, (TextView) rowView.findViewById(R.id.fileSize));
            ApplicationUtil.fitFontSize(context, ViewHolder.getFileSize(holder));
            ViewHolder.setProgressBar(holder, (CircleProgressBar) rowView.findViewById(R.id.progress));
            ViewHolder.getProgressBar(holder).setProgressFormatter(null);
            ViewHolder.setDoneIcon(holder, (ImageView) rowView.findViewById(R.id.done));

            // 将ViewHolder实例与convertView进行关联
            rowView.setTag(holder);
        } else {
            // A reused row still holds click listeners that captured the earlier position and
            // item, so they are removed before the row is rebound.
            holder = (ViewHolder) rowView.getTag();
            ViewHolder.getCheckBox(holder).setOnClickListener(null);
            ViewHolder.getProgressBar(holder).setOnClickListener(null);
        }

        // 取数据
        final UpdateBean item = (UpdateBean) getItem(position);
        // A null element leaves the row showing whatever it was last bound to, with no click
        // listeners attached.
        if (item == null) {
            return rowView;
        }
        ViewHolder.getCheckBox(holder).setOnClickListener(v -> onCheckClicked(position, holder, v));
        // The check box shows the item's name and check flag but is left disabled.
        ViewHolder.getCheckBox(holder).setEnabled(false);

        // The progress bar doubles as a run toggle: its checked state mirrors item.isRun() here,
        // and onProgressClicked writes it back.
        ViewHolder.getProgressBar(holder).setChecked(item.isRun());
        ViewHolder.getProgressBar(holder).setEnabled(item.isEnable());
        ViewHolder.getProgressBar(holder).setOnClickListener(v -> onProgressClicked(item, holder, position, v));

        ViewHolder.getCheckBox(holder).setText(item.getName());
        ViewHolder.getCheckBox(holder).setChecked(item.isCheck());

        // A null or empty current version blanks the field, so a reused row does not keep another
        // item's version text.
        if (!TextUtils.isEmpty(((UpdateBean) getItem(position)).getCurrentVersion())) {
            ViewHolder.getCurrentVersion2(holder).setText(((UpdateBean) getItem(position)).getCurrentVersion());

        } else {
            ViewHolder.getCurrentVersion2(holder).setText("");
        }
        ArrayAdapter<String> spinnerArr = null;
        // selectedIndex ends at the last entry whose version equals the item's version, or stays 0
        // if none does. For example, versions [1.0, 1.2, 2.0] with item version 1.2 give index 1.
        int selectedIndex = 0;
        final List<UpdateBean> availableVersions = ((UpdateBean) getItem(position)).getAvailableVersions();
        if (availableVersions != null && availableVersions.size() > 0) {
            String[] language1 = new String[availableVersions.size()];
            int index = 0;
            for (UpdateBean updateBean : availableVersions) {
                if (((UpdateBean) getItem(position)).getVersion().equals(updateBean.getVersion())) {
                    selectedIndex = index;
                }
                language1[index++] = updateBean.getVersion();
            }
            spinnerArr = new ArrayAdapter<String>(context, R.layout.item_spinner_version, language1);
        } else {
            // With no alternative versions, the spinner holds only the item's own version.
            String[] language1 = new String[1];
            language1[0] = ((UpdateBean) getItem(position)).getVersion();
            spinnerArr = new ArrayAdapter<String>(context, R.layout.item_spinner_version, language1);
        }
        spinnerArr.setDropDownViewResource(R.layout.item_spinner_version_dropdown);
        ViewHolder.getVersionSpinner(holder).setAdapter(spinnerArr);
        ViewHolder.getVersionSpinner(holder).setSelection(selectedIndex);
        // The listener compares against the index chosen at bind time, so the selection made by
        // setSelection above, which the spinner reports back through onItemSelected, is not taken
        // as a user change.
        final int boundIndex = selectedIndex;
        ViewHolder.getVersionSpinner(holder).setId(position);
        ViewHolder.getVersionSpinner(holder).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                if (availableVersions != null && availableVersions.size() != 0) {
                    // A pick equal to the bound index, or to the version already stored, is
                    // ignored; this also keeps the redraw below from calling back into itself
                    // endlessly.
                    if (i == boundIndex || availableVersions.get(i).getVersion().equals(((UpdateBean) getItem(position)).getVersion())) {
                        return;
                    }
                    ((UpdateBean) getItem(position)).setVersion(availableVersions.get(i).getVersion());
                    ((UpdateBean) getItem(position)).setCheck(availableVersions.get(i).isCheck());
                    ((UpdateBean) getItem(position)).setNecessary(availableVersions.get(i).isNecessary());
                    ((UpdateBean) getItem(position)).setTotalSize(availableVersions.get(i).getTotalSize());
                    ((UpdateBean) getItem(position)).setOpenDetail(availableVersions.get(i).isOpenDetail());
                    ((UpdateBean) getItem(position)).setDetail(availableVersions.get(i).getDetail());
                    ((UpdateBean) getItem(position)).setFilePath(availableVersions.get(i).getFilePath());
                    // The item now carries the chosen version's flags, size, detail and file path,
                    // and the redraw rebuilds this row so selectedIndex and the size text follow
                    // the new version.
                    notifyDataSetChanged();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The spinner is filled and given its listener but left disabled.
        ViewHolder.getVersionSpinner(holder).setEnabled(false);

        // The item's language code maps to a type string that must parse as an int; otherwise
        // Integer.parseInt throws and the row cannot be drawn.
        final String language = LocaleUtils.getLanguageTypeByCode(item.getLanguage());

        ViewHolder.getLanguage(holder).setText(LanguageSettingFragment.getLanguageName(context, Integer.parseInt(language)));

        // A PATCH item shows its own size plus its parent package's, so a 3 MB patch on a 40 MB
        // parent reads 43 MB. Without a parent, or for other types, only the item's size appears.
        // getPackageType must not return null here.
        if (item.getPackageType().equals("PATCH")) {
            final UpdateBean parentPackage = item.getParentPackage();
            if (parentPackage != null) {
                ViewHolder.getFileSize(holder).setText(SystemUtils.formatFileSize(item.getTotalSize() + parentPackage.getTotalSize()));
            } else {
                ViewHolder.getFileSize(holder).setText(SystemUtils.formatFileSize(item.getTotalSize()));
            }
        } else {
            ViewHolder.getFileSize(holder).setText(SystemUtils.formatFileSize(item.getTotalSize()));
        }

        ViewHolder.getProgressBar(holder).setMax(100);
        // The bar runs from 0 to 100, so getProgress is treated as a percentage and narrowed to
        // int.
        ViewHolder.getProgressBar(holder).setProgress((int) item.getProgress());

        // Only INSTALL_OK swaps the bar for the done icon. Both visibilities are set on every bind
        // so a recycled row loses the state of the item it showed before.
        switch (item.getState()) {
            case INSTALL_OK:
                ViewHolder.getDoneIcon(holder).setVisibility(View.VISIBLE);
                ViewHolder.getProgressBar(holder).setVisibility(View.GONE);
                break;
            default:
                ViewHolder.getDoneIcon(holder).setVisibility(View.GONE);
                ViewHolder.getProgressBar(holder).setVisibility(View.VISIBLE);
                break;
        }

        Logger.debug(TAG, "position: " + position + ", progress: " + item.getProgress());

        return rowView;
    }

    /**
     * Forwards the check box state read after the click, together with the position captured when
     * the row was bound.
     */
    private void onCheckClicked(int position, ViewHolder holder, View view) {
        if (checkListener != null) {
            checkListener.onCheckedChanged(position, ViewHolder.getCheckBox(holder).isChecked());
        }
    }

    /**
     * Copies the toggled state into the item first, so a later redraw keeps it, and only then
     * informs progressListener.
     */
    private void onProgressClicked(UpdateBean item, ViewHolder holder, int position, View view) {
        item.setRun(ViewHolder.getProgressBar(holder).isChecked());
        if (progressListener != null) {
            progressListener.onCheckedChanged(position, ViewHolder.getProgressBar(holder).isChecked());
        }
        Logger.debug(TAG, "progress.setOnClickListener: position: ", position, ", checked: ", ViewHolder.getProgressBar(holder).isChecked());
    }
}
