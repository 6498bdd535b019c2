package com.raldarex.common.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Makes new files visible to the media store (and so to a connected computer). */
public class MediaScanUtils {

    /** Scans path, or every file under it when it is a folder. */
    public static void scanMediaFile(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        List<String> paths = new ArrayList<>();
        collect(new File(path), paths);
        if (!paths.isEmpty()) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), paths.toArray(new String[0]), null, null);
        }
    }

    private static void collect(File file, List<String> out) {
        File[] children = file.listFiles();
        if (children == null) {
            if (file.isFile()) {
                out.add(file.getPath());
            }
            return;
        }
        for (File child : children) {
            collect(child, out);
        }
    }
}
