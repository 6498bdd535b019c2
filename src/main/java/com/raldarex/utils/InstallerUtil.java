/*
 * Dispatches installs by software type and holds the state they share: a lazily built one-thread
 * executor, a queue of main/patch pairs, a map of finished installs by id, and weak references to
 * submitted tasks. installSoft records the start, refuses OS updates below battery level 20, then
 * hands diagnostic, service, firmware and common text packages to task classes on the executor. It
 * schedules a silent install for an APK of this app and verifies OS packages on an IO pool before
 * an OTA broadcast. cancelAll shuts the executor down and clears the shared state, and the next
 * install builds a new executor.
 */
package com.raldarex.utils;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.RecoverySystem;
import android.text.TextUtils;
import android.util.Pair;

import app.log.Logger;

import com.blankj.utilcode.util.ThreadUtils;
import com.raldarex.common.utils.BatteryUtils;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.common.utils.OtaUtils;
import com.raldarex.common.utils.PackageUtil;
import com.raldarex.common.utils.SilentInstaller;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.common.utils.ZipUtils;
import com.raldarex.db.bean.SoftwareInstalled;
import com.raldarex.db.bean.UpgradeInfo;
import com.raldarex.db.bean.VehicleInfoExtra;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.SoftwareInstalledTable;
import com.raldarex.db.table.UpgradeInfoTable;
import com.raldarex.db.table.VehicleSoftInfoTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class InstallerUtil {

    /**
     * Built on first use by getExecutor and set to null by cancelAll. isExecutorRunning reads it
     * without the lock, so it copies the field first.
     */
    public static ScheduledThreadPoolExecutor executor;

    /**
     * Each pair is (main, patch), in the order enqueueInstall submits them. DiagnosticInstallTask
     * scans the queue and removes a pair once its patch has used it, and cancelAll empties it.
     */
    public static final ConcurrentLinkedQueue<Pair<InstallParam, InstallParam>> pendingQueue = new ConcurrentLinkedQueue<>();
    /**
     * Written by DiagnosticInstallCallback on a non-PATCH finish and on every error. A PATCH task
     * reads it and removes the main's entry.
     */
    public static final ConcurrentHashMap<String, InstallState> installedMap = new ConcurrentHashMap<>();
    /**
     * Weak references let a task be collected even if it never unregisters. cancelTask can only
     * act while the Runnable is still reachable.
     */
    public static final ConcurrentHashMap<String, WeakReference<Runnable>> taskRefs = new ConcurrentHashMap<>();
    /**
     * A separate one-thread scheduler used for the delayed silent APK install. cancelAll does not
     * touch it, so an install already scheduled here still runs.
     */
    public static final ScheduledExecutorService mScheduler = Executors.newScheduledThreadPool(1);


    public static ConcurrentHashMap<String, InstallState> getInstalledMap() {
        return installedMap;
    }

    public static ConcurrentLinkedQueue<Pair<InstallParam, InstallParam>> getPendingQueue() {
        return pendingQueue;
    }

    /**
     * Does nothing when no executor exists, leaving the queue and map as they are. Otherwise
     * shutdownNow interrupts the worker and returns the queued tasks, and the shared state is
     * cleared. It also raises ZipUtils.interruptRequested, which installSoft lowers again on the
     * next install.
     */
    public synchronized static void cancelAll() {
        if (executor != null) {
            List<Runnable> runnables = executor.shutdownNow();
            for (Runnable running : runnables) {
                executor.remove(running);
            }
            executor = null;
            pendingQueue.clear();
            installedMap.clear();
            taskRefs.clear();
            ZipUtils.interruptRequested = true;
        }
    }

    /**
     * Nothing happens when the id was never registered, has already unregistered, or its task has
     * been collected.
     */
    public synchronized static void cancelTask(String id) {
        WeakReference<Runnable> ref = taskRefs.get(id);
        if (ref != null) {
            Runnable runnable = ref.get();
            if (runnable != null) {
                executor.remove(runnable);
            }
        }
    }

    /**
     * Updates the first record that queryUninstallSoftwareByVersionID returns for this id and
     * serial number, or builds a new one. Only non-empty strings, non-null arrays and positive
     * times overwrite stored fields, so callers pass null or 0 to keep them. Status, softId and
     * package type are always overwritten, even with null. For example, installSoft stores the
     * download time with status 1, and the callbacks later pass 0 so that time is kept.
     */
    public static SoftwareInstalled saveInstallRecord(Context context, String vehicleId, String serial_number, String softType, String srcPath, String dstPath,
                                                      byte[] message, byte[] sign, long downloadTime, long installTime, long feedb_time, int status, String softId, String pType) {
        List<SoftwareInstalled> list = SoftwareInstalledTable.getInstance(context).queryUninstallSoftwareByVersionID(vehicleId, serial_number);
        SoftwareInstalled device;
        if (list != null && list.size() > 0) {
            device = list.get(0);
            // With a softId, the archives of other records for that softId with the same package
            // type are deleted when their srcPath differs from the new one. An older downloaded
            // package of the same kind is then removed from disk.
            if (!TextUtils.isEmpty(softId)) {
                List<SoftwareInstalled> installeds = SoftwareInstalledTable.getInstance(context).queryInstallSoftwareBySoftID(softId);
                if (!CollectionUtils.isEmpty(installeds)) {
                    for (SoftwareInstalled installed : installeds) {
                        if (!TextUtils.isEmpty(srcPath) && !TextUtils.equals(installed.getSrcPath(), srcPath) && TextUtils.equals(pType, installed.getPackageType())) {
                            StorageUtil.deleteRecursively(new File(installed.getSrcPath()));
                        }
                    }
                }
            }
        } else {
            device = new SoftwareInstalled();
        }
        device.setVersionId(vehicleId);
        device.setSerialNumber(serial_number);
        if (!TextUtils.isEmpty(softType)) {
            device.setSoftType(softType);
        }
        if (!TextUtils.isEmpty(srcPath)) {
            device.setSrcPath(srcPath);
        }
        if (!TextUtils.isEmpty(dstPath)) {
            device.setDstPath(dstPath);
        }
        if (message != null) {
            device.setMessages(message);
        }
        if (sign != null) {
            device.setSign(sign);
        }
        if (downloadTime > 0) {
            device.setDownloadTime(downloadTime);
        }
        if (installTime > 0) {
            device.setInstallTime(installTime);
        }
        if (feedb_time > 0) {
            device.setFeedbackTime(feedb_time);
        }
        device.setStatus(status);
        device.setSoftId(softId);
        device.setPackageType(pType);

        // A database error is only logged. The unsaved record is still returned, so callers go on
        // to report its status.
        try {
            SoftwareInstalledTable.getInstance(context).update(device);
        } catch (SQLiteException e) {
            e.printStackTrace();
            Logger.error("InstallerUtil", "SQLiteException: ", e);
        }
        return device;
    }

    public enum SOFT_TYPE {
        UNKNOWN("UNKNOWN"), DIAGNOSTIC("CAR"), SERVICE("SERVICE"), APK("APP"), OS("OS"), FIRMWARE("FIRMWARE"), FIRMWARE_NEW("FIRMWARE-NEW"), COMMON_TEXT_LIBRARY("COMTXTLIB");

        private final String mKey;

        SOFT_TYPE(String key) {
            mKey = key;
        }

        /**
         * Maps a stored key back to its constant. An unknown or null key gives UNKNOWN, for which
         * installSoft returns false.
         */
        public static SOFT_TYPE parse(String key) {
            if (DIAGNOSTIC.getKey().equals(key)) {
                return DIAGNOSTIC;
            } else if (SERVICE.getKey().equals(key)) {
                return SERVICE;
            } else if (APK.getKey().equals(key)) {
                return APK;
            } else if (OS.getKey().equals(key)) {
                return OS;
            } else if (FIRMWARE.getKey().equals(key)) {
                return FIRMWARE;
            } else if (FIRMWARE_NEW.getKey().equals(key)) {
                return FIRMWARE_NEW;
            } else if (COMMON_TEXT_LIBRARY.getKey().equals(key)) {
                return COMMON_TEXT_LIBRARY;
            }
            return UNKNOWN;
        }

        public String getKey() {
            return mKey;
        }

    }

    public enum CODE_ERROR {
        CODE_FILE_NOT_FOUND, CODE_UNZIP_EXCEPTION, CODE_INSTALL_ERROR, CODE_LOWEST_BATTERY_CAPACITY, CODE_NOT_MAIN_PACKAGE,
        CODE_INSTALL_PATCH_ERROR, CODE_CHECK_FILE_ERROR
    }

    public interface InstallListener {
        void onStart(String task_Id);

        void onProgress(String task_Id, float progress, final String vehicleName, final String version, final String path, final SOFT_TYPE soft_type);

        void onError(String task_Id, CODE_ERROR code, final String message);

        void onFinish(String task_Id, final String vehicleName, final String version, final String path, final SOFT_TYPE soft_type);
    }


    /**
     * One installedMap entry: whether the id's unzip succeeded and the version path it produced.
     * The code here only ever creates new instances and never changes an existing one.
     */
    public static class InstallState {
        public String id;
        public boolean success;
        public String path;

        public InstallState(String vehicleId, boolean success, String dst_version_path) {
            this.id = vehicleId;
            this.success = success;
            this.path = dst_version_path;
        }

        public final String getPath() {
            return path;
        }

        public final boolean isSuccess() {
            return success;
        }

        public static String pathOf(InstallState state) {
            return state.getPath();
        }

        public static boolean successOf(InstallState state) {
            return state.isSuccess();
        }
    }

    /**
     * The pair is queued before either part is submitted so the patch task can find it. Because of
     * the &&, the second element is not submitted when the first's installSoft returns false (for
     * example an UNKNOWN type), yet the pair stays queued.
     */
    public static boolean enqueueInstall(final Pair<InstallParam, InstallParam> installInfo) {
        pendingQueue.add(installInfo);
        return installSoftInfo(installInfo.first) && installSoftInfo(installInfo.second);
    }

    /**
     * Unpacks an InstallParam into installSoft. getExtra becomes vehicleName, which the diagnostic
     * task later uses as the version to compare with stored vehicles.
     */
    public static boolean installSoftInfo(final InstallParam installInfo) {
        return installSoft(installInfo.getContext(), installInfo.getSoftType(), installInfo.getId(), installInfo.getSoftId(), installInfo.getExtra(),
                installInfo.getPackageType(), installInfo.getSn(), installInfo.getSrcPath(), installInfo.getDstPath(), installInfo.getMessages(), installInfo.getSign(),
                installInfo.getToken(), installInfo.getUserId(), installInfo.isDeleteOldVersion(), installInfo.getListener());
    }

    public static void installDiagnostic(Context context, SOFT_TYPE softType, String id, String softId, final String vehicleName, final String packageType, final String serial_number,
                                         final String srcPath, final String dstPath, final byte[] message, final byte[] sign, final String token, final long userId,
                                         final boolean deleteOldVersion, final InstallListener listener) {
        DiagnosticInstallTask task = new DiagnosticInstallTask(srcPath, dstPath, packageType, id, listener, deleteOldVersion, softId, context, serial_number, vehicleName,
                softType, message, sign, token, userId);
        getExecutor().execute(task);
        // Replaces any earlier weak reference stored under the same id.
        registerTask(id, task);
    }

    public static void installCommonText(Context context, SOFT_TYPE softType, String id, final String serial_number, final String srcPath, final String dstPath,
                                         final String token, final long userId, final InstallListener listener) {
        CommonTextInstallTask task = new CommonTextInstallTask(id, srcPath, dstPath, listener, softType, context, serial_number, token, userId);
        getExecutor().execute(task);
        registerTask(id, task);
    }

    /**
     * Synchronized so concurrent first calls create only one executor. With a single core thread,
     * submitted tasks run one at a time in submission order.
     */
    public synchronized static ScheduledThreadPoolExecutor getExecutor() {
        if (executor == null) {
            executor = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(1);
        }
        return executor;
    }

    public static void installFirmware(SOFT_TYPE softType, String id, final String srcPath, final String dstPath, final InstallListener listener) {
        FirmwareInstallTask task = new FirmwareInstallTask(id, srcPath, dstPath, listener, softType);
        getExecutor().execute(task);
        registerTask(id, task);
    }

    public synchronized static void registerTask(String id, Runnable task) {
        taskRefs.put(id, new WeakReference<>(task));
    }

    public static void installApkSilently(Context context, String srcPath) {
        SilentInstaller.installApk(context, srcPath);
    }

    public static void onTaskFinished(String id) {
        unregisterTask(id);
    }

    public static boolean isExecutorRunning() {
        final ScheduledThreadPoolExecutor current = executor;
        return current != null && !current.isShutdown();
    }

    public synchronized static void unregisterTask(String id) {
        taskRefs.remove(id);
    }

    /**
     * A null vehicleInfo does nothing. Otherwise each recorded software folder for the vehicle id
     * and serial number is deleted from disk along with its row, and then every matching upgrade
     * entry has its current version set to "".
     */
    public static void clearVehicleFiles(Context context, VehicleInfoExtra vehicleInfo) {
        if (vehicleInfo != null) {
            List<VehicleSoftInfo> vehicleSoftInfos = VehicleSoftInfoTable.getInstance(context).queryVehicleSoftList(vehicleInfo.getVehicleId(), vehicleInfo.getSerialNumber());
            if (vehicleSoftInfos != null) {
                for (VehicleSoftInfo info : vehicleSoftInfos) {
                    String vehiclePath = info.getFilePath();
                    Logger.debug("InstallerUtil", "deleteVehicleSoft: ", vehiclePath);
                    StorageUtil.deleteRecursively(new File(vehiclePath));
                    VehicleSoftInfoTable.getInstance(context).delete(info);
                }
            }

            List<UpgradeInfo> softs = UpgradeInfoTable.getInstance(context).queryVersionInfoList(vehicleInfo.getVehicleId(), vehicleInfo.getSerialNumber());
            if (softs != null && softs.size() > 0) {
                for (UpgradeInfo soft : softs) {
                    soft.setCurrentVersion("");
                    UpgradeInfoTable.getInstance(context).update(soft);
                }
            }
        }
    }


    /**
     * Replaces versionPath/license with the message bytes, a '#' and the sign; for example,
     * message "abc" and sign "xyz" give the bytes of "abc#xyz". Without a message, only the sign
     * is written. If an existing file cannot be deleted, nothing is written.
     */
    public static void saveLicense(String versionPath, byte[] message, final byte[] sign) {
        if (!TextUtils.isEmpty(versionPath) && sign != null) {
            File lic = new File(versionPath + "/license");
            if (lic.exists() && !lic.delete()) {
                return;
            }
            try {
                FileOutputStream out = new FileOutputStream(lic);
                try {
                    if (null != message) {
                        out.write(message);
                        out.write("#".getBytes());
                    }
                    out.write(sign);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // close can throw IOException, which the outer catch swallows along with any
                    // failure to open the file.
                    out.close();
                }
            } catch (Exception e) {
                // the license file could not be opened or closed
            }
        }
    }

    public static boolean installSoft(Context context, SOFT_TYPE softType, String id, String softId, final String vehicleName, final String packageType, final String serial_number,
                                      final String srcPath, final String dstPath, final byte[] message, final byte[] sign, final String token, final long userId,
                                      final boolean deleteOldVersion, final InstallListener listener) {
        // Lowers the flag that cancelAll raises before any new task is submitted.
        ZipUtils.interruptRequested = false;
        // Status 1 and the current time as download time are stored before the battery check, so a
        // refused OS update still leaves this record.
        saveInstallRecord(context, id, serial_number, softType.getKey(), srcPath, dstPath, message, sign, System.currentTimeMillis(), 0L, 0L, 1, softId, packageType);

        // 添加电量判断
        int batteryLife = BatteryUtils.getBatteryLevel(context);
        Logger.debug("InstallerUtil", "getBatteryCapacity: ", batteryLife);
        // Only OS updates need a level of at least 20. A level of 19 fails here with
        // CODE_LOWEST_BATTERY_CAPACITY, while a firmware install at 5 goes on.
        if (softType == SOFT_TYPE.OS && batteryLife < 20) {
            if (null != listener) {
                listener.onError(id, CODE_ERROR.CODE_LOWEST_BATTERY_CAPACITY, "LOWEST_BATTERY_CAPACITY");
            }
            return false;
        }

        // Returning true means only that the work was handed off or scheduled, and the outcome
        // arrives through the listener. UNKNOWN returns false without calling the listener.
        switch (softType) {
            case DIAGNOSTIC:
            case SERVICE:
                installDiagnostic(context, softType, id, softId, vehicleName, packageType, serial_number, srcPath, dstPath, message, sign,
                        token, userId, deleteOldVersion, listener);
                return true;
            case APK:
                installApk(context, softType, id, srcPath, listener);
                return true;
            case OS:
                installOs(context, softType, id, srcPath, listener);
                return true;
            case FIRMWARE:
            case FIRMWARE_NEW:
                installFirmware(softType, id, srcPath, dstPath, listener);
                return true;
            case COMMON_TEXT_LIBRARY:
                installCommonText(context, softType, id, serial_number, srcPath, dstPath, token, userId, listener);
                return true;

            case UNKNOWN:
            default:
                break;
        }
        return false;
    }

    /**
     * Only an APK whose package name matches this app's is accepted: its silent install is
     * scheduled 10 seconds later on mScheduler, and the listener gets onStart at once. Any other
     * APK is reported as CODE_CHECK_FILE_ERROR and its file deleted. The listener is dereferenced
     * in both branches, so it must not be null.
     */
    public static void installApk(Context context, SOFT_TYPE softType, String id, String srcPath, InstallListener listener) {
        boolean isSelf = PackageUtil.getPackageNameFromApk(srcPath, context).equals(context.getPackageName());
        if (isSelf) {
            System.out.println("installAPK  SilentInstall.install   10S ... ");
            mScheduler.schedule(() -> {
                installApkSilently(context, srcPath);
            }, 10, TimeUnit.SECONDS);
            listener.onStart(id);
        } else {
            listener.onError(id, CODE_ERROR.CODE_CHECK_FILE_ERROR, "APP update failed");
            if (!TextUtils.isEmpty(srcPath)) {
                new File(srcPath).delete();
            }
        }
    }

    public static void installOs(Context context, SOFT_TYPE softType, String id, String filePath, final InstallListener listener) {
        // Verification runs on the IO pool instead of the caller's thread, so the listener is
        // called from that pool thread.
        ThreadUtils.getIoPool().execute(() -> {
            onOtaVerified(context, filePath, listener, id);
        });
    }

    /**
     * The softId parameter receives the task id from installOs. On success, onStart fires while
     * the broadcast is still pending; on failure, the file is deleted after onError.
     */
    public static void onOtaVerified(Context context, String finalFilePath, InstallListener mInstallListener, String softId) {
        if (verifyOta(context, finalFilePath, 10000)) {
            mInstallListener.onStart(softId);
        } else {
            mInstallListener.onError(softId, CODE_ERROR.CODE_CHECK_FILE_ERROR, "OS update failed");
            if (!TextUtils.isEmpty(finalFilePath)) {
                File file = new File(finalFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Rewrites the path to its /sdcard/ form, so "/storage/emulated/0/update.zip" becomes
     * "/sdcard/update.zip", then requires the file to exist. It verifies the file against the
     * system OTA certificate store, and any exception counts as failure. On success it posts the
     * delayed broadcast to the UI thread and returns true before the broadcast is sent.
     */
    public static boolean verifyOta(Context context, String finalFilePath, long delayMillis) {
        if (TextUtils.isEmpty(finalFilePath)) {
            Logger.debug("InstallerUtil", "updateOTA fail , srcPath is empty!!!");
            return false;
        }
        String filePath = finalFilePath.replace("/storage/sdcard0/", "/sdcard/").replace("/storage/emulated/0/", "/sdcard/");
        Logger.debug("InstallerUtil", "updateOTA filePath = " + filePath);

        File otaFile = new File(filePath);
        if (!otaFile.exists()) {
            Logger.debug("InstallerUtil", "updateOTA fail , filePath is not exists!!!");
            return false;
        }

        RecoverySystem.ProgressListener progressListener = (int progress) -> {
            onVerifyProgress(progress);
        };

        try {
            RecoverySystem.verifyPackage(otaFile, progressListener, new File("/system/etc/security/otacerts.zip"));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        Logger.debug("InstallerUtil", "updateOTA new Handler().postDelayed(())");
        Logger.debug("InstallerUtil", "updateOTA finalFilePath = " + filePath);

        ThreadUtils.runOnUiThread(() -> {
            installOtaDelayed(context, filePath, delayMillis);
        });
        return true;
    }

    public static void installOtaDelayed(Context context, String filePath, long delayMillis) {
        // new Handler() binds to the calling thread's Looper, so this needs a Looper thread;
        // verifyOta calls it on the UI thread.
        new Handler().postDelayed(() -> {
            installOta(context, filePath);
        }, delayMillis);
    }

    public static void installOta(Context context, String filePath) {
        OtaUtils.sendOtaBroadcast(context, filePath);
    }

    public static void onVerifyProgress(int progress) {
        Logger.debug("InstallerUtil", "updateOTA verifyPackage progress = " + progress);
    }


    /**
     * Same battery check and dispatch as installSoft, but without writing the initial status 1
     * record.
     */
    public static boolean installSoftNoRecord(Context context, SOFT_TYPE softType, String id, String softId, final String vehicleName, final String packageType, final String serial_number,
                                              final String srcPath, final String dstPath, final byte[] message, final byte[] sign, final String token, final long userId,
                                              final boolean deleteOldVersion, final InstallListener listener) {
        ZipUtils.interruptRequested = false;

        // 添加电量判断
        int getBatteryCapacity = BatteryUtils.getBatteryLevel(context);
        Logger.debug("InstallerUtil", "getBatteryCapacity    : ", getBatteryCapacity);
        if (softType == SOFT_TYPE.OS && getBatteryCapacity < 20) {
            if (null != listener) {
                listener.onError(id, CODE_ERROR.CODE_LOWEST_BATTERY_CAPACITY, "LOWEST_BATTERY_CAPACITY");
            }
            return false;
        }

        switch (softType) {
            case DIAGNOSTIC:
            case SERVICE:
                installDiagnostic(context, softType, id, softId, vehicleName, packageType, serial_number, srcPath, dstPath, message, sign,
                        token, userId, deleteOldVersion, listener);
                return true;
            case APK:
                installApk(context, softType, id, srcPath, listener);
                return true;
            case OS:
                installOs(context, softType, id, srcPath, listener);
                return true;
            case FIRMWARE:
            case FIRMWARE_NEW:
                installFirmware(softType, id, srcPath, dstPath, listener);
                return true;
            case COMMON_TEXT_LIBRARY:
                installCommonText(context, softType, id, serial_number, srcPath, dstPath, token, userId, listener);
                return true;

            case UNKNOWN:
            default:
                break;
        }
        return false;
    }

    /**
     * Same as enqueueInstall but goes through installSoftNoRecord, so no initial record is
     * written. The short-circuit on the first element and the pair left in the queue behave the
     * same.
     */
    public static boolean enqueueSoftInstall(final Pair<InstallParam, InstallParam> installInfo) {
        pendingQueue.add(installInfo);
        return installSoftInfoNoRecord(installInfo.first) && installSoftInfoNoRecord(installInfo.second);
    }

    public static boolean installSoftInfoNoRecord(final InstallParam installInfo) {
        return installSoftNoRecord(installInfo.getContext(), installInfo.getSoftType(), installInfo.getId(), installInfo.getSoftId(), installInfo.getExtra(),
                installInfo.getPackageType(), installInfo.getSn(), installInfo.getSrcPath(), installInfo.getDstPath(), installInfo.getMessages(), installInfo.getSign(),
                installInfo.getToken(), installInfo.getUserId(), installInfo.isDeleteOldVersion(), installInfo.getListener());
    }

}
