/*
 * Holds everything one common text library install needs. When run on InstallerUtil's executor, it
 * unzips srcPath into dstPath through a CommonTextInstallCallback that reads these public fields,
 * then drops its own registration from InstallerUtil.
 */
package com.raldarex.utils;

import android.content.Context;

import com.raldarex.common.utils.ZipUtils;

public class CommonTextInstallTask implements Runnable {
    public final String id;
    public final String srcPath;
    public final String dstPath;
    public final InstallerUtil.InstallListener listener;
    public final Context context;
    public final String serialNumber;
    public final InstallerUtil.SOFT_TYPE softType;
    public final String token;
    public final long userId;

    public CommonTextInstallTask(String id, String srcPath, String dstPath, InstallerUtil.InstallListener listener,
                                 InstallerUtil.SOFT_TYPE softType, Context context, String serialNumber, String token, long userId) {
        this.id = id;
        this.srcPath = srcPath;
        this.dstPath = dstPath;
        this.listener = listener;
        this.softType = softType;
        this.context = context;
        this.serialNumber = serialNumber;
        this.token = token;
        this.userId = userId;
    }

    @Override
    public void run() {
        // Lowers the priority of the pool thread running this task so the unzip competes less with
        // foreground work.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        ZipUtils.unzipFile(id, srcPath, dstPath, true, new CommonTextInstallCallback(this));
        // Reached once unzipFile returns normally. It removes the weak reference stored under this
        // id, so cancelTask no longer finds the task.
        InstallerUtil.onTaskFinished(id);
    }

}
