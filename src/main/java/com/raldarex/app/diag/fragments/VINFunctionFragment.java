/*
 * Presents a list screen with three ways to start a VIN-based launch: automatic read through the
 * VCI, manual typing and camera OCR. Automatic read finds the installed AUTOVIN software and waits
 * for the VCI to open, then hands off to AutoReadChecker, which calls back into launchDiagnose.
 * Manual and OCR input both end in the input dialog, whose confirmation runs startVinLaunch.
 * DiagnoseStarter then reports progress, multiple matches and result codes back here. VINs
 * arriving through VinScanNotifier first wait on a background thread until the diagnosis service
 * is idle.
 */
package com.raldarex.app.diag.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callback2.ProgressCallback;
import product.config.ProductConfig2;
import app.device.vci.NoDeviceObserver;
import vcistate.VciPageHelper;
import app.device.vci.VciStateManager;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import kotlin.Unit;
import app.diag.launch.DiagnoseStarter;
import app.diag.launch.VehicleSoftLaunchInfo;
import app.diag.launch.VehicleSoftLaunchManager;
import app.log.Logger;
import app.preference.PreferenceClickListener;
import app.preference.PreferenceListFragment;
import app.preference.VinPreference;
import app.dialog2.DialogHelper;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import app.storage.KvStore;
import app.task.RxDisposables;
import app.constants.AppThreads;
import ui.ToastHelper;

import com.raldarex.app.AppUiController;
import com.raldarex.app.constans.HistoryCategory;
import com.raldarex.app.diag.SingleVehicleWrapper;
import com.raldarex.app.diag.dialogs.InputDialog;
import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.app.diag.models.VehicleHelper;
import com.raldarex.app.diag.vin.VinScanNotifier;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ClickGuard;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.PermissionUtils2;
import com.raldarex.db.bean.HistoryToken;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.HistoryTokenTable;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.app.diag.VINRecognitionActivity;
import com.raldarex.ocrmodule.tesseract.scanner.utils.CameraUtils;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@ContentLayout(resId = R.layout.fragment_common_list)
@SuppressLint("NonConstantResourceId")
public class VINFunctionFragment extends PreferenceListFragment implements VinScanNotifier.VinListener {
    /**
     * onActivityResult uses these request codes to tell the OCR screen's result apart from a
     * return from the app settings page.
     */
    private static final int OCR_REQUEST_CODE = 0x7D0;
    private static final int SETTING_REQUEST_CODE = 0x2711;
    /**
     * Every list item shares this listener; the item key picks the branch in onOptionClicked.
     */
    public final PreferenceClickListener optionClickListener = this::onOptionClicked;
    /**
     * Recreated in each onResume; while it is null, the fast-click check is skipped.
     */
    public ClickGuard clickGuard;

    /**
     * Holds the background wait started by onVinReceived; a new VIN disposes the previous wait
     * before starting another.
     */
    public Disposable disposable;
    /**
     * Subscription of the automatic-read VCI chain, disposed when the user cancels the loading
     * dialog.
     */
    private Disposable autoReadDisposable;
    /**
     * Each startVinLaunch resets this to true and a code-0 result clears it, so a VIN the lookup
     * could not find is not written back as the last input.
     */
    public boolean saveInputEnabled = true;
    /**
     * Defaults to the VIN diagnose category and is replaced from the fragment arguments on each
     * resume; launchDiagnose and the multi-select screen both read it.
     */
    public int historyCategory = HistoryCategory.VIN_DIAGNOSE.getValue();
    public InputDialog manualEntryDialog;
    /**
     * Main-looper handler for the delayed search after manual input; its pending callbacks are
     * cleared together with the dialog when the view is destroyed.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Receives the VIN and the vehicle list from DiagnoseStarter and opens the multi-select
     * screen.
     */
    public final DiagnoseStarter.VehiclesListener resultListener = (vin, carInfoList) -> openMultiSelect(vin, carInfoList);
    public final ProgressCallback diagStateListener = this::onDiagStateChanged;

    /**
     * Cancel callback of the automatic-read loading dialog: it stops the VCI chain so no later
     * state starts a check, then hides the dialog; returning true marks the click as handled.
     */
    private boolean onCancelAutoRead(int which) {
        RxDisposables.disposeQuietly(autoReadDisposable);
        dismissLoading();
        return true;
    }

