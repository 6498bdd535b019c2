/*
 * Runs factory production tools from a list: connector initialization, copying vehicle data from a
 * zip, a system upgrade package, silent APK installation and opening the MTK logger. A click on a
 * list item reaches onKey, which either starts a task or opens the system file picker;
 * onActivityResult then resolves the picked Uri to a file path and acts on it. Connector
 * initialization stores serialNumber, and openZipPicker refuses to run until that field is
 * non-empty. The unzip listener reports progress back to the main thread through handler to update
 * progressDialog, and releases that dialog when the copy ends.
 */
package com.raldarex.app.test.product;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialog;
import app.log.Logger;
import app.storage.KvStore;
import app.task.ProgressListener;
import app.task.TaskCallback;
import app.task.TaskManager;
import app.recycler.listener.OnKeyListener;
import com.raldarex.app.test.ActionItem;
import com.raldarex.app.test.TestCaseListAdapter;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.task.TaskState;
import com.raldarex.common.utils.OtaUtils;
import com.raldarex.common.utils.PackageUtil;
import com.raldarex.common.utils.FileUtil;
import com.raldarex.common.utils.SilentInstaller;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.common.utils.ZipUtils;
import com.raldarex.foxscan.phone.R;
import ui.ToastHelper;
import com.raldarex.vehicle.hvci.FirmwareHelper;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The constant ids identify each list entry, and the request codes tell the picked-file results
 * apart in onActivityResult; serialNumber, progressDialog, executor and handler are state shared
 * between the UI thread and worker callbacks.
 */
@ContentLayout(resId = R.layout.fragment_test)
public class ProductToolsFragment extends BaseFragment implements OnKeyListener {

    /**
     * RecyclerView 及其适配器。
     */
    public ListRecyclerView recyclerView;

    public TestCaseListAdapter adapter;

    /**
     * 系统升级。
     */
    public final int TEST_CASE_SYSTEM_UPGRADE = 2;
    /**
     * 静默安装APP。
     */
    public final int TEST_CASE_SILENT_INSTALL = 3;
    /**
     * 初始化接头。
     */
    public final int TEST_CASE_CONNECTOR = 4;
    /**
     * 拷贝车型
     */
    public final int TEST_CASE_COPYCAR = 5;

    /**
     * 启动mtk log
     */
    public final int TEST_CASE_MORE = 6;


    /**
     * 序列号
     */
    public String serialNumber = null;

    /**
     * Every Logger.debug call in this fragment uses this tag.
     */
    private final static String TAG = "ExceptionTestFragment";

    /**
     * zip copy 请求码。
     */
    public final int CODE_REQUEST_VEHICLE_FILE = 888;
    /**
     * 升级包 zip 请求码。
     */
    public final int CODE_REQUEST_ZIP_PATH = 777;


    /**
     * apk 静默安装 请求码。
     */
    public final int CODE_REQUEST_APK_PATH = 999;

    /**
     * 进度对话框。
     */
    public ProgressDialog progressDialog = null;

    /**
     * 定时线程池。
     */
    public final ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(3);
    /**
     * 主线程消息处理。
     */
    public final Handler handler = new Handler(Looper.getMainLooper(),this::onProgressMessage);

    /**
     * 处理有关进度的消息。
     * @param msg 消息。
     * @return 是否处理，true 表示已处理。
     */
    private boolean onProgressMessage(Message msg) {
        // What 1000 is the only code handled; the unzip listener sends it with the progress value
        // in arg1.
        switch (msg.what){
            case 1000:{
                if (progressDialog != null) {
                    // The null check matters because onCopySucceeded and onCopyFailed set
                    // progressDialog to null, so a late progress message after the copy ends does
                    // nothing.
                    progressDialog.setProgress(msg.arg1);
                }
            }
            break;
            default:
                break;
        }
        // Returning false lets the Handler fall through to its own handleMessage, which this plain
        // Handler instance does not override.
        return false;
    }

    /**
     * 在线程池中，解压缩。
     * @param zipFilePath zip的路径。
     * @param diagnoseDir 要解压缩到这个目录中。
     */
    private void extractZip(String zipFilePath,String diagnoseDir) {
        // Runs on an executor thread, started from onActivityResult; all outcomes come back
        // through the listener from createUnzipListener rather than a return value.
        ZipUtils.unzipFile(zipFilePath,zipFilePath,diagnoseDir,false, createUnzipListener());
    }

