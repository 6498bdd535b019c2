/*
 * Wraps a Context so that database files resolve under a directory the caller chooses instead of
 * the app-private database folder. getDatabasePath builds the file path there and creates the file
 * in advance, and both openOrCreateDatabase overloads open whatever file it returns, so an open
 * helper built on this context uses that location. An empty directory, or a file that cannot be
 * created, falls back to the wrapped context's own path.
 */
package com.raldarex.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class CacheContext extends ContextWrapper {
    private static final String TAG = "CacheContext";

    private Context mContext;
    private String mDbPath;
    private String currentUserId = "defaultuser";

    public CacheContext(Context context, String dbPath) {
        super(context);
        this.mContext = context;
        this.mDbPath = dbPath;
    }

    @Override
    public File getDatabasePath(String name) {
        // An empty path means no external storage location; fall back to the default
        // app-private database location.
        if (TextUtils.isEmpty(mDbPath)) {
            Log.e(TAG, "SD卡不存在，请加载SD卡");
            return super.getDatabasePath(name);
        }
        // The directory has to exist before createNewFile below, which otherwise throws
        // IOException; that exception is caught and leads to the default path.
        File file = new File(mDbPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // For directory "/sd/cache" and name "cache_data.db" this gives "/sd/cache/cache_data.db".
        String dbPath = mDbPath + "/" + name;
        File filePath = new File(mDbPath);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        File dbFile = new File(dbPath);
        boolean isFileCreateSuccess = false;
        // A file that already exists counts as success and is returned unchanged.
        if (!dbFile.exists()) {
            try {
                isFileCreateSuccess = dbFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else
            isFileCreateSuccess = true;
        if (isFileCreateSuccess)
            return dbFile;
        else
            return super.getDatabasePath(name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        // The mode argument is not applied; the file from getDatabasePath is opened directly.
        SQLiteDatabase result = SQLiteDatabase
                .openOrCreateDatabase(getDatabasePath(name), factory);
        return result;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        // Opens the same file as the three-argument overload, with neither mode nor errorHandler
        // applied.
        SQLiteDatabase result = SQLiteDatabase
                .openOrCreateDatabase(getDatabasePath(name), factory);
        return result;
    }
}
