/*
 * Keeps one process-wide greenDAO session for cache_data.db, placed under the project cache
 * directory through CacheContext. getInstance builds the instance lazily under a class lock, the
 * constructor opens the file through the inner OpenHelper, and getDaoSession hands out the
 * session. OpenHelper creates every CacheDaoMaster table on first open and hands the schema to
 * TableMigrator when the stored version differs from DB_VERSION.
 */
package com.raldarex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.dao.CacheDaoMaster;
import com.raldarex.db.dao.CacheDaoSession;
import com.raldarex.db.dao.LearningDataDao;
import com.raldarex.db.dao.VehicleHistoryDao;
import com.raldarex.db.utils.FXDBUtils;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import migration.TableMigrator;

public class CacheDataBaseManager {
    private static final String TAG = "CacheDataBaseManager";

    public static final String DB_PATH = StorageUtil.getProjectCacheDir();
    public static final String DB_NAME = "cache_data.db";
    /**
     * Raising this runs OpenHelper.onUpgrade on the next open; lowering it runs onDowngrade.
     */
    public static final int DB_VERSION = 24;

    /**
     * 数据库密码，不加密码，设置为null
     */
    private static final String sPassword = null;
    /**
     * volatile lets the unlocked check in getInstance see a fully built instance.
     */
    private static volatile CacheDataBaseManager sInstance;
    private OpenHelper openHelper;
    private boolean isInit = false;
    private CacheDaoSession mDaoSession;

    /**
     * Any exception from initDataBase is only printed and isInit is still set, so after a failed
     * open the manager exists with a null session.
     */
    private CacheDataBaseManager(Context context) {
        try {
            initDataBase(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        isInit = true;
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static CacheDataBaseManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CacheDataBaseManager.class) {
                if (sInstance == null) {
                    sInstance = new CacheDataBaseManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Opening through openHelper is what runs onCreate or a migration; sPassword is null, so no
     * key is handed to FXDBUtils.
     */
    private void initDataBase(Context context) throws Exception {
        //声明 OpenHelper 对象
        openHelper = new OpenHelper(new CacheContext(context, DB_PATH), DB_NAME, null);
        //获取 DaoMaster 并创建 DaoSession
        mDaoSession = FXDBUtils.newReadableCacheDaoMaster(openHelper, sPassword).newSession();
    }

    /**
     * On any instance from getInstance isInit is true, so this returns mDaoSession, which is null
     * if initDataBase failed.
     */
    public final CacheDaoSession getDaoSession() {
        if (!isInit) {
            throw new RuntimeException("You must call this function(initManager(Context)) before you can use other interfaces.");
        }
        return this.mDaoSession;
    }

    public OpenHelper getOpenHelper() {
        return openHelper;
    }

    /**
     * 继承扩展更新策略
     */
    public class OpenHelper extends DatabaseOpenHelper {
        private Context context;

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, DB_VERSION);
            this.context = context.getApplicationContext();
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists true keeps the create from failing on tables that already exist.
            CacheDaoMaster.createAllTables(db, true);
        }

        /**
         * 降级
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            new StringBuilder().append("onDowngrade schema from version ").append(oldVersion).append(" to ")
                    .append(newVersion).append(" by dropping all tables");
            // debug is a static flag on TableMigrator, so setting it affects every later migration
            // in the process.
            TableMigrator.debug = true;
            // Downgrade uses migrateSqlite with the raw SQLiteDatabase, while onUpgrade uses
            // migrate with greenDAO's Database; both get callbacks that drop and create every
            // CacheDaoMaster table, plus LearningDataDao and VehicleHistoryDao.
            TableMigrator.migrateSqlite(db, new TableMigrator.RecreateTablesListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    CacheDaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    CacheDaoMaster.dropAllTables(db, ifExists);
                }
            }, LearningDataDao.class, VehicleHistoryDao.class);
        }

        /**
         * 升级，指定需要迁移的表对应的类
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            new StringBuilder().append("Upgrading schema from version ").append(oldVersion).append(" to ")
                    .append(newVersion).append(" by dropping all tables");
            TableMigrator.debug = true;
            // The callbacks act on all CacheDaoMaster tables, not only on the two DAO classes
            // listed here.
            TableMigrator.migrate(db, new TableMigrator.RecreateTablesListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    CacheDaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    CacheDaoMaster.dropAllTables(db, ifExists);
                }
            }, LearningDataDao.class, VehicleHistoryDao.class);
        }
    }

}
