/*
 * Runs a screen that downloads and installs a list of update packages passed in through the
 * fragment's bundle, showing each row's progress, a done/total count and the live network speed.
 * initViews reads the list and the user's identity, wires the adapter and buttons, and starts
 * every pending download once, on first entry. Each download is described by a GetURLParam and
 * queued on the DownloadManager singleton, and a patch that has a parent package is queued as a
 * pair with it. Download and install listeners report back with a package id, which findUpdateBean
 * maps to a list row; they then update its state and progress and ask the main-thread handler for
 * a coalesced list refresh. After each failure or finished install, refreshEverything recounts the
 * states and may show a retry dialog or a completion dialog.
 */
package com.raldarex.app.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.log.Logger;

import app.dialog.ImageDialog2;
import app.dialog.MessageDialog;
import app.dialog.TimerDialog;
import app.data.DiagTypes;
import app.dialog2.DialogHelper;
import app.install4.DownloadListAdapter;
import app.state.UserSession;
import app.storage.KvStore;
import ui.ToastHelper;

import com.raldarex.app.AppUiController;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.http.RequestParams;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.common.utils.NetworkSpeedUtil;
import com.raldarex.common.utils.AppUtil;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.VehicleRelationTable;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.download.DownloadManager;
import com.raldarex.download.GetURLParam;
import com.raldarex.download.OnDownloadListener;
import com.raldarex.foxscan.phone.R;
import com.raldarex.utils.InstallerUtil;
import com.raldarex.webservice.model.UpdateBean;
import com.raldarex.widgets.button.FunctionCheckBox;
import com.raldarex.widgets.progressbar.CountDownProgress;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@ContentLayout(resId = R.layout.fragment_download)
public class DownloadFragment extends BaseFragment {

    public static final String TAG = "DownloadFragment";

    /**
     * Reflects whether any item is running, as set by updatePauseState; clicking it starts or
     * stops everything according to its new checked state.
     */
    public FunctionCheckBox pauseCheckBox;

    public TextView statisticsView;
    public CheckBox selectAll;
    public TextView speedView = null;

    /**
     * Raw list of UpdateBean read from the bundle key "list" and cast at each use; it is shared by
     * the adapter, the listeners and the counters. Only startPendingDownloads, startDownload and
     * onDestroyView check it for null; every other method iterates it directly.
     */
    public List updateList;
    public DownloadListAdapter adapter;
    /**
     * Comes from the bundle and falls back to the stored channel id when empty; it goes into every
     * request and selects the vehicles target directory.
     */
    public String serialNumber;
    /**
     * Reloaded from the stored "USER_TOKEN" at the start of each startDownloadTask, so requests
     * carry the latest stored token rather than the one from the bundle.
     */
    public String token;
    /**
     * The user the list belongs to. onResume and startDownloadTask compare it with the stored
     * "USER_ID", and a mismatch leaves the page.
     */
    public long userId;

    /**
     * totalCount is set to the list size by resetCounters, while failedCount and okCount are
     * recomputed from item states by recountItems; the three together decide which dialog
     * updateStatistics shows.
     */
    public int totalCount = 0;
    public int failedCount = 0;
    public int okCount = 0;
    /**
     * Lets initViews start downloads only the first time it runs on this instance; later calls
     * only rebind the views.
     */
    public boolean firstEnter = true;
    /**
     * Latch so that, when many parallel downloads fail on the token, only the first failure stops
     * everything and opens the login page; onResume clears it.
     */
    public boolean isTokenError = false;

    /**
     * Main-thread handler that refreshes the adapter on message 1001. Because postNotifyConfirm
     * sends that message only when none is pending, a burst of callbacks from any thread collapses
     * into one notifyDataSetChanged. Returning false passes the message on to
     * Handler.handleMessage, which is not overridden here.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        switch (message.what) {
            case 1001:
                adapter.notifyDataSetChanged();
                break;
        }
        return false;
    });

    public final Handler speedHandler = new Handler(Looper.getMainLooper());
    /**
     * Self-rescheduling loop that updates the speed text once per second of uptime. When the
     * fragment is not visible it returns without reposting, so the loop stays stopped until
     * onResume posts it again.
     */
    public final Runnable speedThread = new Runnable() {
        @Override
        public void run() {

            if (!isVisible()) {
                Logger.debug(TAG, "isHidden!!!");
                return;
            }

            long currentTime = SystemClock.uptimeMillis();
            // Rounds up to the next whole second of uptime: at 12345 ms this gives 1000 - 345 +
            // 12345 = 13000, so each update lands on a second boundary.
            long updateTime = 1000 - currentTime % 1000 + currentTime;

            String speed = NetworkSpeedUtil.getNetworkSpeed(context);
            speedView.setText(speed);
            speedHandler.postAtTime(speedThread, updateTime);
        }
    };

    public MessageDialog failedDialog = null;
    public ImageDialog2 doneDialog = null;


    /**
     * OK callback of the no-space dialog; it opens the system internal storage settings page.
     */
    private boolean handleNoSpaceOnClick(int which) {
        startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
        return true;
    }

