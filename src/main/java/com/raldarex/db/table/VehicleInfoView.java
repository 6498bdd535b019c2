/*
 * Reads and maintains a SQLite view that joins each vehicle's installed software versions with its
 * vehicle data and newest known upgrade version, and turns the view's rows into VehicleInfoExtra
 * objects. Query methods build a SELECT string, run it through selectBySQL, and can fill gaps from
 * the current UI language when the requested language differs. The download queries then pass the
 * list through LocalFileManager's link and text checks and keep only entries whose folder,
 * Names.txt and native libraries are present on disk. The view is created and rebuilt from the
 * database lifecycle hooks. Changes reported by the vehicle info and vehicle soft info tables are
 * re-broadcast to this object's observers.
 */
package com.raldarex.db.table;

import org.greenrobot.greendao.database.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.log.Logger;

import com.raldarex.common.utils.CpuArchFlags;
import com.raldarex.common.utils.ListUtils;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.BaseApplication;
import com.raldarex.db.DataReadyListener;
import com.raldarex.db.FXDataBaseManager;
import com.raldarex.db.LocalFileManager;
import com.raldarex.db.bean.NamesText;
import com.raldarex.db.bean.UpgradeInfo;
import com.raldarex.db.bean.VehicleInfo;
import com.raldarex.db.bean.VehicleInfoExtra;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.dao.VehicleInfoDao;
import com.raldarex.db.dao.VehicleSoftInfoDao;
import com.raldarex.db.sql.SQLUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import android.database.sqlite.SQLiteException;

public class VehicleInfoView extends Observable implements Observer{
    private static final String TAG = "VehicleInfoView";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile VehicleInfoView sInstance;
    private static final String VIEW_NAME = "vehicle_info_view";
    /**
     * Alias the view gives vehicle_soft_info.vehicle_id, so id filters on the view must use it
     * rather than vehicle_id.
     */
    private static final String VEHICLE_ID = "s_id";
    private static final String VEHICLE_CONTINENT = VehicleInfoDao.Properties.Continent.columnName;
    private static final String VEHICLE_SERIAL_NUMBER = VehicleSoftInfoDao.Properties.SerialNum.columnName;
    private static final String VEHICLE_LAN = "soft_lan";
    private static final String VEHICLE_TEXT = "vehicle_name";
    private static final String VEHICLE_SUM_USE_COUNT = "sum_use_count";
    /**
     * Column order of the view's outer SELECT; selectBySQL reads columns 0 to 13 by position in
     * exactly this order.
     */
    private static final String VIEW_COLUMN_NAME = "s_id,continent,soft_lan,vehicle_name,last_version,version_count,use_count,last_use_date,serial_num,image_type,image_path,file_path,sum_use_count,top_version";

    /**
     * Listeners are held by the VehicleSoftInfoTable singleton, taken with the application
     * context, so they outlive the caller's context until removed.
     */
    public void addDataReadyListener(DataReadyListener listener) {
        VehicleSoftInfoTable.getInstance(BaseApplication.getApplication()).
                addDataReadyListener(listener);
    }

    public void removeDataReadyListener(DataReadyListener listener) {
        VehicleSoftInfoTable.getInstance(BaseApplication.getApplication()).
                removeDataReadyListener(listener);
    }

