/*
 * Runs one diagnostic or service package install on InstallerUtil's executor. It checks the
 * package against the pending queue of main/patch pairs, may clear older vehicle files for a MAIN
 * package, then unzips into the serial number's vehicles dir through a DiagnosticInstallCallback.
 * A PATCH goes ahead only when its pair's first package has a successful entry with a path in the
 * installed map, and that check uses up both the pair and the entry. The executor has one thread
 * and enqueueInstall submits the main first, so a main's task has returned before its patch's task
 * starts.
 */
package com.raldarex.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import app.log.Logger;

import com.raldarex.common.utils.StorageUtil;
import com.raldarex.common.utils.ZipUtils;
import com.raldarex.db.bean.VehicleInfoExtra;
import com.raldarex.db.table.VehicleInfoView;

public class DiagnosticInstallTask implements Runnable {
    public final String srcPath;
    public final String dstPath;
    /**
     * Compared with "MAIN" and "PATCH". Any other value skips the queue checks and the old-version
     * cleanup and unzips directly.
     */
    public final String packageType;
    public final String id;
    public final InstallerUtil.InstallListener listener;
    public final boolean deleteOldVersion;
    public final String serialNumber;
    public final String softId;
    public final Context context;
    /**
     * Filled from installDiagnostic's vehicleName argument. For a MAIN with deleteOldVersion, it
     * is compared with each stored vehicle's last version.
     */
    public final String version;
    public final InstallerUtil.SOFT_TYPE softType;
    /**
     * Handed to the callback, which writes them into the license file and the install record.
     */
    public final byte[] messages;
    public final byte[] sign;
    public final String token;
    public final long userId;

    public DiagnosticInstallTask(String srcPath, String dstPath, String packageType, String id, InstallerUtil.InstallListener listener,
                                 boolean deleteOldVersion, String softId, Context context, String serialNumber, String version,
                                 InstallerUtil.SOFT_TYPE softType, byte[] message, byte[] sign, String token, long userId) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
        this.packageType = packageType;
        this.id = id;
        this.listener = listener;
        this.deleteOldVersion = deleteOldVersion;
        this.softId = softId;
        this.context = context;
        this.serialNumber = serialNumber;
        this.version = version;
        this.softType = softType;
        this.messages = message;
        this.sign = sign;
        this.token = token;
        this.userId = userId;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        Logger.info("InstallerUtil", "installDiagnosticSoft: srcPath = ", srcPath);
        Logger.info("InstallerUtil", "installDiagnosticSoft: dstPath = ", dstPath);
        boolean isSuccess = false;
        if ("PATCH".equals(packageType)) {
            // a patch needs its main package to have been installed successfully
            for (Pair<InstallParam, InstallParam> p : InstallerUtil.getPendingQueue()) {
                // Only the pair whose second (patch) id matches this id counts. The loop stops at
                // the first such pair whether or not its main succeeded.
                if (id.equals(p.second.getId())) {
                    InstallerUtil.InstallState s = InstallerUtil.getInstalledMap().get(p.first.getId());
                    // The main counts only if it succeeded and stored a non-empty path. For
                    // example, an entry written by a failed unzip has success false and path "",
                    // so it blocks the patch.
                    if (s != null && InstallerUtil.InstallState.successOf(s) && !TextUtils.isEmpty(InstallerUtil.InstallState.pathOf(s))) {
                        InstallerUtil.InstallState.pathOf(s);
                         // Removes the pair and the main's map entry so the same pair cannot be
                         // matched a second time.
                         InstallerUtil.getPendingQueue().remove(p);
                         InstallerUtil.getInstalledMap().remove(s.id);
                        isSuccess = true;
                    }
                    break;
                }
            }
            // With no matching pair or no successful main, the listener (if any) gets
            // CODE_NOT_MAIN_PACKAGE and nothing is unzipped. This return also skips the
            // onTaskFinished call at the end of run.
            if (!isSuccess) {
                if (null != listener) {
                    listener.onError(id, InstallerUtil.CODE_ERROR.CODE_NOT_MAIN_PACKAGE, "CODE_NOT_MAIN_PACKAGE");
                    Logger.error("InstallerUtil", "CODE_ERROR.CODE_NOT_MAIN_PACKAGE: id = ", id);
                }
                return;
            }
        } else if ("MAIN".equals(packageType)) {
            // For a MAIN, isSuccess only records whether some queued pair lists this id first. It
            // reaches the callback as mainFound.
            for (Pair<InstallParam, InstallParam> p : InstallerUtil.getPendingQueue()) {
                if (id.equals(p.first.getId())) {
                    isSuccess = true;
                    break;
                }
            }
        }

        if ("MAIN".equals(packageType)) {
            if (deleteOldVersion) {
                for (VehicleInfoExtra vehicleInfo : VehicleInfoView.getInstance(context).queryVehicleListByVehicleId(context, serialNumber, new String[]{softId})) {
                    // A null version clears every stored vehicle for softId. Otherwise only
                    // vehicles whose last version differs are cleared, so reinstalling the same
                    // version keeps its files.
                    if (version == null || !version.equals(vehicleInfo.getLastVersion())) {
                        // A failure on one vehicle is logged, and the loop moves on to the next.
                        try {
                            InstallerUtil.clearVehicleFiles(context, vehicleInfo);
                        } catch (Exception e) {
                            Log.e("InstallerUtil", "Exception: " + e.toString());
                        }
                    }
                }
            }
        }

        // Extraction targets the serial number's vehicles dir rather than dstPath. dstPath only
        // reaches the install record through the callback.
        ZipUtils.unzipFile(id, srcPath, StorageUtil.getVehiclesDir(serialNumber), true, new DiagnosticInstallCallback(this, isSuccess));

        InstallerUtil.onTaskFinished(id);
    }
}
