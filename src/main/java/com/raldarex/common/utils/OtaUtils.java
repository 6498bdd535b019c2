/*
 * Holds the fixed path of an update package in the external storage root and sends a broadcast
 * under a fixed update action carrying a package path.
 */
package com.raldarex.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

/**
 * 系统升级工具包
 */
public abstract class OtaUtils {

    /**
     * 升级文件地址
     */
    public static final String UPDATE_FILE_PATH = getStorageRootPath() + "foxosupdate.zip";

    /**
     * 发送升级广播，通知系统进行升级
     *
     * @param absolutePath 升级包文件存储绝对路径
     */
    public static void sendOtaBroadcast(Context context, String absolutePath) {
        Intent intent = new Intent("com.raldarex.sys.update.OTA");
        intent.putExtra("otaFilePath", absolutePath);
        // The intent is built even with a null context, but it is only sent when a context exists,
        // and nothing reports the skip.
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }


    /**
     * 获取SD卡根目录路径
     */
    public static String getStorageRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
