/*
 * Relays unzip events for a firmware package to the listener of the FirmwareInstallTask it holds,
 * adding that task's soft type to progress and finish events. Unlike the diagnostic and common
 * text callbacks, it writes no install record and sends no feedback. Its only side effect is
 * deleting the source archive on finish and on error, before the listener is told.
 */
package com.raldarex.utils;

import com.raldarex.common.utils.ZipUtils;

import java.io.File;

public class FirmwareInstallCallback implements ZipUtils.UnzipListener {

    public final FirmwareInstallTask task;

    public FirmwareInstallCallback(FirmwareInstallTask task) {
        this.task = task;
    }

    @Override
    public void onFinish(String id, final String vehicleName, final String version, final String path) {
        // A null srcPath skips the delete, and an archive that is already gone is left alone.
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
        if (task.srcPath != null) {
            File file = new File(task.srcPath);
            if (file.exists()) {
                file.delete();
            }
        }
        // File-not-found and unzip-exception pass through unchanged. Every other unzip code,
        // including an interrupt, becomes CODE_INSTALL_ERROR.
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
