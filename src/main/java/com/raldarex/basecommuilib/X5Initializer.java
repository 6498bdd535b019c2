/*
 * Prepares the X5 web core of QbSdk. initX5Async runs initX5 on a pooled background thread. initX5
 * checks the installed TBS version, and when it is 0 it resets the SDK, copies a bundled core file
 * from assets into the cache directory and installs it under the given version. It then calls
 * initX5Environment either way. The environment callbacks only log, except that a failed view init
 * resets the SDK; exceptions thrown inside initX5 are caught and dropped.
 */
package com.raldarex.basecommuilib;

import android.content.Context;

import app.log.Logger;

import com.blankj.utilcode.util.ThreadUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class X5Initializer {
    public static String TAG="X5Init";


    // Copies the named asset into the cache directory and returns the copy's path.
    public static String copyAssetToCache(Context context, String assetName)
    {
        // The copy overwrites any cache file with the same name. On an IOException the stack trace
        // is printed and the path is still returned, so callers must check that the file exists,
        // as initX5 does.
        File f=new File(context.getCacheDir(), assetName);
        FileOutputStream fileOutputStream;
        InputStream open;
        try {
            open = context.getAssets().open(assetName);
            try {
                fileOutputStream = new FileOutputStream(f);
                try {
                    // Copies in 1024-byte chunks until read returns no more bytes; a 2500-byte
                    // asset takes three writes of 1024, 1024 and 452 bytes.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int readCount = open.read(buffer);
                        if (readCount <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, readCount);
                    }
                } catch (Throwable copyError) {
                    // On a copy error the output stream is closed before the error is rethrown;
                    // the outer handler then closes the input stream.
                    try {
                        fileOutputStream.close();
                        throw copyError;
                    } catch (Throwable closeError) {
                        throw closeError;
                    }
                }
                fileOutputStream.close();
                // A failure closing the input stream is only printed, so the copied path is still
                // returned.
                try {
                    open.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            } catch (Throwable streamError) {
                open.close();
                throw streamError;
            }
        } catch (IOException io) {
            io.printStackTrace();
        }

        return f.getAbsolutePath();
    }
    /**
     * Runs initialization on a ThreadUtils.getCachedPool() executor thread, off the caller's thread.
     */
    public static void initX5Async(final Context context, int x5Version, String coreFileName) {
        // Returns at once; initialization finishes later on the pool thread, with no result passed
        // back to the caller.
        ThreadUtils.getCachedPool().execute(new Runnable() {
            @Override
            public final void run() {
                X5Initializer.initX5(context, coreFileName, x5Version);
            }
        });
    }
    public static void initX5(Context context, String coreFileName, int x5Version) {
        try {
            Logger.debug(TAG, "getTbsVersion = " + QbSdk.getTbsVersion(context));
            // A local core is installed only when the SDK reports version 0; any other version
            // skips straight to environment initialization.
            if (QbSdk.getTbsVersion(context) == 0) {
                QbSdk.reset(context);
                String path = copyAssetToCache(context, coreFileName);
                Logger.debug(TAG, "path = " + path);
                File f = new File(path);
                // Installs only when the copy actually produced a file.
                if (f.exists()) {
                    Logger.debug(TAG, "f = " + f.getAbsolutePath());
                    QbSdk.installLocalTbsCore(context, x5Version, f.getAbsolutePath());
                }
            }
            QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                    Logger.debug(TAG, "onCoreInitFinished: ");
                }

                @Override
                public void onViewInitFinished(boolean isSuccess) {
                    Logger.debug(TAG, "onViewInitFinished: " + isSuccess);
                    Logger.debug(TAG, "onViewInitFinished: " + QbSdk.getX5CoreLoadHelp(context));
                    // A failed view initialization resets the SDK state.
                    if (!isSuccess) {
                        QbSdk.reset(context);
                        Logger.debug(TAG, "reset: ");
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
