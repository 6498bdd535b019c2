/*
 * Handles unzip events for a diagnostic or service package, keeping the shared installed map, the
 * license file, the install record, the feedback report and the source archive in step before
 * telling the task's listener. A finished non-PATCH package stores its version path in
 * InstallerUtil's installed map, where DiagnosticInstallTask later looks for it when the paired
 * PATCH runs. The mainFound flag, worked out by the task from the pending queue, decides which
 * path the listener gets for a MAIN package. Errors mark the id as failed in the map and, for
 * unzip failures and interrupts, remove the archive and any partly extracted files.
 */
package com.raldarex.utils;

import android.text.TextUtils;

import app.log.Logger;

import com.raldarex.common.utils.StorageUtil;
import com.raldarex.common.utils.ZipUtils;
import com.raldarex.db.bean.SoftwareInstalled;

import java.io.File;

import feedback.InstallFeedback;

public class DiagnosticInstallCallback implements ZipUtils.UnzipListener {

    public final DiagnosticInstallTask task;
    /**
     * True when the task found this id as the first element of a pair in the pending queue.
     * onFinish only consults it for a MAIN package.
     */
    public final boolean mainFound;

    public DiagnosticInstallCallback(DiagnosticInstallTask task, boolean mainFound) {
        this.task = task;
        this.mainFound = mainFound;
    }

    @Override
    public void onFinish(String id, final String vehicleName, final String version, final String versionPath) {
        Logger.debug("InstallerUtil", "onFinish: id=", id, ", vehicleName: ", vehicleName,
                ", version: ", version, ", packageType: ", task.packageType, ", versionPath: ", versionPath);
        // Only non-PATCH packages are stored as successes with their version path. The task's
        // PATCH branch looks up the pair's first id here and removes the entry once it has used
        // it.
        if (!"PATCH".equals(task.packageType)) {
            InstallerUtil.getInstalledMap().put(id, new InstallerUtil.InstallState(id, true, versionPath));
        }
        // Writes the license into the extracted version folder. saveLicense does nothing when
        // versionPath is empty or sign is null.
        InstallerUtil.saveLicense(versionPath, task.messages, task.sign);
        Logger.error("InstallerUtil", " versionPath: versionPath = " + versionPath);
        // Status 3 is stored along with messages, sign, softId and package type. The returned
        // record supplies the download time that is reported next.
        SoftwareInstalled installed = InstallerUtil.saveInstallRecord(task.context, id, task.serialNumber, task.softType.getKey(), task.srcPath, task.dstPath, task.messages,
                task.sign, 0L, System.currentTimeMillis(), 0L, 3, task.softId, task.packageType);
        InstallFeedback.report(task.context, Long.parseLong(id), installed.getDownloadTime(), task.serialNumber, installed.getStatus(),
                task.token, task.userId);

        if (task.srcPath != null) {
            File file = new File(task.srcPath);
            if (file.exists()) {
                file.delete();
            }
        }
        // A MAIN found in the pending queue hands the listener an empty path, and any other
        // non-PATCH package gets the unzip's versionPath. A PATCH gets a path rebuilt from the
        // vehicles dir, vehicle name and version; for example, name "ABC" and version "V1.00" give
        // vehiclesDir + "ABC/V1.00/".
        if ("MAIN".equals(task.packageType) && mainFound) {
            task.listener.onFinish(id, vehicleName, version, "", task.softType);
        } else if ("PATCH".equals(task.packageType)) {
            String versionPathTemp = StorageUtil.getVehiclesDir(task.serialNumber) + vehicleName + "/" + version + "/";
            Logger.error("InstallerUtil", " versionPath: versionPathTemp = " + versionPathTemp);
            task.listener.onFinish(id, vehicleName, version, versionPathTemp, task.softType);
        } else {
            task.listener.onFinish(id, vehicleName, version, versionPath, task.softType);
        }
    }


    @Override
    public void onProgress(String id, float progress, final String vehicleName, final String version, final String path) {
        task.listener.onProgress(id, progress, vehicleName, version, path, task.softType);
    }

    @Override
    public void onError(String id, ZipUtils.ERROR code, final String message) {
        System.out.println("InstallerUtil onError: id=" + id + ", ERROR: " + code + ", message: " + message);
        // The status 4 record is written before the code is looked at, so every error code leaves
        // a record and a feedback report.
        SoftwareInstalled installed = InstallerUtil.saveInstallRecord(task.context, id, task.serialNumber, task.softType.getKey(), task.srcPath, task.dstPath, task.messages,
                task.sign, 0L, System.currentTimeMillis(), 0L, 4, task.softId, task.packageType);
        InstallFeedback.report(task.context, Long.parseLong(id), installed.getDownloadTime(), task.serialNumber, installed.getStatus(),
                task.token, task.userId);

        // Used for any unzip code not matched below.
        InstallerUtil.CODE_ERROR error = InstallerUtil.CODE_ERROR.CODE_INSTALL_ERROR;
        if (code == ZipUtils.ERROR.CODE_FILE_NOT_FOUND) {
            error = InstallerUtil.CODE_ERROR.CODE_FILE_NOT_FOUND;
        } else if (code == ZipUtils.ERROR.CODE_UNZIP_EXCEPTION) {
            error = InstallerUtil.CODE_ERROR.CODE_UNZIP_EXCEPTION;
            // Only unzip exceptions and interrupts delete the source archive. File-not-found and
            // other codes leave srcPath in place.
            if (task.srcPath != null) {
                File file = new File(task.srcPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } else if (code == ZipUtils.ERROR.CODE_UNZIP_INTERRUPT_EXCEPTION) {
            // An interrupt is passed to the listener as CODE_UNZIP_EXCEPTION. Besides the archive,
            // it also deletes the softId folder under the serial number's vehicles dir, so a
            // half-extracted package is not left behind.
            Logger.debug("InstallerUtil", "CODE_UNZIP_INTERRUPT_EXCEPTION  softId = " + task.softId);
            Logger.debug("InstallerUtil", "CODE_UNZIP_INTERRUPT_EXCEPTION  srcPath = " + task.srcPath);
            Logger.debug("InstallerUtil", "CODE_UNZIP_INTERRUPT_EXCEPTION  dstPath = " + task.dstPath);
            error = InstallerUtil.CODE_ERROR.CODE_UNZIP_EXCEPTION;
            if (task.srcPath != null) {
                File file = new File(task.srcPath);
                if (file.exists()) {
                    file.delete();
                }
            }
            // With an empty softId, the folder path would be the vehicles dir itself, so the
            // recursive delete is skipped.
            if (!TextUtils.isEmpty(task.softId)) {
                File fileDst = new File(StorageUtil.getVehiclesDir(task.serialNumber) + task.softId);
                Logger.debug("InstallerUtil", "CODE_UNZIP_INTERRUPT_EXCEPTION  fileDst = " + fileDst.getAbsolutePath());
                StorageUtil.deleteRecursively(fileDst);
            }
        }
        // Overwrites any earlier entry for this id with a failure and an empty path. A PATCH
        // paired with this id as its main then fails the success check in DiagnosticInstallTask.
        InstallerUtil.getInstalledMap().put(id, new InstallerUtil.InstallState(id, false, ""));
        task.listener.onError(id, error, message);
    }

    @Override
    public void onStart(String id) {
        Logger.debug("InstallerUtil", "onStart: id=", id);
        task.listener.onStart(id);
    }
}
