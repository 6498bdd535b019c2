/*
 * Shows the software packages that are downloaded but not yet installed, and drives their
 * installation through InstallerUtil. The list comes from the fragment's arguments or from the
 * database via loadUpdateBeans. That method builds UpdateBean objects, attaches each child package
 * to its parent, drops main packages that a CAR or SERVICE patch replaces, and sorts the result.
 * startInstallAll hands every checked bean that is not yet installed to the installer. A listener
 * created per task maps installer callbacks back to beans by version id, then updates state,
 * progress and the database. Success and failure counts and the result dialogs are recomputed from
 * bean states, and list redraws go through a single handler message so repeated requests merge.
 */
package com.raldarex.app.upgrade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog.ImageDialog2;
import app.dialog.MessageDialog;
import app.dialog.TimerDialog;
import app.dialog2.DialogHelper;
import app.install4.InstallListAdapter;
import app.log.Logger;
import app.storage.KvStore;

import com.raldarex.app.AppUiController;
import com.raldarex.app.FXApplication;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.common.utils.BuildUtil;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.PackageUtil;
import com.raldarex.common.utils.PinyinIndexUtils;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.common.utils.TextLibraryVersionUtils;
import com.raldarex.db.bean.SoftwareInstalled;
import com.raldarex.db.bean.UpgradeInfo;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.SoftwareInstalledTable;
import com.raldarex.db.table.UpgradeInfoTable;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.foxscan.phone.R;
import com.raldarex.utils.InstallParam;
import com.raldarex.utils.InstallerUtil;
import com.raldarex.vehicle.hvci.VCIBox;
import com.raldarex.vehicle.hvci.transceiver.newfirmware.MVCIUpgradeManager;
import com.raldarex.vehicle.hvci.transceiver.oldfirmware.VCIUpgradeManager;
import com.raldarex.webservice.model.UpdateBean;
import com.raldarex.widgets.button.FunctionCheckBox;

import launcher.DialogLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

@ContentLayout(resId = R.layout.fragment_install)
public class InstallFragment extends BaseFragment {
	public static final String TAG = "InstallFragment";

	/**
	 * The only message the handler reacts to; refreshUi keeps at most one of these pending.
	 */
	private static final int MSG_REFRESH_UI = 1001;

	/**
	 * Ranks OS, then APP, then FIRMWARE, then COMTXTLIB ahead of all other types, and orders
	 * within a rank by pinyin name.
	 */
	public static final Comparator SORT_COMPARATOR = new UpdateBeanComparator();

	/**
	 * Holds the UpdateBean rows given to the adapter; positions reported by the adapter are used
	 * directly as indexes into this list.
	 */
	public final List softwareList = new ArrayList();

	/**
	 * Holds SoftwareInstalled records; handleFileNotFound searches it to delete the record whose
	 * id failed with a missing file.
	 */
	public final List uninstallList = new ArrayList();
	/**
	 * totalCount is set to the list size by resetCounters; failedCount and successCount are
	 * recomputed from bean states by refreshStatistics.
	 */
	public int totalCount = 0;
	public int failedCount = 0;
	public int successCount = 0;
	/**
	 * Read from KvStore in startInstallAll (default true) and passed into every InstallParam built
	 * after that.
	 */
	public boolean deleteOldVersion = false;
	public String serialNumber;

	/**
	 * Uses the looper of the thread that builds the fragment. The callback only tells the adapter
	 * its data changed; returning false does not mark the message as handled by the callback.
	 */
	public final Handler mHandler = new Handler(msg -> {
		if (msg.what == MSG_REFRESH_UI) {
			this.adapter.notifyDataSetChanged();
		}
		return false;
	});

	public InstallListAdapter adapter;
	public CheckBox selectAllBox;
	public FunctionCheckBox pauseCheckBox;
	public TextView statisticsView;
	/**
	 * Starts true, so onResume does not ask for the APK install at first. requestApkInstall sets
	 * it false when DialogLauncher showed something, so the next onResume asks again.
	 */
	public boolean permissionPending = true;
	public MessageDialog installFailedDialog = null;
	public ImageDialog2 doneDialog = null;
	public ImageDialog2 notFoundDialog = null;

