/*
 * Small app-level helpers: find the running process's name by its pid, compare the installed
 * version code with the one saved in the key-value store, and ask the media scanner to index a
 * file.
 */
package com.raldarex.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import app.storage.KvStore;

public abstract class AppUtil extends ApplicationUtil {

    /**
     * 获取当前进程名
     *
     * @param context
     * @return 进程名，未找到时返回 null
     */
    public static String getCurrentProcessName(Context context) {
        // This process's pid is matched against the running-process list; null is returned when no
        // entry matches.
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }

    /* 判断是否是最新版本 */
    public static boolean isNewVersion(Context context) {
        if(context == null)return false;

        int code = PackageUtil.getVersionCode(context, context.getPackageName());
        // The saved code defaults to 0. With nothing saved, any positive installed code counts as
        // new, while a failed lookup (getVersionCode gives 0) never does.
        int codeOld = KvStore.getKv().getInt("VERSION_CODE", 0);
        return (codeOld < code);
    }

    public static void scanMediaFile(Context context, String filePath){
        File file = new File(filePath);
        Uri uri = Uri.fromFile(file);
        // The path is only turned into a file URI for the scanner broadcast; its existence is not
        // checked here.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(scanIntent);
    }

}
