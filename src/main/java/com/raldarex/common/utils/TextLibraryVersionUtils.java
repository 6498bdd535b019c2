package com.raldarex.common.utils;

import java.io.File;

/**
 * The installed version of the common text library of a serial number: the highest version
 * folder (V1.00, V10.20, ...) under the serial's Vehicles/Public; "" when none is installed.
 */
public class TextLibraryVersionUtils {

    public static String getCommonTextLibraryVersion(String serialNumber) {
        File[] dirs = new File(StorageUtil.getVehiclesDir(serialNumber), "Public").listFiles();
        String best = "";
        if (dirs == null) return best;
        for (File dir : dirs) {
            String name = dir.getName();
            if (dir.isDirectory() && name.matches("[Vv]\\d+(\\.\\d+)*") && compare(name, best) > 0) best = name;
        }
        return best;
    }

    private static int compare(String a, String b) {
        if (b.isEmpty()) return 1;
        String[] x = a.substring(1).split("\\."), y = b.substring(1).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i]) : 0, q = i < y.length ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }
}