    private void showConnectingDialog(Integer vciState) {
        new StringBuilder().append("doAutomaticRead0: ").append(Thread.currentThread());
        // Only state 2 shows the connecting message; any other state leaves the current dialog as
        // it is.
        if (vciState == 2) {
            showLoading2(new LoadingDialog.Builder(R.string.connecting_vci)
                    .setMessageRes(R.string.connecting_vci)
                    .setCancelable2(false));
        }
    }

    /**
     * Used as the flatMap step of the automatic read: state 1 becomes the checker's own
     * observable, so the read goes on only through AutoReadChecker's callbacks.
     */
    private ObservableSource checkVciConnection(VehicleSoftInfo vehicleSoftInfo, Integer state) {
        if (state == 1) {
            AutoReadChecker checker = new AutoReadChecker(this, context, vehicleSoftInfo);
            return checker.createCheck();
        } else {
            // Any other state shows a disconnect toast for a USB or Bluetooth link and ends this
            // branch with an empty observable that emits nothing.
            COMMUNICATION_TYPE communicationType = VCIServiceManager.getInstance().getCommunicationType();
            Logger.debug("VINFunctionFragment", "COMMUNICATION_TYPE: ", communicationType);
            switch (communicationType) {
                case USB:
                    ToastHelper.showShortResource(context, R.string.vci_disconn_usb);
                    break;
                case BLUETOOTH:
                    ToastHelper.showShortResource(context, R.string.vci_disconn_bt);
                    break;
            }
        }
        return Observable.empty();
    }

    /**
     * OK callback of the missing-software dialog; it opens app module 9 and returns true as
     * handled.
     */
    private boolean openSoftDownload(int which) {
        AppUiController.getInstance().openModule(context, 9);
        return true;
    }

    /**
     * Keys match the items built in loadItems: 0 is automatic read, 1 is camera scan and 2 is
     * manual entry. Each branch first asks clickGuard whether the tap counts as too fast and, if
     * so, swallows it.
     */
    private boolean onOptionClicked(int key) {
        switch (key) {
            case 0: {
                if (clickGuard != null && clickGuard.recordHit()) {
                    Logger.info("VINFunctionFragment", "OnPreferenceClickListener: " + "---------fast click");
                    return true;
                }

                String channelId = KvStore.getChannelId(context);
                String locale = LocaleUtils.getCurrentLanguage(context);
                // Looks up the newest AUTOVIN software for the channel and the current language;
                // when none exists for that language, the English entry is tried before giving up.
                VehicleSoftInfo vehicleSoftInfo = VehicleSoftInfoTable.getInstance(context).queryLatestVehicleSoft("AUTOVIN", channelId, locale);
                new StringBuilder().append("doAutoVINSoft: ").append(vehicleSoftInfo);
                if (vehicleSoftInfo == null) {
                    vehicleSoftInfo = VehicleSoftInfoTable.getInstance(context).queryLatestVehicleSoft("AUTOVIN", channelId, "en");
                }
                // If no software is found, a download is offered; software that exists but fails
                // the installed check shows a damage error instead of starting.
                if (vehicleSoftInfo == null) {
                    DialogHelper.createNoDownloadDialog(R.string.vehicle_software_damaged)
                            .setMessageRes(R.string.need_download_auto_vin)
                            .setOkCallback(this::openSoftDownload)
                            .showSafely(getChildFragmentManager());
                } else {
                    if (!VehicleHelper.isSoftInstalled(vehicleSoftInfo)) {
                        DialogHelper.showSoftwareDamageError(R.string.vehicle_software_damaged, getChildFragmentManager());
                        return true;
                    }
                    autoReadVehicleSoft(vehicleSoftInfo);
                }
                break;
            }
            case 1: {
                if (clickGuard != null && clickGuard.recordHit()) {
                    Logger.info("VINFunctionFragment", "OnPreferenceClickListener: " + "---------fast click");
                    return true;
                }

                // OCR starts at once when the camera permission is held or the request call
                // returns true; otherwise the scan starts later from onRequestPermissionsResult or
                // onActivityResult.
                if (PermissionUtils2.hasAllPermissions(getActivity(), Manifest.permission.CAMERA)) {
                    startOcrActivity();
                } else if (PermissionUtils2.requestMissingPermissions(getActivity(), Manifest.permission.CAMERA)) {
                    startOcrActivity();
                }
                break;
            }
            case 2:
                if (clickGuard != null && clickGuard.recordHit()) {
                    Logger.info("VINFunctionFragment", "OnPreferenceClickListener: " + "---------fast click");
                    return true;
                }
                // Opens the input dialog prefilled with the last VIN stored under INPUT_VIN, or
                // empty when none is stored.
                showManualEntry(null, KvStore.getKv().getString("INPUT_VIN", ""));
                break;
        }
        return true;
    }

