/*
 * Drives a screen that finds, checks and records the serial number of the attached VCI, then
 * either moves on to LoadConfigActivity or exits the app. onStart starts an Rx chain that emits
 * integer states from a background thread (5 loading, 1 scanning, then one result of 4, 3, 2, 6 or
 * 7). showState renders each state on the main thread and stores it in the state field, and
 * onBindFinished picks the outcome from that last stored value. Reading the serial can block:
 * findDeviceSerialNumber registers vciStateListener and waits on serialLatch until the listener
 * reports the VCI opened. The DeviceBusyState must-bind flag is set in onCreate and cleared when
 * the screen finishes, exits or is destroyed.
 */
package com.raldarex.app;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.raldarex.app.product.beans.ProductFunc;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ActivityCollector;
import com.raldarex.common.utils.FileUtils;
import com.raldarex.common.utils.MediaScanUtils;
import com.raldarex.common.utils.PackageUtil;
import com.raldarex.common.utils.SerialNumberUtil;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.common.utils.ValidationUtils;
import com.raldarex.db.bean.DeviceInfo;
import com.raldarex.db.table.DeviceInfoTable;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.VCIStateListener;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;
import com.raldarex.vehicle.hvci.FirmwareHelper;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.log.Logger;
import app.bluetooth.PowerControl;
import app.bluetooth.TpmsPowerUtil;
import product.config.ProductConfig2;
import resources.ImageSource;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.task.RxDisposables;
import app.storage.KvStore;
import app.state.DeviceBusyState;
import app.storage2.FileCompareUtils;
import app.constants.AppThreads;
import app.device.vci.VciStateManager;
import app.device.vci.VciStateNotifier;
import vcistate.VciPageHelper;

