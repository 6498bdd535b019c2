/*
 * Test screen for the VCI device. It connects and disconnects the default adapter, shows the
 * connection state and a close count, polls the device on a background thread, and runs a firmware
 * upgrade as a TaskManager task. initView runs from onViewCreated and, on the first run only,
 * either shows the open state or calls connectDevice. connectionListener updates views on the UI
 * thread and shows a dialog on close. The poll thread shares logMap, intervalMs and uiHandler with
 * the UI. The upgrade task reports progress through onTaskProgress.
 */
package com.raldarex.app.test;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.raldarex.app.AppUiController;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.task.TaskState;
import com.raldarex.common.utils.ByteUtils;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.IVciAdapter;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIError;
import com.raldarex.vehicle.hvci.transceiver.oldfirmware.VCIUpgradeManager;

import product.config.ProductConfig2;
import app.dialog.ImageDialog3;
import ui.input.VciStateListener;
import app.log.Logger;
import app.storage.KvStore;
import app.task.ProgressListener;
import app.task.TaskCallback;
import app.task.TaskManager;
import app.vci.PinVoltageParser;
import app.vci.VciCommandSender;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

@ContentLayout(resId = R.layout.fragment_vci_test)
public class VCITestFragment extends BaseFragment implements View.OnClickListener {

    public Button connectButton;
    public Button disconnectButton;
    public View hexInputView;
    public EditText cmdEdit;
    public EditText contentEdit;
    public TextView recvText;
    public TextView closeCountText;
    public RadioButton connectStateView;
    /**
     * Cleared by initView on its first call, so the open-or-connect step runs once per fragment
     * instance even when the view is rebuilt.
     */
    public volatile boolean firstRun = true;
    public Button clearButton;
    public Button sendButton;
    public Thread sendThread;
    /**
     * Holds at most the 10 newest poll responses, keyed by receive time in milliseconds. Two
     * responses in the same millisecond share a key, so the later one replaces the earlier.
     */
    public LruCache<Long, String> logMap = new LruCache<>(10);
    // ui handler
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    public ImageDialog3 loadingDialog;

