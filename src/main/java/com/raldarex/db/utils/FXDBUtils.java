/*
 * Copies SQLite database files and opens greenDAO masters on them. backupDataBase copies the app's
 * database into the app storage directory. copyPresetDataBase overwrites the app's database with
 * the bundled asset under presets/. Both skip the copy when the MD5 hashes of source and target
 * match. The four newReadable*DaoMaster methods wrap the helper's readable database and open the
 * encrypted variant whenever a non-empty password is given.
 */
package com.raldarex.db.utils;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FXDBUtils {
    private static final String TAG = FXDBUtils.class.getSimpleName();

    /**
     * 备份数据库文件到应用目录，备份文件MD5相同时不备份
     */
    public static void backupDataBase(Context context, String dbName) {
        File currentDB = context.getDatabasePath(dbName);
        // The hash check runs only when both files exist; otherwise the method falls through to a
        // full copy.
        if (currentDB.exists()) {
            String currentDbMD5 = com.raldarex.common.utils.HashUtils.md5OfFile(currentDB);
            File backupDB = new File(com.raldarex.common.utils.StorageUtil.getAppDir() + dbName);
            if (backupDB.exists()) {
                String backupDbMD5 = com.raldarex.common.utils.HashUtils.md5OfFile(backupDB);
                if (currentDbMD5.equals(backupDbMD5)) return;
            }
        }

        FileInputStream open = null;
        FileOutputStream outputStream = null;

        try {
            // If the database file is missing, opening it throws before the backup file is
            // created, so no backup is written and the exception is only printed.
            File backupDB = new File(com.raldarex.common.utils.StorageUtil.getAppDir() + dbName);
            open = new FileInputStream(currentDB);
            outputStream = new FileOutputStream(backupDB);
            int len = -1;
            // Copies in 1024-byte chunks and writes only the len bytes each read returned, so the
            // last partial chunk is not padded.
            byte[] bytes = new byte[1024];
            while ((len = open.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                open.close();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void copyPresetDataBase(Context context, String dbName) {
        FileOutputStream outputStream = null;
        // Path relative to the assets directory; a database named x.db is read from presets/x.db.
        String presetsDBPath = "presets/" + dbName;
        File dataBase = context.getDatabasePath(dbName);//ＤＢ文件的路径

        //若原数据库文件存在，则MD5校验
        if (dataBase.exists()) {
            String currentDbMD5 = com.raldarex.common.utils.HashUtils.md5OfFile(dataBase);
            String backupDbMD5;

            InputStream in;
            // If the asset cannot be opened for hashing, the method returns and leaves the
            // existing database untouched.
            try {
                in = context.getAssets().open(presetsDBPath);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            backupDbMD5 = com.raldarex.common.utils.HashUtils.md5OfStream(in);
            //MD5相同则不拷贝
            if (currentDbMD5.equals(backupDbMD5)) return;
        }

        InputStream open = null;
        try {
            // Reached when no database exists yet or its hash differs; FileOutputStream truncates
            // the existing file, so the asset replaces it completely.
            open = context.getAssets().open(presetsDBPath);
            outputStream = new FileOutputStream(dataBase);

            int len = -1;
            byte[] bytes = new byte[1024];
            while ((len = open.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Each stream is checked for null because the first open may fail before the
                // second stream is created.
                if (open != null) {
                    open.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null or empty password opens the plain readable database, and any other value opens the
     * encrypted one with that password; a null helper throws.
     */
    public static com.raldarex.db.dao.CacheDaoMaster newReadableCacheDaoMaster(DatabaseOpenHelper openHelper, String password) throws Exception {
        if (openHelper == null) {
            throw new RuntimeException("can't get with a null DatabaseOpenHelper!");
        } else {
            if (TextUtils.isEmpty(password)) {
                return new com.raldarex.db.dao.CacheDaoMaster(openHelper.getReadableDatabase());
            } else {
                return new com.raldarex.db.dao.CacheDaoMaster(openHelper.getEncryptedReadableDb(password));
            }
        }
    }

    public static com.raldarex.db.dao.DaoMaster newReadableDaoMaster(DatabaseOpenHelper openHelper, String password) {
        if (openHelper == null) {
            throw new RuntimeException("can't get with a null DatabaseOpenHelper!");
        } else {
            if (TextUtils.isEmpty(password)) {
                // On the unencrypted path any exception is printed and null is returned, so
                // callers must handle a null master; the encrypted path lets exceptions propagate.
                try {
                    return new com.raldarex.db.dao.DaoMaster(openHelper.getReadableDatabase());
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return null;
                }
            } else {
                return new com.raldarex.db.dao.DaoMaster(openHelper.getEncryptedReadableDb(password));
            }
        }
    }

    /**
     * Same password choice as the other factories, but neither path catches exceptions.
     */
    public static com.raldarex.db.dao.TranslateDaoMaster newReadableTranslateDaoMaster(DatabaseOpenHelper openHelper, String password) {
        if (openHelper == null) {
            throw new RuntimeException("can't get with a null DatabaseOpenHelper!");
        } else {
            if (TextUtils.isEmpty(password)) {
                return new com.raldarex.db.dao.TranslateDaoMaster(openHelper.getReadableDatabase());
            } else {
                return new com.raldarex.db.dao.TranslateDaoMaster(openHelper
                        .getEncryptedReadableDb(password));
            }
        }
    }

    public static com.raldarex.db.dao.WebserviceDaoMaster newReadableWebserviceDaoMaster(DatabaseOpenHelper openHelper, String password) {
        if (openHelper == null) {
            throw new RuntimeException("can't get with a null DatabaseOpenHelper!");
        } else {
            if (TextUtils.isEmpty(password)) {
                // As in newReadableDaoMaster, a failure on the unencrypted path gives null rather
                // than an exception.
                try {
                    return new com.raldarex.db.dao.WebserviceDaoMaster(openHelper.getReadableDatabase());
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return null;
                }
            } else {
                return new com.raldarex.db.dao.WebserviceDaoMaster(openHelper.getEncryptedReadableDb(password));
            }
        }
    }
}
