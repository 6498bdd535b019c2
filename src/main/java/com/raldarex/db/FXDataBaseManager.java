/*
 * Keeps one process-wide greenDAO session for the main database raldarex.db in the app's default
 * database folder. getInstance creates the instance lazily under a class lock. initDataBase opens
 * the file through FXOpenHelper; if that open throws the SQLCipher SQLiteException, it deletes the
 * file and opens a fresh one, once. FXOpenHelper builds the DaoMaster tables and runs
 * VehicleInfoView's matching create, upgrade or downgrade hook alongside each schema change.
 */
package com.raldarex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raldarex.db.dao.DaoMaster;
import com.raldarex.db.dao.DaoSession;
import com.raldarex.db.dao.DeviceInfoDao;
import com.raldarex.db.dao.DiagReportBeanDao;
import com.raldarex.db.dao.DiagTPMSReportBeanDao;
import com.raldarex.db.dao.HistoryTokenDao;
import com.raldarex.db.dao.ImmobilizerSoftInfoDao;
import com.raldarex.db.dao.PushMessageDao;
import com.raldarex.db.dao.UpgradeInfoDao;
import com.raldarex.db.dao.UserComplaintDao;
import com.raldarex.db.dao.UserInfoDao;
import com.raldarex.db.dao.VINCodeDao;
import com.raldarex.db.dao.VehicleInfoDao;
import com.raldarex.db.dao.VehicleRelationDao;
import com.raldarex.db.dao.VehicleSoftInfoDao;
import com.raldarex.db.dao.VehicleTextDao;
import com.raldarex.db.table.VehicleInfoView;
import com.raldarex.db.utils.FXDBUtils;

import java.io.File;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import migration.TableMigrator;
import net.sqlcipher.database.SQLiteException;

public final class FXDataBaseManager {
    private static final String TAG = "FXDataBaseManager";
    private static final boolean DEBUG = false;

    public static final String DB_NAME = "raldarex.db";
    public static final int DB_VERSION = 85;

    /**
     * 数据库密码，不加密码，设置为null
     */
    private static final String sPassword = null;

    private static volatile FXDataBaseManager sInstance;
    private boolean isInit = false;
    //主数据库
    private DaoSession mDaoSession;
    private DaoMaster daoMaster;
    /**
     * Public, and replaced by a new FXOpenHelper when the first open fails, so read it only after
     * getInstance returns.
     */
    public DatabaseOpenHelper mOpenHelper;

    /**
     * Nothing is caught here: if the retry in initDataBase also fails, the error leaves
     * getInstance with sInstance still null, and the next call tries again.
     */
    private FXDataBaseManager(Context context) {
        initDataBase(context.getApplicationContext());
        isInit = true;
    }

    public static FXDataBaseManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FXDataBaseManager.class) {
                if (sInstance == null) {
                    sInstance = new FXDataBaseManager(context);
                }
            }
        }
        return sInstance;
    }

    private void initDataBase(Context context) {
        //声明 OpenHelper 对象
        mOpenHelper = new FXOpenHelper(context, DB_NAME, null);
        // Only net.sqlcipher's SQLiteException triggers the rebuild; any other exception goes
        // straight out of the constructor.
        try {
            //获取 ReadableDatabase
            daoMaster = FXDBUtils.newReadableDaoMaster(mOpenHelper, sPassword);
        } catch (SQLiteException e) {
            e.printStackTrace();
            Log.e(TAG, "initDataBase: ", e);
            //打开失败时删除数据库文件后重建
            mOpenHelper.close();
            File file = context.getDatabasePath(DB_NAME);
            if (file.exists()) file.delete();
            //获取 ReadableDatabase
            mOpenHelper = new FXOpenHelper(context, DB_NAME, null);
            // Only one rebuild is tried, and an exception here is not caught.
            daoMaster = FXDBUtils.newReadableDaoMaster(mOpenHelper, sPassword);
        }
        // With a null DaoMaster no session is made, and getDaoSession returns null.
        if (daoMaster != null)
            mDaoSession = daoMaster.newSession();
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public final DatabaseOpenHelper getOpenHelper() {
        return mOpenHelper;
    }

    /**
     * isInit is set in the constructor, so on any instance from getInstance this check passes.
     */
    public final DaoSession getDaoSession() {
        if (!isInit) {
            throw new RuntimeException("You must call this function(initManager(Context)) before you can use other interfaces.");
        }
        return this.mDaoSession;
    }

    /**
     * 继承扩展更新策略
     */
    public static class FXOpenHelper extends DaoMaster.OpenHelper {
        private final Context context;

        public FXOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // No schema version is passed here; the superclass constructor decides it.
            super(context, name, factory);
            this.context = context;
        }

        @Override
        public void onCreate(Database db) {
            // VehicleInfoView's create hook runs only after every table exists.
            DaoMaster.createAllTables(db, true);
            VehicleInfoView.getInstance(context).onCreate(db);
        }

        /**
         * 降级
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Downgrade discards all rows: every table is dropped and then recreated empty before
            // VehicleInfoView's downgrade hook runs; wrap adapts the raw SQLiteDatabase to
            // greenDAO's Database.
            DaoMaster.dropAllTables(wrap(db), true);
            DaoMaster.createAllTables(wrap(db), true);
            VehicleInfoView.getInstance(context).onDowngrade(wrap(db), oldVersion, newVersion);
        }

        /**
         * 升级
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            new StringBuilder().append("Upgrading schema from version ").append(oldVersion).append(" to ")
                    .append(newVersion).append(" by dropping all tables");
            // VehicleInfoView's upgrade hook runs before TableMigrator touches any table.
            VehicleInfoView.getInstance(context).onUpgrade(db, oldVersion, newVersion);
            // The fourteen DAO classes listed name the tables handed to the migrator, while the
            // callbacks act on every DaoMaster table.
            TableMigrator.migrate(db, new TableMigrator.RecreateTablesListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }

            }, DeviceInfoDao.class, DiagReportBeanDao.class, DiagTPMSReportBeanDao.class, HistoryTokenDao.class, PushMessageDao.class, UpgradeInfoDao.class, UserComplaintDao.class
                    , UserInfoDao.class, VehicleInfoDao.class, VehicleRelationDao.class, VehicleSoftInfoDao.class, VehicleTextDao.class, VINCodeDao.class
                    , ImmobilizerSoftInfoDao.class);
        }
    }
}
