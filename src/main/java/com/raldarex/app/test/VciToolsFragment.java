/*
 * Factory test screen for a VCI device. Each button runs one firmware command on a cached-pool
 * thread, and the result is posted back to the UI thread as text in a single result view. Every
 * command creates a new MVCIFirmwareCMD(2) in firmwareCmd, makes one blocking call, logs the
 * outcome and skips the UI update when the fragment is no longer visible. Unbinding blanks the
 * bound serial and closes the device. It then runs UnbindSubscriber on the io scheduler and
 * relaunches the app through DismissWaitingRunnable. The VCI mode is read on view creation if the
 * device is already open, or on the first Opened state.
 */
package com.raldarex.app.test;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import product.config.ProductConfig2;
import app.dialog.ImageDialog2;
import app.dialog.LoadingDialog;
import app.dialog2.DialogHelper;
import io.reactivex.rxjava3.schedulers.Schedulers;
import json.JsonUtils;
import app.log.Logger;
import vcistate.VciPageHelper;
import app.storage.KvStore;
import ui.ToastHelper;

import com.blankj.utilcode.util.ThreadUtils;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ByteUtils;
import com.raldarex.common.utils.FileUtils;
import com.raldarex.common.utils.FrequencyLimiter;
import com.raldarex.common.utils.SerialNumberUtil;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.common.utils.ValidationUtils;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;
import com.raldarex.vehicle.hvci.VCIBox;
import com.raldarex.vehicle.hvci.transceiver.newfirmware.MVCIFirmwareCMD;

