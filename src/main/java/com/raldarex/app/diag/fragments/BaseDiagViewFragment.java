/*
 * Abstract diagnosis host fragment that ties the vehicle diagnosis manager and VCI state to the
 * screen. viewListener is the DeviceController through which openChannel shows pages as child
 * fragments or dialogs, setEnabled and stop handle reconnection, and connectTo ends a session
 * through closeDiagView. VCI state changes and voltage readings become messages on messageHandler,
 * which runs on the main looper and shows or dismisses the VCI error dialog or updates the title.
 * Listeners are registered in onResume and removed in onDestroyView and onDestroy, and onResume
 * also replays a pending Bluetooth connect and a pending close.
 */
package com.raldarex.app.diag.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.dialog2.DialogHelper;
import app.callback2.DeviceController;
import app.callback2.LevelCallback;
import vcistate.VciPageHelper;
import app.device.vci.VciStateManager;
import app.dialog.BaseDialog;
import app.dialog.ImageDialog3;
import app.log.Logger;
import app.storage.KvStore;

import com.blankj.utilcode.util.ActivityUtils;
import com.raldarex.app.AppUiController;
import com.raldarex.app.common.fragments.BaseModuleFragment;
import com.raldarex.app.diag.DiagUIEnum;
import com.raldarex.app.diag.dialogs.ConnectBtActivityDialog;
import com.raldarex.app.diag.report.ReportSession;
import com.raldarex.app.setting.SettingsListenerManager;
import com.raldarex.businesslib.tpms.TpmsBoardHelper;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;
import com.raldarex.vehicle.service.VehicleDataType;

import product.config.ProductConfig2;

import io.reactivex.rxjava3.disposables.Disposable;

import mvp.BaseView;
import mvp.DiagPresenter;

import router.RouterManager;

import app.constants.AppThreads;

import java.text.DecimalFormat;

public abstract class BaseDiagViewFragment extends BaseModuleFragment implements LevelCallback {
    /**
     * Compared with the top activity's class name to tell whether the connect dialog activity is
     * showing and should be finished.
     */
    public static final String CONNECT_BT_DIALOG_NAME = ConnectBtActivityDialog.class.getName();
    /**
     * When true, onResume replays closeDiagView with lastCloseCode; closeDiagView sets it back to
     * false.
     */
    public boolean pendingShow = false;
    public BaseDialog currentDialog;
    public Fragment currentFragment;
    /**
     * Written by setEnabled and stop; volatile so a write from whichever thread calls them is seen
     * by onResume, which resends NOTIFY_CONNECT_BT while it is true.
     */
    public volatile boolean btConnectPending = false;
    public Disposable connectDisposable;
    public ImageDialog3 vciErrorDialog;
    /**
     * Close code from the last connectTo, reused when onResume replays a pending close.
     */
    public int lastCloseCode = 0;