    /**
     * Passes the VIN, the matches and the current history category as arguments and pushes the
     * multi-select screen.
     */
    private void openMultiSelect(String vin, List list) {
        Bundle args = MultiSelectVehicleFragment.createArguments(vin, list, historyCategory);
        pushFragmentWithArgs(MultiSelectVehicleFragment.class, true, args);
    }

    /**
     * Listener on VehicleDiagManager. Active states show a non-cancelable loading dialog only
     * while the fragment is visible, with the stopping text for state 5. Inactive states always
     * dismiss the dialog, and state -1 also shows a start-failure toast.
     */
    private void onDiagStateChanged(int newState) {
        new StringBuilder().append("onDiagStateChanged: ").append(newState);
        if (VehicleDiagManager.getInstance().isActiveState(newState)) {
            if (!isVisible()) {
                return;
            }
            if (newState == 5) {
                showLoading2(new LoadingDialog.Builder(R.string.stopping_soft)
                        .setCancelable2(false));
            } else {
                showLoading2(new LoadingDialog.Builder(R.string.loading_info)
                        .setCancelable2(false));
            }
        } else {
            dismissLoading();
            if (newState == -1) {
                ToastHelper.showShortResource(context, R.string.start_diag_service_failed);
            }
        }
    }

    /**
     * Entry point from onVinReceived: an empty VIN dismisses loading and reopens manual entry with
     * a not-found hint. Otherwise the launch runs with true as its flag, so a successful result
     * does not store the VIN.
     */
    private void searchVin(String vin) {
        if (TextUtils.isEmpty(vin)) {
            dismissLoading();
            showManualEntry(getString(R.string.can_not_find_vehicle_by_vin), null);
        } else {
            startVinLaunch(vin, true);
        }
    }

    /**
     * Used after manual confirmation; the false flag lets a code-5 result store the VIN as the
     * last input and in history.
     */
    private void searchVinSilently(String vin) {
        startVinLaunch(vin, false);
    }

    /**
     * Upper-cases the text, then rejects empty input and anything shorter than 2 characters,
     * returning false so the dialog stays open. For example, "wba1" becomes "WBA1" and is searched
     * 300 ms later on the main handler.
     */
    private boolean onManualInputConfirmed(int key) {
        String input = manualEntryDialog.getInputText();
        if (input != null) {
            input = input.toUpperCase();
        }
        if (TextUtils.isEmpty(input)) {
            ToastHelper.showShortResource(context, R.string.input_must_no_empty);
            return false;
        } else if (input != null && input.length() < 2) {
            ToastHelper.showShortResource(context, R.string.input_format_error);
            return false;
        } else {
            final String vin = input;
            handler.postDelayed(() -> searchVinSilently(vin), 300L);
            return true;
        }
    }

    /**
     * This method and the next return null as their Unit result so they fit the function
     * parameters of runIfPresetVehicle.
     */
    private Unit showSoftNotDownloaded(String vin) {
        DialogHelper.showErrorMessage(context.getString(R.string.vehicle_soft_file_no_download, vin), getChildFragmentManager());
        return null;
    }

    private Unit showSingleVehicleDialog(String vin) {
        SingleVehicleWrapper.INSTANCE.showBuyCarDialog(vin, getChildFragmentManager());
        return null;
    }

    /**
     * Error listener for DiagnoseStarter; the boolean is the flag from startVinLaunch. Code 5
     * dismisses loading unless diagnosis is active and, for the false flag with saving enabled,
     * stores the VIN. Code 0 disables saving, clears INPUT_VIN, deletes the VIN's history entry
     * and reports that no vehicle was found. Code 4 treats the message as the VIN. Returns true
     * for these three codes and false for any other.
     */
    private boolean onVinLaunchResult(boolean showLoading, String vin, int code, String message) {
        if (code == 5) {
            if (!VehicleDiagManager.getInstance().isDiagStateActive()) {
                dismissLoading();
            }
            if (!showLoading && saveInputEnabled) {
                KvStore.getKv().putString("INPUT_VIN", vin);
                saveVinToHistory(vin);
            }
            return true;
        } else if (code == 0) {
            saveInputEnabled = false;
            KvStore.getKv().putString("INPUT_VIN", "");
            HistoryTokenTable.getInstance(context).deleteHistory(vin, 0);
            DialogHelper.showInfoMessage(getString(R.string.can_not_find_vehicle_by_vin_), getChildFragmentManager());
            return true;
        } else if (code == 4) {
            SingleVehicleWrapper.INSTANCE.runIfPresetVehicle(message, () -> showSoftNotDownloaded(message), () -> showSingleVehicleDialog(message));
            return true;
        }
        return false;
    }

