/*
 * Binds a list of UpdateBean download entries to rows. Each row shows a name checkbox, the
 * installed version, a version spinner, the language, the file size and a circular progress
 * control. getView reuses recycled rows through a ViewHolder stored as the view's tag, refreshes
 * every widget from the row's item, and attaches listeners that capture the row position. Checkbox
 * and progress-control clicks go to the two OnItemCheckListener fields, and a progress click also
 * writes its state back into the item through setRun. Choosing a version in a row's spinner copies
 * that version's fields into the row item and redraws the list.
 */
package app.install4;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class DownloadListAdapter extends BaseAdapter {
	
	public static final String TAG = "c";

	/**
	 * Raw list whose elements getView casts to UpdateBean, so any other element type fails with
	 * ClassCastException while binding.
	 */
	public List items = new ArrayList();
	public final Context context;
	/**
	 * checkListener receives checkbox clicks and progressListener receives progress-control
	 * clicks; either may be null, and then the click is simply not forwarded.
	 */
	public OnItemCheckListener checkListener, progressListener;

	public DownloadListAdapter(Context context) {
		this.context =
				context;
	}

	/**
	 * Reports the checkbox state after the click, read through the holder, for the row position
	 * captured when the row was bound.
	 */
	private void onCheckClicked(int position, ViewHolder holder, final View v){
		if(checkListener != null){
			checkListener.onCheckedChanged(position, holder.getCheckBox().isChecked());
		}
	}

	/**
	 * The progress control's new checked state is stored in the item before progressListener is
	 * told, so the next bind through getView shows the same state.
	 */
	private void onProgressClicked(UpdateBean item, ViewHolder holder, int position, View v){
		item.setRun(holder.getProgressBar().isChecked());
		if (progressListener != null){
			progressListener.onCheckedChanged(position, holder.getProgressBar().isChecked());
		}
		Logger.debug(TAG, "progress.setOnClickListener: position: ", position, ", checked: ", holder.getProgressBar().isChecked());
	}
	
	/**
	 * Keeps the given list by reference without copying it; null is ignored and the previous list
	 * stays. No notifyDataSetChanged is called here, so callers must call it to redraw.
	 */
	synchronized public void setItems(List items) {
		if (items != null){
			this.items = items;
		}
	}
	
	public void setCheckListener(OnItemCheckListener listener){
		checkListener = listener;
	}
	
	public void setProgressListener(OnItemCheckListener listener){
		progressListener = listener;
	}

	// region Overrides
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	synchronized public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Row ids are just positions, so an item's id changes when it moves in the list.
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Widgets are looked up only when a new row is inflated; recycled rows take them back from
		// the tag.
		if (convertView == null) {
			convertView =
					LayoutInflater.from(context).inflate(R.layout.layout_download_item, parent, false);

			holder = new ViewHolder();
			holder.setCheckBox(convertView.findViewById(R.id.name));
			holder.setCurrentVersion(convertView.findViewById(R.id.current_version));
			holder.setVersionSpinner(convertView.findViewById(R.id.selected_version));
			holder.setLanguage(convertView.findViewById(R.id.language));

			holder.setFileSize(convertView.findViewById(R.id.fileSize));

			holder.setProgressBar(convertView.findViewById(R.id.progress));
			holder.getProgressBar().setProgressFormatter(null);

			holder.setDoneIcon(convertView.findViewById(R.id.done));

			convertView.setTag(holder);

			ApplicationUtil.fitFontSize(context, holder.getFileSize());
			ApplicationUtil.resetLimitFontSize(context, 1.5f, holder.getCheckBox(), holder.getCurrentVersion(), holder.getLanguage());
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row still carries listeners that captured its previous position and item;
			// they are dropped here and replaced further down.
			holder.getCheckBox().setOnClickListener(null);
			holder.getProgressBar().setOnClickListener(null);
		}

		final UpdateBean item = (UpdateBean) getItem(i);

		// With a null item the row is returned unbound, so it may still show a previous item's
		// data.
		if (item == null) {
			return convertView;
		}

		final float progress;
		final int percent;
		final int position = i;
		final ViewHolder vh = holder;
		final ViewHolder vhh = holder;

		holder.getCheckBox().setOnClickListener(
				v1 -> onCheckClicked(position, vh, v1));

		// Only INSTALL_OK swaps the progress control for the done icon; every other state shows
		// the progress control.
		switch (item.getState()){
			case INSTALL_OK:
				holder.getDoneIcon().setVisibility(View.VISIBLE);
				holder.getProgressBar().setVisibility(View.GONE);
				break;
			default:
				holder.getDoneIcon().setVisibility(View.GONE);
				holder.getProgressBar().setVisibility(View.VISIBLE);
				break;
		}

		holder.getCheckBox().setEnabled(false);
		holder.getProgressBar().setChecked(item.isRun());
		holder.getProgressBar().setEnabled(item.isEnable());
		Logger.debug(TAG, "item: ", item.toString());

		holder.getProgressBar().setOnClickListener(
				v12 -> onProgressClicked(item, vhh, position, v12));

		holder.getCheckBox().setText(item.getName());
		holder.getCheckBox().setChecked(item.isCheck());

		if (!(TextUtils.isEmpty(item.getCurrentVersion()))) {
			holder.getCurrentVersion().setText(item.getCurrentVersion());
		} else {
			holder.getCurrentVersion().setText("");
		}

		final List availableVersions = item.getAvailableVersions();

		final VersionSpinnerAdapter versionSpinnerAdapter = new VersionSpinnerAdapter(context,
				item.getAvailableVersions(), R.layout.item_spinner_version_down_dropdown,
				R.layout.item_spinner_version_new_down);

		// Index of the first available version equal to item.getVersion(). With versions 1.0, 1.1,
		// 1.2 and item version 1.1 the loop stops at 1; with item version 2.0 it runs to 3, which
		// equals the size and is reset to 0 below.
		int spinnerSelectionIndex = 0;

		if (availableVersions != null && availableVersions.size() > 0) {
			for (Object version : availableVersions) {
				String selectedVersion = ((UpdateBean) version).getVersion();
				if (item.getVersion().equals(selectedVersion)) {
					break;
				} else
					spinnerSelectionIndex++;
			}
			// no matching version: fall back to the first entry
			if (spinnerSelectionIndex == availableVersions.size()) {
				spinnerSelectionIndex = 0;
			}
		}

		holder.getVersionSpinner().setAdapter(versionSpinnerAdapter);
		holder.getVersionSpinner().setSelection(spinnerSelectionIndex);
		// The spinner's view id is set to the row position.
		holder.getVersionSpinner().setId(position);

		holder.getVersionSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

				// Here position is the spinner's selected index, not the row position.
				if (availableVersions == null || availableVersions.size() == 0) return;

				// Selecting the version the item already has does nothing. This also ends the
				// chain in which notifyDataSetChanged rebinds the row and setSelection reports the
				// same, already applied version again.
				if (((UpdateBean) availableVersions.get(position)).getVersion().equals(item.getVersion())) {
					return;
				}

				// Copies the chosen version's details into the row item, which stays the same
				// object in items.
				item.setVersion(((UpdateBean) availableVersions.get(position)).getVersion());
				item.setCheck(((UpdateBean) availableVersions.get(position)).isCheck());
				item.setNecessary(((UpdateBean) availableVersions.get(position)).isNecessary());
				item.setTotalSize(((UpdateBean) availableVersions.get(position)).getTotalSize());
				item.setOpenDetail(((UpdateBean) availableVersions.get(position)).isOpenDetail());
				item.setDetail(((UpdateBean) availableVersions.get(position)).getDetail());
				item.setFilePath(((UpdateBean) availableVersions.get(position)).getFilePath());

				notifyDataSetChanged();

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		holder.getVersionSpinner().setEnabled(false);

		// The language code maps to a type string that Integer.parseInt must read as a decimal
		// integer, or NumberFormatException is thrown during binding.
		holder.getLanguage().setText(LanguageSettingFragment.getLanguageName(context, Integer.parseInt(LocaleUtils.getLanguageTypeByCode(item.getLanguage()))));

		// For a PATCH whose parent package is set, the shown size is the sum of both; a
		// 2000000-byte patch with a 10000000-byte parent shows the formatted size of 12000000.
		if (item.getPackageType().equals("PATCH")) {
			UpdateBean item1 = item.getParentPackage();
			if (item1 != null) {
				holder.getFileSize().setText(SystemUtils.formatFileSize(item.getTotalSize() + item1.getTotalSize()));
			} else {
				holder.getFileSize().setText(SystemUtils.formatFileSize(item.getTotalSize()));
			}
		} else {
			holder.getFileSize().setText(SystemUtils.formatFileSize(item.getTotalSize()));
		}

		// Progress is a float percentage truncated toward zero by the int cast, so 57.9 shows as
		// 57.
		holder.getProgressBar().setMax(100);
		progress = item.getProgress();
		percent = (int) progress;
		holder.getProgressBar().setProgress(percent);

		return convertView;
	}
	// endregion

	public static class ViewHolder {
		/**
		 * Cached row widgets; the setters are private and are called only from getView when a row
		 * is inflated.
		 */
		private CheckBox checkBox;
		private TextView currentVersion;
		private Spinner versionSpinner;

		private TextView language;
		private TextView fileSize;
		private CircleProgressBar progressBar;

		private ImageView doneIcon;

		public TextView getCurrentVersion() {
			return currentVersion;
		}

		public ImageView getDoneIcon() {
			return doneIcon;
		}

		public TextView getFileSize() {
			return fileSize;
		}

		public TextView getLanguage() {
			return language;
		}

		public CheckBox getCheckBox() {
			return checkBox;
		}

		public CircleProgressBar getProgressBar() {
			return progressBar;
		}

		public Spinner getVersionSpinner() {
			return versionSpinner;
		}

		private void setCurrentVersion(TextView currentVersion) {
			this.currentVersion = currentVersion;
		}

		private void setDoneIcon(ImageView doneIcon) {
			this.doneIcon = doneIcon;
		}

		private void setFileSize(TextView fileSize) {
			this.fileSize = fileSize;
		}

		private void setLanguage(TextView language) {
			this.language = language;
		}

		private void setCheckBox(CheckBox box) {
			checkBox = box;
		}

		private void setProgressBar(CircleProgressBar bar) {
			progressBar = bar;
		}

		private void setVersionSpinner(Spinner spinner) {
			versionSpinner = spinner;
		}
	}
}