    /**
     * 初始化连接，生成序列号。
     * @param msgWhat 消息码。
     * @return 是否成功处理此消息码。
     */
    private boolean initConnector(int msgWhat) {
        // Each run gets a fresh task id from TaskManager; the serial number is produced in doWork
        // of createInitListener and reported in onTaskComplete.
        int taskId=TaskManager.getInstance().nextTaskId();
        TaskManager.getInstance().startTask(taskId,createInitListener());
        // Always returns true once the task is started, whether or not the serial number is later
        // created; msgWhat is not consulted.
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        showError("生产工具");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.lrv_common);
        adapter = new TestCaseListAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        // Registering this fragment as the listener is what routes item clicks to onKey with the
        // clicked position.
        adapter.setOnItemClickListener(this);
        adapter.replaceItems(createTestCases());
    }

    /**
     * 加载测试用例列表
     *
     * @return 测试列表
     */
    public final List createTestCases() {
        // The list order here is the display order, while each ActionItem id is the TEST_CASE
        // constant that onKey switches on.
        List<ActionItem> dataList = new ArrayList<>();

        dataList.add(new ActionItem(TEST_CASE_CONNECTOR, "初始化接头"));
        dataList.add(new ActionItem(TEST_CASE_COPYCAR, "通过U盘拷贝车型"));
        dataList.add(new ActionItem(TEST_CASE_SYSTEM_UPGRADE, "系统升级"));
        dataList.add(new ActionItem(TEST_CASE_SILENT_INSTALL, "静默安装APP"));
        dataList.add(new ActionItem(TEST_CASE_MORE, "Open MTK logger"));

        return dataList;
    }

    /**
     * 拷贝车型。
     */
    public final void openZipPicker() {
        // serialNumber is only set by the connector initialization task, so a null or empty value
        // means that step has not succeeded yet.
        if (TextUtils.isEmpty(serialNumber)) {
            ToastHelper.showShortMessage(context, "请先初始化接头！");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // 过滤zip文件
        intent.setType("application/x-zip-compressed");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // 调用系统文件管理器打开指定路径目录
        startActivityForResult(intent, CODE_REQUEST_VEHICLE_FILE);
    }

    /**
     * 选择apk文件。
     */
    public final void pickApkFile() {
        // The APK MIME type limits the picker to package files; the result comes back with
        // CODE_REQUEST_APK_PATH.
        Intent apkIntent = new Intent(Intent.ACTION_GET_CONTENT);
        apkIntent.setType("application/vnd.android.package-archive");
        // 设置intent的类别为可打开
        apkIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // 调用系统文件管理器打开指定路径目录
        startActivityForResult(apkIntent, CODE_REQUEST_APK_PATH);
    }

    /**
     * 创建解压监听，解压过程中更新进度对话框，结束后提示拷贝结果。
     */
    public final ZipUtils.UnzipListener createUnzipListener() {
        // Progress callbacks go through handler to the main looper, while finish and error
        // callbacks switch threads with runOnUiThread, which requires context to be an Activity.
        return new ZipUtils.UnzipListener() {
            @Override
            public void onStart(String s) {
                Logger.debug(TAG, "OnUnzipListener:onStart:id=", s);
                // arg1 is set to 0 so the dialog starts empty when extraction begins.
                Message msg = handler.obtainMessage(1000);
                if (msg != null) {
                    msg.arg1 = 0;
                    msg.sendToTarget();
                }
            }

            @Override
            public void onFinish(String s, String zipPath, String destDirectory, String password) {
                Logger.debug(TAG, "OnUnzipListener:onFinish:id=", s, ",OK!");
                ((Activity)context).runOnUiThread(this::onCopySucceeded);
            }

            @Override
            public void onProgress(String s, float progress, String zipPath, String destDirectory, String password) {
                Logger.debug(TAG, "OnUnzipListener:onProgress:id=", s, ", progress=", progress);
                Message msg = handler.obtainMessage(1000);
                if (msg != null) {
                    // The cast truncates the float, so a progress of 57.8 shows as 57 on a dialog
                    // whose maximum is 100.
                    msg.arg1 = (int) progress;
                    msg.sendToTarget();
                }
            }

            @Override
            public void onError(String s, ZipUtils.ERROR error, String message) {
                Logger.debug(TAG, "OnUnzipListener:onError:id=", s, ",code=", error, ",message=", message);
                ((Activity)context).runOnUiThread(this::onCopyFailed);
            }

            // Dismissing and clearing the field ends the copy session, so later progress messages
            // find no dialog.
            private void onCopySucceeded(){
                // 释放进度对话框。
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                ToastHelper.showShortMessage(context, "拷贝成功！");
            }

            // Mirrors onCopySucceeded except for the message, so the dialog is released on both
            // outcomes.
            private void onCopyFailed(){
                // 释放进度对话框。
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                ToastHelper.showShortMessage(context, "拷贝失败！");
            }
        };
    }

    public final TaskCallback createInitListener() {
        return new TaskCallback() {
            @Override
            public Object doWork(int taskId, ProgressListener listener) {
                // The device name read from KvStore is passed to the firmware helper as the
                // channel id.
                final String channelId = KvStore.getDeviceName(context);
                // 生成序列号。
                serialNumber = FirmwareHelper.getInstance().getHardwareVersion(true, channelId, 15);
                return serialNumber;
            }

            @Override
            public void onTaskProgress(int taskId, Object... progressParam) {

            }

            @Override
            public void onTaskComplete(int taskId, TaskState taskState, Object result) {
                // A null result or one that is not a String counts as failure, and so does an
                // empty string; only a non-empty String is treated as a created serial number.
                if(result != null && result instanceof String){
                    final String serialNo = (String) result;
                    if(TextUtils.isEmpty(serialNo)){
                        ((Activity)context).runOnUiThread(this::showInitFailed);
                        return;
                    }else{
                        // Called with the new serial number before the success toast; its return
                        // value is not used.
                        StorageUtil.getDiagnoseVehicleDir(serialNo);
                        ((Activity)context).runOnUiThread(()->showSerialCreated(serialNo));
                    }
                }else{
                    ((Activity)context).runOnUiThread(this::showInitFailed);
                }
            }

            // The serial number is shown in quotes, for example a serial ABC123 gives a toast with
            // "ABC123" inside the message.
            private void showSerialCreated(String serialNo){
                ToastHelper.showShortMessage(context, "创建序列号：\""+serialNo+"\"成功!");
            }

            private void showInitFailed(){
                ToastHelper.showShortMessage(context, "初始化接头失败！");
            }
        };
    }

    /**
     * 静默安装选中的apk。
     *
     * @param pathname apk 的路径。
     */
    public final void silentInstall(String pathname) {
        new StringBuilder().append("startSilentInstall: path = ").append(pathname);
        // getPackageArchiveInfo reads the package name from the APK file itself; it returns null
        // when the path does not parse as an APK.
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(pathname, PackageManager.GET_ACTIVITIES);
        if (info == null) {
            ToastHelper.showLongMessage(context, "请在es浏览器里面选择apk");
            return;
        } else {
            String packageName = info.packageName;
            // When the APK has this app's own package name, no loading dialog is shown, since
            // installing it replaces the running program.
            if (context.getPackageName().equalsIgnoreCase(packageName)) {
                ToastHelper.showLongMessage(context, "开始执行静默安装,即将退出主程序....");
            } else {
                LoadingDialog loadingDialogFragment = new LoadingDialog.Builder(R.string.loading_info).
                        setCancelable2(false).build();
                // The loading dialog is not cancelable, so it stays up until the polling thread
                // below dismisses it.
                loadingDialogFragment.showSafely(getChildFragmentManager());
                new Thread(() -> {
                    boolean flag = true;
                    // The thread keeps polling until the package name is reported as installed,
                    // then posts the dismiss to the main thread because dialogs must be touched
                    // there.
                    while (flag) {
                        flag = !PackageUtil.isPackageInstalled(context, packageName);
                    }
                    handler.post(loadingDialogFragment::dismiss);
                }).start();
                ToastHelper.showShortMessage(context, "2秒后执行静默安装");
            }
        }
        // Both branches reach this line; the installer call is delayed 2000 ms, matching the
        // two-second toast shown above.
        handler.postDelayed(() -> deleteTempFile(pathname), 2000L);
    }

    private void deleteTempFile(String pathname) {
        // Despite the method name, this only starts the silent install of the given path.
        SilentInstaller.silentInstall(context, pathname);
    }

    /**
     * 打开Zip文件路径。
     */
    public final void openZipPickerForPath() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // 过滤zip文件
        intent.setType("application/x-zip-compressed");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // 调用系统文件管理器打开指定路径目录
        startActivityForResult(intent, CODE_REQUEST_ZIP_PATH);
    }

    /**
     * 按键监听
     *
     * @param position 条目位置。
     * @return 始终返回 false。
     */
    @Override
    public boolean onKey(int position) {
        // The item id is compared against the TEST_CASE constants; they are final int fields with
        // constant initializers, which is what lets them serve as case labels.
        int testCase = (int) adapter.getItemId(position);
        switch (testCase) {
            case TEST_CASE_CONNECTOR:{
                MessageDialog dialog = new MessageDialog();
                dialog.setMessage("请先插好接头，再点击OK键完成接头初始化");
                // The connector task starts only when the user confirms the dialog, so the
                // connector can be plugged in first.
                dialog.setPositiveListener(this::initConnector);
                dialog.showSafely(getFragmentManager());
            }
            break;
            case TEST_CASE_COPYCAR:{
                openZipPicker();
            }
            break;
            // 点击之后，通过广播要升级原车的系统
            case TEST_CASE_SYSTEM_UPGRADE: {
                openZipPickerForPath();
            }
            break;
            case TEST_CASE_SILENT_INSTALL: {
                pickApkFile();
            }
            break;
            case TEST_CASE_MORE:{
                Intent intent = new Intent();
                // Opens the logger by explicit package and class name.
                intent.setComponent(new ComponentName("com.mediatek.mtklogger", "com.mediatek.mtklogger.MainActivity"));
                startActivity(intent);
            }
            break;
            default:
                break;
        }
        // Returns false for every position, including ids that match no case.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker usually returns null data, so nothing happens in that case for any
        // request code.
        if (data == null) {
            return;
        }

        // 从本地选择升级包。
        if (resultCode == Activity.RESULT_OK && CODE_REQUEST_ZIP_PATH == requestCode) {
            Uri zipUri = data.getData();
            // A null Uri and an unresolvable Uri both end with the same path-error toast.
            String path = zipUri == null ? null : FileUtil.getPathFromUri(getActivity(), zipUri);
            if (path == null) {
                ToastHelper.showLongMessage(context, "升级包路径解析错误");
                return;
            }
            // Rewrites storage prefixes to the /sdcard/ form, for example
            // /storage/sdcard0/update.zip becomes /sdcard/update.zip and /data/media/0/update.zip
            // becomes /sdcard/update.zip; other paths pass through unchanged.
            path = path.replace("/storage/sdcard0/", "/sdcard/").replace("/data/media/0/", "/sdcard/");
            Logger.debug(TAG, "Path: ", path);

            OtaUtils.sendOtaBroadcast(context, path);
        }

        if (resultCode == Activity.RESULT_OK && CODE_REQUEST_VEHICLE_FILE == requestCode) {
            // The Uri is resolved to a file path with FileUtil.getPathFromUri, as in the APK branch.
            String path = FileUtil.getPathFromUri(getActivity(), data.getData());
            if (path == null) {
                ToastHelper.showLongMessage(context, "升级包路径解析错误");
                return;
            }
            // The target directory is derived from the stored channel id, not from serialNumber,
            // even though picking the zip required serialNumber.
            final String channelId = KvStore.getChannelId(context);
            String diagnoseDir = StorageUtil.getDiagnoseVehicleDir(channelId);

            // The dialog is stored in the field so the progress messages and the finish and error
            // callbacks can reach it.
            progressDialog = new ProgressDialog();
            progressDialog.setCancelable(false);
            progressDialog.setMax(100);
            progressDialog.setMessage("正在拷贝数据……请稍等！");
            progressDialog.showSafely(getFragmentManager());
            // Extraction runs on the three-thread pool so the UI thread stays free to draw the
            // progress updates.
            executor.execute(() -> { extractZip(path,diagnoseDir); });
        }
        // 静默安装。
        if (CODE_REQUEST_APK_PATH == requestCode && Activity.RESULT_OK == resultCode) {
            Uri uri = data.getData();
            if (uri == null) {
                ToastHelper.showLongMessage(context, "安装包路径解析错误");
                return;
            }
            // pathname is passed on as returned here; a null value ends in the archive-info check
            // inside silentInstall.
            String pathname = FileUtil.getPathFromUri(getActivity(), uri);
            Logger.debug(TAG, "Path: ", pathname);

            silentInstall(pathname);
        }
    }

}
