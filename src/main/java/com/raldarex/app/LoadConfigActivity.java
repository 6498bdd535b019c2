/*
 * Shows a progress screen while setup work runs in the background, then moves on to MainActivity
 * whether the steps succeed or fail. onCreate binds the views and calls startLoading, which runs
 * runLoadingSteps on an IO thread. Each step emits a LoadStep whose type and percentage
 * updateDisplayView applies on the main thread. The VERSION_CODE stored by the last successful
 * run, or -1 when absent, gates the version-specific migrations, and saveVersionCode rewrites it
 * only after success. DeviceBusyState's waiting flag is set during the load so onKeyDown swallows
 * back, and finishAndGoToMain and onDestroy clear it.
 */
package com.raldarex.app;

import android.content.Context;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import app.firmware.UpdateDataHelper;
import app.firmware.VciVersionChecker;
import app.log.Logger;
import app.state.DeviceBusyState;
import app.storage.KvStore;
import app.task.RxDisposables;
import app.view.inflater.ResourceHelper;
import ui.ToastHelper;

import com.blankj.utilcode.util.Utils;
import com.obdevex.skinlib.base.SkinBaseAppCompatActivity;
import com.raldarex.businesslib.activity.BaseActivity;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.FileUtils;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.PackageUtil;
import com.raldarex.common.utils.SerialNumberUtil;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.common.utils.ZipUtils;
import com.raldarex.db.LocalFileManager;
import com.raldarex.db.PreLoadDataBaseManager;
import com.raldarex.db.VehicleRelationDBManager;
import com.raldarex.db.table.LearningDataTable;
import com.raldarex.db.table.VehicleHistoryTable;
import com.raldarex.db.table.VehicleInfoView;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vehicle.hvci.transceiver.oldfirmware.VCIUpgradeManager;
import com.raldarex.widgets.progressbar.PercentProgressBar;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.database.sqlite.SQLiteException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

