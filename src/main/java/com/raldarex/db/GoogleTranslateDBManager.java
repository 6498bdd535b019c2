/*
 * Keeps one greenDAO session for the translation cache translate.db, stored under the project
 * cache directory through CacheContext. getInstance builds the instance on the first call,
 * initDatabase opens the file through the nested OpenHelper, and getDaoSession returns the
 * session. OpenHelper creates the TranslateDaoMaster tables, and on a version change it hands the
 * GoogleTranslateBeanDao table to TableMigrator with a create callback and an empty drop callback.
 */
package com.raldarex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.dao.GoogleTranslateBeanDao;
import com.raldarex.db.dao.TranslateDaoMaster;
import com.raldarex.db.dao.TranslateDaoSession;
import com.raldarex.db.utils.FXDBUtils;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import migration.TableMigrator;

/**
 * 谷歌翻译缓存数据库
 */
public class GoogleTranslateDBManager {

    /**
     * 默认存于SDCard
     */
    public static final String DB_PATH = StorageUtil.getProjectCacheDir();
    public static final String DB_NAME = "translate.db";
    /**
     * A file that stores any other version triggers onUpgrade or onDowngrade when it is opened.
     */
    public static final int DB_VERSION = 1;

    /**
     * 数据库密码，不加密码，设置为null
     */
    private static final String sPassword = null;
    private static GoogleTranslateDBManager sInstance;
    private final boolean isInit;
    private OpenHelper openHelper;
    //本地数据库
    private TranslateDaoSession mDaoSession;

    /**
     * Exceptions from initDatabase are not caught, so a failed open leaves getInstance with
     * sInstance still null.
     */
    private GoogleTranslateDBManager(Context context) {
        initDatabase(context);
        isInit = true;
    }

    public static GoogleTranslateDBManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GoogleTranslateDBManager.class) {
                if (sInstance == null) {
                    sInstance = new GoogleTranslateDBManager(context);
                }
            }
        }
        return sInstance;
    }

    private void initDatabase(Context context) {
        // The caller's context is wrapped as given, not its application context; CacheContext uses
        // the default database folder when DB_PATH is empty.
        openHelper = new OpenHelper(new CacheContext(context, DB_PATH), DB_NAME, null);
        mDaoSession = FXDBUtils.newReadableTranslateDaoMaster(openHelper, sPassword).newSession();
    }

    /**
     * isInit is final and set in the constructor, so the exception branch is not reached for an
     * instance from getInstance.
     */
    public TranslateDaoSession getDaoSession() {
        if (!isInit) {
            throw new RuntimeException("You must call this function(initManager(Context)) before you can use other interfaces.");
        } else {
            return mDaoSession;
        }
    }

    public OpenHelper getOpenHelper() {
        return openHelper;
    }

    public static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, DB_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // The superclass hook runs first, then the translate tables are created with
            // ifNotExists true.
            super.onCreate(db);
            TranslateDaoMaster.createAllTables(db, true);
        }

        /**
         * 降级
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            super.onDowngrade(db, oldVersion, newVersion);
            TableMigrator.debug = true;
            // Both migrations pass an empty drop callback, so nothing TableMigrator asks to drop
            // through this listener is removed; the create callback uses the ifNotExists flag it
            // is given.
            TableMigrator.migrateSqlite(db, new TableMigrator.RecreateTablesListener() {

                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    TranslateDaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {

                }

            }, GoogleTranslateBeanDao.class);
        }

        /**
         * 升级
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // The superclass upgrade hook runs first, then the migration of the
            // GoogleTranslateBeanDao table.
            super.onUpgrade(db, oldVersion, newVersion);
            TableMigrator.debug = true;
            TableMigrator.migrate(db, new TableMigrator.RecreateTablesListener() {

                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    TranslateDaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {

                }

            }, GoogleTranslateBeanDao.class);
        }
    }
}
