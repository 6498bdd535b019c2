package com.raldarex.common.utils;

/** Twin of P1's ZipUtils (signatures only; every caller passes an id first: unzipFile(id, src, dest, deleteSrc, listener)). */
public abstract class ZipUtils {
    public static boolean interruptRequested = false;

    public enum ERROR {
        CODE_FILE_NOT_FOUND, CODE_UNZIP_EXCEPTION, CODE_UNZIP_INTERRUPT_EXCEPTION,
    }

    public interface UnzipListener {
        void onStart(String srcFile);
        void onProgress(String srcFile, float percent, String dirName, String versionName, String versionPath);
        void onError(String srcFile, ERROR code, String msg);
        void onFinish(String srcFile, String dirName, String versionName, String versionPath);
    }

    public static boolean unzipFile(String id, String srcFile, String destDir, boolean bDeleteSrc, UnzipListener listener) { return false; }
}