@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_test_vci_tools)
public class VciToolsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * One instance is checked by every button case in onClick. When it reports the limit, the
     * click is dropped before any status text is set or any work is queued.
     */
    public final FrequencyLimiter clickThrottle = new FrequencyLimiter(2, 1000L);
    /**
     * Replaced at the start of every command, so it refers to the command object of the latest
     * call only.
     */
    public MVCIFirmwareCMD firmwareCmd;
    public TextView mShowResult;
    /**
     * Input for the serial write. onClick validates its text, but writeSerialNumber reads the text
     * again later on the worker thread.
     */
    public EditText etSN;
    public EditText etVciType;
    /**
     * Makes onVCIState read the mode only on the first Opened state. The flag is cleared even when
     * the fragment is not visible at that moment, so later Opened states never retry.
     */
    public boolean firstOpen = true;

    /**
     * Static entry used by UnbindSubscriber to record a serial through this fragment's context.
     */
    public static void saveRecord(VciToolsFragment fragment, String serialNO) {
        fragment.saveSerialRecord(serialNO);
    }

    /**
     * Checks the hex text against each known mode string in turn with contains, so the first match
     * wins in the order BOOT, APP, AGEING, TOOLING. Any other text shows the unknown-mode message.
     */
    private void showVciMode(String vci_mode) {
        if (vci_mode.contains(MVCIFirmwareCMD.VciMode.BOOT.getVciMode())) {
            if (mShowResult != null) {
                mShowResult.setText("当前VCI模式：BOOT模式");
            }
        } else if (vci_mode.contains(MVCIFirmwareCMD.VciMode.APP.getVciMode())) {
            if (mShowResult != null) {
                mShowResult.setText("当前VCI模式：APP模式");
            }
        } else if (vci_mode.contains(MVCIFirmwareCMD.VciMode.AGEING.getVciMode())) {
            if (mShowResult != null) {
                mShowResult.setText("当前VCI模式：老化");
            }
        } else if (vci_mode.contains(MVCIFirmwareCMD.VciMode.TOOLING.getVciMode())) {
            if (mShowResult != null) {
                mShowResult.setText("当前VCI模式：工装测试");
            }
        } else {
            if (mShowResult != null) {
                mShowResult.setText("当前VCI模式：未知！！！");
            }
        }
    }

    /**
     * Reached through refreshVciMode on a cached-pool thread. The blocking device read happens
     * before the visibility check, so the device is still queried when the result is later
     * dropped.
     */
    private void readVciMode() {
        if (mShowResult != null) {
            mShowResult.setText("正在读取VCI模式......");
        }
        firmwareCmd = new MVCIFirmwareCMD(2);
        byte[] vciMode = firmwareCmd.getVciMode();
        // The bytes are turned into space-separated hex text, which showVciMode matches against
        // the mode strings with contains.
        String vciModeStr = ByteUtils.bytesToHex(vciMode, " ");
        Logger.logBytes("VciToolsFragment", vciMode);
        // Returns when the fragment is hidden or detached. By this point the command has already
        // run on the device; only the display is skipped.
        if (!isVisible()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> showVciMode(vciModeStr));
    }

    private void showIcType(String icType) {
        if (mShowResult != null) {
            mShowResult.setText("IC类型 = " + icType);
        }
    }

    private void readIcType() {
        firmwareCmd = new MVCIFirmwareCMD(2);
        byte[] icType = firmwareCmd.getIcType();
        String icTypeStr = ByteUtils.bytesToHex(icType, " ");
        Logger.debug("VciToolsFragment", "icType = " + icTypeStr);
        if (!isVisible()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> showIcType(icTypeStr));
    }

    /**
     * Zero means success. Any other code is shown with the failure text warning that a serial
     * write may fail; for example, a result of 3 is shown as 3 followed by that warning.
     */
    private void showSecretKeyResult(int result) {
        String str = "";
        if (result == 0) {
            str = result + "(成功) ， 可以执行写序列号操作。";
        } else {
            str = result + "(失败)， 请重试，否则执行写序列号操作可能失败！！！";
        }
        if (mShowResult != null) {
            mShowResult.setText("写入秘钥结果 = " + str);
        }
    }

    /**
     * The success message tells the operator that a serial write can follow. Nothing in this class
     * requires that order.
     */
    private void writeSecretKey() {
        firmwareCmd = new MVCIFirmwareCMD(2);
        int result = firmwareCmd.writeSecretKey();
        Logger.debug("VciToolsFragment", "writeSecretKey code = " + result);
        if (!isVisible()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> showSecretKeyResult(result));
    }

    private void showSerialNumber(String serialNO) {
        if (mShowResult != null) {
            mShowResult.setText("读取到的序列号 = " + serialNO);
        }
    }

    private void readSerialNumber() {
        firmwareCmd = new MVCIFirmwareCMD(2);
        String serialNO = firmwareCmd.getSerialNumber();
        Logger.debug("VciToolsFragment", "serialNO = " + serialNO);
        if (!isVisible()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> showSerialNumber(serialNO));

    }

    private void showWriteIcTypeResult(int writeIcTypeResult) {
        if (mShowResult != null) {
            mShowResult.setText("写入IC类型结果 = " + writeIcTypeResult);
        }
    }

    /**
     * The command sent here is restartDevice, and its return code is shown as the IC-type write
     * result.
     */
    private void writeIcType() {
        firmwareCmd = new MVCIFirmwareCMD(2);
        int writeIcTypeResult = firmwareCmd.restartDevice();
        Logger.debug("VciToolsFragment", "writeIcTypeResult = " + writeIcTypeResult);
        if (!isVisible()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> showWriteIcTypeResult(writeIcTypeResult));
    }

    private void showVciType(String vciType) {
        if (mShowResult != null) {
            mShowResult.setText("读取到的VCI类型 = " + vciType);
        }
    }

    private void readVciType() {
        firmwareCmd = new MVCIFirmwareCMD(2);
        String vciType = firmwareCmd.getProductType();
        Logger.debug("VciToolsFragment", "vciType = " + vciType);
        if (!isVisible()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> showVciType(vciType));
    }

    /**
     * Zero shows BOOT mode as current. Any other code shows a failure message without the code
     * itself.
     */
    private void showBootModeResult(int enterBootMode) {
        if (enterBootMode == 0) {
            if (mShowResult != null) {
                mShowResult.setText("当前VCI模式：BOOT模式");
            }
        } else {
            if (mShowResult != null) {
                mShowResult.setText("进入BOOT模式失败");
            }
        }
    }

    private void showWriteVciTypeResult(int writeVCITypeResult) {
        if (mShowResult != null) {
            mShowResult.setText("写入VCI类型結果 = " + writeVCITypeResult);
        }
    }

    private void writeVciType() {
        firmwareCmd = new MVCIFirmwareCMD(2);
        int writeVCITypeResult = firmwareCmd.writeVciType(etVciType.getText().toString());
        Logger.debug("VciToolsFragment", "writeVCITypeResult = " + writeVCITypeResult);
        if (!isVisible()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> showWriteVciTypeResult(writeVCITypeResult));
    }

    private void enterBootMode() {
        firmwareCmd = new MVCIFirmwareCMD(2);
        int enterBootMode = firmwareCmd.enterBootMode();
        Logger.debug("VciToolsFragment", "enterBootMode = " + enterBootMode);
        if (!isVisible()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> showBootModeResult(enterBootMode));
    }

    private void showAppModeResult(int enterAppMode) {
        if (enterAppMode == 0) {
            if (mShowResult != null) {
                mShowResult.setText("当前VCI模式：APP模式");
            }
        } else {
            if (mShowResult != null) {
                mShowResult.setText("进入APP模式失败");
            }
        }
    }

    private void enterAppMode() {
        firmwareCmd = new MVCIFirmwareCMD(2);
        int enterAppMode = firmwareCmd.enterAppMode();
        Logger.debug("VciToolsFragment", "enterAppMode = " + enterAppMode);
        if (!isVisible()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> showAppModeResult(enterAppMode));
    }

    /**
     * Shows the same texts as showAppModeResult: zero is success, and any other code is a failure.
     */
    private void showForceAppModeResult(int enterAppMode) {
        if (enterAppMode == 0) {
            if (mShowResult != null) {
                mShowResult.setText("当前VCI模式：APP模式");
            }
        } else {
            if (mShowResult != null) {
                mShowResult.setText("进入APP模式失败");
            }
        }
    }

    private void forceEnterAppMode() {
        firmwareCmd = new MVCIFirmwareCMD(2);
        int enterAppMode = firmwareCmd.forceEnterAppMode();
        Logger.debug("VciToolsFragment", "forceEnterAppMode = " + enterAppMode);
        if (!isVisible()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> showForceAppModeResult(enterAppMode));
    }

    private void showWriteSerialResult(int setSerialNumber) {
        if (mShowResult != null) {
            mShowResult.setText("写入序列号結果 = " + setSerialNumber);
        }
    }

    /**
     * The serial text is read here, on the worker thread, after onClick has validated it.
     */
    private void writeSerialNumber() {
        firmwareCmd = new MVCIFirmwareCMD(2);
        int setSerialNumber = firmwareCmd.setSerialNumber(etSN.getText().toString());
        Logger.debug("VciToolsFragment", "setSerialNumber = " + setSerialNumber);
        if (!isVisible()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> showWriteSerialResult(setSerialNumber));
    }

    /**
     * OK handler for the unbind dialog, and it returns true in every case. The bound serial is
     * read first because the next lines blank it. The cleanup stream is built only when a serial
     * was bound. UnbindSubscriber runs on the io scheduler, and doFinally relaunches the app on
     * the main thread once the stream ends.
     */
    private boolean doUnbind(int which) {
        final String serialNumber = SerialNumberUtil.getBindSerialNumberFromContext(context.getApplicationContext());

        // 清除序列号等
        SerialNumberUtil.saveBindSerialNumber(context.getApplicationContext(), "");
        SerialNumberUtil.saveVciType(context.getApplicationContext(), "");
        KvStore.setChannelId(context.getApplicationContext(), "");

        showLoading2(new LoadingDialog.Builder(R.string
                .setting_uninstall_models_waiting));
        VCIServiceManager.getInstance().closeDevice();

        // With an empty serial, only the first loading call above is made; no cleanup runs and no
        // relaunch follows.
        if (!TextUtils.isEmpty(serialNumber)) {
            showLoading2(new LoadingDialog.Builder(R.string.waiting).setCancelable2(false));
            io.reactivex.rxjava3.core.Observable.create(new UnbindSubscriber(this, serialNumber))
                    .subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .doFinally(new DismissWaitingRunnable(this))
                    .subscribe();
        }
        return true;
    }

    /**
     * Cancel handler for the unbind dialog; it returns true for any button value.
     */
    public static boolean allowCancel(int which) {
        return true;
    }

    /**
     * Moves the blocking mode read onto the cached thread pool. It is called from the mode button,
     * from onViewCreated and from onVCIState.
     */
    public final void refreshVciMode() {
        ThreadUtils.getCachedPool().execute(this::readVciMode);
    }

    @Override
    public void onClick(View v) {
        // Each case checks the throttle first and sets an in-progress text. It then queues the
        // blocking command, whose result text replaces the in-progress text later. The unbind case
        // only opens the confirmation dialog.
        switch (v.getId()) {
            case R.id.getVciMode:
                if (clickThrottle.isLimitReached()) {
                    return;
                }
                refreshVciMode();
                break;
            case R.id.unBindVci:
                if (clickThrottle.isLimitReached()) {
                    return;
                }
                showUnbindDialog();
                break;
            case R.id.jumpBootMode:
                if (clickThrottle.isLimitReached()) {
                    return;
                }
                if (mShowResult != null) {
                    mShowResult.setText("正在跳转BOOT模式...");
                }
                ThreadUtils.getCachedPool().execute(this::enterBootMode);
                break;
            case R.id.jumpAppMode:
                if (clickThrottle.isLimitReached()) {
                    return;
                }
                if (mShowResult != null) {
                    mShowResult.setText("正在跳转APP模式...");
                }
                ThreadUtils.getCachedPool().execute(this::enterAppMode);
                break;
            case R.id.forceJumpAppMode:
                if (clickThrottle.isLimitReached()) {
                    return;
                }
                if (mShowResult != null) {
                    mShowResult.setText("正在跳转APP模式...");
                }
                ThreadUtils.getCachedPool().execute(this::forceEnterAppMode);
                break;
            case R.id.readIcType:
                if (clickThrottle.isLimitReached()) {
                    return;
                }
                if (mShowResult != null) {
                    mShowResult.setText("正在读加密IC类型...");
                }
                ThreadUtils.getCachedPool().execute(this::readIcType);
                break;
            case R.id.writeIcType:
                if (clickThrottle.isLimitReached()) {
                    return;
                }
                if (mShowResult != null) {
                    mShowResult.setText("正在写入加密IC类型...");
                }
                ThreadUtils.getCachedPool().execute(this::writeIcType);
                break;
            case R.id.writeSecretKey:
                if (clickThrottle.isLimitReached()) {
                    return;
                }
                if (mShowResult != null) {
                    mShowResult.setText("正在写秘钥...");
                }
                ThreadUtils.getCachedPool().execute(this::writeSecretKey);
                break;
            case R.id.getSN:
                if (clickThrottle.isLimitReached()) {
                    return;
                }
                if (mShowResult != null) {
                    mShowResult.setText("正在获取序列号...");
                }
                ThreadUtils.getCachedPool().execute(this::readSerialNumber);
                break;
            case R.id.readVciType:
                if (clickThrottle.isLimitReached()) {
                    return;
                }
                if (mShowResult != null) {
                    mShowResult.setText("正在读取VCI类型...");
                }
                ThreadUtils.getCachedPool().execute(this::readVciType);
                break;
            case R.id.writeVciType:
                if (clickThrottle.isLimitReached()) {
                    return;
                }
                // Both firmware checks on the typed text must pass before the write is queued. If
                // either fails, a toast is shown and nothing is sent.
                if (VCIBox.isNewFirmware(etVciType.getText().toString()) && VCIBox.isOldFirmware(etVciType.getText().toString())) {
                    if (mShowResult != null) {
                        mShowResult.setText("正在写VCI类型...");
                    }
                    ThreadUtils.getCachedPool().execute(this::writeVciType);
                } else {
                    ToastHelper.showShortMessage(getActivity(), "VCI类型校验失败！！！");
                    return;
                }
                break;
            case R.id.writeSN:
                if (clickThrottle.isLimitReached()) {
                    return;
                }
                // If validation fails, a toast is shown and nothing is sent to the device.
                if (ValidationUtils.isSerialNumber(etSN.getText().toString())) {
                    if (mShowResult != null) {
                        mShowResult.setText("正在写序列号...");
                    }
                    ThreadUtils.getCachedPool().execute(this::writeSerialNumber);
                } else {
                    ToastHelper.showShortMessage(getActivity(), "序列号校验失败");
                    return;
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The page-active flag is managed only for built-in VCI products, matching onViewCreated,
        // which sets it to true.
        if (ProductConfig2.getInstance().isBuiltInVci()) {
            VciPageHelper.setPageActive("VciToolsFragment", false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        showError("VCI帮组");
    }

    @Override
    public void onVCIState(COMMUNICATION_TYPE type, VCIState state) {
        super.onVCIState(type, state);
        // Only the first Opened state triggers a read, and only if the fragment is visible at that
        // moment.
        if (firstOpen && state == VCIState.Opened) {
            firstOpen = false;
            if (!isVisible()) {
                return;
            }
            refreshVciMode();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mShowResult = view.findViewById(R.id.showResult);
        view.findViewById(R.id.getVciMode).setOnClickListener(this);
        view.findViewById(R.id.unBindVci).setOnClickListener(this);
        view.findViewById(R.id.jumpBootMode).setOnClickListener(this);
        view.findViewById(R.id.jumpAppMode).setOnClickListener(this);
        view.findViewById(R.id.readIcType).setOnClickListener(this);
        view.findViewById(R.id.writeIcType).setOnClickListener(this);
        view.findViewById(R.id.writeSecretKey).setOnClickListener(this);
        view.findViewById(R.id.getSN).setOnClickListener(this);
        view.findViewById(R.id.readVciType).setOnClickListener(this);
        view.findViewById(R.id.writeVciType).setOnClickListener(this);
        view.findViewById(R.id.forceJumpAppMode).setOnClickListener(this);

        etSN = view.findViewById(R.id.etSN);
        etVciType = view.findViewById(R.id.etVciType);

        view.findViewById(R.id.writeSN).setOnClickListener(this);
        if (ProductConfig2.getInstance().isBuiltInVci()) {
            VciPageHelper.setPageActive("VciToolsFragment", true);
        }
        // Reads the mode right away when the device was opened before this view existed. firstOpen
        // stays true here, so a later Opened state reads the mode once more.
        if (VCIServiceManager.getInstance().isVCIOpened()) {
            refreshVciMode();
        }
    }

    // 保存序列号到文件
    public final void saveSerialRecord(String serialNO) {
        // Reads, updates and rewrites the JSON record file. Empty file content, or JSON that
        // parses to null, starts a new store. The serial is added with the current device name,
        // and the whole store is written back. An empty serial is ignored. Any exception is
        // printed and swallowed, so a failed save does not stop UnbindSubscriber.
        try {
            if (!TextUtils.isEmpty(serialNO)) {
                String serialFilePath = SerialNumberStore.SERIAL_FILE_PATH;
                String serialJson = StorageUtil.readFileToString(serialFilePath);
                SerialNumberStore store = null;
                if (!TextUtils.isEmpty(serialJson)) {
                    store = (SerialNumberStore) JsonUtils.getInstance().fromJson(serialJson, SerialNumberStore.class);
                }
                if (store == null) {
                    store = new SerialNumberStore();
                }
                String deviceName = KvStore.getDeviceName(context);
                store.putEntry(serialNO, deviceName);
                FileUtils.writeStringToFile(serialFilePath, JsonUtils.getInstance().toJson(store));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the unbind warning. OK calls doUnbind with the button value and cancel calls
     * allowCancel; both return true.
     */
    public final void showUnbindDialog() {
        ImageDialog2 dialog = DialogHelper.showWarningWithoutIcon(R.string.warning_unbind_vci, getChildFragmentManager());
        dialog.setOkCallback(which -> doUnbind(which));
        dialog.setCancelCallback(which -> allowCancel(which));
    }
}