    // 显示错误蓝牙连接对话框
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Message codes: 0 asks for the VCI error dialog after a chain of guards, 1 carries a
            // boxed Float voltage for the title, 2 dismisses the VCI error dialog.
            switch (msg.what) {
                case 0:
                    if (!isVisible()) {
                        Logger.verbose("BaseDiagViewFragment", "BaseDiagViewFragment ==》 页面不可见！");
                        return;
                    }
                    // Each guard here returns quietly: not diagnosing unless the VCI is built in,
                    // the Bluetooth screen flagged open, a TPMS fragment subclass, or a non-idle
                    // manager whose launch source is 41 or 31.
                    if (!VehicleDiagManager.getInstance().isDiagRunning() && !ProductConfig2.getInstance().isBuiltInVci()) {
                        Logger.verbose("BaseDiagViewFragment", "BaseDiagViewFragment ==》 不在执行诊断中...！");
                        return;
                    }
                    if (KvStore.getKv().getBoolean("BLUETOOTH_FRAGMENT_IS_OPEN", false) && !ProductConfig2.getInstance().isBuiltInVci()) {
                        Logger.verbose("BaseDiagViewFragment", "BaseDiagViewFragment ==》 蓝牙界面开启中...！");
                        return;
                    }
                    Fragment fragment = BaseDiagViewFragment.this;
                    if ((fragment instanceof com.raldarex.app.diag.TPMSNewModuleFragment) || (fragment instanceof com.raldarex.app.diag.TPMSModuleFragment) || (fragment instanceof com.raldarex.app.diag.TpmsOEModuleFragment)) {
                        Logger.verbose("BaseDiagViewFragment", "BaseDiagViewFragment ==》 TPMSModuleFragment！   TpmsOEModuleFragment");
                        return;
                    }
                    if (!VehicleDiagManager.getInstance().isIdle() && (VehicleDiagManager.getInstance().getLaunchSource() == 41 || VehicleDiagManager.getInstance().getLaunchSource() == 31)) {
                        Logger.verbose("BaseDiagViewFragment", "BaseDiagViewFragment ==》 SPEC_TPMS_OE！   SPEC_TPMSPROGRAM");
                        return;
                    }
                    Logger.verbose("BaseDiagViewFragment", "BaseDiagViewFragment ：VCI_ERROR_MESSAGE==》 显示错误对话框...！");
                    // Once every guard passes, the error dialog is shown only for a built-in VCI;
                    // otherwise the message ends after the log line.
                    if (ProductConfig2.getInstance().isBuiltInVci()) {
                        BaseDiagViewFragment.this.showVciErrorMessage();
                        return;
                    }
                    return;
                case 1:
                    if (BaseDiagViewFragment.this.presenter != null) {
                        float voltage = (float) msg.obj;
                        try {
                            // Rounds to one decimal in the default locale, e.g. 12.34 becomes
                            // "12.3" and then 12.3f; where the locale uses a comma, "12,3" fails
                            // parseFloat and the raw voltage is used.
                            DecimalFormat decimalFormat = new DecimalFormat(".0");
                            BaseDiagViewFragment.this.presenter.setTitleTextSize(Float.parseFloat(decimalFormat.format(voltage)));
                        } catch (Exception e) {
                            BaseDiagViewFragment.this.presenter.setTitleTextSize(voltage);
                        }
                    }
                    break;
                case 2:
                    if (!isVisible()) {
                        return;
                    }
                    if (vciErrorDialog != null) {
                        vciErrorDialog.dismissAllowingStateLoss();
                        vciErrorDialog = null;
                    }
                    break;
            }
        }
    };
    public DeviceController viewListener = new DeviceController() {
        @Override
        public void setObserver(DiagPresenter presenter) {

        }

        @Override
        public void setHost(String host) {

        }

        @Override
        public void start() {
            VehicleDiagManager.getInstance().sendDataToStd(VehicleDataType.NOTIFY_VCI_CHECK_SN, "true", null);
        }

        // Resolves a page name to a DiagUIEnum and shows it. Any current dialog is dismissed
        // first; dialog entries are instantiated and shown in the child fragment manager, tagged
        // by class name; other entries are pushed as fragments. Returns null when the name does
        // not resolve or has no view class.
        @Override
        public synchronized BaseView openChannel(String name) {
            VehicleDiagManager.getInstance().setServiceClass(BaseDiagViewFragment.this.getModuleClass());
            BaseView view = null;
            DiagUIEnum diagUIEnum = DiagUIEnum.parse(name);

            if (diagUIEnum != null && diagUIEnum.viewClass() != null) {
                if (presenter != null && presenter.getContentLayout() != null) {
                    // The content layout is made visible for every entry except the TPMSVEHICLE
                    // key.
                    if (!"TPMSVEHICLE".equals(diagUIEnum.key()))
                        presenter.getContentLayout().setVisibility(View.VISIBLE);
                }
                if (currentDialog != null && currentDialog.getFragmentManager() != null) {
                    currentDialog.dismissAllowingStateLoss();
                    currentDialog = null;
                } else {
                    Logger.error("BaseDiagViewFragment", "showView: currentDialog=" + currentDialog);
                    Logger.error("BaseDiagViewFragment", "showView: getFragmentManager=" + (currentDialog != null ? currentDialog.getFragmentManager() : null));
                }
                Logger.debug("vciopentimelog", "诊断页面显示时间： " + "  time = " + System.currentTimeMillis());
                if (diagUIEnum.isDialog()) {
                    view = diagUIEnum.newInstanceView();
                    if (view instanceof BaseDialog) {
                        currentDialog = (BaseDialog) view;
                        currentDialog.show(getChildFragmentManager(), diagUIEnum.viewClass().getName());
                    }
                } else {
                    // The second argument is true only when no fragment is current yet.
                    currentFragment = pushFragmentByName(diagUIEnum.viewClass().getName(), currentFragment == null);
                    view = (BaseView) currentFragment;
                }
            }
            return view;
        }

        // Does nothing for a built-in VCI. Otherwise it records the request in btConnectPending so
        // onResume can replay it, and on true calls connectVci at once.
        @Override
        public void setEnabled(boolean enabled) {
            if (!ProductConfig2.getInstance().isBuiltInVci()) {
                btConnectPending = enabled;
                if (enabled) {
                    connectVci();
                }
            }
        }

        @Override
        public void setDeviceId(String deviceId) {
        }

        // Marks a connection as pending. A detached or hidden fragment sends NOTIFY_CONNECT_BT
        // straight away; otherwise, while diagnosis runs and the Bluetooth activity is not on top,
        // the connect dialog route is opened on the UI thread.
        @Override
        public void stop() {
            btConnectPending = true;
            if (BaseDiagViewFragment.this.getContext() == null || !BaseDiagViewFragment.this.isVisible()) {
                VehicleDiagManager.getInstance().sendCommandToStd(VehicleDataType.NOTIFY_CONNECT_BT);
                return;
            }
            if (!VehicleDiagManager.getInstance().isDiagRunning()) {
                return;
            }
            Activity activity = ActivityUtils.getTopActivity();
            if (activity != null && activity.getClass().getName().equals("com.raldarex.bluetoothmodule.activity.BluetoothActivity")) {
                return;
            }
            if (BaseDiagViewFragment.this.getActivity() != null) {
                BaseDiagViewFragment.this.getActivity().runOnUiThread(this::openConnectDialog);
            }
        }

        private void openConnectDialog() {
            RouterManager.getInstance()
                    .build("/app/ConnectBtActivityDialog")
                    .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    .navigation();
        }

        // Ends a diagnosis session. closeDiagView only posts its work, so the UI teardown runs
        // after this method returns, after onDiagClosed and after the launch source and service
        // class are reset; TPMS close is delayed 250 ms.
        @Override
        public void connectTo(String vehicleId, int code) {
            new StringBuilder().append("onCloseDiagnoseView: vehicleId = ").append(vehicleId);
            lastCloseCode = code;
            KvStore.getKv().putBoolean("CAPTURE_SWITCH", false);
            // The page is marked inactive for a built-in VCI unless vehicleId is AUTOVIN in any
            // letter case.
            if (ProductConfig2.getInstance().isBuiltInVci() && !"AUTOVIN".equalsIgnoreCase(vehicleId)) {
                VciPageHelper.setPageActive(BaseDiagViewFragment.this.getClass().getName(), false);
            }
            AppThreads.mainHandler.postDelayed(TpmsBoardHelper.INSTANCE::closeTpms, 250);
            ReportSession.getInstance().reset();
            closeDiagView(code);
            BaseDiagViewFragment.this.onDiagClosed(vehicleId, code);
            VehicleDiagManager.getInstance().setLaunchSource(-1);
            VehicleDiagManager.getInstance().setServiceClass(null);
        }
    };

    /**
     * Subclass hook called from connectTo after closeDiagView has been posted; empty here.
     */
    public void onDiagClosed(String vehicleId, int closeCode) {

    }

    public final void connectVci() {
        //重新连接
        Logger.error("BaseDiagViewFragment", "诊断中：doConnectorToVCIDevice()====> ");
        AppUiController.getInstance().setStatisticsEnabled(getActivity(), true);
    }

    public final void finishConnectActivity() {
        // Finishes the top activity only when it is ConnectBtActivityDialog, with the same fade
        // transition openConnectDialog uses.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null && activity.getClass().getName().equals(CONNECT_BT_DIALOG_NAME)) {
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public final void showVciErrorMessage() {
        // Shows nothing unless visible and diagnosing; an existing error dialog is dismissed first
        // so vciErrorDialog tracks at most one. Exceptions are caught and dropped.
        try {
            if (!isVisible()) return;
            if (!VehicleDiagManager.getInstance().isDiagRunning()) return;
            if (vciErrorDialog != null) {
                vciErrorDialog.dismissAllowingStateLoss();
                vciErrorDialog = null;
            }
            vciErrorDialog = new ImageDialog3();
            vciErrorDialog.setTitleRes(R.string.vci_upgrade_title);
            vciErrorDialog.setMessageRes(R.string.has_disconnet_vci);
            vciErrorDialog.showSafely(getChildFragmentManager());
        } catch (Exception e) {
            new StringBuilder().append("showVCIErrorMessage: ").append(e.toString());
        }
    }

    public final void closeDiagView(int statusCode) {
        // Posted to the main-looper handler, so it runs on the UI thread after the current
        // message, and returns early if the fragment has no host by then.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getHost() == null) {
                    return;
                }
                // Codes 0 and -21 close quietly; any other code, e.g. 5, shows the
                // service-exception dialog and resets the diag state to 0.
                if (statusCode != 0 && -21 != statusCode) {
                    // The error dialog is skipped once the child fragment manager's state is saved.
                    if (!getChildFragmentManager().isStateSaved()) {
                        DialogHelper.showSoftwareDamageError(R.string.error_diag_service_exception_exit, getChildFragmentManager());
                    }
                    VehicleDiagManager.getInstance().setDiagState(0);
                }
                pendingShow = false;
                if (currentDialog != null && currentDialog.getFragmentManager() != null) {
                    currentDialog.dismissAllowingStateLoss();
                    currentDialog = null;
                } else {
                    Logger.error("BaseDiagViewFragment", "showView: currentDialog=" + currentDialog);
                    Logger.error("BaseDiagViewFragment", "showView: getFragmentManager=" + (currentDialog != null ? currentDialog.getFragmentManager() : null));
                }
                if (currentFragment != null && currentFragment.isAdded()) {
                    Logger.error("BaseDiagViewFragment", "showView: remove");
                    // commitAllowingStateLoss avoids an exception after state is saved; the back
                    // stack is then popped once if it has entries, ignoring failures.
                    getChildFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
                    if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                        try {
                            getChildFragmentManager().popBackStack();
                        } catch (Exception ignored) {

                        }
                    }
                    currentFragment = null;
                } else {
                    Logger.info("BaseDiagViewFragment", "showView: no remove");
                }
                // Re-enabling presenter item 0 is the last teardown step.
                if (presenter != null) presenter.setItemEnabled(0, true);
            }
        });

    }

    /**
     * Drops any queued voltage message before queueing the new one, so only the latest reading
     * reaches the title; the float is boxed into msg.obj and unboxed in case 1.
     */
    @Override
    public void onLevelChanged(float voltage) {
        Logger.info("BaseDiagViewFragment", getClass().getSimpleName() + " --> onReadVoltage: " + voltage);
        messageHandler.removeMessages(1);
        messageHandler.obtainMessage(1, voltage).sendToTarget();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // VCI state is unregistered here, while onResume registers it each time the fragment
        // resumes without being hidden.
        VciStateManager.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VehicleDiagManager.getInstance().removeDataListener(this);
        SettingsListenerManager.getInstance().removeListener(this);
        if (connectDisposable != null && !connectDisposable.isDisposed()) {
            connectDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The service class is set even when hidden; listener registration, the flag reset and
        // both replays below run only when not hidden.
        VehicleDiagManager.getInstance().setServiceClass(this.getModuleClass());
        if (isHidden()) return;
        VehicleDiagManager.getInstance().addDataListener(this);
        VciStateManager.getInstance().register(this);
        SettingsListenerManager.getInstance().addListener(this);
        // Clears the flag that makes case 0 of messageHandler skip the error dialog.
        KvStore.getKv().putBoolean("BLUETOOTH_FRAGMENT_IS_OPEN", false);
        if (btConnectPending) {
            VehicleDiagManager.getInstance().sendCommandToStd(VehicleDataType.NOTIFY_CONNECT_BT);
        }
        if (pendingShow) {
            pendingShow = false;
            closeDiagView(lastCloseCode);
        }
    }

    /**
     * Ignored when not visible. Opened cancels queued show and dismiss messages, queues one
     * dismiss and closes the connect activity; OffLine and Closed replace any queued show message
     * with one new one; other states do nothing.
     */
    @Override
    public void onVCIState(COMMUNICATION_TYPE type, VCIState state) {
        if (!isVisible()) {
            return;
        }
        new StringBuilder().append("onVCIState: ").append(state);
        switch (state) {
            case Opened:
                messageHandler.removeMessages(0);
                messageHandler.removeMessages(2);
                messageHandler.sendEmptyMessage(2);
                finishConnectActivity();
                break;
            case OffLine:
            case Closed:
                messageHandler.removeMessages(0);
                messageHandler.sendEmptyMessage(0);
                break;
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A VCI already open when the view is created closes the connect dialog activity at once.
        if (com.raldarex.vci.VCIServiceManager.getInstance().isVCIOpened()) {
            finishConnectActivity();
        }
    }
}