	/**
	 * Each pair of checks moves a bean of one type ahead of a bean of any other type. For example,
	 * OS against APP returns -1 at the first check, and APP against CAR returns -1 at the third.
	 * Null types never match because the literal is the receiver of equals.
	 */
	public static class UpdateBeanComparator implements Comparator {
		@Override
		public int compare(Object paramT1, Object paramT2) {
			final UpdateBean soft1 = (UpdateBean) paramT1;
			final UpdateBean soft2 = (UpdateBean) paramT2;
			if ("OS".equals(soft1.getSoftType())
				&& !"OS".equals(soft2.getSoftType())) {
				return -1;
			}
			if ("OS".equals(soft2.getSoftType())
				&& !"OS".equals(soft1.getSoftType())) {
				return 1;
			}
			if ("APP".equals(soft1.getSoftType())
				&& !"APP".equals(soft2.getSoftType())) {
				return -1;
			}
			if ("APP".equals(soft2.getSoftType())
				&& !"APP".equals(soft1.getSoftType())) {
				return 1;
			}
			if ("FIRMWARE".equals(soft1.getSoftType())
				&& !"FIRMWARE".equals(soft2.getSoftType())) {
				return -1;
			}
			if ("FIRMWARE".equals(soft2.getSoftType())
				&& !"FIRMWARE".equals(soft1.getSoftType())) {
				return 1;
			}
			if ("COMTXTLIB".equals(soft1.getSoftType())
				&& !"COMTXTLIB".equals(soft2.getSoftType())) {
				return -1;
			}
			if ("COMTXTLIB".equals(soft2.getSoftType())
				&& !"COMTXTLIB".equals(soft1.getSoftType())) {
				return 1;
			}
			// Reached when both beans share a ranked type or both are outside the four types; two
			// CAR beans, for example, are compared by PinyinIndexUtils.getPinyin of their names,
			// ignoring case.
			return PinyinIndexUtils
				.getPinyin(soft1.getName())
				.compareToIgnoreCase(
					PinyinIndexUtils.getPinyin(soft2.getName()));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Asks InstallerUtil to cancel its tasks once the fragment is gone, since the listeners of
		// those tasks reach back into this fragment.
		InstallerUtil.cancelAll();
	}

