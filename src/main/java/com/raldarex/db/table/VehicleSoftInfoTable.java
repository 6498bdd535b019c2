/*
 * Reads and writes rows of vehicle software records (vehicle id, version, serial number, language,
 * file path, usage data) through a greenDAO DAO, exposed as one lazily created instance per
 * process. Most lookups filter on vehicle id or name, serial number and language, order by version
 * descending and take the first row as the newest. Several public queries fall back to another
 * language, steered by the related id in LocalFileManager.sRelationMap and by
 * LocaleUtils.currentLanguage. Bulk rewrites, validation and single updates mark the table changed
 * and notify observers, while loadVehicleData and notifyAfterScanFiles hand the loaded data on to
 * the registered DataReadyListener list.
 */
package com.raldarex.db.table;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.log.Logger;

import com.blankj.utilcode.util.ThreadUtils;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.DataReadyListener;
import com.raldarex.db.FXDataBaseManager;
import com.raldarex.db.LocalFileManager;
import com.raldarex.db.LocalFileManagerUtil;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.dao.VehicleSoftInfoDao;
import com.raldarex.db.dao.VehicleSoftInfoDao.Properties;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import android.database.sqlite.SQLiteException;

public class VehicleSoftInfoTable extends BaseTable<VehicleSoftInfoDao, VehicleSoftInfo> {

    private static final String TAG = "VehicleSoftInfoTable";

    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * reference to a half-built instance.
     */
    private static volatile VehicleSoftInfoTable sInstance;

    private VehicleSoftInfoTable(final Context context) {
        super(context);
    }

