/*
 * Fills VehicleInfoTable, VehicleTextTable, VINCodeTable and TyreInfoTable from the preset
 * database file raldarex_preload.db. initDataBaseManager copies the preset file into place, opens
 * it through PreloadOpenHelper, and then, for each of the four tables, deletes every existing row
 * and inserts every row read from the preset file. The preset file uses the same DaoMaster schema
 * as FXDataBaseManager's database. closeDataBase releases the preset file once the caller is done.
 */
package com.raldarex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raldarex.db.dao.DaoMaster;
import com.raldarex.db.dao.DaoSession;
import com.raldarex.db.table.TyreInfoTable;
import com.raldarex.db.table.VINCodeTable;
import com.raldarex.db.table.VehicleInfoTable;
import com.raldarex.db.table.VehicleTextTable;
import com.raldarex.db.utils.FXDBUtils;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import app.log.Logger;

/**
 * 此类运用于读取灌库后的assets下的数据库
 */
public class PreLoadDataBaseManager {

    private static final String TAG = "PreLoadDataBaseManager";

    public static final String DB_NAME_PRELOAD = "raldarex_preload.db";

    /**
     * Any other version stored in the opened file makes the helper drop and recreate all tables,
     * which empties the preset data.
     */
    public static final int DB_VERSION = 4;

    /**
     * 数据库密码，不加密码，设置为null
     */
    private static final String sPassword = null;

    private boolean isInit = false;
    //预加载数据库
    private PreloadOpenHelper mOpenHelper;
    private DaoSession mDaoSessionPreload;

    /**
     * The session created here is what loadPreLoadDataBase reads from, so this must run after the
     * file copy and before the load.
     */
    private void initPreloadDataBase(Context context) {
        //声明 PreloadOpenHelper 对象
        mOpenHelper = new PreloadOpenHelper(context, DB_NAME_PRELOAD, null);
        //获取 DaoMaster 并创建 DaoSession
        mDaoSessionPreload = FXDBUtils.newReadableDaoMaster(mOpenHelper, sPassword).newSession();
    }

    /**
     * Calling this before initPreloadDataBase throws NullPointerException on mDaoSessionPreload.
     * Each table is cleared before its insert, so an empty preset table leaves the matching table
     * empty; for example, zero VIN code rows in the preset file leave VINCodeTable with no rows.
     */
    private void loadPreLoadDataBase(Context context) {
        Logger.verboseSql(TAG, "loadPreLoadDataBase--------start!");
        //加载车型表
        VehicleInfoTable.getInstance(context).deleteAll();
        List vehicleInfos = mDaoSessionPreload.getVehicleInfoDao().queryBuilder().list();
        new StringBuilder().append("loadPreLoadDataBase: ").append(vehicleInfos);
        VehicleInfoTable.getInstance(context).insertOrReplaceList(vehicleInfos);
        //加载功能选项表
        VehicleTextTable.getInstance(context).deleteAll();
        List vehicleTexts = mDaoSessionPreload.getVehicleTextDao().queryBuilder().list();
        VehicleTextTable.getInstance(context).insertOrReplaceList(vehicleTexts);
        //加载VINCODE表
        VINCodeTable.getInstance(context).deleteAll();
        List vinCodes = mDaoSessionPreload.getVINCodeDao().queryBuilder().list();
        VINCodeTable.getInstance(context).insertOrReplaceList(vinCodes);
        //加载tpms信息表
        TyreInfoTable.getInstance(context).deleteAll();
        List tyreInfos = mDaoSessionPreload.getTyreInfoDao().queryBuilder().list();
        // Tyre rows go through insertOrUpdate, whereas the other three tables use
        // insertOrReplaceList.
        TyreInfoTable.getInstance(context).insertOrUpdate(tyreInfos);

        Logger.verboseSql(TAG, "loadPreLoadDataBase--------end!");
    }

    /**
     * Does nothing when the helper was never created; an exception from close is logged and
     * swallowed.
     */
    public void closeDataBase() {
        Logger.infoSql(TAG, "closeDataBase");

        try {
            if (mOpenHelper != null) {
                mOpenHelper.close();
            }
        } catch (Exception e) {
            Logger.errorSql(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * The preset file is copied before the helper opens it, so the helper opens the copied file
     * instead of creating its own; the load step then reads through the session just made.
     */
    public final void initDataBaseManager(Context context) {
        Logger.verboseSql(TAG, "initDataBaseManager");
        //加载预加载数据库文件 用于整体车型表
        FXDBUtils.copyPresetDataBase(context.getApplicationContext(), DB_NAME_PRELOAD);
        initPreloadDataBase(context.getApplicationContext());
        isInit = true;
        loadPreLoadDataBase(context.getApplicationContext());
    }


    /**
     * Opens the preset file at DB_VERSION 4, using the main DaoMaster table set.
     */
    public static class PreloadOpenHelper extends DatabaseOpenHelper {
        public PreloadOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, DB_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists false makes creation throw if a table already exists in the file.
            DaoMaster.createAllTables(db, false);
        }

        /**
         * 降级
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            new StringBuilder().append("Downgrade schema from version ").append(oldVersion).append(" to ")
                    .append(newVersion).append(" by dropping all tables");
            // Both downgrade and upgrade discard all rows: every table is dropped (ifExists true)
            // and recreated empty.
            DaoMaster.dropAllTables(wrap(db), true);
            DaoMaster.createAllTables(wrap(db), false);
        }

        /**
         * 升级 删除所有表后重建
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            new StringBuilder().append("Upgrading schema from version ").append(oldVersion).append(" to ")
                    .append(newVersion).append(" by dropping all tables");
            DaoMaster.dropAllTables(db, true);
            DaoMaster.createAllTables(db, false);
        }
    }
}
