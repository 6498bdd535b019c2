/*
 * Opens the preset vehicle-relation database through greenDAO and copies all of its relation rows
 * into VehicleRelationTable. initDataBaseManager sets up everything in order: it copies the preset
 * file, opens the session (deleting and recreating the file if the open throws), sets isInit, and
 * then reloads the table. getDaoSession throws until that call has set isInit. The nested helper
 * drops and recreates every table on any schema version change.
 */
package com.raldarex.db;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.log.Logger;

import com.raldarex.db.dao.DaoMaster;
import com.raldarex.db.dao.DaoSession;
import com.raldarex.db.table.VehicleRelationTable;
import com.raldarex.db.utils.FXDBUtils;

import java.io.File;
import java.util.List;

import net.sqlcipher.database.SQLiteException;

/**
 * 数据库操作类 描述：链接车型数据库，作用主要用来存储车型的关联关系列表
 */
public final class VehicleRelationDBManager {

    private static final String TAG = VehicleRelationDBManager.class.getSimpleName();

    public static final String DB_NAME = "vehicle_relation.db";

    // DB_VERSION=1
    public static final int DB_VERSION = 1;

    /**
     * Passed as the password each time this database is opened.
     */
    private static final String sPassword = null;

    /**
     * Set only after initDataBase returns. If no DaoMaster was obtained, getDaoSession can still
     * return null once this flag is true.
     */
    private boolean isInit = false;

    /**
     * Kept so that closeDataBase can close it; replaced when the file is rebuilt after a failed
     * open.
     */
    private FXOpenHelper mOpenHelper;

    private DaoSession mDaoSession;

    /**
     * Built at DB_VERSION. Any version change, up or down, drops every table and creates them
     * again, so all existing rows are lost.
     */
    public static class FXOpenHelper extends DatabaseOpenHelper {

        public FXOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, DB_VERSION);
        }

        @Override
        public void onCreate(final Database db) {
            // The true flag tells greenDAO to create only the tables that do not exist yet.
            DaoMaster.createAllTables(db, true);
        }

        @Override
        public void onUpgrade(final Database db, int oldVersion, int newVersion) {
            new StringBuilder("Upgrading schema from version ")
                    .append(oldVersion).append(" to ").append(newVersion)
                    .append(" by dropping all tables");

            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            new StringBuilder("Downgrade schema from version ")
                    .append(oldVersion).append(" to ").append(newVersion)
                    .append(" by dropping all tables");

            // The platform database is turned into the Database type that dropAllTables takes.
            Database db = wrap(sqLiteDatabase);
            DaoMaster.dropAllTables(db, true);
            // This calls the platform overload, which greenDAO's helper wraps and routes to the
            // onCreate override above.
            onCreate(sqLiteDatabase);
        }
    }

    /**
     * 初始化数据库
     *
     * @param context
     */
    @SuppressLint("LongLogTag")
    private void initDataBase(Context context) {
        mOpenHelper = new FXOpenHelper(context, DB_NAME, null);
        DaoMaster daoMaster = null;
        // A SQLiteException is treated as a damaged file: the helper is closed, the file is
        // deleted, and the open is tried once more. A second failure propagates out of
        // initDataBaseManager, leaving isInit false.
        try {
            daoMaster = FXDBUtils.newReadableDaoMaster(mOpenHelper, sPassword);
        } catch (SQLiteException e) {
            e.printStackTrace();
            Log.e(TAG, "initDataBase: ", e);
            // 尝试重建数据库
            mOpenHelper.close();
            File file = context.getDatabasePath(DB_NAME);
            if (file.exists()) {
                file.delete();
            }
            // The recreated file gets empty tables from onCreate, so the reload that follows
            // copies no rows.
            mOpenHelper = new FXOpenHelper(context, DB_NAME, null);
            daoMaster = FXDBUtils.newReadableDaoMaster(mOpenHelper, sPassword);
        }

        if (daoMaster != null) {
            mDaoSession = daoMaster.newSession();
        }
    }

    /**
     * 预加载数据
     *
     * @param context
     */
    private void loadPreLoadDataBase(Context context) {
        // Clears VehicleRelationTable first, so rows missing from the database do not linger. It
        // then reads every relation row and inserts or replaces them. mDaoSession must already be
        // set.
        Logger.verboseSql("VehicleRelationDBManager", "loadPreLoadDataBase---------start!");
        VehicleRelationTable.getInstance(context).deleteAll();
        List entities = mDaoSession.getVehicleRelationDao().queryBuilder().list();
        if (null != entities) {
            Logger.debug("VehicleRelationDBManager",
                    "链接车型数据库关系列表长度  ：" + entities.size());
        }
        VehicleRelationTable.getInstance(context).insertOrReplaceList(entities);

        Logger.verboseSql("VehicleRelationDBManager", "loadPreLoadDataBase---------end!");
    }

    /**
     * 关闭数据库
     */
    public void closeDataBase() {
        // Closes only the helper. Errors are logged and not rethrown, and isInit and the session
        // are left unchanged.
        Logger.infoSql("VehicleRelationDBManager", "closeDataBase");
        try {
            if (null != this.mOpenHelper) {
                this.mOpenHelper.close();
            }
        } catch (Exception e) {
            Logger.errorSql("VehicleRelationDBManager", e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Get the DaoSession.
     *
     * @return
     */
    public DaoSession getDaoSession() {

        if (!isInit) {
            throw new RuntimeException(
                    "You must call this function(initDataBaseManager(Context)) before you can use other interfaces.");
        }

        return mDaoSession;
    }

    /**
     * Init the DataBase.
     *
     * @param context
     */
    public void initDataBaseManager(Context context) {
        // Order matters: the preset file must be copied before the helper opens it, and isInit
        // must be set before the reload. The application context is passed so that the helper does
        // not hold a shorter-lived context.
        Logger.verboseSql("VehicleRelationDBManager", "initDataBaseManager");

        FXDBUtils.copyPresetDataBase(context.getApplicationContext(), DB_NAME);

        initDataBase(context.getApplicationContext());
        isInit = true;
        loadPreLoadDataBase(context.getApplicationContext());
    }

}
