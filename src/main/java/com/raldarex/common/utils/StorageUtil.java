/*
 * Builds and creates the app's directory tree on external storage, and copies vehicle libraries
 * into the app data directory. Most getters join getStorageRoot(), rootFolder and projectFolder
 * with a fixed subpath and then call createDirectory, so each call both returns a slash-terminated
 * path and makes sure that path exists. setProjectDirectory, setCustomStorageEnabled and
 * getStoragePath change this shared static state and affect only paths built after they run. The
 * copy path maps an external vehicle directory to a matching one under dataDirectory, prunes older
 * sibling versions there, then copies the matching .so files, skipping any whose length and CRC
 * already match.
 */
package com.raldarex.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import okio.Source;
import okio.BufferedSource;
import okio.Okio;
import app.log.Logger;
import res.Strings;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StorageUtil {
    /**
     * rootFolder and projectFolder form the first two levels under the storage root for nearly
     * every getter; setProjectDirectory replaces both.
     */
    public static String rootFolder = "Obdevex";//根目录路径
    public static String projectFolder = "Scanner";//默认项目文件目录路径
    /**
     * Defaults to the system data directory plus a slash. initDataDirectory replaces it with the
     * package's own data directory, and the copy and prune helpers build their destinations on it.
     */
    public static String dataDirectory = Environment.getDataDirectory().getPath() + "/";//项目data目录
    /**
     * getStoragePath sets this to the matched volume path, or to empty when nothing matches;
     * getStorageRoot uses it only while customStorageEnabled is true.
     */
    public static String storagePath = "";

    public static boolean customStorageEnabled = false;

    /**
     * Like the other Update/Cache getters, yields a path such as
     * <root>/Obdevex/Scanner/Update/Cache/MainPackage/ with the default folder names, and creates
     * it on every call.
     */
    public static String getUpdateMainPackageDir() {
        StringBuilder sb = new StringBuilder(getStorageRoot());
        sb.append("/").append(rootFolder);
        sb.append("/").append(projectFolder);
        sb.append("/").append("Update");
        sb.append("/").append("Cache");
        sb.append("/").append("MainPackage");
        sb.append("/");
        createDirectory(sb.toString());
        return sb.toString();
    }

    public static String getPreferencesDir() {
        StringBuilder sb = new StringBuilder(getStorageRoot());
        sb.append("/").append(rootFolder);
        sb.append("/").append(projectFolder);
        sb.append("/").append("Preferences");
        sb.append("/");
        createDirectory(sb.toString());
        return sb.toString();
    }

    /**
     * Unlike most getters, this path sits directly under rootFolder rather than projectFolder, and
     * the directory is not created.
     */
    public static String getCacheDir() {
        StringBuilder sb = new StringBuilder(getStorageRoot());
        sb.append("/").append(rootFolder);
        sb.append("/").append("Cache").append("/");
        return sb.toString();
    }

    /**
     * Also sits under rootFolder only and is not created, so callers must make the directory
     * before writing into it.
     */
    public static String getDiagnoseCacheDir() {
        StringBuilder sb = new StringBuilder(getStorageRoot());
        sb.append("/").append(rootFolder);
        sb.append("/").append("Diagnose").append("/");
        return sb.toString();
    }


    public static String getEmailDir() {
        return getReportDir("Email");
    }

    public static String getPdfDir() {
        return getReportDir("PDF");
    }

    public static String getPatchCacheDir() {
        StringBuilder sb = new StringBuilder(getStorageRoot());
        sb.append("/").append(rootFolder);
        sb.append("/").append(projectFolder);
        sb.append("/").append("Update");
        sb.append("/").append("Cache");
        sb.append("/").append("PatchCache");
        sb.append("/");
        createDirectory(sb.toString());
        return sb.toString();
    }

    public static String getProjectDir() {
        StringBuilder sb = new StringBuilder(getStorageRoot());
        sb.append("/").append(rootFolder);
        sb.append("/").append(projectFolder);
        sb.append("/");
        createDirectory(sb.toString());
        return sb.toString();
    }

    /**
     * With a non-empty version, returns and creates <diagnose>/<version>/Vehicles/Public/. With a
     * null or empty version it returns the diagnose directory itself and discards the half-built
     * path.
     */
    public static String getPublicVehicleDir(String version) {
        String diagnoseDir = getProjectDiagnoseDir();
        StringBuilder sb = new StringBuilder(diagnoseDir);
        sb.append(version).append("/");
        sb.append("Vehicles");
        sb.append("/");
        sb.append("Public");
        sb.append("/");
        if (!TextUtils.isEmpty(version)) {
            createDirectory(sb.toString());
            return sb.toString();
        } else
            return diagnoseDir;
    }


    public static String getRecordDir() {
        StringBuilder sb = new StringBuilder(getProjectDir());
        sb.append("Record").append(File.separator);
        createDirectory(sb.toString());
        return sb.toString();
    }

    /**
     * Only the Record directory is created; the temp file itself is not.
     */
    public static String getRecordTempFile() {
        return getRecordDir() + "record_temp";//临时文件。一直存储在这
    }

    /**
     * Calling this creates the project Cache directory that holds the JSON file, but not the file
     * itself.
     */
    public static String getRepairStationInfoFile() {
        StringBuilder sb = new StringBuilder(getProjectCacheDir());
        sb.append("repair_station_info.json");
        return sb.toString();
    }

    /**
     * type becomes the last path segment, so getEmailDir, getPdfDir and getImageDir each map to
     * their own folder under Report.
     */
    public static String getReportDir(String type) {
        StringBuilder sb = new StringBuilder(getStorageRoot());
        sb.append("/").append(rootFolder);
        sb.append("/").append(projectFolder);
        sb.append("/").append("Report");
        sb.append("/").append(type);
        sb.append("/");
        createDirectory(sb.toString());
        return sb.toString();
    }

    //根目录
    public static String getAppDir() {
        StringBuilder sb = new StringBuilder(getStorageRoot());
        sb.append("/").append(rootFolder);
        sb.append("/");
        createDirectory(sb.toString());
        return sb.toString();
    }

    /**
     * Returns the primary shared storage root, whatever customStorageEnabled and rootFolder are
     * set to.
     */
    public static String getExternalStorageDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * Appends the version without checking it for emptiness and creates the result, unlike the
     * Vehicles getters that fall back to the diagnose directory.
     */
    public static String getDiagnoseVehicleDir(String version) {
        StringBuilder sb = new StringBuilder(getProjectDiagnoseDir());
        sb.append(version).append("/");
        createDirectory(sb.toString());
        return sb.toString();
    }

    /**
     * A non-empty storagePath wins while custom storage is enabled. Otherwise the result is the
     * parent of the app's external cache directory, which is the app's own folder on shared
     * storage.
     */
    public static String getStorageRoot() {
        if (customStorageEnabled && !TextUtils.isEmpty(storagePath)) {
            return storagePath;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            return Utils.getApp().getExternalCacheDir().getParent();
        }

        return Utils.getApp().getExternalCacheDir().getParent();
    }

    public static String getScreenshotDir() {
        StringBuilder sb = new StringBuilder(getStorageRoot());
        sb.append("/").append(rootFolder);
        sb.append("/").append("Screenshot");
        sb.append("/");
        createDirectory(sb.toString());
        return sb.toString();
    }

    /**
     * Follows the same version rule as getPublicVehicleDir, with TPMSLIB as the last segment.
     */
    public static String getTpmsLibDir(String version) {
        String diagnoseDir = getProjectDiagnoseDir();
        StringBuilder sb = new StringBuilder(diagnoseDir);
        sb.append(version).append("/");
        sb.append("Vehicles");
        sb.append("/");
        sb.append("TPMSLIB");
        sb.append("/");
        if (!TextUtils.isEmpty(version)) {
            createDirectory(sb.toString());
            return sb.toString();
        } else
            return diagnoseDir;
    }

    public static String getOemPicDir(String version) {
        String diagnoseDir = getProjectDiagnoseDir();
        StringBuilder sb = new StringBuilder(diagnoseDir);
        sb.append(version).append("/");
        sb.append("Vehicles");
        sb.append("/");
        sb.append("OEMPIC");
        sb.append("/");
        if (!TextUtils.isEmpty(version)) {
            createDirectory(sb.toString());
            return sb.toString();
        } else
            return diagnoseDir;
    }

    public static String getUploadDir() {
        StringBuilder sb = new StringBuilder(getStorageRoot());
        sb.append("/").append(rootFolder);
        sb.append("/").append(projectFolder);
        sb.append("/").append("Upload");
        sb.append("/");
        createDirectory(sb.toString());
        return sb.toString();
    }


    /**
     * Hard-coded as /data/data/<package>/<dirName>/Vehicles, with no trailing separator and
     * nothing created, unlike the storage-based getters.
     */
    public static String getAppDataVehiclesDir(Context context, String dirName) {
        StringBuilder sb = new StringBuilder("/data/data/");
        sb.append(context.getPackageName());
        char separator = File.separatorChar;
        sb.append(separator);
        sb.append(dirName);
        sb.append(separator);
        sb.append("Vehicles");
        return sb.toString();
    }


    public static String getVehiclesDir(String version) {
        String diagnoseDir = getProjectDiagnoseDir();
        StringBuilder sb = new StringBuilder(diagnoseDir);
        sb.append(version).append("/");
        sb.append("Vehicles");
        sb.append("/");
        if (!TextUtils.isEmpty(version)) {
            createDirectory(sb.toString());
            return sb.toString();
        } else
            return diagnoseDir;
    }


    public static String getWorkshopInfoFile() {
        StringBuilder sb = new StringBuilder(getProjectCacheDir());
        sb.append("workshop_info.json");
        return sb.toString();
    }


    /**
     * The three no-space callbacks show the same short toast. copyFile posts them through the main
     * handler so the toast is shown on the main thread, whatever thread the copy runs on.
     */
    public static void onCopyInputNoSpace() {
        ToastUtils.showShort(Strings.error_no_space_left);
    }

    public static void onCopyOutputNoSpace() {
        ToastUtils.showShort(Strings.error_no_space_left);
    }

    public static void onCopyWriteNoSpace() {
        ToastUtils.showShort(Strings.error_no_space_left);
    }

    /**
     * Returns null when the file is missing or an IOException occurs. Otherwise it returns the
     * UTF-8 lines concatenated with their line breaks removed, so a file with lines a and b reads
     * back as ab.
     */
    public static String readFileToString(String filePath) {
        File file = new File(filePath);
        String temp = null;
        Source stream;
        BufferedSource buffrReader;
        try {
            if (!file.exists()) {
                return temp;
            }
            stream = Okio.source(file);
            buffrReader = Okio.buffer(stream);
            StringBuilder builder = new StringBuilder();
            while ((temp = buffrReader.readUtf8Line()) != null) {
                builder.append(temp);
            }
            temp = builder.toString();
        } catch (IOException ex) {
            ex.printStackTrace();
            return temp;
        }
        // Close failures are ignored because the content has already been read.
        try {
            buffrReader.close();
            stream.close();
        } catch (Exception ex) {
        }
        return temp;
    }

    /**
     * Looks up the package's ApplicationInfo.dataDir. If the lookup fails, dataDirectory becomes
     * just a single slash, since the empty default still gets the slash appended.
     */
    public static void initDataDirectory(Context context) {
        String dataDirectroy = "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            dataDirectroy = applicationInfo.dataDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        StorageUtil.dataDirectory = dataDirectroy + "/";
    }

    /**
     * Missing files or different lengths return false before any hashing; otherwise equal results
     * from HashUtils.crc32OfFile count as the same content. Because the check is symmetric,
     * argument order does not matter.
     */
    public static boolean isSameFileContent(String destedFile, String srcFile) {
        File dest = new File(destedFile);
        File src = new File(srcFile);
        if (!dest.exists() || !src.exists()) {
            return false;
        }
        if (dest.length() != src.length()) {
            return false;
        }
        long destCrc = HashUtils.crc32OfFile(dest);
        long srcCrc = HashUtils.crc32OfFile(src);
        if (destCrc == srcCrc)
            return true;
        else
            return false;
    }

    /**
     * Only paths built after this call use the new names; directories returned earlier keep the
     * old ones.
     */
    public static void setProjectDirectory(String projectName, String rootDirectory) {
        Logger.info("StorageUtil", "setProjectDirectory: " + projectName + ",rootDirectory:" + rootDirectory);
        rootFolder = rootDirectory;
        StorageUtil.projectFolder = projectName;

    }

    /**
     * Copies only regular files directly inside src whose names end with extension; subdirectories
     * are not descended into. Returns without creating dest when src cannot be listed.
     */
    public static void copyFilesWithExtension(String src, String dest, String extension) {
        Logger.debug("StorageUtil", "copyCurrentDirectory: src: ", src, ", dest: ", dest, ", extension: ", extension);
        File file = new File(src);
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        createDirectory(dest);
        for (int i = 0; i < files.length; i++) {
            File curr = files[i];
            if (!curr.isFile()) continue;
            String name = curr.getName();
            if (!name.endsWith(extension)) continue;
            // only copy libraries whose "32" marker does not match the flag
            if (CpuArchFlags.is64Bit == curr.getName().contains("32")) {
                continue;
            }
            String srcFile = curr.getPath();
            String destFile = dest + "/" + curr.getName();
            copyFile(srcFile, destFile);
        }
    }

    /**
     * Returns true without copying when dest already has the same length and CRC. Otherwise it
     * streams the data through a 1 MiB buffer and returns false if either stream cannot be opened
     * or a read or write fails. Errors while closing are logged but do not change the result.
     */
    public static boolean copyFile(String src, String dest) {
        Logger.info("StorageUtil", "copyFile:" + src + ">>>" + dest);
        if (isSameFileContent(src, dest)) {
            return true;
        }
        BufferedInputStream in_path = null;
        BufferedOutputStream out_path = null;
        try {
            in_path = new BufferedInputStream(new FileInputStream(src));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("StorageUtil", "copyFile: ", e.toString());
            // ENOSPC in the exception text marks a full disk. Only that case gets a toast the user
            // can see; other failures are just logged.
            if (e.toString().contains("ENOSPC")) {
                ThreadUtils.getMainHandler().post(() -> StorageUtil.onCopyInputNoSpace());
            }
            return false;
        }


        try {
            out_path = new BufferedOutputStream(new FileOutputStream(dest));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("StorageUtil", "copyFile: ", e.toString());
            if (e.toString().contains("ENOSPC")) {
                ThreadUtils.getMainHandler().post(() -> StorageUtil.onCopyOutputNoSpace());
            }
            return false;
        }
        // Buff_size starts as the buffer length and is then reused to hold each read's byte count,
        // so write covers only the bytes actually read.
        int Buff_size = 1024 * 1024;
        byte[] buff = new byte[Buff_size];
        boolean hasError = false;
        while (true) {
            try {
                if (!((Buff_size = in_path.read(buff)) != -1)) break;
                out_path.write(buff, 0, Buff_size);
            } catch (Exception e) {
                hasError = true;
                e.printStackTrace();
                Logger.error("StorageUtil", "copyFile: ", e.toString());
                if (e.toString().contains("ENOSPC")) {
                    ThreadUtils.getMainHandler().post(() -> StorageUtil.onCopyWriteNoSpace());
                }
                break;
            }
        }
        try {
            in_path.close();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("StorageUtil", "copyFile: ", e.toString());
        }
        try {
            // Flushing before close pushes the last, partly filled buffer out to the file.
            out_path.flush();
            out_path.close();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("StorageUtil", "copyFile: ", e.toString());
        }
        return !hasError;
    }

    /**
     * Resolves the data-directory twin of src, prunes older version folders there, then copies the
     * architecture-matching .so files. A src with fewer than four split path elements is skipped
     * entirely.
     */
    public static void copyVehicleToDataDirectory(String src) {
        long start = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder("copyVehicle2DataDirectory: ").append(src);
        String dest = getDataDirectoryForPath(src);
        if (TextUtils.isEmpty(dest)) {
            return;
        }
        deleteRedundantFiles(src);
        copyFilesWithExtension(src, dest, ".so");
        sb = new StringBuilder("copyVehicle2DataDirectory: ").append(System.currentTimeMillis() - start);
    }

    /**
     * Resets storagePath first, so a failed or unmatched lookup leaves it empty. getVolumeList,
     * getPath and isRemovable are reached by reflection, and the first volume whose removable flag
     * equals is_removale wins; passing true picks a removable volume if one is mounted.
     */
    public static String getStoragePath(Context c, boolean is_removale) {
        storagePath = "";
        StorageManager storageManager = (StorageManager) c.getSystemService(Context.STORAGE_SERVICE);
        if (storageManager == null) {
            return storagePath;
        }
        Class<?> storageVolumClazz = null;
        try {
            storageVolumClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumClazz.getMethod("getPath");
            Method isRemovable = storageVolumClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(storageManager);
            final int length = Array.getLength(result);
            for (int i = 0; i < length; ++i) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                if (is_removale == removable) {
                    storagePath = path;
                    return path;
                }
            }}catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return storagePath;
    }

    /**
     * Returns true if the path already exists; otherwise it returns the mkdirs result, which also
     * creates missing parents. Exceptions are logged and give false.
     */
    public static boolean createDirectory(String dir) {
        Logger.info("StorageUtil", "createDirectory: " + dir);
        File file = new File(dir);
        if (file.exists()) {
            return true;
        }
        boolean result = false;
        try {
            result = file.mkdirs();
            Logger.debug("StorageUtil", "createDirectory: ", file.toString(), ", result: ", result);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("StorageUtil", "createDirectory: ", e.toString());
        }
        return result;
    }

    /**
     * Deletes children depth-first before the directory itself, since a non-empty directory cannot
     * be deleted. The returned flag reflects only the top-level delete, and a null or missing file
     * gives false.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }
        boolean result = false;
        if (file.isFile()) {
            result = file.delete();
        } else if (file.isDirectory()) {
            File[] fileArray = file.listFiles();
            if (fileArray != null)
                for (File curr : fileArray) {
                    deleteRecursively(curr);
                }
            result = file.delete();
        }
        return result;
    }

    /**
     * Keeps the maxCount newest subdirectories, counting excludeFolder as one of them and never
     * deleting it. Example: with five other folders plus the excluded one and maxCount 3, the
     * budget drops to 2, so the three oldest by lastModified are deleted. Plain files are ignored.
     */
    public static void deleteOldestDirectories(String rootDirectory, int maxCount, String excludeFolder) {
        File root = new File(rootDirectory);
        if (!root.exists()) {
            return;
        }
        File[] files = root.listFiles();
        ArrayList<File> folderList = new ArrayList<File>();
        boolean contain = false;
        if (files != null)
            for (int i = 0; i < files.length; i++) {
                File curr = files[i];
                if (!curr.isDirectory()) {
                    continue;
                }
                String name = curr.getName();
                if (!name.equals(excludeFolder)) {
                    folderList.add(curr);
                } else {
                    contain = true;
                }
            }
        // Sorting ascending by lastModified puts the oldest folders first, so the loop deletes
        // from the old end.
        Collections.sort(folderList, new Comparator<File>() {
            @Override
            public int compare(File file, File t1) {
                return Long.compare(file.lastModified(), t1.lastModified());
            }
        });
        if (contain) {
            maxCount -= 1;
        }

        if (maxCount >= folderList.size()) {
            return;
        }
        int deleteCount = 0;
        for (File curr : folderList) {
            // Stops once the folders left undeleted fit within maxCount.
            if (deleteCount + maxCount >= folderList.size()) {
                break;
            }

            StorageUtil.deleteRecursively(curr);
            deleteCount++;
        }
    }

    /**
     * Uses the last four path segments. For /x/a/b/c/d, the data directory's a/b/ keeps three
     * version folders including c, then a/b/c/ keeps two including d, so the current pair survives
     * pruning.
     */
    public static void deleteRedundantFiles(String path) {
        Logger.info("StorageUtil", "deleteRedundantFile: " + path);
        String[] array = path.split("/");

        // Shorter paths have no four segments to map. A leading slash yields an empty first
        // element that counts toward the four.
        if (array.length < 4) return;

        int currLen = array.length;
        String dir = StorageUtil.getDataDirectory();
        StringBuilder sb = new StringBuilder(dir).append(array[currLen - 4]).append("/");
        sb.append(array[currLen - 3]).append("/");

        deleteOldestDirectories(sb.toString(), 3, array[currLen - 2]);

        sb = new StringBuilder(StorageUtil.getDataDirectory()).append(array[currLen - 4]).append("/");
        sb.append(array[currLen - 3]).append("/");
        sb.append(array[currLen - 2]).append("/");

        deleteOldestDirectories(sb.toString(), 2, array[currLen - 1]);
    }

    /**
     * Takes effect only together with a non-empty storagePath; otherwise getStorageRoot falls back
     * to the app's external folder.
     */
    public static void setCustomStorageEnabled(boolean enabled) {
        customStorageEnabled = enabled;
    }

    public static String getDataDirectory() {
        return dataDirectory;
    }


    public static String getBackupDir() {
        StringBuilder sb = new StringBuilder(getProjectDir());
        sb.append("Backup").append(File.separator);
        createDirectory(sb.toString());
        return sb.toString();
    }

    public static String getProjectCacheDir() {
        StringBuilder sb = new StringBuilder(getStorageRoot());
        sb.append("/").append(rootFolder);
        sb.append("/").append(projectFolder);
        sb.append("/").append("Cache");
        sb.append("/");
        createDirectory(sb.toString());
        return sb.toString();
    }

    public static String getCaptureDir() {
        StringBuilder sb = new StringBuilder(getProjectDir());
        sb.append("Capture").append(File.separator);
        createDirectory(sb.toString());
        return sb.toString();
    }

    /**
     * A null or empty dir gives the plain Capture directory, the same result as getCaptureDir.
     */
    public static String getCaptureSubDir(String dir) {
        StringBuilder sb = new StringBuilder(getProjectDir());
        sb.append("Capture").append(File.separator);
        if (!TextUtils.isEmpty(dir)) {
            sb.append(dir).append(File.separator);
        }
        createDirectory(sb.toString());
        return sb.toString();
    }


    public static String getProjectDiagnoseDir() {
        StringBuilder sb = new StringBuilder(getStorageRoot());
        sb.append("/").append(rootFolder);
        sb.append("/").append(projectFolder);
        sb.append("/").append("Diagnose");
        sb.append("/");
        createDirectory(sb.toString());
        return sb.toString();
    }

    public static String getDoIpDownloadDir() {
        StringBuilder sb = new StringBuilder(getStorageRoot());
        sb.append("/").append(rootFolder);
        sb.append("/").append(projectFolder);
        sb.append("/").append("DoIpDownload");
        sb.append("/");
        createDirectory(sb.toString());
        return sb.toString();
    }

    public static String getUpdateCacheDir() {
        StringBuilder sb = new StringBuilder(getStorageRoot());
        sb.append("/").append(rootFolder);
        sb.append("/").append(projectFolder);
        sb.append("/").append("Update");
        sb.append("/").append("Cache");
        sb.append("/");
        createDirectory(sb.toString());
        return sb.toString();
    }

    public static String getUpdateBinDir() {
        StringBuilder sb = new StringBuilder(getStorageRoot());
        sb.append("/").append(rootFolder);
        sb.append("/").append(projectFolder);
        sb.append("/").append("Update");
        sb.append("/").append("Bin");
        sb.append("/");
        createDirectory(sb.toString());
        return sb.toString();
    }

    public static String getPicturesDir() {
        StringBuilder sb = new StringBuilder(getStorageRoot());
        sb.append("/").append(rootFolder);
        sb.append("/").append(projectFolder);
        sb.append("/").append("Pictures");
        sb.append("/");
        createDirectory(sb.toString());
        return sb.toString();
    }

    public static String getImageDir() {
        return getReportDir("Image");
    }

    /** The screenshots the system takes, in the shared pictures folder. */
    public static String getSystemImageDir() {
        // Built from the public Pictures directory, independent of the storage root, and not
        // created here.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Screenshots/";
    }

    /**
     * Maps the last four segments of path onto dataDirectory, so /x/a/b/c/d becomes
     * <dataDirectory>a/b/c/d/. Returns null for fewer than four split elements. Nothing is created
     * here; copyFilesWithExtension creates the directory later.
     */
    public static String getDataDirectoryForPath(String path) {
        String[] array = path.split("/");

        if (array.length < 4) return null;

        int currLen = array.length;
        String dir = StorageUtil.getDataDirectory();

        StringBuilder sb = new StringBuilder(dir).append(array[currLen - 4]).append("/");
        sb.append(array[currLen - 3]).append("/");
        sb.append(array[currLen - 2]).append("/");
        sb.append(array[currLen - 1]).append("/");
        return sb.toString();
    }

    public static String getLogDir() {
        StringBuilder sb = new StringBuilder(StorageUtil.getStorageRoot());
        sb.append("/").append(rootFolder);
        sb.append("/").append(projectFolder);
        sb.append("/").append("Log");
        sb.append("/");
        createDirectory(sb.toString());
        return sb.toString();
    }

    public static String getMainCacheDir() {
        StringBuilder sb = new StringBuilder(StorageUtil.getStorageRoot());
        sb.append("/").append(rootFolder);
        sb.append("/").append(projectFolder);
        sb.append("/").append("Update");
        sb.append("/").append("Cache");
        sb.append("/").append("MainCache");
        sb.append("/");
        createDirectory(sb.toString());
        return sb.toString();
    }
}