	@Override
	public void onResume() {
		super.onResume();

		Logger.debug(TAG, "onResume");
		setTitleWithSubtitle(this.getClass().getName(),
			getString(R.string.install_title));
		showError(getString(R.string.install_title));

		// Re-asks for the APK install only after an earlier request found DialogLauncher had
		// something to show.
		if (!permissionPending) {
			requestApkInstall();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		// Installation starts as soon as the views and list exist, for every bean already checked.
		startInstallAll();
	}

	// 查询
	public static UpdateBean findUpdateBean(Context context,
																					 String serialNumber, String versionId) {
		// Returns null when any of these hold: the upgrade info row is missing, there is no
		// uninstalled record for that version, the first record lacks a source or destination
		// path, the source file is gone, or a required type needs no upgrade. Otherwise it builds
		// a checked bean from the row and the first record.
		final List<SoftwareInstalled> uninstallSoftList;
		// 数据库查询可更新的软件
		UpgradeInfo upgradeInfo = UpgradeInfoTable.getInstance(context)
			.queryVersionInfo(versionId, serialNumber);
		if (upgradeInfo == null) {
			return null;
		}

		uninstallSoftList = SoftwareInstalledTable.getInstance(context)
			.queryUninstallSoftwareByVersionID(
				Long.toString(upgradeInfo.getVersionId()), serialNumber);
		// No pending install record for this version, so there is nothing to offer.
		if (uninstallSoftList == null || uninstallSoftList.size() <= 0) {
			return null;
		}
		// Only the first matching record is used; any later ones for the same version are ignored
		// here.
		final SoftwareInstalled uninstallSoft = uninstallSoftList.get(0);
		if (TextUtils.isEmpty(uninstallSoft.getDstPath())
			|| TextUtils.isEmpty(uninstallSoft.getSrcPath())) {
			return null;
		}
		File f = new File(uninstallSoft.getSrcPath());
		// The downloaded file is missing, so the record is deleted and this version is no longer
		// listed as pending.
		if (!f.exists()) {
			SoftwareInstalledTable.getInstance(context).delete(
				uninstallSoft);
			return null;
		}
		UpdateBean updateBean = new UpdateBean();
		updateBean.setSoftID(upgradeInfo.getSoftId());
		updateBean.setVersionID(upgradeInfo.getVersionId());
		updateBean.setParentVersionID(upgradeInfo
			.getParentVersionId());
		updateBean.setName(upgradeInfo.getName());
		updateBean.setSoftType(upgradeInfo.getSoftType());
		updateBean.setPackageType(upgradeInfo.getPackageType());
		// These five types are flagged necessary; all others, such as CAR or SERVICE, are
		// optional.
		if ("OS".equals(upgradeInfo.getSoftType())
			|| "APP".equals(upgradeInfo.getSoftType())
			|| "FIRMWARE".equals(upgradeInfo.getSoftType())
			|| "FIRMWARE-NEW".equals(upgradeInfo.getSoftType())
			|| "COMTXTLIB".equals(upgradeInfo.getSoftType())) {
			updateBean.setNecessary(true);
		} else {
			updateBean.setNecessary(false);
		}
		updateBean.setVersion(upgradeInfo.getLatestVersion());
		updateBean.setLanguage(upgradeInfo.getLanguage());

		// Sets the current version and sets check to whether the latest version sorts after it.
		fillCurrentVersion(context, serialNumber, updateBean);
		// 必要软件且无需升级：更新记录并删除安装文件
		if (("FIRMWARE".equals(updateBean.getSoftType()) || "APP".equals(updateBean.getSoftType()) || "FIRMWARE-NEW".equals(upgradeInfo.getSoftType())
			|| "OS".equals(updateBean.getSoftType()) || "COMTXTLIB".equals(updateBean.getSoftType())) && !updateBean
			.isCheck()) {
			// A required type that is already up to date gets the current time and status 3 saved
			// on its record, and its source file is deleted instead of being listed.
			uninstallSoft.setInstallTime(System
				.currentTimeMillis());
			uninstallSoft
				.setStatus(3);
			SoftwareInstalledTable.getInstance(context).update(
				uninstallSoft);
			if (f.isFile()) f.delete();
			return null;
		}

		updateBean.setTotalSize(upgradeInfo.getFileSize());
		updateBean.setReleaseDate(upgradeInfo.getReleaseDate());
		// Overrides what fillCurrentVersion chose, so every bean returned starts selected,
		// including optional types whose version compare was not greater.
		updateBean.setCheck(true);//必须升级
		updateBean.setDetail(upgradeInfo.getDetail());
		updateBean.setFilePath(uninstallSoft.getSrcPath());
		updateBean.setTargetPath(uninstallSoft.getDstPath());
		updateBean.setMessages(uninstallSoft.getMessages());
		updateBean.setSign(uninstallSoft.getSign());
		return updateBean;
	}

	/**
	 * Clears and refills both lists in place, so callers keep their references (the adapter holds
	 * softwareList). Returns true only when at least one bean survives the filtering and removal.
	 * uninstallList keeps every pending record, even those that produced no bean.
	 */
	public static boolean loadUpdateBeans(Context context, String serialNumber, List list, List uninstallList) {
		list.clear();
		uninstallList.clear();
		uninstallList.addAll(SoftwareInstalledTable
			.getInstance(context).queryUninstallSoftware());
		if (uninstallList.size() > 0) {
			for (Object aUninstallList : uninstallList) {
				final SoftwareInstalled uninstallSoft = (SoftwareInstalled) aUninstallList;
				final UpdateBean updateBean = InstallFragment
					.findUpdateBean(context, serialNumber,
						uninstallSoft.getVersionId());
				if (updateBean == null) {
					continue;
				}
				// A bean whose parent id is positive and differs from its own id is a child
				// package. Its parent must resolve too: for example, version 120 with parent 100
				// looks up "100", and if that returns null, 120 is skipped.
				if (updateBean.getVersionID() != updateBean
					.getParentVersionID()
					&& updateBean.getParentVersionID() > 0) {
					UpdateBean parentPackage = findUpdateBean(context,
						serialNumber, Long.toString(updateBean
							.getParentVersionID()));
					if (parentPackage == null) {
						continue;
					}
					// 粘连父主包
					updateBean.setParentPackage(parentPackage);
				}
				list.add(updateBean);
			}
		}
		// 去掉主包
		removeMainsWithPatches(list);
		// 排序
		Collections.sort(list, SORT_COMPARATOR);
		if (list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Copies the select-all box state onto every bean's check flag, then redraws.
	 */
	private void onSelectAllClick(View view) {
		boolean isSelectedAll = selectAllBox.isChecked();
		for (Object item : softwareList) {
			((UpdateBean) item).setCheck(isSelectedAll);
		}
		refreshUi();
	}

	private void onPauseClick(View view) {
		boolean isRunAll = pauseCheckBox.isChecked();
		if (isRunAll) { //true=continue
			startInstallAll();
		} else { //false=pause
			pauseAll();
		}
	}

	/**
	 * The label reads pause while the box is checked and start otherwise; syncPauseCheckBox checks
	 * the box whenever any bean is running.
	 */
	private void onPauseCheckedChanged(View compoundButton, boolean isChecked) {
		pauseCheckBox
				.setLabelText(isChecked ? R.string.download_pause
						: R.string.download_start);
	}


	/**
	 * With 3 of 5 installed, this renders a large colored 3 followed by /5.
	 */
	private void updateStatisticsText() {
		StringBuilder sb = new StringBuilder();
		sb.append("<font color='#ED5931'><big>").append(successCount).append(
				"</big></font>").append("/").append(totalCount);
		statisticsView.setText(Html.fromHtml(sb.toString()));
	}

	/**
	 * Runs on the UI thread via postProgressUi. With total 5, success 4 and failed 1, the failure
	 * dialog is chosen; with success 5 and failed 0, the done dialog is chosen. An empty list
	 * reaches the done branch at 0/0, but resetCounters passes false, so no dialog appears then.
	 */
	private void updateProgressUi(boolean checkNotFoundDialog) {
		if (successCount + failedCount >= totalCount && failedCount > 0) {
			// Show Failed Message Dialog
			if (checkNotFoundDialog && notFoundDialog == null) {
				// A dialog is reused if already built and is only re-shown when hidden, so
				// repeated calls do not stack copies.
				try {
					if (installFailedDialog == null) {
						installFailedDialog = new MessageDialog();
						installFailedDialog.setCancelable(false);
						installFailedDialog.setMessage(getString(
								R.string.install_failed, failedCount));
						installFailedDialog
								.setPositiveListener(this::onRetryInstall);
						installFailedDialog
								.setNegativeListener(this::onInstallFailedCancel);

						installFailedDialog
								.showSafely(getFragmentManager());
					} else {
						if (installFailedDialog.isHidden()) {
							installFailedDialog
									.showSafely(getFragmentManager());
						}
					}
				} catch (IllegalStateException ex) {
					ex.printStackTrace();
				}
			}
		} else if (successCount >= totalCount) {
			Logger.debug(TAG, "ALL DONE!");
			// Show Done Message Dialog
			if (checkNotFoundDialog && notFoundDialog == null) {
				try {
					if (doneDialog == null) {
						doneDialog = DialogHelper.showCompletedDialog(
								R.string.download_step_done,
								getFragmentManager());
						doneDialog.setCancelable(false);
						doneDialog.setOkCallback(this::onDoneConfirm);
					} else {
						if (doneDialog.isHidden()) {
							doneDialog.showSafely(getFragmentManager());
						}
					}
				} catch (IllegalStateException ex) {
					ex.printStackTrace();
				}
			}
		}
		// The pause box and the count text are refreshed whether or not a dialog was shown.
		syncPauseCheckBox();

		// Show Message
		StringBuilder sb = new StringBuilder();
		sb.append("<font color='#ED5931'><big>").append(successCount).append(
				"</big></font>").append("/").append(totalCount);
		statisticsView.setText(Html.fromHtml(sb.toString()));
	}

	/**
	 * Restarts every checked bean that is not yet installed and drops the dialog reference so a
	 * later failure builds a new dialog.
	 */
	private boolean onRetryInstall(int which) {
		startInstallAll();
		installFailedDialog = null;
		return true;
	}

	private boolean onInstallFailedCancel(int which) {
		installFailedDialog = null;
		return true;
	}

	/**
	 * Leaves this screen after all installs succeed, then clears the reference.
	 */
	private boolean onDoneConfirm(int which) {
		popBackStackIfPossible();
		doneDialog = null;
		return true;
	}

	// APK安装:倒计时10s
	private void showApkInstallDialog() {
		// Not cancelable; the countdown listener dismisses it after 10000 ms.
		TimerDialog dialog = new TimerDialog();
		dialog.setCancelable(false);
		dialog.setMessageRes(R.string.will_install_apk).setTickListener(new ApkInstallCountdown(this, dialog))
			.setDuration(10000L).showSafely(getFragmentManager());
	}

	// OS安装:倒计时10s
	private void showOsInstallDialog() {
		// Same 10000 ms non-cancelable countdown as the APK dialog, with the OS message and
		// listener.
		TimerDialog dialog = new TimerDialog();
		dialog.setCancelable(false);
		dialog.setMessageRes(R.string.will_install_os).setTickListener(new OsInstallCountdown(this, dialog))
			.setDuration(10000L).showSafely(getFragmentManager());
	}

	/**
	 * First pass collects PATCH beans of type CAR or SERVICE. Second pass removes each MAIN bean
	 * whose version id is the parent of a collected patch. For example, MAIN 100 with PATCH 120
	 * (parent 100, CAR) leaves only 120, which still carries 100 as its parent package. Removal
	 * goes through the iterator so the loop over the same list stays valid.
	 */
	public static void removeMainsWithPatches(List list) {
		final List vPatches = new ArrayList();
		for (Object aList : list) {
			final UpdateBean bean = (UpdateBean) aList;
			if (bean.getPackageType().equals("PATCH")
					&& (bean.getSoftType().equals("CAR") || bean.getSoftType()
					.equals("SERVICE"))) {
				vPatches.add(bean);
			}
		}

		for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
			final UpdateBean bean = (UpdateBean) iterator.next();
			if (!bean.getPackageType().equals("MAIN")) {
				continue;
			}
			for (Iterator iterator2 = vPatches.iterator(); iterator2.hasNext(); ) {
				final UpdateBean updateBean = (UpdateBean) iterator2.next();
				if (updateBean.getParentVersionID() == bean.getVersionID()) {
					iterator.remove();
					break;
				}
			}
		}
	}

	/**
	 * Picks the old or new VCI upgrade manager by testing the device name stored in KvStore, and
	 * returns its bin version.
	 */
	public static String getCurrentFirmwareVersion(Context context) {
		String deviceName = KvStore.getDeviceName(context);
		if (VCIBox.isOldFirmware(deviceName)) {
			VCIUpgradeManager vciUpgradeManager = new VCIUpgradeManager(
				deviceName);
			return vciUpgradeManager.getVersionOfBin();
		}
		MVCIUpgradeManager mvciUpgradeManager = new MVCIUpgradeManager(
			deviceName);
		return mvciUpgradeManager.getVersionOfBin();
	}

	public static void fillCurrentVersion(Context context,
																				 String serialNumber, UpdateBean updateBean) {
		// Only these five types get a current version here; other types keep whatever the bean
		// already had.
		if ("CAR".equals(updateBean.getSoftType())
			|| "SERVICE".equals(updateBean.getSoftType())) {
			updateBean
				.setCurrentVersion(VehicleSoftInfoTable
					.getInstance(context)
					.queryTopVersionBySNAndLanguageAndVehicleId(
						serialNumber,
						updateBean.getLanguage().toLowerCase(),
						updateBean.getSoftID()));
		} else if ("FIRMWARE".equals(updateBean.getSoftType())) {
			updateBean.setCurrentVersion(getCurrentFirmwareVersion(context));
		} else if ("APP".equals(updateBean.getSoftType())) {
			updateBean.setCurrentVersion(PackageUtil.getVersionName(context));
		} else if ("OS".equals(updateBean.getSoftType())) {
			updateBean.setCurrentVersion(BuildUtil.getBuildIncremental());
		} else if ("COMTXTLIB".equals(updateBean.getSoftType())) {
			updateBean.setCurrentVersion(TextLibraryVersionUtils
				.getCommonTextLibraryVersion(serialNumber));
		}

		// Versions are compared as strings, ignoring case; for example, "V2.01" against a current
		// "V2.00" gives a positive result, so the bean is checked.
		updateBean.setCheck(updateBean.getVersion().compareToIgnoreCase(
			updateBean.getCurrentVersion()) > 0);
		// Alternative versions share the same current version, so their own comparisons use the
		// installed value.
		if (updateBean.getAvailableVersions() != null) {
			for (UpdateBean ub : updateBean.getAvailableVersions()) {
				ub.setCurrentVersion(updateBean.getCurrentVersion());
			}
		}
	}

	public final void updateDB(Context context, String vehicleID,
												String vehicleName, String version, String versionPath,
												String language, long releaseDate, long downloadDate,
												String serialNumber) {
		Logger.debug(TAG, "updateDB: vehicleID: ", vehicleID,
			", vehicleName: ", vehicleName, ", version: ", version,
			", versionPath: ", versionPath, ", language: ", language,
			", releaseDate: ", releaseDate, ", downloadDate: ", downloadDate,
			", serialNumber: ", serialNumber);
		// Without an install path, nothing is written.
		if (TextUtils.isEmpty(versionPath)) {
			return;
		}

		VehicleSoftInfo vehicleSoftInfo = new VehicleSoftInfo();
		vehicleSoftInfo.setVehicleId(vehicleID);
		vehicleSoftInfo.setVehiclesName(vehicleName);
		vehicleSoftInfo.setVehicleVersion(version);
		vehicleSoftInfo.setSerialNum(serialNumber);
		// Language is stored lowercased and trimmed, matching the lowercased language
		// fillCurrentVersion uses for its query.
		vehicleSoftInfo.setSoftLanguage(language.toLowerCase().trim());
		vehicleSoftInfo.setFilePath(versionPath);
		vehicleSoftInfo.setDownloadDate(downloadDate);
		vehicleSoftInfo.setReleaseDate(releaseDate);

		VehicleSoftInfoTable.getInstance(context).updateWithNotifyObservers(
			vehicleSoftInfo);
	}

	/**
	 * Can be called from any thread, because the message is handled on the handler's looper. A
	 * burst of progress callbacks therefore leads to one notifyDataSetChanged rather than one per
	 * call.
	 */
	public final void refreshUi() {
		if (mHandler.hasMessages(MSG_REFRESH_UI) == false) {
			Logger.debug(TAG, "mHandler.hasMessages(MSG_REFRESH_UI): false!");
			mHandler.obtainMessage(MSG_REFRESH_UI).sendToTarget();
		} else {
			Logger.debug(TAG, "mHandler.hasMessages(MSG_REFRESH_UI): true!");
		}
	}

	public final void postProgressUi(final boolean checkNotFoundDialog) {
		// A detached fragment has no screen to update, so the call is dropped.
		if (isDetached()) {
			Logger.debug(TAG, "isDetached!");
			return;
		}
		((Activity) context).runOnUiThread(() -> updateProgressUi(checkNotFoundDialog));
	}

	public final void requestApkInstall() {
		// If DialogLauncher shows something, the install waits for the next onResume. Otherwise
		// the 10 s APK countdown is shown on the UI thread, and permissionPending goes back to
		// true.
		boolean ret = DialogLauncher.showIfNeeded(context,
			getChildFragmentManager(), false);
		if (ret) {
			permissionPending = false;
		} else {
			permissionPending = true;
			((Activity) context).runOnUiThread(this::showApkInstallDialog);
		}
	}

	public final void requestOsInstall() {
		((Activity) context).runOnUiThread(this::showOsInstallDialog);
	}

	/**
	 * Ids are version ids in text form. A PATCH bean answers both to its own id and to its parent
	 * main package's id; with patch 120 on parent 100, both "100" and "120" return the patch bean.
	 * An empty id returns null.
	 */
	public final UpdateBean findBeanById(String id) {
		if (TextUtils.isEmpty(id))
			return null;
		for (Object item : softwareList) {
			UpdateBean updateBean = (UpdateBean) item;
			if (updateBean.getPackageType().equals("PATCH")) {
				if (id.compareTo(String.valueOf(updateBean.getVersionID())) == 0) {
					return updateBean;
				}
				UpdateBean mainUpdateBean = updateBean.getParentPackage();
				if (mainUpdateBean == null) {
					continue;
				}
				if (id.compareTo(String.valueOf(mainUpdateBean.getVersionID())) == 0) {
					return updateBean;
				}
			} else {
				if (id.compareTo(String.valueOf(updateBean.getVersionID())) == 0) {
					return updateBean;
				}
			}
		}
		return null;
	}

	public final void initViews(View view) {
		ListView downloadListView = view
			.findViewById(R.id.download_list);
		adapter = new InstallListAdapter(getActivity());
		Bundle bundle = getBundle();
		// The arguments may carry prebuilt beans and pending records; the database is read only
		// when they carry no beans.
		if (bundle != null) {
			List softList = (ArrayList) bundle.getSerializable("listSoft");

			softwareList.clear();
			if (softList != null && softList.size() > 0) {
				softwareList.addAll(softList);
			}

			serialNumber = bundle.getString("serial_number");

			List uninstall = (ArrayList) bundle
				.getSerializable("listUninstallSoftware");
			uninstallList.clear();
			if (uninstall != null && uninstall.size() > 0) {
				uninstallList.addAll(uninstall);
			}
			if (softwareList.size() == 0) {
				loadUpdateBeans(context, serialNumber, softwareList, uninstallList);
			}
		} else {
			// Without arguments, the channel id from KvStore serves as the serial number.
			serialNumber = KvStore.getChannelId(context);
			loadUpdateBeans(context, serialNumber, softwareList, uninstallList);
		}
		adapter.setItems(softwareList);
		downloadListView.setAdapter(adapter);
		adapter.setCheckListener(this::onSelectItem);
		adapter.setProgressListener(this::onItemPauseToggle);

		selectAllBox = view.findViewById(R.id.name);
		selectAllBox.setOnClickListener(this::onSelectAllClick);

		TextView sn = view.findViewById(R.id.serial_no);
		statisticsView = view.findViewById(R.id.statistics);

		pauseCheckBox = view.findViewById(R.id.btn_pause);
		pauseCheckBox.setOnClickListener(this::onPauseClick);
		pauseCheckBox.setOnCheckedChangeListener(this::onPauseCheckedChanged);

		// Covers arguments that carried no serial number.
		if (TextUtils.isEmpty(serialNumber)) {
			serialNumber = KvStore.getChannelId(context);
		}
		sn.setText(serialNumber);
		// Called after the list is final so totalCount matches the number of rows.
		resetCounters();

		LinearLayout titleBar = (LinearLayout) view
			.findViewById(R.id.title_bar);
		// Shrinks each text view in the title bar through ApplicationUtil.fitFontSize.
		if (titleBar != null) {
			int childCount = titleBar.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View v = titleBar.getChildAt(i);
				if (v instanceof TextView)
					ApplicationUtil.fitFontSize(context, (TextView) v);
			}
		}
	}

	/**
	 * PATCH beans go through the paired path. Every other bean becomes one InstallParam carrying
	 * the stored user token and id (defaults "" and 0) and a new listener.
	 */
	public final void startInstall(UpdateBean bean) {
		if (bean == null) {
			return;
		}

		// 如果是粘连包，则作为一个Pair加入安装
		if (bean.getPackageType().equals("PATCH")) {
			startPatchInstall(bean);
			return;
		}

		// Add User Info
		String token = KvStore.getKv().getString("USER_TOKEN", "");
		long userId = KvStore.getKv().getLong("USER_ID", 0L);

		InstallParam mInstallParam = new InstallParam(context,
			InstallerUtil.SOFT_TYPE.parse(bean.getSoftType()), Long
				.toString(bean.getVersionID()), bean.getSoftID(), bean
				.getVersion(), bean.getPackageType(),
			Long.toString(bean.getParentVersionID()), serialNumber,
			bean.getFilePath(), bean.getTargetPath(), bean.getMessages(),
			bean.getSign(), token, userId, deleteOldVersion,
			createInstallListener());

		// The run flag must be set before handing off, because every listener callback ignores
		// beans that are not running.
		bean.setRun(true);
		bean.setEnable(false);

		InstallerUtil.installSoftInfoNoRecord(mInstallParam);
	}

	/**
	 * A patch without a parent package is not started. Otherwise the main package is unpacked to
	 * the main cache directory and the patch to the patch cache directory, and both go to
	 * InstallerUtil as one pair.
	 */
	public final void startPatchInstall(UpdateBean bean) {

		UpdateBean mainBean = bean.getParentPackage();
		if (mainBean == null) {
			return;
		}

		// Add User Info
		String token = KvStore.getKv().getString("USER_TOKEN", "");
		long userId = KvStore.getKv().getLong("USER_ID", 0L);

		InstallParam mainParam = new InstallParam(context,
			InstallerUtil.SOFT_TYPE.parse(mainBean.getSoftType()), Long
				.toString(mainBean.getVersionID()), mainBean.getSoftID(),
			mainBean.getVersion(), mainBean.getPackageType(), Long
				.toString(mainBean.getParentVersionID()),
			this.serialNumber, mainBean.getFilePath(), mainBean
				.getTargetPath(), mainBean.getMessages(), mainBean
				.getSign(), token, userId, this.deleteOldVersion,
			createInstallListener());

		InstallParam patchParam = new InstallParam(context,
			InstallerUtil.SOFT_TYPE.parse(bean.getSoftType()), Long
				.toString(bean.getVersionID()), bean.getSoftID(), bean
				.getVersion(), bean.getPackageType(), Long
				.toString(bean.getParentVersionID()),
			this.serialNumber, bean.getFilePath(), bean.getTargetPath(),
			bean.getMessages(), bean.getSign(), token, userId,
			this.deleteOldVersion, createInstallListener());

		mainParam.setDstPath(StorageUtil.getMainCacheDir());
		patchParam.setDstPath(StorageUtil.getPatchCacheDir());

		// Both halves are marked running so callbacks for either id are accepted.
		mainBean.setRun(true);
		bean.setRun(true);
		mainBean.setEnable(false);
		bean.setEnable(false);

		// 加入安装Pair
		InstallerUtil.enqueueSoftInstall(new Pair<>(mainParam, patchParam));
	}

	/**
	 * Returns true only when the id names the parent of a listed patch before any bean's own id
	 * matches. With patch 120 on parent 100, "100" gives true and "120" gives false.
	 */
	public final boolean isParentOfPatch(String id) {

		for (Object aSoftwareList : softwareList) {
			UpdateBean updateBean = (UpdateBean) aSoftwareList;
			if (updateBean.getPackageType().equals("PATCH")) {
				if (id
					.compareTo(String.valueOf(updateBean.getVersionID())) == 0) {
					return false;
				}
				UpdateBean mainUpdateBean = updateBean.getParentPackage();
				if (mainUpdateBean == null) {
					continue;
				}
				if (id.compareTo(String.valueOf(mainUpdateBean.getVersionID())) == 0) {
					return true;
				}
			} else {
				if (id
					.compareTo(String.valueOf(updateBean.getVersionID())) == 0) {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Each callback finds the bean by id and ignores ids with no bean or with a bean that is not
	 * running, such as a paused one.
	 */
	public final InstallerUtil.InstallListener createInstallListener() {

		return new InstallerUtil.InstallListener() {
			@Override
			public void onStart(String id) {
				Logger.debug(TAG, "OnInstallListener:onStart:id=", id);
				UpdateBean item = findBeanById(id);
				if (item == null || item.isRun() == false) {
					return;
				}
				// APP and OS installs start with a dialog step instead of the installing state.
				if (((UpdateBean) item).getSoftType().equals("APP")) {
					requestApkInstall();
				} else if (((UpdateBean) item).getSoftType().equals("OS")) {
					requestOsInstall();
				} else {
					((UpdateBean) item).setState(UpdateBean.STATE.INSTALLING);
					refreshUi();
				}
			}

			@Override
			public void onFinish(String id, String recordID,
													 String vehicleVersion, String versionPath,
													 InstallerUtil.SOFT_TYPE softType) {
				Logger.debug(TAG, "OnInstallListener:onFinish:id=", id,
					",OK!");
				// The main half of a patch pair finishing is ignored; only the patch's own id
				// completes the row.
				if (isParentOfPatch(id) == false) {
					UpdateBean item = findBeanById(id);
					if (item == null || item.isRun() == false) {
						return;
					}
					// Falls back to the bean's version when the installer reports none.
					String alterVehicleVersion = (TextUtils
						.isEmpty(vehicleVersion) ? item.getVersion()
						: vehicleVersion);
					// The installer's record id is stored as the vehicle id.
					updateDB(context, recordID, item.getName(),
						alterVehicleVersion, versionPath,
						item.getLanguage(), item.getReleaseDate(),
						System.currentTimeMillis(), serialNumber);

					if ("IMMOBILIZER".equals(item.getSoftID())) {
						Logger.debug(TAG, "onFinish: IMMOBILIZER-----------------1");

						AppUiController.getInstance().startImmobilizerScan(context);
					}
					//更新了车型信息需要实时加载数据
					VehicleSoftInfoTable.getInstance(FXApplication.getContext())
						.loadVehicleData(LocaleUtils.getCurrentLanguage(FXApplication.getContext()));
					// A finished bean is stopped and disabled, then the counts are rebuilt from
					// all bean states.
					item.setState(UpdateBean.STATE.INSTALL_OK);
					item.setRun(false);
					item.setEnable(false);
					refreshStatistics(true);
				}
			}

			@Override
			public void onError(String id, InstallerUtil.CODE_ERROR errorCode, String errorMessage) {
				Logger.error(TAG, "OnInstallListener:onError:id=", id,
					",code=", errorCode, ",message=", errorMessage);
				// A missing file is handled on the UI thread, and the bean is still marked failed
				// below.
				if (errorCode == InstallerUtil.CODE_ERROR.CODE_FILE_NOT_FOUND) {
					((Activity) context).runOnUiThread(() -> handleFileNotFound(id));

				}
				UpdateBean item = findBeanById(id);
				if (item == null || item.isRun() == false) {
					return;
				}
				item.setState(UpdateBean.STATE.INSTALL_FAILED);
				item.setRun(false);
				refreshUi();
				// When the missing-file dialog already exists, false is passed so the failure or
				// done dialog is not stacked over it.
				refreshStatistics(notFoundDialog == null);
			}

			private void handleFileNotFound(String id) {
				List list = InstallFragment.this.uninstallList;
				for (Object value : list) {
					SoftwareInstalled bean = (SoftwareInstalled) value;
					// The callback id is parsed as a number and matched against the pending
					// record's id; only the first match is deleted.
					if (bean.getId() == Long.parseLong(id)) {
						SoftwareInstalledTable.getInstance(context).delete(bean);
						break;
					}
				}
				// Only one missing-file dialog is kept; a hidden one is shown again.
				if (notFoundDialog == null) {
					notFoundDialog = DialogHelper.showSoftwareDamageError(
						R.string.install_failed_not_found_file,
						getFragmentManager());
					notFoundDialog.setCancelable(false);
					notFoundDialog.setOkCallback(this::onNotFoundConfirmed);
				} else {
					if (notFoundDialog.isHidden()) {
						notFoundDialog.showSafely(getFragmentManager());
					}
				}
			}

			// Rebuilds the list from the database, which no longer has the deleted record, and
			// clears the reference so later results can show their dialogs.
			private boolean onNotFoundConfirmed(int which) {
				InstallFragment.loadUpdateBeans(context, serialNumber, softwareList, uninstallList);
				adapter.setItems(softwareList);
				refreshUi();
				notFoundDialog = null;
				return true;
			}

			@Override
			public void onProgress(String id, float progress, String recordID,
														 String versionPath, String versionID,
														 InstallerUtil.SOFT_TYPE softType) {
				UpdateBean item = findBeanById(id);
				if (item == null || item.isRun() == false) {
					return;
				}

				float preProgress = item.getProgress();

				// A patch pair shares one bar: the main half fills 0 to 80 and the patch half
				// fills 80 to 100. Main at 50 shows 40; patch at 50 shows 90.
				if (((UpdateBean) item).getPackageType().equals("PATCH")) {
					if (isParentOfPatch(id)) {
						item.setProgress(80 * progress / 100);
					} else {
						item.setProgress(80 + 20 * progress / 100);
					}
				} else {
					item.setProgress(progress);
				}

				// Skips the redraw when the shown value did not change.
				if (preProgress == item.getProgress()) {
					return;
				}
				refreshUi();
			}
		};
	}

	/**
	 * Synchronized so concurrent installer callbacks do not interleave their recounts. Beans in
	 * any state other than failed or OK count toward neither total.
	 */
	public final synchronized void refreshStatistics(final boolean checkNotFoundDialog) {
		int failedNums = 0;
		int successNums = 0;
		for (Object item : softwareList) {
			if (((UpdateBean) item).getState().equals(
					UpdateBean.STATE.INSTALL_FAILED)) {
				failedNums++;
			} else if (((UpdateBean) item).getState().equals(
					UpdateBean.STATE.INSTALL_OK)) {
				successNums++;
			}
		}
		this.successCount = successNums;
		this.failedCount = failedNums;
		((Activity) context).runOnUiThread(this::updateStatisticsText);
		refreshUi();
		postProgressUi(checkNotFoundDialog);
		syncPauseCheckBox();
	}

	/**
	 * Sets totalCount from the current list size and zeroes failedCount. Passes false so no result
	 * dialog appears at start.
	 */
	public final synchronized void resetCounters() {
		this.failedCount = 0;
		this.totalCount = softwareList.size();
		postProgressUi(false);
		syncPauseCheckBox();
	}

	public final void onSelectItem(int selectedIndex, boolean isSelected) {
		if (softwareList.size() <= 0) {
			return;
		}

		// After unchecking, the select-all box stays checked while at least one bean is still
		// checked.
		if (isSelected == false) {
			((UpdateBean) softwareList.get(selectedIndex)).setCheck(false);
			refreshUi();
			boolean isSelectedAll = false;
			for (Object item : softwareList) {
				if (((UpdateBean) item).isCheck()) {
					isSelectedAll = true;
					break;
				}
			}
			selectAllBox.setChecked(isSelectedAll);
		} else {
			((UpdateBean) softwareList.get(selectedIndex)).setCheck(true);
			refreshUi();
			selectAllBox.setChecked(true);
		}
	}

	/**
	 * Reads the delete-old-version setting once per run. Skips unchecked beans and those already
	 * installed; failed ones are started again.
	 */
	public final void startInstallAll() {
		deleteOldVersion = KvStore.getKv().getBoolean("IS_DELETE_OLD_VERSION", true);
		for (Object item : softwareList) {
			UpdateBean bean = (UpdateBean) item;
			if (!bean.isCheck() || UpdateBean.STATE.INSTALL_OK.equals(bean.getState())) {
				continue;
			}
			startInstall(bean);
		}
		syncPauseCheckBox();
	}

	/**
	 * Positions outside the list are ignored.
	 */
	public final void onItemPauseToggle(int position, boolean isRunning) {
		if (softwareList.size() <= 0
				|| position >= softwareList.size()) {
			return;
		}
		if (isRunning) {
			startInstall(((UpdateBean) softwareList.get(position)));
		} else {
			((UpdateBean) softwareList.get(position)).setRun(false);
			InstallerUtil.cancelTask(Long
					.toString(((UpdateBean) softwareList.get(position))
							.getVersionID()));
		}
		syncPauseCheckBox();
	}

	/**
	 * Clears every run flag before cancelling, for the same reason as a single pause.
	 */
	public final void pauseAll() {
		for (Object item : softwareList) {
			((UpdateBean) item).setRun(false);
		}
		refreshUi();
		InstallerUtil.cancelAll();
		syncPauseCheckBox();
	}

	/**
	 * The box is checked when at least one bean is running, which makes the label read pause.
	 */
	public final void syncPauseCheckBox() {
		boolean allIsRun = false;
		for (Object item : softwareList) {
			if (((UpdateBean) item).isRun()) {
				allIsRun = true;
				break;
			}
		}
		pauseCheckBox.setChecked(allIsRun);
	}
}
