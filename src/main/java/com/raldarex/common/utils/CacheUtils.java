/*
 * Deletes and measures the app's cached and stored files across internal storage, the external
 * cache, update and download folders and a per-serial vehicles folder, mostly by passing
 * directories to StorageUtil.deleteRecursively. The bulk clear methods chain the single-target
 * ones. getCacheSize sums the same places with getFolderSize, so a caller can show the total
 * through formatFileSize before clearing. Targets that depend on the bound serial number resolve
 * it through SerialNumberUtil at call time.
 */
package com.raldarex.common.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存清理工具
 *
 */
public abstract class CacheUtils {

    /**
     * 清除所有缓存
     */
    public static void clearAllCache(final Context context, boolean clearTemp) {
        // Called on the main thread this returns at once and deletes nothing, so it only has an
        // effect when run off the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            return;
        }
        if (null == context) {
            return;
        }
        clearInternalCache(context);
        clearExternalCache(context);
        clearFilesDir(context);

        // The vehicles folder path is built from the serial number bound at the moment of the
        // call.
        String dir = StorageUtil.getAppDataVehiclesDir(context, SerialNumberUtil.getBindSerialNumberFromContext(context));
        FileUtil.clearDirectory(new File(dir));
        //清除系教临时文件夹
        if (clearTemp) {
            clearTempDirectory();
        }
        clearAppStorageDir();
        clearAppDownloadDir();

        // 这个方法应该在子线程操作
        com.bumptech.glide.Glide.get(context).clearDiskCache();
        // 清除下载的升级文件