    /**
     * Looks up the stored row that shares all four key fields (vehicle id, version, serial number,
     * language) with the given object and returns the first match, or null when there is none or
     * the query throws IllegalArgumentException. The update method relies on it to decide between
     * inserting a new row and updating the existing one.
     */
    private VehicleSoftInfo exists(VehicleSoftInfo vehicleSoftInfo) {
        if (vehicleSoftInfo == null) {
            return null;
        }
        QueryBuilder builder =
                mDao.queryBuilder();
        builder.where(VehicleSoftInfoDao.Properties.VehicleId
                .eq(vehicleSoftInfo.getVehicleId()));
        builder.where(VehicleSoftInfoDao.Properties.VehicleVersion
                .eq(vehicleSoftInfo.getVehicleVersion()));
        builder.where(VehicleSoftInfoDao.Properties.SerialNum
                .eq(vehicleSoftInfo.getSerialNum()));
        builder.where(VehicleSoftInfoDao.Properties.SoftLanguage
                .eq(vehicleSoftInfo.getSoftLanguage()));

        builder.build();
        try {
            List<VehicleSoftInfo> vehicleSoftInfoList = builder.list();
            if (vehicleSoftInfoList != null && vehicleSoftInfoList.size() > 0) {
                return vehicleSoftInfoList.get(0);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The first call creates the instance with the application context, and every later call
     * returns that instance, whatever context it passes. The second null check inside the lock
     * stops two threads that both passed the first check from building two instances.
     */
    public static VehicleSoftInfoTable getInstance(Context c) {
        if (sInstance == null) {
            synchronized (VehicleSoftInfoTable.class) {
                if (sInstance == null) {
                    sInstance = new VehicleSoftInfoTable(c.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /*-----------------------------  query  -----------------------------------------*/

    /**
     * 根据车系Id和Extra信息查询对应Id的最新版本号
     */
    private VehicleSoftInfo queryLatestVehicleSoftGeVersionInner(Context context, String id, String softType, String extra, String version) {
        QueryBuilder queryBuilder =
                FXDataBaseManager.getInstance(context).getDaoMaster().newSession().getVehicleSoftInfoDao().queryBuilder();

        WhereCondition asc1 = Properties.VehicleId.eq(id);
        WhereCondition asc12 = Properties.SerialNum.eq(softType);
        WhereCondition asc123 = Properties.SoftLanguage.eq(extra);
        WhereCondition asc32 = Properties.VehicleVersion.ge(version);
        queryBuilder.where(queryBuilder.and(asc1, asc12, asc123, asc32));
        queryBuilder.orderDesc(Properties.VehicleVersion);

        queryBuilder.build();
        List<VehicleSoftInfo> list = queryBuilder.list();

        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 根据车系Id和Extra信息查询对应Id的最新版本号
     */
    private VehicleSoftInfo queryLatestVehicleSoftInner(String id, String softType, String extra) {
        QueryBuilder queryBuilder = mDao.queryBuilder();

        WhereCondition asc1 = Properties.VehicleId.eq(id);
        WhereCondition asc12 = Properties.SerialNum.eq(softType);
        WhereCondition asc123 = Properties.SoftLanguage.eq(extra);
        WhereCondition asc = queryBuilder.and(asc1, asc12, asc123);

        queryBuilder.where(asc);
        queryBuilder.orderDesc(Properties.VehicleVersion);
        queryBuilder.build();

        List<VehicleSoftInfo> list = queryBuilder.list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Runs the language-fallback list query with a minimum version and returns its first element,
     * which is the highest matching version because that list is sorted descending.
     */
    public VehicleSoftInfo queryVehicleSoftInfo(String vehicleId, String softType, String extra, String version) {
        List<VehicleSoftInfo> list = queryVehicleSoftList(vehicleId, softType, extra, version);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Same as the overload above without a version floor, so the result is the newest row for the
     * id, serial number and resolved language, or null.
     */
    public VehicleSoftInfo queryVehicleSoftInfo(String vehicleId, String softType, String extra) {
        List<VehicleSoftInfo> list = queryVehicleSoftList(vehicleId, softType, extra);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public VehicleSoftInfo queryVehicleSoftInfoByVehicleName(String vehicleName, String softType, String extra) {
        List<VehicleSoftInfo> list = queryVehicleSoftListByVehicleName(vehicleName, softType, extra);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Looks up a row by its primary key and returns null when no row has that id.
     */
    public VehicleSoftInfo queryById(long id) {
        QueryBuilder queryBuilder = mDao.queryBuilder();
        queryBuilder.where(VehicleSoftInfoDao.Properties.Id.eq(id));
        queryBuilder.build();
        List<VehicleSoftInfo> list = queryBuilder.list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Builds a map from each vehicle id to its highest stored version for one serial number and
     * language. On a missing open helper, a missing database, no rows or a SQLiteException it
     * returns an empty map, never null. The language is compared against the lower-cased column,
     * so a caller's mixed-case value matches nothing.
     */
    public HashMap<String, String> getLatestOnlyVehicle(Context context, String serialNo, String lan) {
        SQLiteOpenHelper openHelper = FXDataBaseManager.getInstance(context).getOpenHelper();
        if (openHelper == null) {
            return new HashMap<>();
        }
        SQLiteDatabase readableDatabase = openHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            if (readableDatabase == null) {
                return new HashMap<>();
            }
            String idn = Properties.VehicleId.columnName;
            // The inner query filters one serial number and one lower-cased language, then orders
            // by version. The outer GROUP BY keeps one row per vehicle id, and MAX picks the
            // highest version of each group. HAVING COUNT > 0 holds for every group, so it drops
            // nothing.
            String sql = "SELECT " + idn + ", MAX(" + Properties.VehicleVersion.columnName + ") FROM" +
                    " (SELECT " + idn + ", " + Properties.VehicleVersion.columnName +
                    " FROM vehicle_soft_info WHERE LOWER(" + Properties.SoftLanguage.columnName + ") = ?" +
                    " AND " + Properties.SerialNum.columnName + " = ?" +
                    " ORDER BY " + Properties.VehicleVersion.columnName +
                    ") GROUP BY " + idn +
                    " HAVING COUNT(" + idn + ") > 0";
            // The language fills the first placeholder and the serial number fills the second, in
            // the order the two '?' appear in the SQL.
            cursor = readableDatabase.rawQuery(sql, new String[]{String.valueOf(lan), String.valueOf(serialNo)});
            if (cursor != null && cursor.getCount() > 0) {
                // The capacity is the row count times 4/3, so all rows fit under the default 0.75
                // load factor without a rehash, for example 30 rows give a capacity of 40.
                HashMap<String, String> result = new HashMap<>(cursor.getCount() * 4/3);
                while (cursor.moveToNext()) {
                    result.put(cursor.getString(0), cursor.getString(1));
                }
                return result;
            }

            return new HashMap<>();//空的保证不会null错误
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path, including the early returns and
            // the caught exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return new HashMap<>();
    }

    /**
     * 查询软件列表
     */
    public List<VehicleSoftInfo> queryVehicleSoftList(String vehicleId, String softType, String extra) {
        List<VehicleSoftInfo> vehicleSoftInfoList = queryVehicleSoftListInner(vehicleId, softType, extra);
        if (extra.equalsIgnoreCase(LocaleUtils.currentLanguage)) {
            return vehicleSoftInfoList;
        }
        // The relation map is keyed by vehicle id here. A missing key gives null, which
        // TextUtils.isEmpty treats as empty, so control goes to the plain current-language
        // fallback.
        String relationMapVehicleID = LocalFileManager.sRelationMap.get(vehicleId);
        if (!TextUtils.equals(relationMapVehicleID, vehicleId) && !TextUtils.isEmpty(relationMapVehicleID)) {
            List<VehicleSoftInfo> vehicleSoftInfoList1 = queryVehicleSoftListInner(relationMapVehicleID, softType, extra);
            if (CollectionUtils.isEmpty(vehicleSoftInfoList1)) {
                vehicleSoftInfoList1 = queryVehicleSoftListInner(relationMapVehicleID, softType, LocaleUtils.currentLanguage);
            }
            if (!CollectionUtils.isEmpty(vehicleSoftInfoList1)) {
                // This replaces the first result, so if the related id had rows, the caller gets
                // the original id in the related id's language, even when that list is empty.
                vehicleSoftInfoList = queryVehicleSoftListInner(vehicleId, softType, vehicleSoftInfoList1.get(0).getSoftLanguage());
            }
        } else {
            vehicleSoftInfoList = CollectionUtils.isEmpty(vehicleSoftInfoList) ? queryVehicleSoftListInner(vehicleId, softType, LocaleUtils.currentLanguage) : vehicleSoftInfoList;
        }
        return vehicleSoftInfoList;
    }

    /**
     * Same language fallback as the three-argument list query, but every query on the way also
     * requires a version greater than or equal to the given one.
     */
    private List<VehicleSoftInfo> queryVehicleSoftList(String vehicleId, String softType, String extra, String version) {
        List<VehicleSoftInfo> vehicleSoftInfoList = queryVehicleSoftListInner(vehicleId, softType, extra, version);
        if (extra.equalsIgnoreCase(LocaleUtils.currentLanguage)) {
            return vehicleSoftInfoList;
        }
        String relationMapVehicleID = LocalFileManager.sRelationMap.get(vehicleId);
        if (!TextUtils.equals(relationMapVehicleID, vehicleId) && !TextUtils.isEmpty(relationMapVehicleID)) {
            List<VehicleSoftInfo> vehicleSoftInfoList1 = queryVehicleSoftListInner(relationMapVehicleID, softType, extra, version);
            if (CollectionUtils.isEmpty(vehicleSoftInfoList1)) {
                vehicleSoftInfoList1 = queryVehicleSoftListInner(relationMapVehicleID, softType, LocaleUtils.currentLanguage, version);
            }
            if (!CollectionUtils.isEmpty(vehicleSoftInfoList1)) {
                vehicleSoftInfoList = queryVehicleSoftListInner(vehicleId, softType, vehicleSoftInfoList1.get(0).getSoftLanguage(), version);
            }
        } else {
            vehicleSoftInfoList = CollectionUtils.isEmpty(vehicleSoftInfoList) ? queryVehicleSoftListInner(vehicleId, softType, LocaleUtils.currentLanguage, version) : vehicleSoftInfoList;
        }
        return vehicleSoftInfoList;
    }

    /**
     * Returns all rows for a vehicle id and serial number in every language, newest version first,
     * with no language fallback.
     */
    public List<VehicleSoftInfo> queryVehicleSoftList(String vehicleId, String softType) {
        QueryBuilder queryBuilder = mDao.queryBuilder();
        queryBuilder.where(queryBuilder.and(Properties.VehicleId.eq(vehicleId), Properties.SerialNum.eq(softType)));
        queryBuilder.orderDesc(Properties.VehicleVersion);
        queryBuilder.build();
        return queryBuilder.list();
    }

    /**
     * Same fallback as queryVehicleSoftList, but it matches on the vehicle name column and looks
     * up the related entry in sRelationMap with the name as the key.
     */
    public List<VehicleSoftInfo> queryVehicleSoftListByVehicleName(String vehicleName, String softType, String extra) {
        List<VehicleSoftInfo> vehicleSoftInfoList = queryVehicleSoftListInnerByVehicleName(vehicleName, softType, extra);
        if (extra.equalsIgnoreCase(LocaleUtils.currentLanguage)) {
            return vehicleSoftInfoList;
        }
        String relationMapVehicleID = LocalFileManager.sRelationMap.get(vehicleName);
        if (!TextUtils.equals(relationMapVehicleID, vehicleName) && !TextUtils.isEmpty(relationMapVehicleID)) {
            List<VehicleSoftInfo> vehicleSoftInfoList1 = queryVehicleSoftListInnerByVehicleName(relationMapVehicleID, softType, extra);
            if (CollectionUtils.isEmpty(vehicleSoftInfoList1)) {
                vehicleSoftInfoList1 = queryVehicleSoftListInnerByVehicleName(relationMapVehicleID, softType, LocaleUtils.currentLanguage);
            }
            if (!CollectionUtils.isEmpty(vehicleSoftInfoList1)) {
                vehicleSoftInfoList = queryVehicleSoftListInnerByVehicleName(vehicleName, softType, vehicleSoftInfoList1.get(0).getSoftLanguage());
            }
        } else {
            vehicleSoftInfoList = CollectionUtils.isEmpty(vehicleSoftInfoList) ? queryVehicleSoftListInnerByVehicleName(vehicleName, softType, LocaleUtils.currentLanguage) : vehicleSoftInfoList;
        }
        return vehicleSoftInfoList;
    }

    /**
     * 根据车型Id、语言、版本号查询对应的车型列表,按照版本号进行排序
     */
    private List<VehicleSoftInfo> queryVehicleSoftListInner(String id, String softType, String extra, String version) {
        QueryBuilder queryBuilder = mDao.queryBuilder();

        WhereCondition asc1 = Properties.VehicleId.eq(id);
        WhereCondition asc12 = Properties.SerialNum.eq(softType);
        WhereCondition asc123 = Properties.SoftLanguage.eq(extra);
        WhereCondition asc32 = Properties.VehicleVersion.ge(version);
        queryBuilder.where(queryBuilder.and(asc1, asc12, asc123, asc32));
        queryBuilder.orderDesc(Properties.VehicleVersion);
        queryBuilder.build();
        return queryBuilder.list();
    }

    //根据车型id查询
    public List<VehicleSoftInfo> queryVehicleSoftListInner(String id, String softType, String extra) {
        QueryBuilder queryBuilder = mDao.queryBuilder();

        WhereCondition asc1 = Properties.VehicleId.eq(id);
        WhereCondition asc12 = Properties.SerialNum.eq(softType);
        WhereCondition asc13 = Properties.SoftLanguage.eq(extra);

        WhereCondition asc = queryBuilder.and(asc1, asc12, asc13);
        queryBuilder.where(asc);
        queryBuilder.orderDesc(Properties.VehicleVersion);
        queryBuilder.build();

        return queryBuilder.list();
    }

    //根据车型名称查询
    public List<VehicleSoftInfo> queryVehicleSoftListInnerByVehicleName(String vehicleName, String softType, String extra) {
        QueryBuilder queryBuilder = mDao.queryBuilder();

        WhereCondition asc1 = Properties.VehiclesName.eq(vehicleName);
        WhereCondition asc12 = Properties.SerialNum.eq(softType);
        WhereCondition asc13 = Properties.SoftLanguage.eq(extra);

        WhereCondition asc = queryBuilder.and(asc1, asc12, asc13);
        queryBuilder.where(asc);
        queryBuilder.orderDesc(Properties.VehicleVersion);
        queryBuilder.build();

        return queryBuilder.list();
    }

    /**
     * 根据车型ID和SerialNo、查找软件
     */
    public VehicleSoftInfo queryLatestVehicleSoft(String vehicleId, String snNo, String lan) {
        VehicleSoftInfo vehicleSoftInfo = queryLatestVehicleSoftInner(vehicleId, snNo, lan);
        if (lan.equalsIgnoreCase(LocaleUtils.currentLanguage)) {
            return vehicleSoftInfo;
        }
        String relationMapVehicleID = LocalFileManager.sRelationMap.get(vehicleId);
        if (!TextUtils.equals(relationMapVehicleID, vehicleId) && !TextUtils.isEmpty(relationMapVehicleID)) {
            VehicleSoftInfo vehicleSoftInfo1 = queryLatestVehicleSoftInner(relationMapVehicleID, snNo, lan);
            if (vehicleSoftInfo1 == null) {
                vehicleSoftInfo1 = queryLatestVehicleSoftInner(relationMapVehicleID, snNo, LocaleUtils.currentLanguage);
            }
            if (vehicleSoftInfo1 != null) {
                vehicleSoftInfo = queryLatestVehicleSoftInner(vehicleId, snNo, vehicleSoftInfo1.getSoftLanguage());
            }
        } else {
            vehicleSoftInfo = vehicleSoftInfo == null ? queryLatestVehicleSoftInner(vehicleId, snNo, LocaleUtils.currentLanguage) : vehicleSoftInfo;
        }
        return vehicleSoftInfo;
    }

    /**
     * 根据车型ID和SerialNo、查找软件
     */
    public VehicleSoftInfo queryLatestVehicleSoftGeVersion(Context context, String vehicleId, String snNo, String lan, String curVehicleVersion) {
        VehicleSoftInfo vehicleSoftInfo = queryLatestVehicleSoftGeVersionInner(context, vehicleId, snNo, lan, curVehicleVersion);
        if (lan.equalsIgnoreCase(LocaleUtils.currentLanguage)) {
            return vehicleSoftInfo;
        }
        String relationMapVehicleID = LocalFileManager.sRelationMap.get(vehicleId);
        if (!TextUtils.equals(relationMapVehicleID, vehicleId) && !TextUtils.isEmpty(relationMapVehicleID)) {
            VehicleSoftInfo vehicleSoftInfo1 = queryLatestVehicleSoftGeVersionInner(context, relationMapVehicleID, snNo, lan, curVehicleVersion);
            if (vehicleSoftInfo1 == null) {
                vehicleSoftInfo1 = queryLatestVehicleSoftGeVersionInner(context, relationMapVehicleID, snNo, LocaleUtils.currentLanguage, curVehicleVersion);
            }
            if (vehicleSoftInfo1 != null) {
                vehicleSoftInfo = queryLatestVehicleSoftGeVersionInner(context, vehicleId, snNo, vehicleSoftInfo1.getSoftLanguage(), curVehicleVersion);
            }
        } else {
            vehicleSoftInfo = vehicleSoftInfo == null ? queryLatestVehicleSoftGeVersionInner(context, vehicleId, snNo, LocaleUtils.currentLanguage, curVehicleVersion) : vehicleSoftInfo;
        }
        return vehicleSoftInfo;
    }

    /**
     * Direct lookup on mDao with no language fallback: the newest row at or above
     * curVehicleVersion for the exact id, serial number and language, or null.
     */
    public VehicleSoftInfo queryLatestVehicleSoftGeVersion(String vehicleId, String snNo, String lan, String curVehicleVersion) {
        QueryBuilder queryBuilder = mDao.queryBuilder();

        WhereCondition asc1 = Properties.VehicleId.eq(vehicleId);
        WhereCondition asc12 = Properties.SerialNum.eq(snNo);
        WhereCondition asc123 = Properties.SoftLanguage.eq(lan);
        WhereCondition asc32 = Properties.VehicleVersion.ge(curVehicleVersion);
        queryBuilder.where(queryBuilder.and(asc1, asc12, asc123, asc32));
        queryBuilder.orderDesc(Properties.VehicleVersion);

        queryBuilder.build();
        List<VehicleSoftInfo> list = queryBuilder.list();

        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 更新本地获取的软件信息
     *
     * @param extras 从本地获取的软件信息列表
     */
    public void updateListWithCheck(final Context context, List<VehicleSoftInfo> extras) {
        Logger.debug(TAG, "updateListWithCheck start...");
        if ((extras == null || extras.size() <= 0)) {
            Logger.errorSql(TAG, "updateListWithCheck: is null soft list");
            try {
                getInstance(context).deleteAll();
                loadVehicleData(LocaleUtils.getCurrentLanguage(context));
            } catch (Exception e) {
            }
        } else {
            // Clearing the changed flag first means the notification at the end reflects only this
            // rewrite.
            clearChanged();
            try {
                getInstance(context).deleteAll();
                getInstance(context).insertOrUpdate(extras);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs outside the try block, so it still executes when deleting or inserting throws.
            loadVehicleData(LocaleUtils.getCurrentLanguage(context));
            new StringBuilder().append("lan = ").append(LocaleUtils.getCurrentLanguage(context));
            new StringBuilder().append("VehicleSoftInfoTable.vehicleInfoExtras_ALL.size() = ").append(LocalFileManagerUtil.vehicleInfoExtras_ALL.size());
            new StringBuilder().append("VehicleSoftInfoTable.vehicleInfoExtras_AMERICA.size() = ").append(LocalFileManagerUtil.vehicleInfoExtras_AMERICA.size());
            new StringBuilder().append("VehicleSoftInfoTable.vehicleInfoExtras_ASIA.size() = ").append(LocalFileManagerUtil.vehicleInfoExtras_ASIA.size());
            new StringBuilder().append("VehicleSoftInfoTable.vehicleInfoExtras_EUROPE.size() = ").append(LocalFileManagerUtil.vehicleInfoExtras_EUROPE.size());
            new StringBuilder().append("VehicleSoftInfoTable.vehicleInfoExtras_CHINA.size() = ").append(LocalFileManagerUtil.vehicleInfoExtras_CHINA.size());
            new StringBuilder().append("VehicleSoftInfoTable.vehicleInfoExtras_SPECIAL_FUNCTION.size() = ").append(LocalFileManagerUtil.vehicleInfoExtras_SPECIAL_FUNCTION.size());
            setChanged();//数据变化通知
            notifyObservers();
            Logger.debug(TAG, "updateListWithCheck end!");
        }
    }

    /**
     * Posts to the UI thread, so listeners may run their callbacks on views. Each non-null
     * listener gets the vehicles callback first and then the special-functions callback.
     */
    public void notifyAfterScanFiles() {
        ThreadUtils.runOnUiThread(() -> {
                if (listeners.size() > 0) {
                    for (DataReadyListener listener : listeners) {
                        if (listener != null) {
                            listener.onVehiclesDataReady();
                            listener.onSpecialFunctionsDataReady();
                        }
                    }
                }
        });
    }

    @Deprecated
    public void delete(String snNo, String lan, String version) {
        List<VehicleSoftInfo> vehicleSoftInfoList = queryVehicleSoftList(snNo, lan, version);
        mDao.deleteInTx(vehicleSoftInfoList);
    }

    /**
     * Removes every row with the given serial number, in any language or version, in one
     * transaction, and does nothing when no row matches.
     */
    public void delete(String serialNum) {
        QueryBuilder queryBuilder =
                mDao.queryBuilder();
        queryBuilder.where(VehicleSoftInfoDao.Properties.SerialNum.eq(serialNum));
        queryBuilder.build();
        List<VehicleSoftInfo> list = queryBuilder.list();
        if (list != null && list.size() > 0) {
            mDao.deleteInTx(list);
        }
    }

    /**
     * 按使用频率查询常用软件
     *
     * @param count 最多返回的条数
     */
    @Deprecated
    public List<VehicleSoftInfo> queryCommonlyUsed(int count) {
        QueryBuilder queryBuilder =
                mDao.queryBuilder();
        queryBuilder.where(Properties.UseFrequency.gt(0));
        queryBuilder.orderDesc(Properties.UseFrequency,
                Properties.LastUseDate);
        queryBuilder.limit(count);
        queryBuilder.build();
        return queryBuilder.list();
    }

    /**
     * 按最近使用时间查询软件
     *
     * @param count 最多返回的条数
     */
    @Deprecated
    public List<VehicleSoftInfo> queryLastUsed(int count) {
        QueryBuilder queryBuilder =
                mDao.queryBuilder();
        queryBuilder.where(Properties.UseFrequency.gt(0));
        queryBuilder.orderDesc(Properties.LastUseDate);
        queryBuilder.limit(count);
        queryBuilder.build();
        return queryBuilder.list();
    }

    /**
     * 根据vehicleId查询
     *
     * @param vehicleId
     */
    public List<VehicleSoftInfo> queryByVehicleId(String vehicleId) {
        return mDao.queryRaw(
                " WHERE vehicle_id = ? GROUP BY vehicle_id,vehicle_version",
                vehicleId);
    }
    /**
     * Returns every row for the vehicle id in exactly that language, in no defined order.
     */
    public List<VehicleSoftInfo> queryByVehicleIdWithLanguage(String vehicleId, String language) {
        QueryBuilder queryBuilder =
                mDao.queryBuilder();
        queryBuilder.where(Properties.VehicleId.eq(vehicleId));
        queryBuilder.where(Properties.SoftLanguage.eq(language));
        queryBuilder.build();
        return queryBuilder.list();
    }
    @Deprecated
    public List<VehicleSoftInfo> queryTopVersionBySNAndLanguage(String snNo,
                                                                String lan) {
        // T is the alias greenDAO gives the main table in queryRaw. The correlated subquery takes
        // the maximum version over all rows with the same vehicle name, in any language or serial
        // number, and keeps only outer rows at that version.
        String sql = "WHERE " +
                "language = ? "
                + "AND serial_num = ? AND vehicle_version = " +
                "(SELECT MAX(vehicle_version) " +
                "FROM vehicle_soft_info AS b " +
                "WHERE T.vehicle_name = b.vehicle_name) " +
                "ORDER BY vehicle_name asc";
        return mDao.queryRaw(sql, lan, snNo);
    }

    /**
     * 根据serialNumber和vehicleName查询当前已下载的最大版本号
     *
     * @param serialNumber SN号
     * @param language     语言
     * @param vehicleName  车系名
     * @return 没有返回 “”
     */
    @Deprecated
    public String queryTopVersionBySNAndLanguageAndName(String serialNumber,
                                                        String language,
                                                        String vehicleName) {
        // Language is matched lower-cased and the vehicle name upper-cased on both sides, so the
        // caller's casing does not matter. The subquery takes the maximum over every row whose
        // name matches ignoring case.
        String sql = "WHERE " +
                "LOWER(language) = ? "
                + "AND serial_num = ? AND UPPER(vehicle_name) = ? AND vehicle_version = " +
                "(SELECT MAX(vehicle_version) FROM vehicle_soft_info AS b " +
                "WHERE UPPER(T.vehicle_name) = UPPER(b.vehicle_name)) " +
                "ORDER BY vehicle_version desc";

        // A null language or name throws a NullPointerException here, before any query runs.
        List<VehicleSoftInfo> list = mDao.queryRaw(sql,
                language.toLowerCase(),
                serialNumber, vehicleName.toUpperCase());
        if (list != null && list.size() > 0) {
            VehicleSoftInfo info = list.get(0);
            return info.getVehicleVersion();
        }
        return "";
    }

    /**
     * 根据serialNumber和vehicleId查询当前已下载的最大版本号
     *
     * @param serialNumber SN号
     * @param language     语言
     * @param vehicleId    车系Id
     * @return 没有返回 “”
     */
    public String queryTopVersionBySNAndLanguageAndVehicleId(String serialNumber,
                                                             String language,
                                                             String vehicleId) {
        // The subquery takes the maximum version over rows that share vehicle id, language and
        // serial number with the outer row, so each id, language and serial number combination is
        // compared only with itself.
        String sql = "WHERE " +
                "LOWER(language) = ? "
                + "AND serial_num = ? AND UPPER(vehicle_id) = ? AND vehicle_version = " +
                "(SELECT MAX(vehicle_version) FROM vehicle_soft_info AS b " +
                "WHERE T.vehicle_id = b.vehicle_id AND T.language = b.language AND T.serial_num = b.serial_num) " +
                "ORDER BY vehicle_version desc";

        // The id is upper-cased to match UPPER(vehicle_id) in the outer condition. Because the
        // rows are ordered by version descending, the first row carries the result, and an empty
        // string means no match.
        List<VehicleSoftInfo> list = mDao.queryRaw(sql,
                language.toLowerCase(),
                serialNumber, vehicleId.toUpperCase());
        if (list != null && list.size() > 0) {
            VehicleSoftInfo info = list.get(0);
            return info.getVehicleVersion();
        }

        return "";
    }

    /**
     * 根据SerialNumber查询下载的车系列表
     *
     * @param serialNumber
     */
    @Deprecated
    public List<VehicleSoftInfo> querySoftInfoListBySerialNum(String serialNumber) {
        // Returns every row for the serial number across all vehicles and languages, newest
        // version first.
        QueryBuilder queryBuilder =
                mDao.queryBuilder();
        queryBuilder.where(Properties.SerialNum.eq(serialNumber));
        queryBuilder.orderDesc(Properties.VehicleVersion);
        queryBuilder.build();
        return queryBuilder.list();
    }

    /**
     * Both where calls are combined with AND, so only rows matching both the serial number and the
     * vehicle id come back, newest first.
     */
    public List<VehicleSoftInfo> queryVehicleSoftInfoListBySerialNum(String vehicleId, String serialNum) {
        QueryBuilder queryBuilder =
                mDao.queryBuilder();
        queryBuilder.where(Properties.SerialNum.eq(serialNum));
        queryBuilder.where(Properties.VehicleId.eq(vehicleId));
        queryBuilder.orderDesc(Properties.VehicleVersion);
        queryBuilder.build();
        return queryBuilder.list();
    }

    @Override
    public VehicleSoftInfoDao onBindDao(Context context) {
        return FXDataBaseManager
                .getInstance(context)
                .getDaoSession()
                .getVehicleSoftInfoDao();
    }

    @Override
    public synchronized void update(VehicleSoftInfo vehicleSoftInfo) {
        if (null == vehicleSoftInfo) {
            return;
        }
        VehicleSoftInfo info = exists(vehicleSoftInfo);
        if (null == info) {
            try {
                // No row shares the four key fields, so the object is written as a new row,
                // replacing any row that has the same primary key.
                mDao.insertOrReplace(vehicleSoftInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only the release date, name, file path, download date, use frequency and last-use
            // date are copied. The stored row keeps its own id and key fields, and the update goes
            // through that stored object.
            info.setReleaseDate(vehicleSoftInfo.getReleaseDate());
            info.setVehiclesName(vehicleSoftInfo.getVehiclesName());
            info.setFilePath(vehicleSoftInfo.getFilePath());
            info.setDownloadDate(vehicleSoftInfo.getDownloadDate());
            info.setUseFrequency(vehicleSoftInfo.getUseFrequency());
            info.setLastUseDate(vehicleSoftInfo.getLastUseDate());

            try {
                mDao.update(info);
            } catch (SQLiteDatabaseLockedException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void updateSource(VehicleSoftInfo vehicleSoftInfo) {

    }

    /**
     * Runs the same insert-or-update as update and then always notifies observers, even when the
     * argument was null and nothing changed.
     */
    public synchronized void updateWithNotifyObservers(
            VehicleSoftInfo vehicleSoftInfo) {
        update(vehicleSoftInfo);
        setChanged();//数据变化通知
        notifyObservers();
    }

    @Deprecated
    public String[] getVehicleIdArray(List<VehicleSoftInfo> list) {
        if (list != null) {
            int size = list.size();
            String[] vehicleIdArray = new String[size];
            for (int i = 0; i < size; i++) {
                VehicleSoftInfo vehicleSoftInfo = list.get(i);
                vehicleIdArray[i] = vehicleSoftInfo == null ? "" : vehicleSoftInfo.getVehicleId();
            }
            return vehicleIdArray;
        }
        return null;
    }

    /**
     * Delegates to LocalFileManagerUtil and passes this table's listener list along with the
     * language.
     */
    public void loadVehicleData(String lan) {
        LocalFileManagerUtil.loadVehicleData(lan, listeners);
    }

    /**
     * 删除已经从本地删除的文件对应的数据对象
     */
    public void validate() {
        clearChanged();
        List<VehicleSoftInfo> allDownloadSoft = queryAll();
        for (VehicleSoftInfo vehicleSoftInfo : allDownloadSoft) {
            String local_path = vehicleSoftInfo.getFilePath();
            if (TextUtils.isEmpty(local_path)) {
                delete(vehicleSoftInfo);
            } else {
                File file = new File(local_path);
                if (!file.exists()) {
                    delete(vehicleSoftInfo);
                }
            }
        }
        setChanged();//数据变化通知
        notifyObservers();
    }
}