    /**
     * Lazy singleton with double-checked locking; at most one instance is ever published.
     */
    public static VehicleInfoView getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VehicleInfoView.class) {
                if (sInstance == null) {
                    sInstance = new VehicleInfoView();
                }
            }
        }
        return sInstance;
    }


    /**
     * Runs any SELECT on the view and maps each row by column position. It returns an empty list
     * when there is no open helper, no readable database, or a SQLiteException, so callers never
     * get null from here.
     */
    public List<VehicleInfoExtra> selectBySQL (Context context, String sqlSelect) {
        SQLiteOpenHelper sqLiteOpenHelper = FXDataBaseManager.getInstance(context).getOpenHelper();
        if (sqLiteOpenHelper == null) {
            return new ArrayList<>();
        }

        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        if (db == null) {
            Logger.error(TAG, "queryByContinents: db is null!");
            return new ArrayList<>();
        }

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sqlSelect, null);
            // getCount never returns a negative number, so in practice only a null cursor takes
            // this branch.
            if (cursor == null || cursor.getCount() < 0) {
                return new ArrayList<>();
            }
            List<VehicleInfoExtra> result = new ArrayList<>();

            while (cursor.moveToNext()) {
                int index = 0;
                // Index runs 0 to 13 following VIEW_COLUMN_NAME, so "SELECT *" must target the
                // view: for example column 12, sum_use_count, becomes allUseCount and column 13,
                // top_version, becomes topVersion.
                VehicleInfoExtra info = VehicleInfoExtra.newInstance(new VehicleInfo());
                info.setVehicleId(cursor.getString(index++));
                info.setContinent(cursor.getLong(index++));
                info.setSoftLanguage(cursor.getString(index++));
                info.setVehicleText(cursor.getString(index++));
                info.setLastVersion(cursor.getString(index++));
                info.setVersionCount(cursor.getLong(index++));
                info.setUseCount(cursor.getLong(index++));
                info.setLastUseDate(cursor.getLong(index++));
                info.setSerialNumber(cursor.getString(index++));
                info.setImageType(cursor.getLong(index++));
                info.setImagePath(cursor.getString(index++));
                info.setFilePath(cursor.getString(index++));
                info.setAllUseCount(cursor.getLong(index++));
                info.setTopVersion(cursor.getString(index++));
                result.add(info);
            }
            return result;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return new ArrayList<>();
        } finally {
            // Closed in finally so the cursor is released on return and on exception alike.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds an OR group to append after the serial and language conditions, hence the leading "
     * AND ". With C the continent column name, (1, 3) gives " AND (C = 1 OR C = 3)"; null or no
     * continents give "", which means no continent filter at all.
     */
    private String buildSelectByContinent(long... continents) {
        if (continents == null || continents.length <= 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder(" AND (");
        for (int i = 0; i < continents.length; i++) {
            long continent = continents[i];
            if (i != 0) {
                builder.append(" OR ");  // use or
            }
            builder.append(VEHICLE_CONTINENT).append(" = ").append(continent);
        }
        builder.append(")");
        return builder.toString();
    }


    /**
     * Lists downloaded vehicles for a device and continents. Rows in the requested language come
     * first, and vehicles found only in the current UI language are added after them. The lan
     * argument must not be null, since equalsIgnoreCase is called on it.
     */
    public List<VehicleInfoExtra> queryDownloadByContinents(Context context, String serialNumber, String lan, long... continents) {
        String sqlSelect = createSQLByLan(serialNumber, lan, continents);
        List<VehicleInfoExtra> list = selectBySQL(context, sqlSelect);
        //validate vehicle link relation and set text
        LocalFileManager.validateLinkedVehicleExtras(context, list);
        //validate vehicle text
        LocalFileManager.validateExtras(list);

        //判断用户当前语言是否为扫描目录的语言
        if (lan.equalsIgnoreCase(LocaleUtils.currentLanguage)) {
            //检查文件信息
            return validateVehicleList(context, list);
        }

        // Second query in the current UI language, used only to fill in vehicles that are missing
        // in lan.
        String sqlSelectCurrent = createSQLByLan(serialNumber, LocaleUtils.currentLanguage, continents);
        List<VehicleInfoExtra> extraCurrent = selectBySQL(context, sqlSelectCurrent);
        if (extraCurrent == null || extraCurrent.size() <= 0) {
            return validateVehicleList(context, list);
        }
        // vehicle link relation
        LocalFileManager.validateLinkedVehicleExtras(context, extraCurrent);
        //validate vehicle text
        LocalFileManager.validateExtras(extraCurrent);

        // A current-language entry is added only when no lan entry has the same vehicle id, so for
        // the same vehicle the lan row always wins; each vehicle id must be non-null for the
        // equals check.
        for (VehicleInfoExtra extra : extraCurrent) {
            if (extra == null) {
                continue;
            }
            boolean isNeedMerge = true;
            for (VehicleInfoExtra vehicleExtra : list) {
                if (vehicleExtra != null && vehicleExtra.getVehicleId().equals(extra.getVehicleId())) {
                    isNeedMerge = false;
                    break;
                }
            }
            if (isNeedMerge) {
                list.add(extra);
            }
        }

        // vehicle link relation
        LocalFileManager.validateLinkedVehicleExtras(context, list);
        //validate vehicle text
        LocalFileManager.validateExtras(list);
        return validateVehicleList(context, list);
    }


    /**
     * Same merge as queryDownloadByContinents, but only rows with sum_use_count above zero are
     * returned, ordered by use count and then last use date, both descending.
     */
    public List<VehicleInfoExtra> queryDownloadByContinentsWithUseCount(Context context, String serialNumber, String lan, long... continents) {
        String sqlSelect = createSQLByLanWithUseCount(serialNumber, lan, continents);
        List<VehicleInfoExtra> list = selectBySQL(context, sqlSelect);
        // vehicle link relation
        LocalFileManager.validateLinkedVehicleExtras(context, list);
        //validate vehicle text
        LocalFileManager.validateExtras(list);

        //判断用户当前语言是否为扫描目录的语言
        if (lan.equalsIgnoreCase(LocaleUtils.currentLanguage)) {
            return validateVehicleList(context, list);
        }

        String sqlSelectCurrent = createSQLByLanWithUseCount(serialNumber, LocaleUtils.currentLanguage, continents);
        List<VehicleInfoExtra> extraCurrent = selectBySQL(context, sqlSelectCurrent);
        if (extraCurrent == null || extraCurrent.size() <= 0) {
            return validateVehicleList(context, list);
        }

        // vehicle link relation
        LocalFileManager.validateLinkedVehicleExtras(context, extraCurrent);
        //validate vehicle text
        LocalFileManager.validateExtras(extraCurrent);

        // Merged current-language entries are appended after the sorted lan rows and the list is
        // not re-sorted, so they come last regardless of their use count.
        for (VehicleInfoExtra extra : extraCurrent) {
            if (extra == null) {
                continue;
            }
            boolean isNeedMerge = true;
            for (VehicleInfoExtra vehicleExtra : list) {
                if (vehicleExtra != null && vehicleExtra.getVehicleId().equals(extra.getVehicleId())) {
                    isNeedMerge = false;
                    break;
                }
            }
            if (isNeedMerge) {
                list.add(extra);
            }
        }

        // vehicle link relation
        LocalFileManager.validateLinkedVehicleExtras(context, list);
        //validate vehicle text
        LocalFileManager.validateExtras(list);
        return validateVehicleList(context, list);
    }

    /**
     * Filters in place and returns the same list object, or a new empty list for null or empty
     * input.
     */
    private List<VehicleInfoExtra> validateVehicleList(Context context, List<VehicleInfoExtra> list) {
        if (list == null || list.size() <= 0) {
            return new ArrayList<VehicleInfoExtra>();
        }
        // drop entries whose files are missing
        for (Iterator<VehicleInfoExtra> it = list.iterator(); it.hasNext(); ) {
            VehicleInfoExtra bean = it.next();
            if (!checkFile(context, bean)) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the list.
                it.remove();
            }
        }
        return list;
    }

    /**
     * Decides whether a vehicle's files are usable. The folder must exist and be non-empty, and a
     * Names.txt must load from the first soft record's folder. Continent 1 then passes at once;
     * the rest need a non-empty vehicle library and libSTD library in at least one version folder.
     */
    private boolean checkFile(Context context, VehicleInfoExtra vehicle) {

        if (vehicle == null) {
            return false;
        }

        if (TextUtils.isEmpty(vehicle.getFilePath())) {
            return false;
        }

        File fileFolder = new File(vehicle.getFilePath());
        if (!fileFolder.exists()) {
            return false;
        }

        File[] subFiles = fileFolder.listFiles();
        if (subFiles == null || subFiles.length <= 0) {
            return false;
        }

        List<VehicleSoftInfo> softInfoList = VehicleSoftInfoTable.getInstance(context).
                queryVehicleSoftList(vehicle.getVehicleId(), vehicle.getSerialNumber(), vehicle.getSoftLanguage());
        int softInfoSize = softInfoList == null ? 0 : softInfoList.size();

        String namesFilePath = null;
        if (softInfoSize > 0) {
            // Only the first soft record of the vehicle, serial and language is used to locate
            // Names.txt.
            VehicleSoftInfo softInfo = softInfoList.get(0);
            if (softInfo != null) {
                namesFilePath = softInfo.getFilePath() + "/Names.txt";
            }
        }

        NamesText namesText = NamesText.instance(namesFilePath);
        if (namesText == null) {
            return false;
        }

        if (vehicle.getContinent() == 1) {
            return true;
        }

        // A non-empty link id means the libraries sit with the linked vehicle, so each version of
        // this vehicle is looked up under the link id with the same serial, language and version.
        String vehicleId = namesText.getLinkVehicleId();
        if (!TextUtils.isEmpty(vehicleId) && softInfoSize > 0) {
            for (VehicleSoftInfo softInfo : softInfoList) {
                VehicleSoftInfo info = VehicleSoftInfoTable.getInstance(context).
                        queryVehicleSoftInfo(vehicleId, vehicle.getSerialNumber(), vehicle.getSoftLanguage(), softInfo.getVehicleVersion());
                if (info != null) {
                    // File names depend on the CPU architecture: for link id X on 64-bit the check
                    // is "<path>/libX.so" and "<path>/libSTD.so", and on 32-bit it is "/libX32.so"
                    // and "/libSTD32.so".
                    String libPath = info.getFilePath() + String.format(CpuArchFlags.is64Bit ? "/lib%1$s.so" : "/lib%1$s32.so", vehicleId);
                    String libStdPath = info.getFilePath() + (CpuArchFlags.is64Bit ? "/libSTD.so" : "/libSTD32.so");
                    File fileLib = new File(libPath);
                    File fileLibStd = new File(libStdPath);

                    if (fileLib.exists() && fileLib.length() > 0
                            && fileLibStd.exists() && fileLibStd.length() > 0) {
                        // The first version folder holding both non-empty libraries is enough;
                        // later versions are not checked.
                        return true;
                    }
                }
            }
        } else {
            // Without a link id, or when the vehicle has no soft records, each record's own folder
            // is checked for its own vehicle id library.
            if (softInfoList != null) {
                for (VehicleSoftInfo softInfo : softInfoList) {
                    String libPath = softInfo.getFilePath() + String.format(CpuArchFlags.is64Bit ? "/lib%1$s.so" : "/lib%1$s32.so", softInfo.getVehicleId());
                    String libStdPath = softInfo.getFilePath() + (CpuArchFlags.is64Bit ? "/libSTD.so" : "/libSTD32.so");
                    File fileLib = new File(libPath);
                    File fileLibStd = new File(libStdPath);

                    if (fileLib.exists() && fileLib.length() > 0
                            && fileLibStd.exists() && fileLibStd.length() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks a single software folder by path. vehicleRecPath is joined to file names without
     * adding a separator, so it must already end with one. type must be non-null.
     */
    public boolean checkFile(String vehicleId, String type, String vehicleRecPath) {
        if (TextUtils.isEmpty(vehicleRecPath)) {
            return false;
        }
        File fileFolder = new File(vehicleRecPath);
        Logger.debug(TAG, "checkFile  vehicleId: ", vehicleId, " , softType: ", type, " , FilePath: ", vehicleRecPath);
        if (!fileFolder.exists()) {
            return false;
        }

        File[] subFiles = fileFolder.listFiles();
        if (subFiles == null || subFiles.length <= 0) {
            return false;
        }
        NamesText versionInfo = NamesText.instance(vehicleRecPath + "Names.txt");
        Logger.debug(TAG, "checkFile  versionInfo: ", versionInfo);
        if (versionInfo == null) {
            return false;
        }
        // Any type other than "CAR" (case-insensitive) passes once Names.txt loads; no libraries
        // are required for it.
        if (!type.equalsIgnoreCase("CAR")) {
            return true;
        }
        String linkVehicleId = versionInfo.getLinkVehicleId();
        // A car linked to another vehicle passes without its own libraries.
        if (!TextUtils.isEmpty(linkVehicleId)) {
            return true;
        }
        // Same naming as the private checkFile but with no leading slash: on 64-bit, id V gives
        // "<path>libV.so" and "<path>libSTD.so".
        String libPath = vehicleRecPath + String.format(CpuArchFlags.is64Bit ? "lib%1$s.so" : "lib%1$s32.so", vehicleId);
        String libStdPath = vehicleRecPath + (CpuArchFlags.is64Bit ? "libSTD.so" : "libSTD32.so");

        File fileLib = new File(libPath);
        File fileLibStd = new File(libStdPath);

        if (fileLib.exists() && fileLib.length() > 0 && fileLibStd.exists() && fileLibStd.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Read data by VEHICLE_ID, query soft information of many vehicles
     *
     * @param context
     * @param serialNumber serialNumber
     * @param vehicleIds   ids of vehicles
     * @return soft information of many vehicles
     */
    public List<VehicleInfoExtra> queryVehicleListByVehicleId(
            Context context, String serialNumber, String... vehicleIds) {
        // Unlike the overload that takes a language, this query does not filter by language, so
        // one vehicle can return one row per installed language.
        List<VehicleInfoExtra> list;
        // query database if accept data is meaningful
        if (vehicleIds != null && vehicleIds.length > 0) {
            String sqlSelect = createSQLByVehicleList(serialNumber, vehicleIds);
            // get records from database
            list = selectBySQL(context, sqlSelect);
        } else {
            return new ArrayList<VehicleInfoExtra>();
        }
        return list;
    }

    /**
     * Query vehicles by id in the given language, falling back to the current language;
     * linked vehicles are read in the language found for their parent.
     */
    public List<VehicleInfoExtra> queryVehicleListByVehicleId(
            Context context, String serialNumber, String lan, String[] vehicleIds) {
        // Resolves each id on its own when lan differs from the UI language. Results follow the
        // order of vehicleIds, and each id costs up to three queries.
        if (vehicleIds == null || vehicleIds.length <= 0) {
            return new ArrayList<VehicleInfoExtra>();
        }
        List<VehicleInfoExtra> list = new ArrayList<>();
        if (LocaleUtils.currentLanguage.equalsIgnoreCase(lan)) {
            return queryVehicleListByVehicleIdInner(context, serialNumber, lan, vehicleIds);
        }
        for (String vehicleId : vehicleIds) {
            // sRelationMap maps a vehicle id to its parent. An id that maps to itself or to
            // nothing is treated as a plain vehicle.
            String parentId = LocalFileManager.sRelationMap.get(vehicleId);
            if (!TextUtils.equals(parentId, vehicleId) && !TextUtils.isEmpty(parentId)) {
                List<VehicleInfoExtra> parents = queryVehicleListByVehicleIdInner(context, serialNumber, lan, new String[]{parentId});
                if (ListUtils.isEmpty(parents)) {
                    // The parent is tried in lan first and then in the current UI language.
                    parents = queryVehicleListByVehicleIdInner(context, serialNumber, LocaleUtils.currentLanguage, new String[]{parentId});
                }
                new StringBuilder().append("queryVehicleListByVehicleId: parents = ").append(parents);
                if (!ListUtils.isEmpty(parents)) {
                    // The linked vehicle is read in the language of the first parent row found,
                    // with no further fallback, so a link whose parent exists in neither language
                    // is dropped.
                    List<VehicleInfoExtra> links = queryVehicleListByVehicleIdInner(context, serialNumber,
                            parents.get(0).getSoftLanguage(), new String[]{vehicleId});
                    new StringBuilder().append("queryVehicleListByVehicleId: links = ").append(links);
                    if (!ListUtils.isEmpty(links)) {
                        list.addAll(links);
                    }
                }
            } else {
                List<VehicleInfoExtra> vehicles = queryVehicleListByVehicleIdInner(context, serialNumber, lan, new String[]{vehicleId});
                if (ListUtils.isEmpty(vehicles)) {
                    // A plain vehicle missing in lan falls back to the current UI language.
                    vehicles = queryVehicleListByVehicleIdInner(context, serialNumber, LocaleUtils.currentLanguage, new String[]{vehicleId});
                }
                if (!ListUtils.isEmpty(vehicles)) {
                    list.addAll(vehicles);
                }
            }
        }
        return list;
    }

    /**
     * When the id list yields an empty IN clause, only the serial condition is kept; otherwise the
     * result has the form "SELECT * FROM vehicle_info_view WHERE <serial condition> AND <id IN
     * condition>".
     */
    public String createSQLByVehicleList(String serialNumber, String... vehicleIds) {
        String inString = SQLUtil.inString(VEHICLE_ID, vehicleIds);
        inString = TextUtils.isEmpty(inString) ? "" : " AND " + inString;
        String vehicleSelect = SQLUtil.eqString(VEHICLE_SERIAL_NUMBER, serialNumber) + inString;
        //create sql
        String sqlSelect = "SELECT * FROM " +
                VIEW_NAME +
                " WHERE " +
                vehicleSelect;
        Logger.info(TAG, "createSQLByVehicleList: sqlSelect=" + sqlSelect);
        return sqlSelect;
    }

    /**
     * Private twin of the public id query that also filters by language, used for each single-id
     * lookup above.
     */
    private List<VehicleInfoExtra> queryVehicleListByVehicleIdInner(
            Context context, String serialNumber, String lan, String[] vehicleIds) {
        List<VehicleInfoExtra> list;
        // query database if accept data is meaningful
        if (vehicleIds != null && vehicleIds.length > 0) {
            String sqlSelect = createSQLByVehicleList(serialNumber, lan, vehicleIds);
            // get records from database
            list = selectBySQL(context, sqlSelect);
        } else {
            return new ArrayList<VehicleInfoExtra>();
        }
        return list;
    }

    /**
     * Same as the overload above but also requires soft_lan to equal lan.
     */
    public String createSQLByVehicleList(String serialNumber, String lan, String... vehicleIds) {
        String inString = SQLUtil.inString(VEHICLE_ID, vehicleIds);
        inString = TextUtils.isEmpty(inString) ? "" : " AND " + inString;
        String vehicleSelect = SQLUtil.andString(
                SQLUtil.eqString(VEHICLE_SERIAL_NUMBER, serialNumber),
                SQLUtil.eqString(VEHICLE_LAN, lan)
        ) + inString;
        //create sql
        String sqlSelect = "SELECT * FROM " +
                VIEW_NAME +
                " WHERE " +
                vehicleSelect;
        Logger.info(TAG, "createSQLByVehicleList: sqlSelect=" + sqlSelect);
        return sqlSelect;
    }

    /**
     * Builds the plain download query: serial and language conditions combined by
     * SQLUtil.andString, followed by the optional continent OR group.
     */
    private String createSQLByLan(String serialNumber, String lan, long... continents) {
        // select string
        String vehicleSelect =
                SQLUtil.andString(
                        SQLUtil.eqString(VEHICLE_SERIAL_NUMBER, serialNumber),
                        SQLUtil.eqString(VEHICLE_LAN, lan)
                ) + buildSelectByContinent(continents);
        //create sql
        String sqlSelect = "SELECT * FROM " +
                VIEW_NAME +
                " WHERE " +
                vehicleSelect;
        Logger.info(TAG, "queryDownloadByContinents: sqlSelect=" + sqlSelect);
        return sqlSelect;
    }

    /**
     * The use-count condition sits inside the AND group, before the continent group is appended,
     * so it applies to every continent.
     */
    private String createSQLByLanWithUseCount(String serialNumber, String lan, long... continents) {
        // select string
        String vehicleSelect =
                SQLUtil.andString(
                        SQLUtil.eqString(VEHICLE_SERIAL_NUMBER, serialNumber),
                        SQLUtil.eqString(VEHICLE_LAN, lan),
                        VEHICLE_SUM_USE_COUNT + " > " + 0
                ) + buildSelectByContinent(continents);
        //create sql
        String sqlSelect = "SELECT * FROM " +
                VIEW_NAME +
                " WHERE " +
                vehicleSelect +
                " ORDER BY " + VEHICLE_SUM_USE_COUNT + " DESC , last_use_date DESC";
        Logger.info(TAG, "queryDownloadByContinents: sqlSelect=" + sqlSelect);
        return sqlSelect;
    }

    /**
     * create view of vehicle soft and information
     */
    public void onCreate(Database db){
        Logger.info(TAG, "onCreate*******************");
        // the column order of the view is read by index in selectBySQL
        String sql = "CREATE VIEW IF NOT EXISTS " +
                VIEW_NAME +
                " AS " +
                "SELECT " +
                VIEW_COLUMN_NAME +
                " FROM " +
                "(SELECT " +
                "vehicle_soft_info.vehicle_id AS s_id," +
                "vehicle_soft_info.vehicle_name," +
                "vehicle_soft_info.last_use_date," +
                "vehicle_soft_info.serial_num," +
                "MAX(vehicle_soft_info.vehicle_version) AS last_version," +
                "vehicle_soft_info.language AS soft_lan, " +
                "COUNT(vehicle_soft_info.vehicle_version)AS version_count," +
                "SUM(vehicle_soft_info.use_frequency) AS use_count," +
                "file_path, " +
                "vehicle_soft_info.vehicle_id AS soft_id," +
                "SUM(use_frequency) AS sum_use_count " +
                "FROM vehicle_soft_info" +
                " GROUP BY vehicle_soft_info.vehicle_id,soft_lan,serial_num)" +
                " LEFT OUTER JOIN " +
                "(SELECT * FROM vehicle_info)" +
                " ON vehicle_id = s_id" +
                " LEFT OUTER JOIN " +
                "(SELECT soft_id AS upgrade_soft_id, upgrade_info.serial_num AS sn, " +
                "MAX(latest_version) AS top_version" +
                " FROM upgrade_info GROUP BY upgrade_soft_id, sn)" +
                " ON upgrade_soft_id = s_id AND sn = serial_num";
        Logger.debug(TAG, "SQL: ", sql);
        db.execSQL(sql);
    }

    /**
     * The view is dropped before rebuilding because CREATE VIEW IF NOT EXISTS would otherwise keep
     * the old definition over changed tables.
     */
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.debug(TAG, "onUpgrade: oldVersion: ", oldVersion, ", newVersion: ", newVersion);
        //********recreate view after update table
        db.execSQL("DROP VIEW IF EXISTS " + VIEW_NAME);
        onCreate(db);
    }

    /**
     * Rebuilt the same way as on upgrade, so the view always matches the current table columns.
     */
    public  void onDowngrade(Database db, int oldVersion, int newVersion) {
        Logger.debug(TAG, "onDowngrade: oldVersion: ", oldVersion, ", newVersion: ", newVersion);
        //********recreate view after update table
        db.execSQL("DROP VIEW IF EXISTS " + VIEW_NAME);
        onCreate(db);
    }

    @Deprecated
    public String buildAndConditions(String[] listColumn, String[] listValue){
        if (listColumn == null || listColumn.length <= 0) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < listColumn.length; i++) {
            if (i != 0) {
                result.append(" AND ");
            }
            result.append(listColumn[i]);
            if (listValue[i] == null) {
                result.append(" IS NULL");
            } else {
                result.append(" = ").append(listValue[i]);
            }
        }
        return result.toString();
    }

    @Deprecated
    private String splitSearchKey(String searchKey){
        char[] c = searchKey.toCharArray();
        StringBuilder sql = new StringBuilder();
        sql.append("%");
        for(char c_temp : c){
            sql.append(c_temp);
            sql.append("%");
        }
        sql.append("%");
        return sql.toString();
    }

    @Deprecated
    public void clear(Context context){
        Logger.verboseSql(TAG, "clear");
        VehicleInfoTable.getInstance(context).deleteObserver(this);
        VehicleSoftInfoTable.getInstance(context).deleteObserver(this);
    }

    /**
     * Registers this view on both tables; java.util.Observable ignores an observer that is already
     * registered, so repeated calls do not duplicate updates.
     */
    public void listener(Context context){
        VehicleInfoTable.getInstance(context).addObserver(this);
        VehicleSoftInfoTable.getInstance(context).addObserver(this);
    }
    /**
     * setChanged is required first, because java.util.Observable's notifyObservers does nothing
     * unless the changed flag is set.
     */
    public void notifyAfterScanFiles(){
        setChanged();
        notifyObservers();
    }
    @Override
    public void update(Observable obs, Object obj){
        Logger.verboseSql(TAG, "Observable update: " + obj);
        setChanged();
        notifyObservers();
    }

    /**
     * Deletes the soft files and vehicle_soft_info records of the vehicle and clears
     * the current version in upgrade_info.
     * @param context
     * @param vehicleInfoExtra
     */
    public static void deleteVehicleSoft(final Context context, final VehicleInfoExtra vehicleInfoExtra) {
        if (vehicleInfoExtra == null) {
            return;
        }

        List<VehicleSoftInfo> vehicleSofts = VehicleSoftInfoTable.getInstance(context).
                queryVehicleSoftList(vehicleInfoExtra.getVehicleId(), vehicleInfoExtra.getSerialNumber());
        if (vehicleSofts != null) {
            for (VehicleSoftInfo vehicleSoft : vehicleSofts) {
                String path = vehicleSoft.getFilePath();
                Logger.debug(TAG, "deleteVehicleSoft: ", path);
                // Each folder is deleted before its record, so a record is never removed while its
                // files are still on disk.
                StorageUtil.deleteRecursively(new File(path));
                VehicleSoftInfoTable.getInstance(context).delete(vehicleSoft);
            }
        }

        List<UpgradeInfo> infos = UpgradeInfoTable.getInstance(context).
                queryVersionInfoList(vehicleInfoExtra.getVehicleId(), vehicleInfoExtra.getSerialNumber());
        if (infos != null && infos.size() > 0) {
            for (UpgradeInfo upgradeInfo : infos) {
                // upgrade_info rows are kept with only the current version cleared, so their
                // latest_version still feeds the view's top_version.
                upgradeInfo.setCurrentVersion("");
                UpgradeInfoTable.getInstance(context).update(upgradeInfo);
            }
        }
    }
    /**
     * find vehicles by serial number
     * @param serialNumber
     * @return java.util.List<com.raldarex.db.bean.VehicleInfoExtra>
     */
    public List<VehicleInfoExtra> findSoftBySerialNumber(Context context, String serialNumber) {
        //all vehicle list
        String sql = "SELECT * FROM " +
                VIEW_NAME +
                " WHERE " +
                SQLUtil.eqString(VEHICLE_SERIAL_NUMBER, serialNumber) +
                " AND version_count > 1";
        return selectBySQL(context, sql);
    }

}