        File updateFile = new File(OtaUtils.UPDATE_FILE_PATH);
        // The downloaded update package sits in the storage root, outside the folders cleared
        // above, so it is removed on its own.
        if (updateFile.exists()) {
            updateFile.delete();
        }
    }

    /**
     * 清除应用程序缓存(包括内部缓存、外部缓存、数据库、SharedPreferences、文件目录)
     */
    public static void clearCache(final Context context) {
        // Unlike clearAllCache this also wipes databases and shared preferences, and it does not
        // check the calling thread.
        if (null == context) {
            return;
        }
        clearInternalCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);
    }

    /**
     * 获取缓存大小
     */
    public static long getCacheSize(Context context) {
        if (null == context) {
            return 0;
        }
        // 获取内部缓存文件目录大小
        long cacheSize = 0;
        // getFolderSize returns 0 for a null or missing folder, so absent directories such as an
        // unavailable external cache add nothing.
        cacheSize += getFolderSize(context.getCacheDir());
        // 获取内部文件目录大小
        cacheSize += getFolderSize(context.getFilesDir());
        // 获取外部缓存目录大小
        cacheSize += getFolderSize(context.getExternalCacheDir());
        // 合并APP所有的缓存大小
        cacheSize +=
                getFolderSize(new File("/data/data/" + context.getPackageName() + "/code_cache"));

        cacheSize +=
                getFolderSize(new File("/data/data/" + context.getPackageName() + "/app_textures"));
        cacheSize += getFolderSize(new File("/data/data/" + context.getPackageName() + "/lib"));
        //vehicles
        cacheSize += getFolderSize(new File(
                StorageUtil.getAppDataVehiclesDir(context, SerialNumberUtil.getBindSerialNumberFromContext(context))));
        // 升级缓存大小
        cacheSize += getFolderSize(new File(StorageUtil.getUpdateCacheDir()));
        // 升级文件大小
        File updateFile = new File(OtaUtils.UPDATE_FILE_PATH);
        // The update package is a single file, so its own length is added rather than a folder
        // total.
        if (updateFile.exists()) {
            cacheSize += updateFile.length();
        }
        return cacheSize;
    }

    /**
     * * 清除内部缓存(/data/data/com.xxx.xxx/cache)
     */
    public static void clearInternalCache(Context context) {
        if (null == context) {
            return;
        }
        StorageUtil.deleteRecursively(context.getCacheDir());
    }

    /**
     * 清除外部缓存(/mnt/sdcard/android/data/com.xxx.xxx/cache)
     */
    public static void clearExternalCache(Context context) {
        if (null == context) {
            return;
        }
        // The external cache is only touched while external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            StorageUtil.deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * 清除图片磁盘缓存(/data/data/包名/cache/image_manager_disk_cache)
     */
    public static void clearImageCache(Context context) {
        if (null == context) {
            return;
        }
        // This path lies inside the internal cache folder, so clearInternalCache removes it as
        // well.
        StorageUtil.deleteRecursively(
                new File("/data/data/" + context.getPackageName() + "/cache/image_manager_disk_cache"));
    }

    /**
     * 清除数据库缓存(/data/data/包名/databases)
     */
    public static void clearDatabases(Context context) {
        if (null == context) {
            return;
        }
        StorageUtil.deleteRecursively(
                new File("/data/data/" + context.getPackageName() + "/databases"));
    }

    /**
     * 清除sharePreference信息缓存
     */
    public static void clearSharedPrefs(Context context) {
        if (null == context) {
            return;
        }
        StorageUtil.deleteRecursively(
                new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

    /**
     * 清除应用文件目录(/data/data/包名/files)
     */
    public static void clearFilesDir(Context context) {
        if (null == context) {
            return;
        }
        StorageUtil.deleteRecursively(context.getFilesDir());
    }


    /**
     * 清除升级临时文件目录
     */
    public static void clearTempDirectory() {
        StorageUtil.deleteRecursively(new File(StorageUtil.getUpdateCacheDir()));
    }

    /**
     * 清除程序存储目录
     */
    public static void clearAppStorageDir() {
        StorageUtil.deleteRecursively(new File(StorageUtil.getMainCacheDir()));
    }


    /**
     * 清除下载目录
     */
    public static void clearAppDownloadDir() {
        StorageUtil.deleteRecursively(new File(StorageUtil.getPatchCacheDir()));
    }

    /**
     * 清除子文件夹下的所有文件
     */
    public static void clearAppSubdirectory(Context context, String dir) {
        if (null == context) {
            return;
        }
        StorageUtil.deleteRecursively(new File("/data/data/" + context.getPackageName() + "/" + dir));
    }

    /**
     * 格式化文件大小
     */
    public static String formatFileSize(long fileSize) {
        String size = "";
        // Each tier divides by 1024 and stops at the first value below 1: 1536 bytes gives 1.5 KB,
        // printed "1.50 KB", while 500 bytes stays "500 B" without decimals.
        final double kiloByte = fileSize / 1024.0;
        if (kiloByte < 1) {
            size = fileSize + " B";
            return size;
        }

        final double megaByte = kiloByte / 1024.0;
        if (megaByte < 1) {
            // Building the BigDecimal from Double.toString uses the double's short decimal form,
            // so 1.005 rounds half up to 1.01 rather than following its binary value.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            size = result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " KB";
            return size;
        }

        final double gigaByte = megaByte / 1024.0;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            size = result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " MB";
            return size;
        }

        final double teraBytes = gigaByte / 1024.0;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            size = result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " GB";
            return size;
        }

        // From 1024 GB upward every size is shown in TB, however large.
        BigDecimal result4 = new BigDecimal(teraBytes);
        size = result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " TB";
        return size;
    }

    /**
     * 取得文件夹大小
     */
    public static long getFolderSize(File f) {
        long size = 0;
        if (null != f && f.exists()) {
            try {
                // listFiles returns null for a plain file or an unreadable folder; the loop then
                // throws, the exception is caught, and the size stays 0.
                File[] file = f.listFiles();
                for (int i = 0; i < file.length; i++) {
                    // Subfolders are summed recursively, and only file lengths count, not the
                    // space taken by directory entries.
                    size += file[i].isDirectory() ? getFolderSize(file[i]) : file[i].length();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return size;
    }
}