    private void showNoSpaceDialog() {

        // Downloads and installs are stopped before the dialog appears. If showing it throws
        // IllegalStateException, the exception is only printed, which leaves everything stopped
        // with no dialog.
        stopAll();

        try {
            DialogHelper.showSoftwareDamageError(com.raldarex.db.R.string.error_no_space_left, getFragmentManager())
                    .setOkCallback(this::handleNoSpaceOnClick);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the download failure callback, which may run off the main thread, so the dialog
     * work is moved to the UI thread.
     */
    public final synchronized void postNoSpaceDialog() {
        ((Activity) context).runOnUiThread(() -> showNoSpaceDialog());
    }


    /****************************************************************************************
     * Control Method
     ***************************************************************************************/

    public final void initViews(View rootView) {
        Logger.debug(TAG, "init...");
        ListView listView = rootView.findViewById(R.id.download_list);
        adapter = new DownloadListAdapter(getActivity());

        // Without a bundle, updateList stays null and the adapter receives null.
        Bundle bundle = getBundle();
        if (bundle != null) {
            updateList = (ArrayList) bundle.getSerializable("list");
            serialNumber = bundle.getString("serial_number");
            token = bundle.getString("token");
            userId = bundle.getLong("user_id");
        }
        adapter.setItems(updateList);
        listView.setAdapter(adapter);

        // Row checkbox and row start/pause events come back with the row position and go to
        // onItemCheckChanged and onItemPauseChanged.
        adapter.setCheckListener((pos, checked) -> onItemCheckChanged(pos, checked));

        adapter.setProgressListener((pos, start) -> onItemPauseChanged(pos, start));

        selectAll = rootView.findViewById(R.id.name);
        selectAll.setOnClickListener(view -> onSelectAllClick(view));

        speedView = rootView.findViewById(R.id.speed);
        TextView serialNoView = rootView.findViewById(R.id.serial_no);
        TextView currentTitle = rootView.findViewById(R.id.tv_sn_title);
        statisticsView = rootView.findViewById(R.id.statistics);

        pauseCheckBox = rootView.findViewById(R.id.btn_pause);
        pauseCheckBox.setOnClickListener(view -> onPauseClick(view));

        // The click listener starts or stops the work, while the checked-change listener only
        // relabels the button. As a result, programmatic setChecked calls from updatePauseState
        // also keep the label in step.
        pauseCheckBox.setOnCheckedChangeListener((compoundButton, b) -> onPauseCheckedChanged(compoundButton,b));

        // An empty serial number from the bundle is replaced by the stored channel id before it is
        // shown or used in requests.
        serialNumber = TextUtils.isEmpty(serialNumber) ? KvStore.getChannelId(context) : serialNumber;
        serialNoView.setText(serialNumber);
        // 根据内容动态调整值字体大小
        ApplicationUtil.resetLimitFontSize(context, 1.3f, serialNoView, speedView,
                statisticsView,currentTitle);

        // 根据内容动态调整标题字体大小
        LinearLayout titleBar = rootView.findViewById(R.id.title_bar);
        // The title bar is optional in the layout; each TextView child gets its font fitted
        // separately.
        if (titleBar != null) {
            int count = titleBar.getChildCount();
            for (int index = 0; index < count; index++) {
                View view = titleBar.getChildAt(index);
                if (view instanceof TextView) {
                    ApplicationUtil.fitFontSize(context, ((TextView) view));
                }
            }
        }

        // The count is computed from the states the items arrived with before anything starts, so
        // items already installed show as done.
        recountItems();
        if (firstEnter) {
            firstEnter = false;
            startDownloads();
        }
    }

    private void onSelectAllClick(View view) {
        // Copies the select-all state onto every item, then schedules one list refresh.
        boolean check = selectAll.isChecked();
        Iterator iterator = updateList.iterator();
        while (iterator.hasNext()) {
            ((UpdateBean) iterator.next()).setCheck(check);
        }
        postNotifyConfirm();
    }

    private void onPauseClick(View v) {
        // Reads the checked state as it is after the click: checked starts every pending item,
        // unchecked stops all.
        if (pauseCheckBox.isChecked()) {
            startDownloads();
        } else {
            stopAll();
        }
    }

    private void onPauseCheckedChanged(View view, boolean check) {
        // While items run (checked) the label offers pause; otherwise it offers start.
        int resId = check ? R.string.download_pause : R.string.download_start;
        pauseCheckBox.setLabelText(resId);
    }


    private void updateStatisticsText() {
        // Produces "ok/total" with the ok count enlarged and colored. For example, okCount 3 and
        // totalCount 7 give "<font ...><big>3</big></font>/7", shown as 3/7.
        String statisticsStr = String.format("<font color='#ED5931'><big>%s</big></font>%s%s", okCount, "/", totalCount);
        statisticsView.setText(Html.fromHtml(statisticsStr));
    }


    public final void recountItems() {
        // DOWNLOAD_FAILED and INSTALL_FAILED count as failed, and only INSTALL_OK counts as done;
        // downloading, queued and DOWNLOAD_OK items count as neither. For example, states
        // [INSTALL_OK, DOWNLOAD_FAILED, DOWNLOAD_OK] give ok 1 and failed 1. totalCount is left
        // untouched, and the text update is posted to the UI thread so download callbacks can call
        // this.
        int counted_finish = 0;
        int counted_failed = 0;

        for (UpdateBean bean : ((List<UpdateBean>) updateList)) {
            if (bean.getState().equals(UpdateBean.STATE.DOWNLOAD_FAILED)
                    | bean.getState().equals(UpdateBean.STATE.INSTALL_FAILED)) {
                counted_failed++;
            } else { // 已下载完成、正在下载、排队
                if (bean.getState().equals(UpdateBean.STATE.INSTALL_OK)) {
                    counted_finish++;
                }
            }
        }

        this.failedCount = counted_failed;

        this.okCount = counted_finish;

        ((Activity) context).runOnUiThread(() -> updateStatisticsText());
    }

    private boolean onFailedRetry(int which) {
        // Retry stops everything first, so counters and run flags are reset before startDownloads
        // queues the unfinished items again. Clearing the field makes the next failure build a
        // fresh dialog.
        stopAll();

        startDownloads();

        failedDialog = null;
        return true;
    }

    private boolean onFailedCancel(int which) {
        stopAll();
        failedDialog = null;
        return true;
    }

    private boolean onDoneConfirm(int which) {
        // Leaves this page, then opens module 1 through the UI controller.
        popBackStackIfPossible();
        AppUiController.getInstance().openModule(context, 1);
        doneDialog = null;
        return true;
    }

    private void updateStatistics() {

        // Runs on the UI thread through postUpdateStatistics.
        Logger.debug(TAG, "okCount: ", okCount, ", failedCount: ", failedCount, ", totalCount: ", totalCount);

        // The failure dialog appears once every item has ended (done plus failed reaches the
        // total) and at least one failed. For example, total 5, ok 3, failed 2 shows it with 2;
        // total 5, ok 3, failed 1 shows nothing, because one item is still open. With an empty
        // list, 0 >= 0 takes the done branch.
        if ((okCount + failedCount >= totalCount) && failedCount > 0) {

            try {
                // An existing dialog is reused and shown again only when hidden, so repeated
                // statistics updates never stack dialogs.
                if (failedDialog == null) {
                    failedDialog = new MessageDialog();
                    failedDialog.setCancelable(false);
                    failedDialog.setMessage(getString(R.string.download_step_failed, failedCount));
                    failedDialog.setPositiveListener(this::onFailedRetry);
                    failedDialog.setNegativeListener(this::onFailedCancel);
                    failedDialog.showSafely(getFragmentManager());
                } else if (failedDialog.isHidden()) {
                    failedDialog.showSafely(getFragmentManager());
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        } else if (okCount >= totalCount) {
            Logger.debug(TAG, "ALL DONE!");

            try {

                // The completion dialog follows the same reuse rule; it cannot be cancelled, so
                // its OK button is the only way out.
                if (doneDialog == null) {
                    doneDialog = DialogHelper.showCompletedDialog(R.string.download_step_done, getFragmentManager());
                    doneDialog.setCancelable(false);
                    doneDialog.setOkCallback(this::onDoneConfirm);
                } else if (doneDialog.isHidden()) {
                    doneDialog.showSafely(getFragmentManager());
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // Pause state and the count text are refreshed whether or not a dialog was shown.
        updatePauseState();
        String statisticsStr = String.format("<font color='#ED5931'><big>%s</big></font>%s%s", okCount, "/", totalCount);
        statisticsView.setText(Html.fromHtml(statisticsStr));
    }

    public final void postUpdateStatistics() {
        // Skips the update once the fragment is detached, because the dialogs need its fragment
        // manager.
        if (isDetached()) {
            Logger.debug(TAG, "isDetached!");
            return;
        }

        ((Activity) context).runOnUiThread(() -> updateStatistics());
    }

    /*************************************************************************************************
     * Download Method
     *************************************************************************************************/

    public final void onItemCheckChanged(int pos, boolean check) {

        // Guards against an empty list only; pos itself is not range-checked here.
        if (updateList.size() <= 0) {
            return;
        }

        if (!check) {
            ((UpdateBean) updateList.get(pos)).setCheck(false);
            postNotifyConfirm();

            // Unchecking one item keeps select-all checked only if some item is still checked. The
            // loop stops at the first checked item or at the end, so [false, true, false] stops on
            // the second item and leaves select-all checked.
            boolean checked = false;
            Iterator iterator = updateList.iterator();

            do {
                if (!iterator.hasNext()) {
                    break;
                }

                checked = ((UpdateBean) iterator.next()).isCheck();
            } while (!checked);

            selectAll.setChecked(checked);
        } else {
            ((UpdateBean) updateList.get(pos)).setCheck(true);
            postNotifyConfirm();
            selectAll.setChecked(true);
        }
    }


    /**
     * @param pos   position
     * @param start true:start false:stop
     */
    public final void onItemPauseChanged(int pos, boolean start) {

        // Ignores positions outside the list.
        if (updateList.size() <= 0
                || pos >= updateList.size()) {
            return;
        }

        if (start) {

            startDownload(pos);

        } else {

            UpdateBean updateBean = ((UpdateBean) updateList.get(pos));
            // A patch downloads as a pair with its parent, so pausing a patch also stops the
            // parent's version id.
            if (TextUtils.equals(updateBean.getPackageType(), "PATCH")) {
                DownloadManager.getInstance().stop(updateBean.getParentVersionID());
            }
            DownloadManager.getInstance().stop(updateBean.getVersionID());
        }

        // Recomputes the global pause button after a single row starts or stops.
        updatePauseState();
    }

    /**
     * start all
     */
    public final void startDownloads() {

        // 如果登录状态无效则返回
        if (!UserSession.getInstance().isSessionValid(context)) {
            // Returns without any message when the session check fails.
            return;
        }

        // With no network, only a toast is shown and nothing is queued.
        if (!NetworkSpeedUtil.ensureNetwork(context, true)) {
            ToastHelper.showShortResource(context, R.string.update_error_network);
            return;
        }

        // Counters are reset before queuing, so the done/total check starts from zero failures.
        resetCounters();

        // Manager-wide options go in before any task is queued: delete-old-version (default true),
        // the running vehicle id and its parent vehicle id.
        DownloadManager.getInstance().setIsDeleteOldVersion(KvStore.getKv().getBoolean("IS_DELETE_OLD_VERSION", true));
        DownloadManager.getInstance().setRunningVehicleId(VehicleDiagManager.getInstance().getVehicleId());
        DownloadManager.getInstance().setRunningParentVehicleId(VehicleRelationTable.getInstance(getActivity()).getParentVehicleId(VehicleDiagManager.getInstance().getVehicleId()));

        startPendingDownloads();

        updatePauseState();
    }

    public final void startPendingDownloads() {

        if (updateList == null) {
            return;
        }

        // Every item not yet installed is queued, including failed items and items that are
        // downloaded but not installed. Each item's position is passed along as its delay.
        for (int index = 0; index < updateList.size(); index++) {

            UpdateBean bean = (UpdateBean) updateList.get(index);
            if (bean.getState() != UpdateBean.STATE.INSTALL_OK) {
                startDownloadTask(index, bean);
            }
        }
    }

    public final void startDownload(int pos) {

        // Out-of-range positions and a null list are ignored.
        if (updateList != null && pos < updateList.size()) {
            UpdateBean bean = (UpdateBean) updateList.get(pos);
            startDownloadTask(pos, bean);
        }
    }
    // 下载
    public final void startDownloadTask(int pos, UpdateBean bean) {

        // Builds and queues one normal download, or hands patches off to startPatchDownload. The
        // token and user check come first so that a user switch stops all work before anything is
        // queued.
        if (bean == null) {
            return;
        }

        this.token = KvStore.getKv().getString("USER_TOKEN", "");

        // 如果用户ID发生变化，更新界面。
        if ( KvStore.getKv().getLong("USER_ID", 0L) != this.userId) {
            // The stored user differs from the one the list was built for, so all work stops and
            // the page closes without queuing this item.
            stopAll();
            popBackStackIfPossible();
            return;
        }

        if (bean.getPackageType().equals("PATCH")) {
            startPatchDownload(pos, bean);
            return;
        }
        GetURLParam param = new GetURLParam(context);
        
        // 使用断点续传方式
        param.setSupportBreakpoint(true);
        
        // The version id becomes the task id string, and the listeners receive it back.
        // findUpdateBean matches it against String.valueOf(getVersionID()), so these two must stay
        // in the same format.
        param.setId(String.valueOf(bean.getVersionID()));
        param.setPackageType(bean.getPackageType());
        param.setParentId(String.valueOf(bean.getParentVersionID()));
        param.setSoftId(bean.getSoftID());
        param.setSoftType(bean.getSoftType());
        param.setVersion(bean.getVersion());
        param.setFileSize(bean.getTotalSize());
        // 下载缓冲目录
        param.setCachePath(StorageUtil.getUpdateCacheDir());

        // 下载软件升级目标目录
        if ("FIRMWARE".equals(bean.getSoftType())) {
            // Firmware goes to the update bin directory; every other soft type is installed under
            // the vehicles directory of this serial number.
            param.setTargetPath(StorageUtil.getUpdateBinDir());

        } else {
            param.setTargetPath(StorageUtil.getVehiclesDir(serialNumber));
        }
        param.setUrl(DownloadManager.getURL());
        // The request carries token, user id, serial number and version id; the same values are
        // also set on the param itself.
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("user_id", Long.toString(userId));
        params.add("serial_number", serialNumber);
        params.add("id", String.valueOf(bean.getVersionID()));
        param.setRequestParams(params);
        // Every task gets its own pair of listeners, and both route results back into this
        // fragment by id.
        param.setDownloadListener(createDownloadListener());
        param.setOnInstallListener(createInstallListener());
        param.setSerialNumber(serialNumber);
        param.setToken(token);
        param.setUserID(userId);
        // The item's list position is passed as the delay time, so each item in one batch gets a
        // different value.
        param.setDelayTime(pos);
        // The row is marked running and enabled before queuing, so the pause button and the row
        // reflect it right away.
        bean.setRun(true);
        bean.setEnable(true);
        postNotifyConfirm();
        Logger.debug(TAG, "Param: ", param);

        DownloadManager.getInstance().asyncDownload(param);
    }

    /**
     * 下载补丁包，存在父包时与父包成对下载
     */
    public final void startPatchDownload(int pos, UpdateBean bean) {

        // Builds the patch task like a normal one, with the vehicles directory as its target. When
        // the patch has a parent package, a second task is built for the parent; the parent goes
        // into the main package directories, the patch target switches to the patch cache
        // directory, and both are queued together. Without a parent, the patch is queued alone
        // into the vehicles directory.
        if (bean == null) {
            return;
        }
        GetURLParam param = new GetURLParam(context);
        
        // 使用断点续传方式
        param.setSupportBreakpoint(true);
        
        param.setId(String.valueOf(bean.getVersionID()));
        param.setPackageType(bean.getPackageType());
        param.setParentId(String.valueOf(bean.getParentVersionID()));
        param.setSoftId(bean.getSoftID());
        param.setSoftType(bean.getSoftType());
        param.setVersion(bean.getVersion());
        param.setFileSize(bean.getTotalSize());
        // 下载缓冲目录
        param.setCachePath(StorageUtil.getUpdateCacheDir());

        // 下载软件升级目标目录
        param.setTargetPath(StorageUtil.getVehiclesDir(serialNumber));

        param.setUrl(DownloadManager.getURL());
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("user_id", Long.toString(userId));
        params.add("serial_number", serialNumber);
        params.add("id", String.valueOf(bean.getVersionID()));
        param.setRequestParams(params);
        param.setDownloadListener(createDownloadListener());
        param.setOnInstallListener(createInstallListener());
        param.setSerialNumber(serialNumber);
        param.setToken(token);
        param.setUserID(userId);
        param.setDelayTime(pos);
        bean.setRun(true);
        bean.setEnable(true);
        postNotifyConfirm();
        Logger.debug(TAG, "Param: ", param);

        // When reached through startDownloadTask this check always passes, since that method only
        // forwards PATCH items.
        if (bean.getPackageType().equals("PATCH")) {
            UpdateBean parentBean = bean.getParentPackage();
            if (parentBean != null) {
                // The parent task reuses the patch row's position and credentials, but it carries
                // the parent's own id, size and version.
                GetURLParam param2 = new GetURLParam(context);
                
                // 使用断点续传方式 - 处理父包下载
                param2.setSupportBreakpoint(true);
                
                param2.setId(String.valueOf(parentBean.getVersionID()));
                param2.setPackageType(parentBean.getPackageType());
                param2.setParentId(String.valueOf(parentBean.getParentVersionID()));
                param2.setSoftId(parentBean.getSoftID());
                param2.setSoftType(parentBean.getSoftType());
                param2.setVersion(parentBean.getVersion());
                param2.setFileSize(parentBean.getTotalSize());
                // 下载缓冲目录
                param2.setCachePath(StorageUtil.getUpdateMainPackageDir());

                // Parent downloads land in the main cache directory, and the next line moves the
                // patch target from the vehicles directory to the patch cache directory.
                param2.setTargetPath(StorageUtil.getMainCacheDir());

                // 下载软件升级目标目录
                param.setTargetPath(StorageUtil.getPatchCacheDir());
                param2.setUrl(DownloadManager.getURL());
                RequestParams params2 = new RequestParams();
                params2.add("token", token);
                params2.add("user_id", Long.toString(userId));
                params2.add("serial_number", serialNumber);
                params2.add("id", String.valueOf(parentBean.getVersionID()));
                param2.setRequestParams(params2);
                param2.setDownloadListener(createDownloadListener());
                param2.setOnInstallListener(createInstallListener());
                param2.setSerialNumber(serialNumber);
                param2.setToken(token);
                param2.setUserID(userId);
                param2.setDelayTime(pos);
                // The pair is ordered parent first and patch second.
                DownloadManager.getInstance().asyncDownloadByPair(new Pair(param2, param));
                return;
            }
        }
        DownloadManager.getInstance().asyncDownload(param);
    }


    public final OnDownloadListener createDownloadListener() {

        // Callbacks may arrive off the main thread, so UI work goes through runOnUiThread or the
        // coalescing handler, and state changes happen directly on the beans.
        return new OnDownloadListener() {

            // Token failures stop all work and send the user to the login page; these helpers run
            // on the UI thread.
            private void onTokenError() {
                stopAll();
                ToastHelper.showShortResource(context, R.string.user_login_token_error);
                AppUiController.getInstance().openLoginPage(context);
            }

            private void onTokenOvertime() {
                stopAll();
                ToastHelper.showShortResource(context, R.string.user_login_token_overtime_error);
                AppUiController.getInstance().openLoginPage(context);
            }

            private void onServerError() {
                ToastHelper.showShortResource(context, R.string.error_server);
            }

            private void onNetworkError(String error) {
                stopAll();
                ToastHelper.showShortMessage(context, error);
            }


            @Override
            public void onProgress(String id, long position, long total) {
                // A patch row shows one bar that covers both the parent's bytes and its own.
                // Parent callbacks report their position as is, while patch callbacks are shifted
                // by the parent's total size, and the callback's total is ignored in favor of the
                // summed sizes. For example, with parent 800 and patch 200 bytes, a parent at 400
                // shows 40% and a patch at 100 shows (100 + 800) * 100 / 1000 = 90%.
                UpdateBean bean = findUpdateBean(id);
                if (bean != null) {
                    if (bean.getPackageType().equals("PATCH")) {
                        UpdateBean parentBean = bean.getParentPackage();
                        long totalSize = bean.getTotalSize();
                        if (parentBean != null) {
                            totalSize += parentBean.getTotalSize();
                        }
                        if (isPatchParentOf(id)) {//分子是 补丁的父包的进度
                            if (parentBean != null) {
                                parentBean.setDownloadBytes(position);
                            }
                        } else {//分子是 补丁的进度
                            bean.setDownloadBytes(position);
                            if (parentBean != null) {
                                position += parentBean.getTotalSize();
                            }
                        }
                        // A zero total skips the percentage but still refreshes the row, which
                        // avoids dividing by zero.
                        if (totalSize > 0) {
                            float progressOld = bean.getProgress();
                            //下载进度
                            int downProgress = (int) (position * 100 / totalSize);
                            bean.setProgress(downProgress);
                            // When the whole percentage has not changed, the refresh is skipped to
                            // keep callback bursts cheap.
                            if (progressOld == bean.getProgress()) {
                                return;
                            }
                        }
                    } else {
                        bean.setDownloadBytes(position);
                        if (total > 0) {
                            float progressOld = bean.getProgress();
                            //下载进度
                            int downProgress = (int) (position * 100 / total);
                            bean.setProgress(downProgress);
                            if (progressOld == bean.getProgress()) {
                                return;
                            }
                        }
                    }
                    postNotifyConfirm();
                }
            }

            @Override
            public void onStart(String id) {
                UpdateBean bean = findUpdateBean(id);
                if (bean != null) {
                    // A download starting moves the row to DOWNLOADING; a parent's start lands on
                    // its patch row through findUpdateBean.
                    bean.setState(UpdateBean.STATE.DOWNLOADING);
                    postNotifyConfirm();
                    Logger.debug(TAG, "OnDownloadListener: onStart: id = ", id, ", UpdateBean: ", bean.toString());
                }
            }

            @Override
            public void onFinish(String id) {
                // Only logs; success and failure set the row state in their own callbacks.
                Logger.debug(TAG, "OnDownloadListener: onFinish: id = ", id);
            }

            @Override
            public void onFailure(String fid, int code, String error) {
                Logger.error(TAG, "OnDownloadListener: onFailure: id = ", fid, ", code = ", code, ", error = ", error);
                // The handled codes are the ones the log lines name as token error, token overtime
                // and server error. Any other code goes only through the error-text checks below
                // and the failed marking.
                switch (code) {
                    case -100:
                        Logger.error(TAG, "CODE_ERROR_TOKEN!");
                        // The first token failure flips the latch, and later ones from parallel
                        // tasks are ignored until onResume.
                        if (!isTokenError) {
                            isTokenError = true;
                            ((Activity) context).runOnUiThread(() -> onTokenError());
                        }
                        break;
                    case -101:
                        Logger.error(TAG, "CODE_ERROR_TOKEN_OVERTIME!");
                        if (!isTokenError) {
                            isTokenError = true;
                            ((Activity) context).runOnUiThread(() -> onTokenOvertime());
                        }
                        break;
                    case -500:
                        Logger.error(TAG, "CODE_ERROR_SERVER!");
                        ((Activity) context).runOnUiThread(() -> onServerError());
                        break;
                }

                // Error text containing ENOSPC (no space left on device) opens the no-space
                // dialog. An unknown-host error stops all work and toasts the raw error text.
                if (!TextUtils.isEmpty(error) && error.contains("ENOSPC")) {
                    postNoSpaceDialog();
                } else if (!TextUtils.isEmpty(error) && error.contains("UnknownHostException")) {
                    ((Activity) context).runOnUiThread(() -> onNetworkError(error));
                }

                UpdateBean bean = findUpdateBean(fid);
                if (bean != null) {
                    // The row is marked failed and no longer running, then the counts are redone,
                    // which may show the retry dialog once every item has ended.
                    bean.setState(UpdateBean.STATE.DOWNLOAD_FAILED);
                    bean.setRun(false);
                    postNotifyConfirm();
                    refreshEverything();
                }

            }

            @Override
            public void onSuccess(String fid, String filePath) {
                Logger.debug(TAG, "OnDownloadListener: onSuccess: id = ", fid, ", filePath = ", filePath);
                UpdateBean bean = findUpdateBean(fid);
                if (bean != null) {
                    // DOWNLOAD_OK does not count as done; only the install listener's finish moves
                    // the row to INSTALL_OK.
                    bean.setState(UpdateBean.STATE.DOWNLOAD_OK);
                    postNotifyConfirm();
                }
            }
        };
    }


    public final InstallerUtil.InstallListener createInstallListener() {

        return new InstallerUtil.InstallListener() {

            @Override
            public void onStart(String id) {
                Logger.debug(TAG, "OnInstallListener:onStart:id=", id);

                // APP and OS packages only show a ten-second notice and keep their state; every
                // other type moves to INSTALLING.
                UpdateBean bean = findUpdateBean(id);
                if (bean != null) {
                    if (bean.getSoftType().equals("APP")) {
                        showApkInstallPrompt();
                    } else if (bean.getSoftType().equals("OS")) {
                        showOsInstallPrompt();
                    } else {
                        bean.setState(UpdateBean.STATE.INSTALLING);
                        postNotifyConfirm();
                    }
                }
            }

            @Override
            public void onError(String id, InstallerUtil.CODE_ERROR code, String error) {
                Logger.error(TAG, "OnInstallListener: onError: id = ", id, ", code = ", code, ", message = ", error);

                UpdateBean bean = findUpdateBean(id);
                if (bean != null) {
                    // An install error marks the row failed and recounts, as a download failure
                    // does.
                    bean.setState(UpdateBean.STATE.INSTALL_FAILED);
                    bean.setRun(false);
                    postNotifyConfirm();
                    refreshEverything();
                }
            }

            @Override
            public void onFinish(String id, String vehicleName, String version, String versionPath, InstallerUtil.SOFT_TYPE softType) {

                Logger.debug(TAG, "OnInstallListener:onFinish:id: ", id,
                        ", vehicleName: ", vehicleName, ", version: ", version, ", versionPath: ", versionPath);
                // When the parent of a patch finishes installing, nothing is recorded; only the
                // patch's own finish writes the record and marks the row done.
                if (isPatchParentOf(id))
                    return;

                UpdateBean bean = findUpdateBean(id);
                if (bean != null) {
                    // An empty version from the installer falls back to the version in the list.
                    if (TextUtils.isEmpty(version)) {
                        version = bean.getVersion();
                    }
                    writeSoftInfo(context, vehicleName, bean.getName(), version, versionPath
                            , bean.getLanguage(), bean.getReleaseDate(), System.currentTimeMillis(), serialNumber);

                    //如果是防盗软件，安装完成后启动防盗程序
                    if (DiagTypes.isSupported(bean.getSoftID())) {
                        Logger.debug(TAG, "onFinish: IMMOBILIZER-----------------1");
                        AppUiController.getInstance().startImmobilizerScan(context);
                    }

                    // Asks the media scanner to index the installed path.
                    AppUtil.scanMediaFile(context, versionPath);

                    // A finished row is disabled, and stopAll, startPendingDownloads and
                    // onDestroyView skip INSTALL_OK rows.
                    bean.setState(UpdateBean.STATE.INSTALL_OK);
                    bean.setRun(false);
                    bean.setEnable(false);
                    postNotifyConfirm();
                    refreshEverything();
                }
            }


            @Override
            public void onProgress(String id, float progress, String vehicleName, String version, String versionPath, InstallerUtil.SOFT_TYPE softType) {

                UpdateBean bean = findUpdateBean(id);
                if (bean != null) {
                    float progressOld = bean.getProgress();
                    // A patch row maps the parent install to 0-80 and the patch install to 80-100;
                    // for example, a parent at 50 gives 40 and a patch at 50 gives 90.
                    if (bean.getPackageType().equals("PATCH")) {//补丁
                        if (isPatchParentOf(id)) {//补丁的父包
                            // 此时安装的是父包 占80%
                            bean.setProgress(progress * 80 / 100);
                        } else {//补丁包 占20%
                            bean.setProgress(progress * 20 / 100 + 80);
                        }
                    } else {//普通包
                        bean.setProgress(progress);
                    }
                    // Unchanged progress skips the refresh.
                    if (progressOld == bean.getProgress()) {
                        return;
                    }
                    postNotifyConfirm();
                }
            }
        };
    }

    public final boolean isPatchParentOf(String id) {

        // Scans the list in order. The result is true only when the id matches a patch's parent
        // before any row whose own version id matches it; a patch's own id returns false, and a
        // normal row with that id ends the scan. For example, with [normal 5, patch 9 with parent
        // 3], id "3" gives true and id "5" gives false.
        for (UpdateBean bean : (List<UpdateBean>) updateList) {
            if (bean.getPackageType().equals("PATCH")) {
                //是补丁
                if (id.compareTo(String.valueOf(bean.getVersionID())) == 0) {
                    //当前下载的包是补丁
                    return false;
                }
                UpdateBean parentBean = bean.getParentPackage();
                if (parentBean != null && id.compareTo(String.valueOf(parentBean.getVersionID())) == 0) {
                 //当前下载的包是补丁的父包
                    return true;
                }
            } else {
                //不是补丁
                if (id.compareTo(String.valueOf(bean.getVersionID())) == 0) {
                    //当前下载的包是普通包
                    break;
                }
            }
        }

        return false;
    }

    public final synchronized void resetCounters() {
        // okCount is not cleared here; recountItems rebuilds it from the item states.
        this.failedCount = 0;
        if (this.updateList != null) {
            this.totalCount = this.updateList.size();
        } else {
            this.totalCount = 0;
        }

        // Posting the statistics may show a dialog, depending on the current counts.
        postUpdateStatistics();
    }


    /**
     * 停止所有下载和安装
     */
    public final void stopAll() {
        // Cancels every download and install, then marks each unfinished row as not running but
        // enabled. The adapter is touched directly, which Android requires on the main thread; the
        // download-listener paths reach this method through runOnUiThread.
        DownloadManager.getInstance().stop();
        InstallerUtil.cancelAll();

        resetCounters();

        Iterator iterator = updateList.iterator();
        while (iterator.hasNext()) {
            UpdateBean bean = ((UpdateBean) iterator.next());
            if (bean.getState() == UpdateBean.STATE.INSTALL_OK) {
                continue;
            }
            bean.setRun(false);
            bean.setEnable(true);
            adapter.notifyDataSetChanged();
        }
        updatePauseState();
    }

    public final void updatePauseState() {
        Runnable runnable = () -> {

            // The pause button is checked as soon as one row is running; the loop stops at the
            // first running row or at the end of the list.
            boolean checked = false;
            Iterator iterator = updateList.iterator();

            do {
                if (!iterator.hasNext()) {
                    break;
                }

                checked = ((UpdateBean) iterator.next()).isRun();
            } while (!checked);

            pauseCheckBox.setChecked(checked);
        };

        ((Activity) context).runOnUiThread(runnable);
    }

    public final void writeSoftInfo(final Context context, final String vehicleName,
                               final String softName, final String version, final String path, final String softLanguage,
                               final long releaseDate, final long downloadDate, final String serialNum) {

        // Records the installed software, skipping it when no path is given. Note the mapping:
        // vehicleName is stored as the vehicle id, and the item name is stored as the vehicle
        // name.
        Logger.debug(TAG, "updateDB: vehicleID: ", vehicleName, ", vehicleName: ", softName,
                ", version: ", version, ", versionPath: ", path, ", language: ", softLanguage,
                ", releaseDate: ", releaseDate, ", downloadDate: ", downloadDate, ", serialNumber: ", serialNum);

        if (TextUtils.isEmpty(path))
            return;

        VehicleSoftInfo softInfo = new VehicleSoftInfo();
        softInfo.setVehicleId(vehicleName);
        softInfo.setVehiclesName(softName);
        softInfo.setVehicleVersion(version);
        softInfo.setSerialNum(serialNum);
        // The language is stored lower-cased and trimmed.
        softInfo.setSoftLanguage(softLanguage.toLowerCase().trim());
        softInfo.setFilePath(path);
        softInfo.setDownloadDate(downloadDate);
        softInfo.setReleaseDate(releaseDate);
        // Writes through the table's observer-notifying update, so views watching that table are
        // told about the change.
        VehicleSoftInfoTable.getInstance(context).updateWithNotifyObservers(softInfo);
    }

    public final void showApkInstallPrompt() {

        // A non-cancellable ten-second countdown that dismisses itself when it ends. onTick
        // returns null, and the install listener returns right after posting it.
        Runnable runnable = () -> {

            final TimerDialog timer = new TimerDialog();
            timer.setCancelable(false);
            timer.setMessageRes(R.string.will_install_apk).setTickListener(new CountDownProgress.TickListener() {
                @Override
                public void onFinish() {
                    Logger.debug(TAG, "onFinish");
                    timer.dismiss();
                }

                @Override
                public String onTick(long millisUntilFinished, long mPersent) {
                    Logger.debug(TAG, "onTick: millisUntilFinished: ", millisUntilFinished, ", millisProgress: ", mPersent);
                    return null;
                }
            }).setDuration(10 * 1000L).showSafely(getFragmentManager());
        };

        ((Activity) context).runOnUiThread(runnable);
    }

    public final void showOsInstallPrompt() {

        // Same countdown as the APP notice, but with the OS install message.
        Runnable runnable = () -> {

            final TimerDialog timer = new TimerDialog();
            timer.setCancelable(false);
            timer.setMessageRes(R.string.will_install_os).setTickListener(new CountDownProgress.TickListener() {
                @Override
                public void onFinish() {
                    Logger.debug(TAG, "onFinish");
                    timer.dismiss();
                }

                @Override
                public String onTick(long millisUntilFinished, long mPersent) {
                    Logger.debug(TAG, "onTick: millisUntilFinished: ", millisUntilFinished, ", millisProgress: ", mPersent);
                    return null;
                }
            }).setDuration(10 * 1000L).showSafely(getFragmentManager());
        };

        ((Activity) context).runOnUiThread(runnable);
    }

    public final void postNotifyConfirm() {
        // 更新本地UI变化
        if (!handler.hasMessages(1001)) {
            Message message = handler.obtainMessage(1001);
            message.sendToTarget();
        }
    }

    public final UpdateBean findUpdateBean(String fid) {

        // An empty or null id matches nothing.
        if (TextUtils.isEmpty(fid)) return null;

        for (UpdateBean bean : (List<UpdateBean>) updateList) {
            // Maps a task id to its row: a patch row answers both for its own id and for its
            // parent's id, so parent progress and state show on the patch row. The first match in
            // list order wins.
            if (bean.getPackageType().equals("PATCH")) {
                //是补丁
                if (fid.compareTo(String.valueOf(bean.getVersionID())) == 0) {
                    //当前下载的包是补丁
                    return bean;
                }
                UpdateBean parentBean = bean.getParentPackage();
                if (parentBean != null && fid.compareTo(String.valueOf(parentBean.getVersionID())) == 0) {
                    //当前下载的包是补丁的父包
                    return bean;
                }
            } else {
                //不是补丁
                if (fid.compareTo(String.valueOf(bean.getVersionID())) == 0) {
                    //当前下载的包是普通包
                    return bean;
                }
            }
        }

        return null;
    }

    public final synchronized void refreshEverything() {
        // synchronized serializes calls from parallel callbacks. Both steps push their UI work
        // through runOnUiThread, so the counts are rebuilt before the dialogs check them.
        recountItems();
        postUpdateStatistics();
        updatePauseState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(TAG, "onDestroyView");
        // Leaving the view cancels all work and resets unfinished rows to idle and enabled, so a
        // rebuilt view shows them ready to start again.
        DownloadManager.getInstance().stop();
        InstallerUtil.cancelAll();
        if (updateList != null) {
            for (UpdateBean bean : (List<UpdateBean>) updateList) {
                if (bean.getState() != UpdateBean.STATE.INSTALL_OK) {
                    bean.setRun(false);
                    bean.setEnable(true);
                }
            }
        }
        // Removing the callback ends the speed loop along with the view.
        speedHandler.removeCallbacks(speedThread);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause");

        // Stops the speed loop while paused; onResume starts it again.
        speedHandler.removeCallbacks(speedThread);
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debug(TAG, "onResume");

        // 生成标题字串串
        String title = getString(R.string.download_title);

        setTitleWithSubtitle(this.getClass().getName(), title);

        setPageTitle(getString(R.string.download_title));

        // Clears the token latch, so a new token failure after returning can again send the user
        // to login.
        this.isTokenError = false;

        // 如果用户ID发生变化，更新界面。
        if ( KvStore.getKv().getLong("USER_ID", 0L) != this.userId) {
            // A different signed-in user closes the page without queuing anything.
            popBackStackIfPossible();
        }

        // Removing the callback before posting makes sure two speed loops never run at once.
        speedHandler.removeCallbacks(speedThread);
        speedHandler.post(speedThread);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Every view binding and the one-time start happen in initViews.
        initViews(rootView);
    }
}