@Route(path = "/app/BindSerialNumberActivity")
@ContentLayout(resId = R.layout.activity_bind_serial_number)
@SuppressLint("NonConstantResourceId")
public class BindSerialNumberActivity extends InjectableBaseActivity implements VciStateManager.VciStateListener {
    /**
     * Sentinel that findDeviceSerialNumber returns in place of a serial when the serial lacks the
     * product's firmware prefix; emitFirstSerialNumber maps it to state 7.
     */
    public static final String MISMATCH_SERIAL_NUMBER_PRODUCT = "MISMATCH_SERIAL_NUMBER_PRODUCT";
    public BindSNViewModel viewModel;
    public View loadingView;
    public TextView messageView;
    public Disposable subscription;
    /**
     * Last state rendered by showState, -1 before the first emission; onBindFinished and the
     * countdown texts read it.
     */
    public int state = -1;
    /**
     * Non-null only while findDeviceSerialNumber is waiting for the VCI to open; the listener
     * counts it down from its callback thread.
     */
    public CountDownLatch serialLatch;
    /**
     * Runs on the io scheduler: it emits 5 to show the loading view, pauses 1 s, emits the
     * detection result, then pauses another 1 s so the result stays visible before completion
     * triggers onBindFinished.
     */
    private void searchSerialNumberSequence(ObservableEmitter emitter) {
        emitter.onNext(5);
        SystemClock.sleep(1000L);
        emitFirstSerialNumber(emitter);
        SystemClock.sleep(1000L);
        emitter.onComplete();
    }
    private void handleStateValue(Integer integer) {
        showState(integer);
    }
    public static void resetSessionFlag() {
        TpmsPowerUtil.setTpmsPowerAsync(false);
    }
    /**
     * The final emission is always 2, 3, 4, 6 or 7: 6 or 2 leads to the timeout countdown and app
     * exit, 7 to the mismatch countdown and exit, and 3 or 4 clears must-bind, finishes and opens
     * LoadConfigActivity.
     */
    private void onBindFinished() {
        if (state != 6 && state != 2) {
            if (state != 7) {
                DeviceBusyState.getInstance().setMustBind(false);
                finish();
                AppUiController.getInstance().startActivityByClass(mContext, LoadConfigActivity.class);
                return;
            }
            startMismatchCountdown();
            return;
        }
        startTimeoutCountdown();
    }
    public abstract static class SupportConfig {
    }
    /**
     * subscribeOn keeps the sleeps and latch waits off the main thread, and observeOn delivers
     * showState and onBindFinished on it, in emission order; the Disposable lets onStop cancel a
     * run and onStart detect one still active.
     */
    public final void startBinding() {
        subscription = Observable.create(emitter -> searchSerialNumberSequence(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(value -> handleStateValue((Integer) value))
                .doOnComplete(() -> onBindFinished())
                .subscribe();
    }
    /**
     * Every animation starter calls this first, so two animators never drive the same view at
     * once.
     */
    public final void cancelAnimations() {
        if (deviceAnimator != null) {
            deviceAnimator.cancel();
            deviceAnimator = null;
        }
        if (vciAnimator != null) {
            vciAnimator.cancel();
            vciAnimator = null;
        }
    }
    public ObjectAnimator deviceAnimator;
    public ObjectAnimator vciAnimator;
    /**
     * Returns the device serial, the mismatch sentinel, or null when the service does not connect
     * within 10 s; it can block for up to two 10 s waits, so it must stay off the main thread.
     */
    public final String findDeviceSerialNumber() {
        boolean isVciOpened = VCIServiceManager.getInstance().checkAndWaitConnected(getApplicationContext(), 10000L);
        if (!isVciOpened) {
            return null;
        }
        if (!VCIServiceManager.getInstance().isVCIOpened()) {
            // Wait until the listener reports the VCI as opened
            this.serialLatch = new CountDownLatch(1);
            // The listener is registered before prepareVciConnection, so an open event triggered
            // by the power reset is not missed.
            VCIServiceManager.getInstance().registerListener(this.vciStateListener);
            try {
                prepareVciConnection();
                CountDownLatch countDownLatch = this.serialLatch;
                if (countDownLatch != null) {
                    // The await result is ignored, so after 10 s the code reads the serial whether
                    // or not the VCI opened.
                    countDownLatch.await(10000L, TimeUnit.MILLISECONDS);
                }
            } catch (Exception e) {
                Logger.error("BindSerialNumber", "findDeviceSerialNum: ", e.toString());
            }
            // The latch is cleared before the listener is unregistered, so a late open event finds
            // nothing to count down.
            this.serialLatch = null;
            VCIServiceManager.getInstance().unregisterListener(this.vciStateListener);
        }
        String vci = this.viewModel.fetchBoxSN();
        String deviceName = KvStore.getDeviceName(FXApplication.getApplication());
        // An empty serial skips the prefix check and the device record and is returned unchanged.
        if (!TextUtils.isEmpty(vci)) {
            if (vci != null && !vci.startsWith(ProductConfig2.getInstance().getFirmwareSnPrefix())) {
                // Clearing the saved VCI type means the next start cannot take the saved-serial
                // shortcut in emitFirstSerialNumber, which needs a non-empty type.
                SerialNumberUtil.saveVciType(getApplicationContext(), "");
                return MISMATCH_SERIAL_NUMBER_PRODUCT;
            }
            // Records the serial together with firmware data queried for the stored device name,
            // and the current time as last use.
            DeviceInfo deviceInfo = new DeviceInfo();
            String firmwareVersion = FirmwareHelper.getInstance().getFirmwareVersion(true, deviceName, 2);
            String serialNumber = FirmwareHelper.getInstance().getSerialNumber(true, deviceName, 2);
            deviceInfo.setSerialNumber(vci);
            deviceInfo.setHardwareVersion(firmwareVersion);
            deviceInfo.setProductionDate(serialNumber);
            deviceInfo.setLastUseDate(System.currentTimeMillis());
            DeviceInfoTable.getInstance(getApplicationContext()).insertOrUpdate(deviceInfo);
        }
        new StringBuilder().append("findFirstSerialNo: device serial num=").append(vci);
        return vci;
    }
    /**
     * Decides which result state to emit; it may block in findDeviceSerialNumber and writes
     * binding data to KvStore and SerialNumberUtil.
     */
    public final void emitFirstSerialNumber(ObservableEmitter emitter) {
        String string = SerialNumberUtil.getBindSerialNumberFromContext(getApplicationContext());
        new StringBuilder().append("findFirstSerialNo: serialNoSaved = ").append(string);
        String string2 = SerialNumberUtil.getVciType(getApplicationContext());
        new StringBuilder().append("findFirstSerialNo: vciType = ").append(string2);
        // Shortcut: a saved serial, other than the one hard-coded value, plus a saved VCI type
        // restores channel id and device name and emits 4 without contacting hardware.
        if (!TextUtils.isEmpty(string) && !"NV41601014353".equals(string) && !TextUtils.isEmpty(string2)) {
            KvStore.setChannelId(getApplicationContext(), string);
            KvStore.setDeviceName(getApplicationContext(), string2);
            emitter.onNext(4);
            return;
        }
        // Built-in devices skip state 1, so they get neither the scan animation nor the blue
        // message.
        if (!builtInVci) {
            emitter.onNext(1);
        }
        if (isVciReady()) {
            String deviceSerialNumber = findDeviceSerialNumber();
            new StringBuilder().append("findFirstSerialNo: serialNumCurrentDevice = ").append(deviceSerialNumber);
            // A prefix mismatch emits 7 and returns before anything is saved.
            if (TextUtils.equals(deviceSerialNumber, MISMATCH_SERIAL_NUMBER_PRODUCT)) {
                emitter.onNext(7);
                return;
            }
            // The result is saved as both the bind serial and the channel id before the checks
            // below run.
            SerialNumberUtil.saveBindSerialNumber(getApplicationContext(), deviceSerialNumber);
            KvStore.setChannelId(getApplicationContext(), deviceSerialNumber);
            if (!TextUtils.isEmpty(deviceSerialNumber)) {
                // When the store flags an earlier recording and names the last recorded serial,
                // this serial's diagnose file is backed up under a _TEMP name and the storage
                // files are compared.
                if (KvStore.getKv().getBoolean("IS_RECORD_SERIAL_NUM", false)) {
                    String string3 = KvStore.getKv().getString("LAST_RECORD_SERIAL_NUM", "");
                    if (!TextUtils.isEmpty(string3)) {
                        FileUtils.backupFile(StorageUtil.getProjectDiagnoseDir() + deviceSerialNumber + "_TEMP");
                        FileCompareUtils.isSameStorageFile(deviceSerialNumber, deviceSerialNumber + "_TEMP");
                        FileCompareUtils.isSameStorageFile(string3, deviceSerialNumber);
                    }
                }
                String vehiclesDir = StorageUtil.getVehiclesDir(deviceSerialNumber);
                new StringBuilder().append("findFirstSerialNo: ").append(vehiclesDir);
                MediaScanUtils.scanMediaFile(mContext, vehiclesDir);
            }
            new StringBuilder().append("findFirstSerialNo: serialNoSaved=").append(string).append(",serialNumCurrentDevice=")
                    .append(deviceSerialNumber);
            // Classification: an empty serial gives 2, one that passes
            // ValidationUtils.isSerialNumber gives 3, and any other gives 6.
            if (TextUtils.isEmpty(deviceSerialNumber)) {
                emitter.onNext(2);
                return;
            } else if (ValidationUtils.isSerialNumber(deviceSerialNumber)) {
                emitter.onNext(3);
                return;
            } else {
                emitter.onNext(6);
                return;
            }
        }
        emitter.onNext(6);
    }
    /**
     * Runs on the main thread; every state except 5 hides the loading view, so it shows only
     * between state 5 and the next emission.
     */
    public final void showState(int state) {
        this.state = state;
        if (state != 5) {
            View view = this.loadingView;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        // State 1 keeps the current message text and changes only its visibility and colour.
        if (state == 1) {
            startScanAnimation();
            TextView textView = this.messageView;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                setStatusColor(R.color.color_blue_00);
                return;
            }
            return;
        }
        if (state == 2) {
            resetDeviceAnimations();
            TextView textView = this.messageView;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                this.messageView.setText(R.string.vci_bind_failed);
                setStatusColor(R.color.color_red_ff43);
            }
            return;
        }
        // States 3 and 4 show the channel id that emitFirstSerialNumber has just stored on both of
        // those paths.
        if (state == 3 || state == 4) {
            startFoundAnimation();
            if (this.messageView != null) {
                String channelId = KvStore.getChannelId(getApplicationContext());
                String message = getString(R.string.vci_has_bind) + ":" + channelId;
                Logger.debug("BindSerialNumber", "MSG_HAS_BIND: ", channelId);
                this.messageView.setText(message);
                setStatusColor(R.color.color_green_45);
                this.messageView.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        if (state == 5) {
            cancelAnimations();
            TextView textView = this.messageView;
            if (textView != null) {
                // INVISIBLE rather than GONE keeps the message's layout space while the loading
                // view shows.
                textView.setVisibility(View.INVISIBLE);
            }
            View view = this.loadingView;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        if (state == 6) {
            showBindFailed();
            return;
        }
        if (state == 7) {
            showSerialMismatch();
        }
    }
    /**
     * Terminal path after a countdown; errors from readSupportConfig are swallowed so they cannot
     * stop must-bind clearing, finish and app exit.
     */
    public final void exitActivity() {
        try {
            readSupportConfig();
        } catch (Exception e) {
        }
        DeviceBusyState.getInstance().setMustBind(false);
        finish();
        ActivityCollector.getInstance().exitApp();
    }
    /**
     * Skipped when the connect layout is hidden, as onCreate does for built-in devices; a one-shot
     * 1 s move of the device 20 px right and the VCI 10 px left.
     */
    public final void startFoundAnimation() {
        cancelAnimations();
        View connectLayout = this.deviceConnectLayout;
        if (connectLayout != null && connectLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        View deviceView = this.deviceImage;
        if (deviceView != null) {
            this.deviceAnimator = ObjectAnimator.ofFloat(deviceView, "translationX", 20.0f);
            this.deviceAnimator.setDuration(1000L);
            this.deviceAnimator.start();
        }
        View vciView = this.vciImage;
        if (vciView != null) {
            this.vciAnimator = ObjectAnimator.ofFloat(vciView, "translationX", -10.0f);
            this.vciAnimator.setDuration(1000L);
            this.vciAnimator.start();
        }
    }
    /**
     * Slides both images back to translation 0 over 1 s.
     */
    public final void resetDeviceAnimations() {
        cancelAnimations();
        View connectLayout = this.deviceConnectLayout;
        if (connectLayout != null && connectLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        View deviceView = this.deviceImage;
        if (deviceView != null) {
            this.deviceAnimator = ObjectAnimator.ofFloat(deviceView, "translationX", 0.0f);
            this.deviceAnimator.setDuration(1000L);
            this.deviceAnimator.start();
        }
        View vciView = this.vciImage;
        if (vciView != null) {
            this.vciAnimator = ObjectAnimator.ofFloat(vciView, "translationX", 0.0f);
            this.vciAnimator.setDuration(1000L);
            this.vciAnimator.start();
        }
    }
    public final void startScanAnimation() {
        cancelAnimations();
        View connectLayout = this.deviceConnectLayout;
        if (connectLayout != null && connectLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        View deviceView = this.deviceImage;
        if (deviceView != null) {
            // Keyframes 0, -30, 20 over 2000 ms, repeated forever, reversing on each cycle.
            this.deviceAnimator = ObjectAnimator.ofFloat(deviceView, "translationX", 0.0f, -30.0f, 20.0f);
            this.deviceAnimator.setDuration(2000L);
            this.deviceAnimator.setRepeatCount(ValueAnimator.INFINITE);
            this.deviceAnimator.setRepeatMode(ValueAnimator.REVERSE);
            this.deviceAnimator.start();
        }
        View vciView = this.vciImage;
        if (vciView != null) {
            // The VCI mirrors the device: keyframes 0, 30, -10 with the same 2000 ms reversing
            // infinite repeat.
            this.vciAnimator = ObjectAnimator.ofFloat(vciView, "translationX", 0.0f, 30.0f, -10.0f);
            this.vciAnimator.setDuration(2000L);
            this.vciAnimator.setRepeatCount(ValueAnimator.INFINITE);
            this.vciAnimator.setRepeatMode(ValueAnimator.REVERSE);
            this.vciAnimator.start();
        }
    }
    /**
     * Callers must make sure messageView is non-null, since this dereferences it directly.
     */
    public final void setStatusColor(int colorResId) {
        this.messageView.setTextColor(ImageSource.INSTANCE.getColor(colorResId));
    }
    public final void startMismatchCountdown() {
        // With 5050 ms and 1 s ticks the first tick sees about 5050 ms left, and 5050 / 1000 shows
        // "5s", then 4, 3, 2, 1, before onFinish exits; the message is picked from state on each
        // tick.
        new CountDownTimer(5050L, 1000L) {
            @Override // android.os.CountDownTimer
            public void onTick(long millisUntilFinished) {
                if (BindSerialNumberActivity.this.messageView != null) {
                    Logger.debug("BindSerialNumber", "showCountDownTimerMessage: onTick: ", Long.valueOf(millisUntilFinished / 1000));
                    BindSerialNumberActivity.this.messageView.setText(BindSerialNumberActivity.this.getString(BindSerialNumberActivity.this.state == 7 ? R.string.device_mismatch_serialnumber_product : R.string.vci_bind_failed) + " (" + (millisUntilFinished / 1000) + "s)");
                }
            }
            @Override // android.os.CountDownTimer
            public void onFinish() {
                BindSerialNumberActivity.this.exitActivity();
            }
        }.start();
    }
    /**
     * State 6 shows the device-mismatch text, and any other state the bind-failed text; the static
     * "(5s)" stays until the countdown's first tick replaces it.
     */
    public final void showBindFailed() {
        cancelAnimations();
        TextView textView = this.messageView;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            this.messageView.setText(getString(this.state == 6 ? R.string.device_mismatch : R.string.vci_bind_failed) + " (5s)");
            setStatusColor(R.color.color_red_ff43);
        }
        View connectLayout = this.deviceConnectLayout;
        if (connectLayout != null) {
            connectLayout.setVisibility(View.INVISIBLE);
        }
        View statusLayout = this.deviceStatusLayout;
        if (statusLayout != null) {
            statusLayout.setVisibility(View.VISIBLE);
        }
        View mismatchView = this.mismatchImage;
        if (mismatchView != null) {
            mismatchView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Same layout switch as showBindFailed; only the message differs, chosen by state 7.
     */
    public final void showSerialMismatch() {
        Logger.debug("BindSerialNumber", "showMisMatchSerialNumberAndProduct...");
        cancelAnimations();
        TextView textView = this.messageView;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            this.messageView.setText(getString(this.state == 7 ? R.string.device_mismatch_serialnumber_product : R.string.vci_bind_failed) + " (5s)");
            setStatusColor(R.color.color_red_ff43);
        }
        View connectLayout = this.deviceConnectLayout;
        if (connectLayout != null) {
            connectLayout.setVisibility(View.INVISIBLE);
        }
        View statusLayout = this.deviceStatusLayout;
        if (statusLayout != null) {
            statusLayout.setVisibility(View.VISIBLE);
        }
        View mismatchView = this.mismatchImage;
        if (mismatchView != null) {
            mismatchView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Used for states 2 and 6 from onBindFinished, and directly by onStart.
     */
    public final void startTimeoutCountdown() {
        new CountDownTimer(5050L, 1000L) {
            @Override // android.os.CountDownTimer
            public void onTick(long millisUntilFinished) {
                if (BindSerialNumberActivity.this.messageView != null) {
                    Logger.debug("BindSerialNumber", "showTimeMessage: onTick: ", Long.valueOf(millisUntilFinished / 1000));
                    BindSerialNumberActivity.this.messageView.setText(BindSerialNumberActivity.this.getString(BindSerialNumberActivity.this.state == 6 ? R.string.device_mismatch : R.string.vci_bind_failed) + " (" + (millisUntilFinished / 1000) + "s)");
                }
            }
            @Override // android.os.CountDownTimer
            public void onFinish() {
                BindSerialNumberActivity.this.exitActivity();
            }
        }.start();
    }
    /**
     * Main-looper handler so the listener, which runs on a binder thread, can change the message
     * text; only what 0 is handled.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0 && BindSerialNumberActivity.this.messageView != null) {
                BindSerialNumberActivity.this.messageView.setText(R.string.connecting_vci);
            }
        }
    };
    public View vciImage;
    public View deviceImage;
    public View deviceStatusLayout;
    public View deviceConnectLayout;
    public View mismatchImage;
    /**
     * Set in onCreate from the device's product config; it decides which layout shows and whether
     * state 1 is emitted.
     */
    public boolean builtInVci = false;
    public final VCIStateListener vciStateListener = new VCIStateListener.Stub() {
        @Override // com.raldarex.vci.VCIStateListener
        public void onCommStateChanged(int communicationType, int state) {
        }
        @Override // com.raldarex.vci.VCIStateListener
        public void onOpenStateChanged(int communicationType, int state) {
            new StringBuilder().append("onStateChanged: ").append(state);
            // On open, it waits 500 ms, shows the connecting text and releases the latch; any
            // other open state calls markFinished and leaves the latch, so the waiter runs out its
            // 10 s.
            if (VCIState.Opened.getState() == state) {
                SystemClock.sleep(500L);
                BindSerialNumberActivity.this.handler.sendEmptyMessage(0);
                if (BindSerialNumberActivity.this.serialLatch != null) {
                    BindSerialNumberActivity.this.serialLatch.countDown();
                }
            } else {
                BindSerialNumberActivity.this.viewModel.markFinished();
            }
        }
    };
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.viewModel = new ViewModelProvider(this).get(BindSNViewModel.class);
        this.messageView = findViewById(R.id.tv_message_connect);
        TextView textView = findViewById(R.id.app_version);
        textView.setVisibility(View.GONE);
        textView.setText(getString(R.string.about_software_version) + ":" + PackageUtil.getVersionName(this));
        this.loadingView = findViewById(R.id.chry_loading);
        VciStateManager.getInstance().register(this);
        this.vciImage = findViewById(R.id.iv_vci);
        this.deviceImage = findViewById(R.id.iv_device);
        this.deviceStatusLayout = findViewById(R.id.layout_device_statue);
        this.deviceConnectLayout = findViewById(R.id.layout_device_connect);
        ProductConfig2.getInstance().isHomeApp();
        this.mismatchImage = findViewById(R.id.iv_device_mismatch);
        ImageView imageView = findViewById(R.id.iv_device_build_in);
        try {
            // The product config is looked up by the saved channel id; a null result or any
            // exception falls back to the global product flag.
            ProductFunc productFunc = ProductFuncUtils.INSTANCE.loadConfigFromDevice(KvStore.getChannelId(FXApplication.getApplication()));
            Logger.debug("BindSerialNumberActivity", "BindSerialNumberActivity productFunc = " + productFunc);
            if (productFunc == null) {
                this.builtInVci = ProductConfig2.getInstance().isBuiltInVci();
            } else {
                this.builtInVci = productFunc.getVciConnect().contains("Built-In");
            }
        } catch (Exception unused) {
            this.builtInVci = ProductConfig2.getInstance().isBuiltInVci();
        }
        // 0 is VISIBLE and 4 is INVISIBLE: built-in devices show the status layout and hide the
        // connect layout, which also turns off every animation.
        this.deviceStatusLayout.setVisibility(this.builtInVci ? 0 : 4);
        this.deviceConnectLayout.setVisibility(this.builtInVci ? 4 : 0);
        imageView.setImageResource(this.builtInVci ? R.drawable.pic_device_i70 : R.drawable.pic_device_i70pro);
        DeviceBusyState.getInstance().setMustBind(true);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceBusyState.getInstance().setMustBind(false);
        VciStateManager.getInstance().unregister(this);
        VciPageHelper.setPageActive("com.raldarex.app.BindSerialNumberActivity", false);
        // TPMS power is switched off 100 ms later on the main handler.
        AppThreads.mainHandler.postDelayed(() -> resetSessionFlag(), 100L);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Starts only when no run is active; because onStop disposes, each return to the
        // foreground restarts detection from state 5.
        if (!RxDisposables.isActive(this.subscription)) {
            if (isVciReady()) {
                startBinding();
                return;
            }
            // Fallback outcome: state 6 with the failure layout and a countdown to app exit.
            this.state = 6;
            showBindFailed();
            startTimeoutCountdown();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // After disposal no further states reach showState or onBindFinished.
        RxDisposables.disposeQuietly(this.subscription);
        cancelAnimations();
    }
    @Override
    public void onTpmsState(COMMUNICATION_TYPE type, VCIState state) {
        VciStateNotifier.notifyTpmsState(this, type, state);
    }
    @Override
    public void onVCIState(COMMUNICATION_TYPE type, VCIState state) {
        VciStateNotifier.notifyVciState(this, type, state);
    }
    public final SupportConfig readSupportConfig() {
        try {
            String str = StorageUtil.getProjectDiagnoseDir() + "fxsupport.cfg";
            File file = new File(str);
            if (file.exists()) {
                file.length();
            }
        } catch (Exception e) {
        }
        return null;
    }
    public final boolean isVciReady() {
        return true;
    }
    /**
     * Home-app builds only: after a 1 s pause the VCI power is reset while the listener and latch
     * are already armed.
     */
    public final void prepareVciConnection() {
        if (ProductConfig2.getInstance().isHomeApp()) {
            SystemClock.sleep(1000L);
            PowerControl.resetVciPower();
        }
    }
}