@ContentLayout(resId = R.layout.activity_load_config)
public class LoadConfigActivity extends BaseActivity {
    /**
     * Its max is set to 100, so LoadStep progress values read directly as percent.
     */
    public PercentProgressBar progressBar;
    public TextView messageView;
    /**
     * Subscription to the loading pipeline; onCreate checks it and onDestroy disposes it.
     */
    public Disposable loadDisposable;
    public ImageView loadingImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressBar = findViewById(R.id.pb_percent);
        progressBar.setMax(100);
        progressBar.setShowText(false);
        messageView = findViewById(R.id.tv_message);
        loadingImage = findViewById(R.id.iv_loading);
        // Starts the pipeline only when loadDisposable does not already hold an active
        // subscription.
        if (!RxDisposables.isActive(loadDisposable)) {
            loadDisposable = startLoading();
        }
        // Marks the device busy so back presses are consumed until finishAndGoToMain or onDestroy
        // clears the flag.
        DeviceBusyState.getInstance().setWaiting(true);
        AppUiController.getInstance().setScanStarted(true);
    }

    /**
     * Observable.create runs runLoadingSteps on the io scheduler. observeOn moves every emission,
     * the error and the completion to the main thread, where the doOn hooks update views and
     * navigate. The cast is needed because the emitter is raw. An exception thrown inside
     * runLoadingSteps is routed by create to onError. The subscribe consumers are empty because
     * the handling sits in the doOn hooks; supplying an error consumer keeps a failed load from
     * being reported as an unhandled RxJava error.
     */
    public final Disposable startLoading() {
        return Observable.create(emitter -> runLoadingSteps(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(value -> updateDisplayView((LoadStep) value))
                .doOnError(error -> onLoadError(error))
                .doOnComplete(() -> onLoadSuccess())
                .subscribe(value -> { }, error -> { });
    }

    /**
     * Applies one LoadStep to the screen: its progress goes to the bar, its text comes from
     * getDisplayText, and its type chooses an image. A null step is ignored. Each call also
     * registers the progress bar with the skin activity for its progressDrawable attribute.
     */
    public final synchronized void updateDisplayView(LoadStep r) {
        if (r == null) {
            return;
        }
        Context context = mContext;
        if (context instanceof SkinBaseAppCompatActivity) {
            ((SkinBaseAppCompatActivity) context).dynamicAddView(progressBar, "progressDrawable", com.raldarex.foxscan.phone.R.drawable.layer_progress_load_config);
        }
        new StringBuilder().append("onUpdateDisplayView: ").append(r);
        int type = r.getType();
        if (progressBar != null) {
            progressBar.setProgress(r.getProgress());
        }
        if (messageView != null) {
            messageView.setText(r.getDisplayText());
        }
        if (loadingImage != null) {
            // Type 1 shows the database image, and types 2 and 3 show the config image; any other
            // type leaves the image unchanged. For LoadStep(1, 25) the bar shows 25, the text is
            // the init-database string and the image is pic_init_database.
            switch (type) {
                case 1:
                    loadingImage.setImageDrawable(ResourceHelper.INSTANCE.getDrawable(R.drawable.pic_init_database));
                    break;
                case 2:
                    loadingImage.setImageDrawable(ResourceHelper.INSTANCE.getDrawable(R.drawable.pic_check_config));
                    break;
                case 3:
                    loadingImage.setImageDrawable(ResourceHelper.INSTANCE.getDrawable(R.drawable.pic_check_config));
                    break;
            }
        }
    }

    /**
     * VERSION_CODE is left unchanged here, so the version-gated steps run again on the next load;
     * the user still reaches MainActivity.
     */
    private void onLoadError(Throwable error) {
        Log.e("LoadConfigActivity", "doOnError: " + error);
        finishAndGoToMain(false);
    }

    private void onLoadSuccess() {
        finishAndGoToMain(true);
    }

    /**
     * Saves the version only on success, then closes this screen, opens MainActivity and clears
     * the busy flag so back works again.
     */
    public final void finishAndGoToMain(boolean success) {
        if (success) {
            saveVersionCode();
        }
        finish();
        AppUiController.getInstance().startActivityByClass(this.mContext, MainActivity.class);
        DeviceBusyState.getInstance().setWaiting(false);
    }

    /**
     * Runs every setup step in a fixed order, emitting progress 2, 20, 25, 30, 40, 50, 70, 80, 90
     * and 100 between them. The stored version code is read once and passed to each gated step. A
     * missing code reads as -1, which is below every threshold, so a first run performs all
     * migrations. Steps that swallow their own exceptions let the load continue; any other
     * exception reaches onError and skips the remaining steps.
     */
    private void runLoadingSteps(ObservableEmitter emitter) {
        int versionCode = KvStore.getKv().getInt("VERSION_CODE", -1);
        emitter.onNext(new LoadStep(2, 2));
        removeLegacyTwFolder(versionCode);
        emitter.onNext(new LoadStep(1, 20));
        migrateLegacyDatabases(versionCode);
        emitter.onNext(new LoadStep(1, 25));
        initPreloadDatabases(getApplicationContext());
        emitter.onNext(new LoadStep(1, 30));
        cleanupOldDatabaseData(versionCode);
        emitter.onNext(new LoadStep(3, 40));
        copyAutoVinLib(getApplicationContext(), versionCode);
        emitter.onNext(new LoadStep(3, 50));
        // Empties the soft-info table so the scan below rebuilds it from the files on disk;
        // clearInvalidVehicles then validates the rebuilt rows.
        VehicleSoftInfoTable.getInstance(getApplicationContext()).deleteAll();
        scanLocalVehicles(getApplicationContext());
        emitter.onNext(new LoadStep(3, 70));
        clearInvalidVehicles(getApplicationContext());
        emitter.onNext(new LoadStep(3, 80));
        findImmobilizerInfo();
        // Remove the cached VCI firmware binary when the version check fails
        UpdateDataHelper updateHelper = UpdateDataHelper.INSTANCE;
        String deviceName = KvStore.getDeviceName(Utils.getApp());
        if (!VciVersionChecker.INSTANCE.isVciVersionSupported(updateHelper.resolveCurrentBinVersion(deviceName, deviceName))) {
            VCIUpgradeManager vciUpgradeManager = new VCIUpgradeManager(KvStore.getDeviceName(mContext));
            File binFile = new File(vciUpgradeManager.getBinPath());
            // The file is deleted only if it exists; with no cached binary nothing happens.
            if (binFile.exists()) {
                binFile.delete();
            }
        }
        emitter.onNext(new LoadStep(3, 90));
        // Runs last, after the fixed 100 ms pause inside migrateLegacyFolders.
        migrateLegacyFolders(versionCode);
        emitter.onNext(new LoadStep(3, 100));
        emitter.onComplete();
    }

    /**
     * Deletes the TW DT-10 folder under the app directory when the stored version is 201 or lower.
     * For example, 201 or a missing -1 deletes it, while 202 leaves it.
     */
    public final void removeLegacyTwFolder(int oldVersionCode) {
        if (oldVersionCode <= 201) {
            String twPath = StorageUtil.getAppDir() + "TW DT-10";
            if (FileUtils.fileExists(twPath)) {
                FileUtils.deleteFile(twPath);
            }
        }
    }

    /**
     * Records the installed package's version code, which the next load reads as VERSION_CODE to
     * decide which migrations to skip.
     */
    public final void saveVersionCode() {
        int versionCode = PackageUtil.getVersionCode(this, getPackageName());
        KvStore.getKv().putInt("VERSION_CODE", versionCode);
    }

    /**
     * Read-only and SQLite errors are printed and swallowed so the load can continue. Any other
     * exception reaches onLoadError.
     */
    public final void clearInvalidVehicles(Context context) {
        try {
            Logger.verboseSql("LoadConfigActivity", "clearInvalidateVehicle:" + System.currentTimeMillis());
            VehicleSoftInfoTable.getInstance(context).validate();
        } catch (SQLiteReadOnlyDatabaseException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up immobilizer software info for the current channel ID. Only SQLiteException is
     * swallowed; other exceptions end the load through onLoadError.
     */
    public final void findImmobilizerInfo() {
        try {
            Logger.verboseSql("LoadConfigActivity", "findImmobilizerSoftInfo: ------ findImmobilizerSoftInfo");
            String channelId = KvStore.getChannelId(mContext);
            LocalFileManager.getInstance().findImmobilizerSoftInfo(mContext, channelId);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * An SQLite error during the scan is swallowed, so the table may stay empty after the
     * deleteAll above.
     */
    public final void scanLocalVehicles(Context context) {
        new StringBuilder().append("lan222222 = ").append(LocaleUtils.getCurrentLanguage(context));
        new StringBuilder().append("lan333333 = ").append(LocaleUtils.getCurrentLanguage(mContext));
        new StringBuilder().append("lan4444444 = ").append(LocaleUtils.getCurrentLanguage(FXApplication.getContext()));
        new StringBuilder().append("lan5555555 = ").append(LocaleUtils.getCurrentLanguage(FXApplication.getApplication()));
        try {
            Logger.verboseSql("LoadConfigActivity", "scanningVehicleFile: ------ scanLocalVehicleAndUpdateDataBase");
            KvStore.getKv().getBoolean("IS_ONLY_SCAN", false);
            // The scan target is the diagnose vehicle directory of the current channel ID.
            String channelId = KvStore.getChannelId(mContext);
            LocalFileManager.getInstance().scanLocalVehicleAndUpdateDataBase(mContext, StorageUtil.getDiagnoseVehicleDir(channelId));
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes and closes each database manager in its own try block, so a failure in the first
     * still lets the second run. Every exception here is printed and the load continues.
     */
    public final void initPreloadDatabases(Context context) {
        try {
            Logger.verboseSql("LoadConfigActivity", "loadDataBase: ------init PreLoadDataBaseManager");
            PreLoadDataBaseManager preLoadDataBaseManager = new PreLoadDataBaseManager();
            preLoadDataBaseManager.initDataBaseManager(context);
            preLoadDataBaseManager.closeDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Logger.verboseSql("LoadConfigActivity", "loadDataBase: ------init VehicleRelationDBManager");
            VehicleRelationDBManager vehicleRelationDBManager = new VehicleRelationDBManager();
            vehicleRelationDBManager.initDataBaseManager(context);
            vehicleRelationDBManager.closeDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies two separate thresholds to the stored version. Below 160 it removes vehicle history
     * extras, and at 157 or lower it removes learning data with an empty data key. A stored 158
     * runs only the first step; -1 runs both.
     */
    public final void cleanupOldDatabaseData(int oldVersionCode) {
        if (oldVersionCode < 160) {
            VehicleHistoryTable.getInstance(mContext).deleteVehicleExtra(mContext);
        }
        if (oldVersionCode <= 157) {
            LearningDataTable.getInstance(mContext).deleteOldDataBaseWithEmptyDataKey();
        }
    }

    /**
     * Runs on every load, whatever the stored version. It returns early without a bound serial
     * number, because the unzip target is that serial's vehicles directory. Otherwise it copies
     * the bundled lib_auto_vin.zip asset into the project diagnose directory and extracts it from
     * there.
     */
    public final void copyAutoVinLib(Context context, int versionCode) {
        String serialNumber = SerialNumberUtil.getBindSerialNumberFromContext(context);
        if (TextUtils.isEmpty(serialNumber)) {
            return;
        }
        String vehicleDiagnoseDir = StorageUtil.getProjectDiagnoseDir();
        String targetVersionPath = vehicleDiagnoseDir + "lib_auto_vin.zip";
        new StringBuilder().append("copyAutoVINLib: tempPath").append(vehicleDiagnoseDir + "lib_auto_vin.zip");
        copyAssetFile(context, "presets/" + "lib_auto_vin.zip", targetVersionPath);
        ZipUtils.unzipFile("AUTOVIN", targetVersionPath, StorageUtil.getVehiclesDir(serialNumber), true, null);
    }

    /**
     * Streams an asset to a file in 1024-byte chunks until read returns -1, overwriting any
     * existing target. An IOException is printed and swallowed, which can leave a partial file.
     * Other throwables are rethrown after the streams are closed.
     */
    public final void copyAssetFile(Context context, String presetsPath, String targetPath) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            Logger.verbose("LoadConfigActivity", "copyAssests: presetsPath=" + presetsPath);
            Logger.verbose("LoadConfigActivity", "copyAssests: targetPath=" + targetPath);
            inputStream = context.getAssets().open(presetsPath);
            File targetFile = new File(targetPath);
            outputStream = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            try {
                inputStream.close();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                inputStream.close();
                outputStream.close();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
        } catch (Throwable throwable) {
            try {
                inputStream.close();
                outputStream.close();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
            throw throwable;
        }
    }

    /**
     * After a 100 ms pause, and only for stored versions below 54, moves the old report image and
     * pdf folders to their current locations. Each folder is moved only if it exists.
     */
    public final void migrateLegacyFolders(int oldVersionCode) {
        SystemClock.sleep(100L);
        if (oldVersionCode < 54) {
            File oldImageDir = new File(StorageUtil.getReportDir("image"));
            if (oldImageDir.exists()) {
                oldImageDir.renameTo(new File(StorageUtil.getImageDir()));
            }
            File oldPdfDir = new File(StorageUtil.getReportDir("pdf"));
            if (oldPdfDir.exists()) {
                oldPdfDir.renameTo(new File(StorageUtil.getPdfDir()));
            }
        }
    }

    /**
     * Below version 172, deletes the old raldarex_preload.db file if it is present; a failure is
     * logged and does not stop the load. The VehicleInfoView call below runs on every load.
     */
    public final void migrateLegacyDatabases(int oldVersionCode) {
        if (oldVersionCode < 172) {
            try {
                File oldDb = mContext.getDatabasePath("raldarex_preload.db");
                if (oldDb.exists()) {
                    oldDb.delete();
                }
            } catch (Exception e) {
                Log.e("LoadConfigActivity", "delete old preload database file error: " + e.toString());
            }
        }
        VehicleInfoView.getInstance(getApplicationContext()).listener(getApplicationContext());
    }

    /**
     * One progress update: type chooses the message and image, and progress is the bar percentage
     * from 0 to 100. It is an inner class because getDisplayText needs the activity's getString.
     */
    public class LoadStep {
        public final int progress;
        public final int type;

        public LoadStep(int type, int progress) {
            this.type = type;
            this.progress = progress;
        }

        public final int getType() {
            return type;
        }

        public final int getProgress() {
            return progress;
        }

        public final String getDisplayText() {
            // Types 1 to 4 map to message strings and any other type yields an empty string;
            // runLoadingSteps emits only types 1 to 3.
            switch (type) {
                case 1:
                    return LoadConfigActivity.this.getString(com.raldarex.foxscan.phone.R.string.load_config_init_data_base);
                case 2:
                    return LoadConfigActivity.this.getString(R.string.load_config_check_config);
                case 3:
                    return LoadConfigActivity.this.getString(R.string.load_config_check_file);
                case 4:
                    return LoadConfigActivity.this.getString(R.string.load_config_end);
                default:
                    return "";
            }
        }

        public String toString() {
            return "RXResult{type=" + type + ", progress=" + progress + '}';
        }
    }

    @Override
    public void onDestroy() {
        // Disposing stops further callbacks into a destroyed activity. Clearing the busy flag here
        // covers a load that never finished.
        super.onDestroy();
        RxDisposables.disposeQuietly(loadDisposable);
        DeviceBusyState.getInstance().setWaiting(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While loading, back shows a toast and is consumed, so the
        // load cannot be interrupted.
        if (keyCode == KeyEvent.KEYCODE_BACK && DeviceBusyState.getInstance().isWaiting()) {
            ToastHelper.showShortResource(mContext, R.string.waiting);
            return true;
        }
        // Other keys, and back once the busy flag is clear, get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