    @Override
    public void onVinReceived(String vin) {
        new StringBuilder().append("onResult: ").append(vin);
        showLoading2(new LoadingDialog.Builder(R.string.loading_info)
                .setCancelable2(false));

        // Disposing the previous wait keeps only one pending search when VINs arrive back to back.
        RxDisposables.disposeQuietly(this.disposable);
        // Wait in the background until the diagnosis service is idle, then search on the main thread
        this.disposable = Observable.create(emitter -> {
                    // Polls every 200 ms on an io thread, blocking that thread until the manager
                    // reports idle.
                    while (!VehicleDiagManager.getInstance().isIdle()) {
                        SystemClock.sleep(200);
                    }
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> searchVin(vin))
                .subscribe();
    }

    /**
     * Maps the history category to a launch source (energy and immobilizer programming get their
     * own, anything else gets diagnose) and starts the software through VehicleSoftLaunchManager.
     * It is called directly for a built-in VCI and from AutoReadChecker.onReady otherwise.
     */
    public final void launchDiagnose(VehicleSoftInfo vehicleSoftInfo) {
        int fun = LaunchSource.DIAGNOSE.getValue();
        if (HistoryCategory.VIN_DIAGNOSE.getValue() == historyCategory) {
            fun = LaunchSource.DIAGNOSE.getValue();
        } else if (HistoryCategory.VIN_ENERGY.getValue() == historyCategory) {
            fun = LaunchSource.ENERGY.getValue();
        } else if (HistoryCategory.VIN_IMMOPROGRAMING.getValue() == historyCategory) {
            fun = LaunchSource.IMMOPROGRAMING.getValue();
        }
        VehicleSoftLaunchInfo launchInfo = new VehicleSoftLaunchInfo(fun, vehicleSoftInfo, historyCategory);
        VehicleSoftLaunchManager.getInstance(getActivity()).launchVehicleByInfo(context, launchInfo);

        // After the launch, the energy and immobilizer categories also set the manager's launch
        // source to their own codes; the diagnose category sets nothing here.
        if (HistoryCategory.VIN_ENERGY.getValue() == historyCategory) {
            VehicleDiagManager.getInstance().setLaunchSource(8194);
        } else if (HistoryCategory.VIN_IMMOPROGRAMING.getValue() == historyCategory) {
            VehicleDiagManager.getInstance().setLaunchSource(8195);
        }
        new StringBuilder().append("doAutoVINSoft: mHistoryCategory = ").append(historyCategory);
        new StringBuilder().append("doAutoVINSoft: FunctionType = ").append(VehicleDiagManager.getInstance().getLaunchSource());
    }

    public final void autoReadVehicleSoft(VehicleSoftInfo vehicleSoftInfo) {
        // Built-in VCI: if the VCI is not open yet, shows loading and posts vciTimeoutRunnable for
        // 18 s, which onVCIState removes once the VCI reports Opened. The launch then starts at
        // once without waiting.
        if (ProductConfig2.getInstance().isBuiltInVci()) {
            if (!VCIServiceManager.getInstance().isVCIOpened()) {
                vciTimeout = true;
                showLoading2(new LoadingDialog.Builder(R.string.loading_info).setCancelable2(false));
                AppThreads.mainHandler.postDelayed(vciTimeoutRunnable, 18000L);
            }
            launchDiagnose(vehicleSoftInfo);
        } else {
            // External VCI: the loading dialog cannot be dismissed by touch, but its cancel action
            // runs onCancelAutoRead.
            showLoading2(new LoadingDialog.Builder(R.string.loading_info)
                    .setMessageRes(R.string.dialog_automatic_read)
                    .setCancelListener(this::onCancelAutoRead)
                    .setCancelable2(false));
            // Each VCI open state goes, on the main thread, to the connecting dialog and to
            // NoDeviceObserver, then into checkVciConnection, where state 1 hands control to
            // AutoReadChecker. When the chain completes, loading is dismissed.
            autoReadDisposable = VCIServiceManager.getInstance().observeVCIOpen()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(this::showConnectingDialog)
                    .doOnNext(new NoDeviceObserver(context))
                    .flatMap(state -> checkVciConnection(vehicleSoftInfo, state))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(this::dismissLoading)
                    .subscribe();
        }
    }

    public final void startOcrActivity() {
        Intent ocrIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ocrIntent = new Intent(context, VINRecognitionActivity.class);
        } else {
            ocrIntent = new Intent(context, VINRecognitionActivity.class);
        }
        // The result returns through onActivityResult with OCR_REQUEST_CODE.
        startActivityForResult(ocrIntent, OCR_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder().append("onActivityResult: requestCode=").append(requestCode).append(",resultCode=").append(resultCode)
                .append("data=").append(data);
        // A successful scan does not launch directly; the recognised VIN prefills the manual entry
        // dialog so the user confirms it.
        if (requestCode == OCR_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String scanVin = data.getStringExtra("OCR_RESULT");
            showManualEntry(null, scanVin);
        }
        // On return from the app settings page, the camera permission is requested again, and the
        // scan starts if that call returns true.
        if (requestCode == SETTING_REQUEST_CODE) {
            if (PermissionUtils2.requestMissingPermissions(getActivity(), Manifest.permission.CAMERA)) {
                startOcrActivity();
            }
        }
    }

    /**
     * Stores the VIN as a history token of type 0 stamped with the current time; an empty VIN is
     * ignored.
     */
    public void saveVinToHistory(String vin) {
        if (TextUtils.isEmpty(vin)) return;
        HistoryToken historyToken = new HistoryToken();
        historyToken.setToken(vin);
        historyToken.setFromType(0L);
        historyToken.setCreateTime(System.currentTimeMillis());
        HistoryTokenTable.getInstance(context).insertOrUpdate(historyToken);
    }

    /**
     * Dismisses any open input dialog first so only one exists; the hint and default text are
     * applied only when they are non-null.
     */
    public final void showManualEntry(String hint, String defaultInput) {
        if (manualEntryDialog != null) {
            manualEntryDialog.dismissAllowingStateLoss();
            manualEntryDialog = null;
        }
        manualEntryDialog = new InputDialog();
        manualEntryDialog.setTitleRes(R.string.dialog_manual_entry);
        manualEntryDialog.setDialogTitle(getString(R.string.title_vin_code));
        manualEntryDialog.setCancelable(false);
        if (hint != null) {
            manualEntryDialog.setHintText(hint);
        }
        if (defaultInput != null) {
            manualEntryDialog.setInputText(defaultInput);
        }
        manualEntryDialog.setConfirmListener(this::onManualInputConfirmed);
        manualEntryDialog.showSafely(getChildFragmentManager());
    }

    /**
     * Does nothing if warnIfSoftwareRunning reports running software. Otherwise it resets
     * saveInputEnabled, wires DiagnoseStarter's listeners and starts from the VIN with the current
     * language.
     */
    public final void startVinLaunch(String vin, boolean shouldSave) {
        if (DialogHelper.warnIfSoftwareRunning(context, getChildFragmentManager())) {
            return;
        }

        // The variable holds the channel id, which is passed as the third argument of
        // startFromVin.
        String locale = KvStore.getChannelId(context);
        saveInputEnabled = true;
        DiagnoseStarter starter = new DiagnoseStarter(context, LaunchSource.DIAGNOSE.getValue());
        starter.setFindListener(resultListener);
        // Connecting and finished events both toggle the loading dialog; a finished VIN lookup
        // switches it to the connecting-VCI text.
        starter.setDiagListener(new DiagnoseStarter.DiagStateListener() {
            @Override
            public void onConnectState(boolean connecting) {
                if (connecting) {
                    // 🔄 显示 loading 弹窗
                    showLoading2(new LoadingDialog.Builder(R.string.loading_info)
                            .setCancelable2(false));
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onFinished(boolean isVin) {
                if (isVin) {
                    // 🔄 显示 loading 弹窗
                    showLoading2(new LoadingDialog.Builder(R.string.connecting_vci)
                            .setCancelable2(false));
                } else {
                    dismissLoading();
                }
            }
        });
        starter.setErrorListener((code, message) -> this.onVinLaunchResult(shouldSave, vin, code, message));
        starter.startFromVin(vin, LocaleUtils.getCurrentLanguage(context), locale);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so VCI state callbacks arrive only
        // while the view exists.
        VciStateManager.getInstance().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VciPageHelper.setPageActive(getClass().getName(), false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Undoes the listeners added in onResume; a pending delayed search is dropped together
        // with the open input dialog.
        VehicleDiagManager.getInstance().removeStateListener(diagStateListener);
        VinScanNotifier.getInstance().removeListener(this);
        if (manualEntryDialog != null) {
            manualEntryDialog.dismissAllowingStateLoss();
            manualEntryDialog = null;
            handler.removeCallbacksAndMessages(null);
        }
        VciStateManager.getInstance().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 12 is handled as the camera request: all granted starts OCR, denial offers
        // the app settings page, and the rationale case explains the need and asks again.
        if (requestCode == 12) {
            PermissionUtils2.handlePermissionResult(getActivity(), permissions, grantResults, new PermissionUtils2.PermissionCallback() {
                @Override
                public void onAllGranted() {
                    startOcrActivity();
                }

                @Override
                public void onDenied() {
                    MessageDialog dialog = new MessageDialog();
                    dialog.setTitleResId(R.string.app_permission_title);
                    dialog.setMessageRes(R.string.app_permission_denied_tip);
                    // Opening settings with SETTING_REQUEST_CODE brings control back to
                    // onActivityResult, which requests the permission again.
                    dialog.setPositiveButton(R.string.app_to_setting, v -> {
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + context.getPackageName())
                        );
                        startActivityForResult(intent, SETTING_REQUEST_CODE);
                        return true;
                    });
                    dialog.setNegativeButton(R.string.dialog_btn_cancel, v -> true);
                    dialog.showSafely(getChildFragmentManager());
                }

                @Override
                public void onRationaleRequired() {
                    MessageDialog dialog = new MessageDialog();
                    dialog.setTitleResId(R.string.app_permission_title);
                    dialog.setMessageRes(R.string.app_request_camera_permission);
                    dialog.setPositiveButton(R.string.dialog_btn_ok, v -> {
                        PermissionUtils2.requestMissingPermissions(getActivity(), Manifest.permission.CAMERA);
                        return true;
                    });
                    dialog.setNegativeButton(R.string.dialog_btn_cancel, v -> true);
                    dialog.setCancelable(false);
                    dialog.setDecorTouchDismiss(false);
                    dialog.showSafely(getChildFragmentManager());
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The history category is read on every resume so that launchDiagnose and the multi-select
        // screen use the current arguments.
        BaseBundle bundle = getBundle();
        if (bundle != null) {
            historyCategory = bundle.getInt("param_history_category", HistoryCategory.VIN_DIAGNOSE.getValue());
        }
        // The title text depends on whether the product is configured for the China region.
        if (ProductConfig2.getInstance().isChinaRegion()) {
            showError(getString(R.string.title_vin_china));
        } else {
            showError(getString(R.string.title_vin_code));
        }
        showErrorPageWithTitle("", "");
        // These listeners are added on every resume and removed in onDestroyView.
        VehicleDiagManager.getInstance().addStateListener(diagStateListener);
        VinScanNotifier.getInstance().addListener(this);
        // A fresh guard, built with 2 and 1000 ms, is created on each resume and used by every
        // option tap.
        clickGuard = new ClickGuard(2, 1000L);
    }

    @Override
    public void onVCIState(COMMUNICATION_TYPE type, VCIState state) {
        new StringBuilder().append("2232323fgggggg: state").append(state);
        // Once the VCI reports Opened, the 18 s timeout posted by autoReadVehicleSoft is cancelled
        // before the usual state handling runs.
        if (state == VCIState.Opened) {
            AppThreads.mainHandler.removeCallbacks(vciTimeoutRunnable);
        }
        super.onVCIState(type, state);
    }

    /**
     * Items are listed as automatic read, manual entry, then camera scan, and their keys follow
     * onOptionClicked; the scan item appears only when the camera is usable.
     */
    @Override
    public List loadItems() {
        List list = new ArrayList<>();
        list.add(new VinPreference(0, R.string.dialog_automatic_read).setClickListener(optionClickListener));
        list.add(new VinPreference(2, R.string.dialog_manual_entry).setClickListener(optionClickListener));
        if (CameraUtils.isCameraCanUse(context)) {
            list.add(new VinPreference(1, R.string.dialog_scanning_recognition, R.drawable.icon_scan).setClickListener(optionClickListener));
        }
        return list;
    }
}