    // Polls the VCI until the thread is interrupted and shows the latest responses
    private void readVoltageLoop(SimpleDateFormat format) {
        // Checks the interrupt flag at the top of each pass. A pass sends the voltage query,
        // stores the hex reply, rebuilds the text from every cached entry and posts it. It then
        // sleeps for intervalMs.
        while (true) {
            if (Thread.interrupted()) {
                break;
            }
            byte[] bytes = PinVoltageParser.buildVoltageQuery();
            String hex = ByteUtils.bytesToHex(VciCommandSender.getInstance().transmit(bytes, bytes.length, 5000), " ");
            Log.e("VCITestFragment", "accept: " + hex);
            logMap.put(System.currentTimeMillis(), hex);
            // snapshot() returns a copy ordered from least to most recently used. Because each key
            // is new, entries come out oldest first.
            Set<Map.Entry<Long, String>> entries = logMap.snapshot().entrySet();
            Iterator<Map.Entry<Long, String>> iterator = entries.iterator();
            StringBuilder sbBuilder = new StringBuilder();

            while (iterator.hasNext()) {
                Map.Entry<Long, String> next = iterator.next();
                // Each line is the formatted receive time, then ">>>>>", then the hex reply bytes
                // separated by spaces.
                sbBuilder.append(format.format(new Date(next.getKey())));
                sbBuilder.append(">>>>>");
                sbBuilder.append(next.getValue());
                sbBuilder.append("\n");
            }
            // A new builder is made on every pass, so the posted lambda holds finished text that
            // the next pass does not touch.
            uiHandler.post(() -> showLog(sbBuilder));
            try {
                // intervalMs is read on every pass, so an edit in contentEdit takes effect at the
                // next sleep.
                Thread.sleep(intervalMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // sleep clears the interrupt flag when it throws, so this break is what ends the
                // loop. Without it, the check at the top of the loop would not see the interrupt.
                break;
            }
        }
    }

    private void showLog(StringBuilder sbBuilder) {
        recvText.setText(sbBuilder.toString());
    }

    /**
     * Pause between polls in milliseconds. It starts at 1000 and is updated by the watcher on
     * contentEdit.
     */
    public long intervalMs = 1000;

    /**
     * Acts as a start/stop switch. A live thread that has not been interrupted is interrupted;
     * anything else starts a new thread. The date format is created here and used only by that one
     * thread.
     */
    public final void toggleSendThread() {
        // A thread that has already finished counts as stopped, so the next press starts a fresh
        // one.
        if (sendThread != null && !sendThread.isInterrupted() && sendThread.isAlive()) {
            sendThread.interrupt();
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
            sendThread = new Thread(() -> readVoltageLoop(format));
            sendThread.start();
        }
    }

    public TextView sizeText;
    public Button stopButton;
    public Button startButton;
    public TextView progressText;

    /**
     * 设置界面
     */
    public final void initView(View view) {
        Logger.debug("VCITestFragment", "initView...");
        connectStateView = view.findViewById(R.id.tv_connect_state);
        hexInputView = view.findViewById(R.id.hex_input);
        cmdEdit = view.findViewById(R.id.vci_cmd);
        cmdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        closeCountText = view.findViewById(R.id.tv_conn_fail);
        sizeText = view.findViewById(R.id.tv_s);
        progressText = view.findViewById(R.id.tv_progress);
        recvText = view.findViewById(R.id.vci_recv);

        connectButton = view.findViewById(R.id.btn_connect);
        connectButton.setOnClickListener(this);

        disconnectButton = view.findViewById(R.id.btn_disconnect);
        disconnectButton.setOnClickListener(this);

        clearButton = view.findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        sendButton = view.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        startButton = view.findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
        stopButton = view.findViewById(R.id.btn_stop);
        stopButton.setOnClickListener(this);


        contentEdit = view.findViewById(R.id.et_content);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text resets the interval to 1000 ms. For example, "250" gives 250 ms.
                // Non-numeric text, such as "abc", or a number outside the long range raises
                // NumberFormatException and also gives 1000.
                if (s != null && !TextUtils.isEmpty(s)) {
                    try {
                        // Zero reaches Thread.sleep and means no pause. A negative value falls
                        // back to 1000 ms.
                        long aLong = Long.parseLong(s.toString());
                        setIntervalMs(VCITestFragment.this, aLong < 0 ? 1000 : aLong);
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                        setIntervalMs(VCITestFragment.this, 1000);
                    }
                } else {
                    setIntervalMs(VCITestFragment.this, 1000);
                }
            }
        });
        // When the VCI is already open, the close counter restarts at 0 and the state view is
        // checked. Otherwise a connection is attempted.
        if (firstRun) {
            firstRun = false;
            if (VCIServiceManager.getInstance().isVCIOpened()) {
                closeCount = 0;
                closeCountText.setText(String.valueOf(0));
                connectStateView.setText("Connect");
                connectStateView.setChecked(true);
            } else {
                connectDevice();
            }
        }
    }

    /**
     * Starts true. btn_start sets it false and btn_stop sets it true. doWork repeats its package
     * pass while it is false.
     */
    public boolean stopRequested = true;

    public static void setIntervalMs(VCITestFragment fragment, long aLong) {
        fragment.intervalMs = aLong;
    }

    /**
     * Id of the most recently started upgrade task. onTaskProgress ignores every other id, and
     * btn_stop uses this id to cancel.
     */
    public int taskId;

    /**
     * doWork reads the firmware file. Its first field is the VCI type and its second the software
     * version. The type must equal the device's product type. The task then sends every package
     * and checks the MD5. The result is a string resource id that names the outcome.
     */
    public final TaskCallback createUpgradeTask() {
        TaskCallback task = new TaskCallback() {
            @Override
            public Object doWork(int taskId, ProgressListener listener) {
                VCIUpgradeManager upgradeManager = new VCIUpgradeManager(KvStore.getDeviceName(context));
                RandomAccessFile readFile = null;
                try {
                    readFile = upgradeManager.checkBinFile();
                    if (null != readFile) {
                        String[] fields = upgradeManager.getFields(readFile);
                        // Unreadable fields end the task with the file error.
                        if (fields == null) {
                            return R.string.vci_upgrade_file_error;
                        }
                        String vciType = null;
                        if (fields.length > 0) {
                            vciType = fields[0];
                        }
                        String swVersionStr = null;
                        if (fields.length > 1) {
                            swVersionStr = fields[1];
                        }
                        short packages = VCIUpgradeManager.getTotalPackages(readFile);
                        String productType = upgradeManager.getProductType();
                        // compareTo returning 0 means the two type strings are equal. A null on
                        // either side also counts as a mismatch.
                        if (productType != null && vciType != null && productType.compareTo(vciType) == 0) {
                            if (upgradeManager.initUpgradeInfo(packages, fields)) {
                                long successCount = 0, failCount = 0;
                                boolean needStop = false;
                                // The for loop sends packages 0 to packages-1. It ends the current
                                // pass early if the VCI closes or a package is rejected. The whole
                                // pass repeats until btn_stop sets stopRequested.
                                do {
                                    for (int i = 0; i < packages; i++) {
                                        if (!VCIServiceManager.getInstance().isVCIOpened()) {
                                            break;
                                        }
                                        byte[] packageData = VCIUpgradeManager.getPackageData(readFile, (short) i);
                                        if (!upgradeManager.setUpgradeData((short) i, packageData)) {
                                            // A rejected package interrupts the upgrade. A true
                                            // result from interruptUpgrade skips the MD5 check
                                            // below.
                                            needStop = upgradeManager.interruptUpgrade();
                                            failCount++;
                                            break;
                                        }
                                        successCount++;
                                        // Reports percent, then the success count, then the
                                        // failure count. The percent uses integer division: with 8
                                        // packages and i = 1 it gives 2*100/8 = 25, and the last
                                        // package gives 100. The counts add up across passes.
                                        listener.onProgress((i + 1) * 100 / packages, successCount, failCount);
                                        listener.onProgress((i + 1) * 100 / packages, successCount, failCount);
                                    }
                                } while (!stopRequested);
                                // Unless stopped by a rejected package, the file's MD5 is checked
                                // on the device. A match returns success. A mismatch interrupts
                                // the upgrade and falls through to the failed result.
                                if (!needStop) {
                                    byte[] md5 = upgradeManager.getMD5(readFile);
                                    boolean isUpgraded = upgradeManager.verifyUpgradeData(md5);
                                    if (isUpgraded) {
                                        Logger.debug("FirmwareUpgrade:", " success");
                                        return R.string.vci_upgrade_success;
                                    } else {
                                        Logger.debug("FirmwareUpgrade:", " MD5 check failed!");
                                        needStop = upgradeManager.interruptUpgrade();
                                        if (needStop) {
                                            Logger.debug("FirmwareUpgrade:", "interruptUpgrade success");
                                        }
                                    }
                                }
                            } else {
                                upgradeManager.interruptUpgrade();
                            }
                            return R.string.vci_upgrade_failed;
                        } else {
                            // A product type mismatch closes the file and returns the type error.
                            VCIUpgradeManager.closeFile(readFile);
                            return R.string.vci_upgrade_product_type_error;
                        }

                    } else {
                        return R.string.vci_upgrade_file_error;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every return path, so the file is closed however doWork exits,
                    // including after an IOException.
                    VCIUpgradeManager.closeFile(readFile);
                }
                return R.string.vci_upgrade_failed;
            }

            @Override
            public void onTaskProgress(int taskId, Object... params) {
                if (taskId != VCITestFragment.this.taskId) {
                    return;
                }
                progressText.setText(params[0] + "%");
                String text = "%s%s<font color='#FF0000'>%s</font>";// 字体颜色为红色
                CharSequence html = String.format(text, params[1], "/", params[2]);
                // String.format already returns a String, so the cast just restores that type
                // after the CharSequence variable.
                sizeText.setText(Html.fromHtml((String) html));
            }

            @Override
            public void onTaskComplete(int taskId, TaskState state, Object result) {

            }
        };
        return task;
    }

    /**
     * 设备连接状态监听
     */
    public final VciStateListener connectionListener = new VciStateListener() {

        @Override
        public void onVciOpened() {
            // Acts only when the manager confirms the device is open. It first dismisses the
            // disconnect dialog left by showDisconnectDialog, then updates the state view on the
            // UI thread. The view update is skipped when context is null.
            if (VCIServiceManager.getInstance().isVCIOpened()) {
                // close loading dialog
                if (loadingDialog != null) {
                    loadingDialog.dismissAllowingStateLoss();
                    loadingDialog = null;
                }
                if (context != null) {
                    ((Activity) context).runOnUiThread((new Runnable() {

                        @Override
                        public void run() {
                            connectStateView.setText("Connect");
                            connectStateView.setChecked(true);
                        }
                    }));
                }
            }
        }

        @Override
        public void onVciClosed() {
            if (context != null) {
                ((Activity) context).runOnUiThread((new Runnable() {

                    @Override
                    public void run() {
                        // After connectDevice sets the count to -1, the first close shows 0 and
                        // the second shows 1.
                        closeCount += 1;
                        closeCountText.setText(String.valueOf(closeCount));
                    }
                }));
            }
            Logger.debug("VCITEST", "Closed");
            // After counting the close, shows the disconnect dialog.
            onDeviceClosed(VCITestFragment.this);
        }
    };
    /**
     * Set to -1 by connectDevice and to 0 when the device is found already open on the first run.
     * It goes up by one for each close event.
     */
    public long closeCount = 0;

    /**
     * Registers the listener once, however often Connect is pressed, then opens the device. When
     * open reports NoDevice over Bluetooth, statistics are enabled only on products that support the wireless VCI preference.
     * Any other result starts the device unless it is already open.
     */
    public final void connectDevice() {
        IVciAdapter vci = VCIServiceManager.getInstance().getDefaultDevice();
        COMMUNICATION_TYPE vciType = VCIServiceManager.getInstance().getCommunicationType();
        VCIServiceManager.getInstance().unregisterListener(connectionListener);
        VCIServiceManager.getInstance().registerListener(connectionListener);

        // The count starts at -1 here, so the first close after connecting displays 0.
        closeCount = -1;
        try {
            // open returns a state code that is compared with the NoDevice state. On Bluetooth,
            // that result enables statistics only where the wireless VCI preference is supported.
            if (VCIError.NoDevice.getState() == vci.open(null)) {
                switch (vciType) {
                    case BLUETOOTH:
                        if (ProductConfig2.getInstance().isSupportWirelessVciPref()) {
                            AppUiController.getInstance().setStatisticsEnabled(getActivity(), true);
                        }
                        break;

                    default:
                        break;
                }
            } else {
                // Any other open result starts the adapter, unless the manager already reports it
                // open.
                if (!VCIServiceManager.getInstance().isVCIOpened()) {
                    vci.start(null);
                }
            }

        } catch (RemoteException e) {
            // A failed remote call is only printed, so the screen gives no sign of it.
            e.printStackTrace();
        }
    }

    /**
     * 当设备意外断开连接，弹框提醒
     */
    public static void onDeviceClosed(VCITestFragment fragment) {
        fragment.showDisconnectDialog();
    }

    /**
     * 显示设备断开连接的弹框
     */
    public final void showDisconnectDialog() {
        // Any dialog already showing is dismissed first, so at most one disconnect dialog is held.
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
        loadingDialog = new ImageDialog3();
        loadingDialog.setTitleRes(R.string.vci_upgrade_title);

        COMMUNICATION_TYPE type = VCIServiceManager.getInstance().getCommunicationType();
        // Bluetooth gets a message only when the wireless preference is supported. Other
        // connection types keep just the title.
        if (COMMUNICATION_TYPE.BLUETOOTH == type) {// 蓝牙
            if (ProductConfig2.getInstance().isSupportWirelessVciPref()) {
                loadingDialog.setMessageRes(R.string.vci_disconn_bt);
            }
        } else if (COMMUNICATION_TYPE.USB == type) {// USB
            if (ProductConfig2.getInstance().isSupportWirelessVciPref()) {
                loadingDialog.setMessageRes(R.string.vci_disconn_usb);
            } else {
                loadingDialog.setMessageRes(R.string.error_usb);
            }

        }

        loadingDialog.showSafely(getChildFragmentManager());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_connect:
                // When the device is already open, only the label is set. Otherwise the label
                // reads Disconnect until onVciOpened changes it to Connect.
                if (VCIServiceManager.getInstance().isVCIOpened()) {
                    connectStateView.setText("Connect");
                } else {
                    connectStateView.setText("Disconnect");
                    connectDevice();
                }
                break;
            case R.id.btn_disconnect:
                VCIServiceManager.getInstance().closeDevice();
                connectStateView.setText("Disconnect");
                break;
            case R.id.btn_clear:
                // Only the views are cleared. logMap keeps its entries, so the next poll shows the
                // earlier responses again.
                recvText.setText("");
                cmdEdit.setText("");
                break;
            case R.id.btn_send:
                toggleSendThread();
                break;
            case R.id.btn_start:
                // The flag must be false before the task starts, because doWork's repeat loop
                // checks it. A fresh taskId makes progress from older tasks get ignored.
                stopRequested = false;
                taskId = TaskManager.getInstance().nextTaskId();
                TaskManager.getInstance().startTask(taskId, createUpgradeTask());
                break;
            case R.id.btn_stop:
                // Setting the flag ends doWork's repeat loop after its current pass. cancelTask is
                // called only while the task reports RUNNING.
                stopRequested = true;
                if (TaskManager.getInstance().getStatus(taskId) == AsyncTask.Status.RUNNING) {
                    TaskManager.getInstance().cancelTask(taskId);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the poll thread so it no longer posts to views that are gone. The field is cleared
        // so that a new view starts its own thread.
        if (sendThread != null && !sendThread.isInterrupted() && sendThread.isAlive()) {
            sendThread.interrupt();
            sendThread = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The screen is gone: later opens and closes must not reach it.
        VCIServiceManager.getInstance().unregisterListener(connectionListener);
    }

    @Override
    public void onPause() {
        Logger.debug("VCITestFragment", "onPause...");
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.debug("VCITestFragment", "onResume...");
        super.onResume();
        showError("VCI Test");
    }

    @Override
    public void onStart() {
        Logger.debug("VCITestFragment", "onStart...");
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.debug("VCITestFragment", "onStop...");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.debug("VCITestFragment", "onCreateWidgets...");
        super.onViewCreated(view, savedInstanceState);
        // initView runs after the base class has handled the created view.
        initView(view);
    }

}
