/*
 * Carries one firmware install's id, paths, listener and soft type. When run on InstallerUtil's
 * executor, it unzips srcPath into dstPath through a FirmwareInstallCallback and then drops its
 * registration. It needs no context or serial number because its callback saves no record.
 */
package com.raldarex.utils;

import com.raldarex.common.utils.ZipUtils;

public class FirmwareInstallTask implements Runnable {
    public final String id;
    public final String srcPath;
    public final String dstPath;
    public final InstallerUtil.InstallListener listener;
    public final InstallerUtil.SOFT_TYPE softType;

    public FirmwareInstallTask(String id, String srcPath, String dstPath, InstallerUtil.InstallListener listener, InstallerUtil.SOFT_TYPE softType) {
        this.id = id;
        this.srcPath = srcPath;
        this.dstPath = dstPath;
        this.listener = listener;
        this.softType = softType;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        ZipUtils.unzipFile(id, srcPath, dstPath, true, new FirmwareInstallCallback(this));
        InstallerUtil.onTaskFinished(id);
    }
}
