package com.raldarex.common.utils;

import java.io.File;

/** Scaffold twin of pending/com/raldarex/common/utils/StorageUtil.java (part P1): signatures only. */
public class StorageUtil {
    public static String getAppDir() { return null; }
    public static String getDiagnoseVehicleDir(String version) { return null; }
    public static String getVehiclesDir(String version) { return null; }
    public static String readFileToString(String filePath) { return null; }
    public static boolean deleteRecursively(File file) { return false; }
    public static String getProjectCacheDir() { return null; }
    public static String getProjectDiagnoseDir() { return null; }
}
