/*
 * Turns unzip events for a common text library package into install records, feedback reports and
 * listener calls for the one CommonTextInstallTask it holds. Each callback reads its context,
 * paths, serial number, token and listener from that task's public fields. On finish and on error,
 * the record is saved with the DIAGNOSTIC key rather than the task's own soft type, and the source
 * archive is deleted before the task's listener hears the outcome. Start and progress events pass
 * straight through, with the task's soft type added to progress.
 */
package com.raldarex.utils;

import com.raldarex.common.utils.ZipUtils;
import com.raldarex.db.bean.SoftwareInstalled;

import java.io.File;

import feedback.InstallFeedback;

public class CommonTextInstallCallback implements ZipUtils.UnzipListener {
    public final CommonTextInstallTask task;

    public CommonTextInstallCallback(CommonTextInstallTask task) {
        this.task = task;
    }

    @Override
    public void onFinish(String id, final String vehicleName, final String version, final String path) {
        // Writes status 3 and the current time as install time. The zero download and feedback
        // times are skipped by saveInstallRecord, so the stored download time survives and is what
        // gets reported next.
        SoftwareInstalled installed = InstallerUtil.saveInstallRecord(task.context, id, task.serialNumber, InstallerUtil.SOFT_TYPE.DIAGNOSTIC.getKey(), task.srcPath, task.dstPath, null,
                null, 0L, System.currentTimeMillis(), 0L, 3, null, null);
        // Long.parseLong throws NumberFormatException when id is not a decimal number, which ends
        // this method before the archive is deleted or the listener is called.
        InstallFeedback.report(task.context, Long.parseLong(id), installed.getDownloadTime(), task.serialNumber, installed.getStatus(),
                task.token, task.userId);
        if (task.srcPath != null) {
            File file = new File(task.srcPath);
            if (file.exists()) {
                file.delete();
            }
        }
        task.listener.onFinish(id, vehicleName, version, path, task.softType);
    }

    @Override
    public void onProgress(String id, float progress, final String vehicleName, final String version, final String path) {
        task.listener.onProgress(id, progress, vehicleName, version, path, task.softType);
    }

    @Override
    public void onError(String id, ZipUtils.ERROR code, final String message) {

        // Same record as in onFinish but with status 4. The source archive is deleted here too,
        // even though the unzip failed on it.
        SoftwareInstalled installed = InstallerUtil.saveInstallRecord(task.context, id, task.serialNumber, InstallerUtil.SOFT_TYPE.DIAGNOSTIC.getKey(), task.srcPath, task.dstPath, null,
                null, 0L, System.currentTimeMillis(), 0L, 4, null, null);
        if (task.srcPath != null) {
            File file = new File(task.srcPath);
            if (file.exists()) {
                file.delete();
            }
        }
        InstallFeedback.report(task.context, Long.parseLong(id), installed.getDownloadTime(), task.serialNumber, installed.getStatus(),
                task.token, task.userId);

        // File-not-found and unzip-exception keep their meaning for the listener. Every other
        // unzip code, such as an interrupt, is reported as CODE_INSTALL_ERROR.
        InstallerUtil.CODE_ERROR error = InstallerUtil.CODE_ERROR.CODE_INSTALL_ERROR;
        if (code == ZipUtils.ERROR.CODE_FILE_NOT_FOUND) {
            error = InstallerUtil.CODE_ERROR.CODE_FILE_NOT_FOUND;
        } else if (code == ZipUtils.ERROR.CODE_UNZIP_EXCEPTION) {
            error = InstallerUtil.CODE_ERROR.CODE_UNZIP_EXCEPTION;
        }
        task.listener.onError(id, error, message);
    }

    @Override
    public void onStart(String id) {
        task.listener.onStart(id);
    }
}
