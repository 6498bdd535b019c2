/*
 * Reads and writes the vehicle_history table through two routes: greenDAO QueryBuilder calls on
 * the DAO that BaseTable gets from onBindDao, and raw SQL text built with SQLBuilder and run on
 * the SQLiteDatabase from CacheDataBaseManager. The raw-SQL paths group rows by year, month or
 * vehicle, or page through recent rows using an OFFSET worked out from a COUNT subquery. They then
 * map cursor columns by position into SimpleVehicleHistory beans. Inserts, insertOrUpdate calls
 * and deletions made through deleteById are reported to the VehicleHistoryListener objects in a
 * per-instance list. deleteVehicleExtra copies fields from the auxiliary table
 * vehicle_history_extra into vehicle_history and then drops that table.
 */
package com.raldarex.db.table;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.log.Logger;

import com.raldarex.common.utils.ListUtils;
import com.raldarex.db.CacheDataBaseManager;
import com.raldarex.db.bean.SimpleVehicleHistory;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.db.dao.VehicleHistoryDao;
import com.raldarex.db.models.VehicleHistoryCondition;
import com.raldarex.db.sql.ConditionColumn;
import com.raldarex.db.sql.ConditionExpression;
import com.raldarex.db.sql.ConditionOrder;
import com.raldarex.db.sql.ConditionWhere;
import com.raldarex.db.sql.SQLBuilder;
import com.raldarex.db.sql.SQLUtil;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import android.database.sqlite.SQLiteException;

import org.greenrobot.greendao.Property;

/**
 * Each instance keeps its own listener list. Listeners added to an object made through the public
 * constructor therefore hear nothing about changes made through the instance returned by
 * getInstance, and the reverse is also true.
 */
public class VehicleHistoryTable extends BaseTable<VehicleHistoryDao, VehicleHistory> {

    private static final String TAG = "VehicleHistoryTable";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile VehicleHistoryTable sInstance = null;
    /**
     * addVehicleHistoryListener keeps duplicates out of this list. notifyL and insertOrUpdate call
     * the listeners in the order they were registered.
     */
    private final List<VehicleHistoryListener> listeners = new ArrayList<>();
    /**
     * These aliases name the computed columns in the SQL so GROUP BY and ORDER BY can refer to
     * them. The mapping methods still read the columns by index, not by these names.
     */
    public static final String COUNT_HISTORY = "count_history";
    public static final String SUBMIT_DATE_YEAR = "submit_date_year";
    public static final String SUBMIT_DATE_MONTH = "submit_date_month";
    /**
     * Time windows for timeFlag 0, 1 and 2 in milliseconds. 7*24*60*60 = 604,800 is computed as an
     * int, and the final 1000L widens the result to long, giving 604,800,000.
     */
    private static final long TIME_WEEK = 7 * 24 * 60 * 60 * 1000L;
    /**
     * 30 days is 2,592,000 s, which still fits in an int. The product with 1000L is 2,592,000,000
     * ms, above Integer.MAX_VALUE, so the trailing long literal is what keeps the value correct.
     */
    private static final long TIME_MONTH = 30 * 24 * 60 * 60 * 1000L;
    /**
     * 183 days is 15,811,200 s as an int, and multiplying by 1000L gives 15,811,200,000 ms as a
     * long.
     */
    private static final long TIME_HALF_YEAR = 183 * 24 * 60 * 60 * 1000L;

    /**
     * The first null check skips locking once the instance exists. The second check inside the
     * lock stops two threads that both passed the first check from each building an instance. Only
     * the context from the first successful call is ever used.
     */
    public static VehicleHistoryTable getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VehicleHistoryTable.class) {
                if (sInstance == null) {
                    sInstance = new VehicleHistoryTable(context);
                }
            }
        }
        return sInstance;
    }

    public VehicleHistoryTable(Context context) {
        super(context);
    }

    //*************************************** 其他方法 ********************************************//
    private void notifyL(List<Long> historyId) {
        if (!listeners.isEmpty()) {
            for (VehicleHistoryListener listener : listeners)
                listener.onDeleteVehicleHistory(historyId);
        }
    }

    public void addVehicleHistoryListener(VehicleHistoryListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Deletes the row with this Id through an IN of one value, then notifies listeners with a
     * one-element list. The notification is sent even when no row matched.
     */
    public void deleteById(long id) {
        QueryBuilder<VehicleHistory> builder = mDao.queryBuilder();
        builder.where(VehicleHistoryDao.Properties.Id.in(id));
        builder.build();
        List<VehicleHistory> list = builder.list();
        deleteList(list);
        List<Long> historyId = new ArrayList<>();
        historyId.add(id);
        notifyL(historyId);
    }

    /**
     * Deletes in slices of at most 999 ids. For example, 2500 ids become the ranges [0,999),
     * [999,1998) and [1998,2500), each handled by deleteById(List). This keeps each IN list within
     * SQLite's long-standing default limit of 999 bound parameters. Listeners get one notification
     * per slice. A null or empty list returns at once and notifies nobody.
     */
    public void deleteLargeById(List<Long> idList) {
        if (idList == null || idList.isEmpty()) {
            return;
        }

        int size = idList.size();
        int start = 0;
        // The do-while runs at least once, which is correct only because the empty case has
        // already returned above.
        do {
            // Math.min clamps the last slice to the list size, so a final partial slice such as
            // 1998..2500 is used whole.
            int end = Math.min(size, start + 999);
            Logger.info(TAG, "deleteLargeById: start=", start, ",end", end);
            deleteById(idList.subList(start, end));
            start = end;
        } while (start < size);
    }

    /**
     * 历史车辆去重
     *
     * @param vehicleID 车辆ID
     * @param userID    用户ID
     * @param newVinCde 用车VIN去重
     */
    public void deleteRepeatOBDAPPVehicleByVINCode(String vehicleID, long userID, String newVinCde) {
        // Selects rows that match all three of VehicleId, UserId and VinCode, and deletes each one
        // on its own through delete. The ascending DateSubmit order only sets the order of the
        // deletions, because every match is removed. notifyL is not called here, so listeners hear
        // nothing.
        QueryBuilder<VehicleHistory> builder = mDao.queryBuilder();
        builder.where(VehicleHistoryDao.Properties.VehicleId.eq(vehicleID)
                , VehicleHistoryDao.Properties.UserId.eq(userID)
                , VehicleHistoryDao.Properties.VinCode.eq(newVinCde)
        );
        builder.orderAsc(VehicleHistoryDao.Properties.DateSubmit);
        builder.build();
        List<VehicleHistory> datas = builder.list();
        if (!ListUtils.isEmpty(datas)) {
            // 循环删除掉
            for (VehicleHistory data : datas) {
                this.delete(data);
            }
        }
    }

    /**
     * 历史车辆去重
     *
     * @param vehicleID   车辆ID
     * @param userID      用户ID
     * @param aPPIdentify APP标识
     */
    public void deleteRepeatOBDAPPVehicleIdAndUserId(String vehicleID, long userID, String aPPIdentify) {
        // Same removal loop as the VIN variant, but it matches rows whose Model equals aPPIdentify
        // and whose VinCode is exactly the empty string. In SQL, a row with a NULL VinCode does
        // not satisfy eq(""), so such rows are kept.
        QueryBuilder<VehicleHistory> builder = mDao.queryBuilder();
        builder.where(VehicleHistoryDao.Properties.VehicleId.eq(vehicleID)
                , VehicleHistoryDao.Properties.UserId.eq(userID)
                , VehicleHistoryDao.Properties.Model.eq(aPPIdentify)
                , VehicleHistoryDao.Properties.VinCode.eq("")
        );
        builder.orderAsc(VehicleHistoryDao.Properties.DateSubmit);
        builder.build();
        List<VehicleHistory> datas = builder.list();
        if (!ListUtils.isEmpty(datas)) {
            // 循环删除掉
            for (VehicleHistory data : datas) {
                this.delete(data);
            }
        }
    }

    public void deleteVehicleExtra(Context context) {
        // A null database logs and returns, and then neither the copy nor the DROP runs.
        SQLiteDatabase db = CacheDataBaseManager.getInstance(context).getOpenHelper().getReadableDatabase();
        if (db == null) {
            Logger.error(TAG, "queryVehicleHistorySummaryList: db is null!");
            return;
        }

        // COUNT(*) always yields exactly one row. The test on getCount() therefore passes, and the
        // integer in column 0 is what tells whether vehicle_history_extra exists.
        String sqlExist = "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name='vehicle_history_extra'";
        Cursor cursorExist = db.rawQuery(sqlExist, null);
        new StringBuilder().append("deleteVehicleExtra: cursorExist.getCount()").append(cursorExist.getCount());
        if (cursorExist.getCount() > 0) {
            cursorExist.moveToFirst();
            if (cursorExist.getInt(0) > 0) {
                // The target column names come from the DAO properties, while the source columns
                // in vehicle_history_extra are written literally. A rename on either side must be
                // applied in this statement.
                String carColor = VehicleHistoryDao.Properties.CarColor.columnName;
                String numberPlate = VehicleHistoryDao.Properties.NumberPlate.columnName;
                String status = VehicleHistoryDao.Properties.Status.columnName;
                String recordMessage = VehicleHistoryDao.Properties.RecordMessage.columnName;
                String title = VehicleHistoryDao.Properties.Title.columnName;
                // Each SET item is a correlated subquery that matches vehicle_history._id to
                // vehicle_history_extra.history_id. A history row with no matching extra row gets
                // NULL in every listed column, because a scalar subquery that finds no row yields
                // NULL.
                String sql = "UPDATE vehicle_history" +
                        " SET " + carColor + " =(SELECT vehicle_history_extra.color FROM vehicle_history_extra WHERE vehicle_history._id=vehicle_history_extra.history_id)," +
                        numberPlate + " =(SELECT vehicle_history_extra.number_plate FROM vehicle_history_extra WHERE vehicle_history._id=vehicle_history_extra.history_id)," +
                        status + " =(SELECT vehicle_history_extra.status FROM vehicle_history_extra WHERE vehicle_history._id=vehicle_history_extra.history_id)," +
                        recordMessage + " =(SELECT vehicle_history_extra.record_msg FROM vehicle_history_extra WHERE vehicle_history._id=vehicle_history_extra.history_id)," +
                        status + " =(SELECT vehicle_history_extra.status FROM vehicle_history_extra WHERE vehicle_history._id=vehicle_history_extra.history_id)," +
                        title + " =(SELECT vehicle_history_extra.title FROM vehicle_history_extra WHERE vehicle_history._id=vehicle_history_extra.history_id)";
                db.execSQL(sql);
            }
            cursorExist.close();
        }

        // IF EXISTS lets the drop run whether or not the table was found. When the table existed,
        // the drop comes after the copy, so the data is moved before it is removed.
        String sqldrop = "DROP TABLE IF EXISTS vehicle_history_extra";
        db.execSQL(sqldrop);
    }

    /**
     * Returns one row per (year, month) of DateSubmit, with the number of rows that satisfy
     * condition, sorted by the month alias descending. The year is not part of the sort, so groups
     * with the same month but different years sit next to each other. The caller owns the cursor
     * and must close it. The method returns null when the database is null or the SQL throws.
     */
    public Cursor getLoadCursorOfMonth(Context context, VehicleHistoryCondition.GroupCondition condition) {
        SQLiteDatabase db = CacheDataBaseManager.getInstance(context).getOpenHelper().getReadableDatabase();
        if (db == null) {
            Logger.error(TAG, "queryVehicleHistorySummaryList: db is null!");
            return null;
        }

        try {
            String sqlString = new SQLBuilder().select(VehicleHistoryColumn.COL_YEAR().as(SUBMIT_DATE_YEAR)
                    , VehicleHistoryColumn.COL_MONTH().as(SUBMIT_DATE_MONTH)
                    , ConditionColumn.count(new VehicleHistoryColumn(VehicleHistoryDao.Properties.DateSubmit)).as(COUNT_HISTORY))
                    .from("vehicle_history")
                    .where(condition)
                    .group(new ConditionColumn(SUBMIT_DATE_YEAR), new ConditionColumn(SUBMIT_DATE_MONTH))
                    .order(ConditionOrder.desc(new ConditionColumn(SUBMIT_DATE_MONTH)))
                    .getSQLString();

            Logger.debugSql(TAG, "queryGroupByMonth:" + sqlString);
            return db.rawQuery(sqlString, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a cursor with one row per VehicleId, holding the vehicle id, the year and month
     * aliases and the row count, sorted by DateSubmit descending. The caller must close the
     * cursor. The method returns null on a null database or an SQLiteException.
     */
    public Cursor getLoadCursorOfVehicle(Context context, VehicleHistoryCondition.GroupCondition condition) {
        SQLiteDatabase db = CacheDataBaseManager.getInstance(context).getOpenHelper().getReadableDatabase();
        if (db == null) {
            Logger.error(TAG, "queryVehicleHistorySummaryList: db is null!");
            return null;
        }

        try {
            String sqlString = new SQLBuilder().select(new VehicleHistoryColumn(VehicleHistoryDao.Properties.VehicleId)
                    , VehicleHistoryColumn.COL_YEAR().as(SUBMIT_DATE_YEAR)
                    , VehicleHistoryColumn.COL_MONTH().as(SUBMIT_DATE_MONTH)
                    , ConditionColumn.count(new VehicleHistoryColumn(VehicleHistoryDao.Properties.DateSubmit)).as(COUNT_HISTORY))
                    .from("vehicle_history")
                    .where(condition)
                    .group(new VehicleHistoryColumn(VehicleHistoryDao.Properties.VehicleId))
                    .order(ConditionOrder.desc(new VehicleHistoryColumn(VehicleHistoryDao.Properties.DateSubmit)))
                    .getSQLString();

            Logger.verboseSql(TAG, "queryGroupByVehicle: " + sqlString);
            return db.rawQuery(sqlString, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns one row per year of DateSubmit with its row count, newest year first. The caller
     * closes the cursor. The method returns null on a null database or an SQLiteException.
     */
    public Cursor getLoadCursorOfYear(Context context, VehicleHistoryCondition.GroupCondition condition) {
        SQLiteDatabase db = CacheDataBaseManager.getInstance(context).getOpenHelper().getReadableDatabase();
        if (db == null) {
            Logger.error(TAG, "queryVehicleHistorySummaryList: db is null!");
            return null;
        }

        try {
            String sqlString = new SQLBuilder().select(VehicleHistoryColumn.COL_YEAR().as(SUBMIT_DATE_YEAR)
                    , ConditionColumn.count(new VehicleHistoryColumn(VehicleHistoryDao.Properties.DateSubmit)).as(COUNT_HISTORY))
                    .from("vehicle_history")
                    .where(condition)
                    .group(new ConditionColumn(SUBMIT_DATE_YEAR))
                    .order(ConditionOrder.desc(new ConditionColumn(SUBMIT_DATE_YEAR)))
                    .getSQLString();

            Logger.debugSql(TAG, "queryGroupByYear:" + sqlString);
            return db.rawQuery(sqlString, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The inner select keeps rows whose language equals the single placeholder, which is bound to
     * lang; a null lang binds the text "null". The outer select wraps that subquery under the
     * alias vehicle_history, so the table-qualified VehicleHistoryColumn names still resolve, and
     * sorts by DateSubmit descending. There is no try/catch, so an SQLiteException reaches the
     * caller.
     */
    public Cursor getVehicleHistorySimpleCursor(Context context, String lang) {
        SQLiteDatabase db = CacheDataBaseManager.getInstance(context).getOpenHelper().getReadableDatabase();
        if (db == null) {
            Logger.error(TAG, "queryVehicleHistorySummaryList: db is null!");
            return null;
        }

        Property vehicleIdProperty = VehicleHistoryDao.Properties.VehicleId;
        Property vinCodeProperty = VehicleHistoryDao.Properties.VinCode;
        Property dateSubmitProperty = VehicleHistoryDao.Properties.DateSubmit;
        Property titleProperty = VehicleHistoryDao.Properties.Title;

        SQLBuilder subBuilder = new SQLBuilder()
                .select(new VehicleHistoryColumn(vehicleIdProperty)
                        , new VehicleHistoryColumn(vinCodeProperty)
                        , new VehicleHistoryColumn(dateSubmitProperty)
                        , new VehicleHistoryColumn(titleProperty))
                .from("vehicle_history")
                .append(" WHERE ").append("language = ?")
                ;

        String sqlString = new SQLBuilder()
                .select(new VehicleHistoryColumn(vehicleIdProperty)
                        , new VehicleHistoryColumn(vinCodeProperty)
                        , new VehicleHistoryColumn(dateSubmitProperty)
                        , new VehicleHistoryColumn(titleProperty))
                .from("(" + subBuilder.toString() + ") vehicle_history")
                .order(ConditionOrder.desc(new VehicleHistoryColumn(dateSubmitProperty)))
                .getSQLString();

        Logger.debugSql(TAG, "querySimpleList:" + sqlString);
        return db.rawQuery(sqlString, new String[]{String.valueOf(lang)});
    }

    /**
     * Returns every row of user uId that has the fixed vehicle id "EOBDAPP", oldest DateSubmit
     * first, whatever their SpecifySelect value.
     */
    public List<VehicleHistory> queryAllOBDAPPByUserId(long uId) {
        QueryBuilder<VehicleHistory> builder = mDao.queryBuilder();
        builder.where(VehicleHistoryDao.Properties.VehicleId.eq("EOBDAPP")
                , VehicleHistoryDao.Properties.UserId.eq(uId)
        );
        builder.orderAsc(VehicleHistoryDao.Properties.DateSubmit);
        builder.build();
        return builder.list();
    }

    /**
     * Returns the first row the query yields for this Id, or null when there is none.
     */
    public VehicleHistory queryById(long id) {
        QueryBuilder<VehicleHistory> builder = mDao.queryBuilder();
        builder.where(VehicleHistoryDao.Properties.Id.eq(id));
        builder.build();
        List<VehicleHistory> list = builder.list();
        if (list != null && list.size() >= 1) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Filters on RepairUserId, not on the history Id, despite the parameter name. Results come
     * oldest first.
     */
    public List<VehicleHistory> queryByRepairId(long id) {
        QueryBuilder<VehicleHistory> builder = mDao.queryBuilder();
        builder.where(VehicleHistoryDao.Properties.RepairUserId.eq(id));
        builder.orderAsc(VehicleHistoryDao.Properties.DateSubmit);
        builder.build();
        return builder.list();
    }

    /**
     * Both language and VIN must match. No ordering is requested, so the result order is whatever
     * the query returns.
     */
    public List<VehicleHistory> queryByVinCode(String vinCode, String language) {
        QueryBuilder<VehicleHistory> builder = mDao.queryBuilder();
        builder.where(VehicleHistoryDao.Properties.VehicleLanguage.eq(language), VehicleHistoryDao.Properties.VinCode.eq(vinCode));
        builder.build();
        return builder.list();
    }

    /**
     * Reads the cursor by position: 0 year, 1 month, 2 count, following the select order in
     * getLoadCursorOfMonth. Reordering that select needs the same change here. The method returns
     * null when no cursor was obtained or an SQLiteException occurs, and an empty list when no
     * group exists. The finally block closes the cursor on every path once it exists.
     */
    public List<SimpleVehicleHistory.SimpleVehicleHistoryForMonth> queryGroupByMonth(Context context, VehicleHistoryCondition.GroupCondition condition) {
        Cursor cursor = getLoadCursorOfMonth(context, condition);
        if (cursor == null)
            return null;

        try {
            if (cursor.getCount() < 0)
                return null;

            List<SimpleVehicleHistory.SimpleVehicleHistoryForMonth> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                SimpleVehicleHistory.SimpleVehicleHistoryForMonth m = new SimpleVehicleHistory.SimpleVehicleHistoryForMonth();
                m.setYear(cursor.getString(0));
                m.setMonth(cursor.getString(1));
                m.setCount(cursor.getLong(2));
                list.add(m);
            }
            return list;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Columns by position are 0 vehicle id, 1 year, 2 month and 3 count, matching the select order
     * of getLoadCursorOfVehicle. Null and empty results and cursor closing work as in
     * queryGroupByMonth.
     */
    public List<SimpleVehicleHistory.SimpleVehicleHistoryForVehicle> queryGroupByVehicle(Context context, VehicleHistoryCondition.GroupCondition condition) {
        Cursor cursor = getLoadCursorOfVehicle(context, condition);
        if (cursor == null)
            return null;

        try {
            if (cursor.getCount() < 0)
                return null;

            List<SimpleVehicleHistory.SimpleVehicleHistoryForVehicle> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                SimpleVehicleHistory.SimpleVehicleHistoryForVehicle v = new SimpleVehicleHistory.SimpleVehicleHistoryForVehicle();
                v.setVehicleId(cursor.getString(0));
                v.setYear(cursor.getString(1));
                v.setMonth(cursor.getString(2));
                v.setCount(cursor.getLong(3));
                list.add(v);
            }
            return list;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Columns by position are 0 year and 1 count, from getLoadCursorOfYear. Null, empty and close
     * behave as in the other group mappers.
     */
    public List<SimpleVehicleHistory.SimpleVehicleHistoryForYear> queryGroupByYear(Context context, VehicleHistoryCondition.GroupCondition condition) {
        Cursor cursor = getLoadCursorOfYear(context, condition);
        if (cursor == null)
            return null;

        try {
            if (cursor.getCount() < 0)
                return null;

            List<SimpleVehicleHistory.SimpleVehicleHistoryForYear> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                SimpleVehicleHistory.SimpleVehicleHistoryForYear y = new SimpleVehicleHistory.SimpleVehicleHistoryForYear();
                y.setYear(cursor.getString(0));
                y.setCount(cursor.getLong(1));
                list.add(y);
            }
            return list;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns every row with this vehicle id, across all users and languages, oldest first.
     */
    public List<VehicleHistory> queryListByVehicleId(String vehicleId) {
        QueryBuilder<VehicleHistory> builder = mDao.queryBuilder();
        builder.where(VehicleHistoryDao.Properties.VehicleId.eq(vehicleId));
        builder.orderAsc(VehicleHistoryDao.Properties.DateSubmit);
        builder.build();
        return builder.list();
    }

    /**
     * Like queryListByVehicleId, but restricted to one user.
     */
    public List<VehicleHistory> queryListByVehicleIdAndUserId(String vehicleId, long uId) {
        QueryBuilder<VehicleHistory> builder = mDao.queryBuilder();
        builder.where(VehicleHistoryDao.Properties.VehicleId.eq(vehicleId)
                , VehicleHistoryDao.Properties.UserId.eq(uId));
        builder.orderAsc(VehicleHistoryDao.Properties.DateSubmit);
        builder.build();
        return builder.list();
    }

    /**
     * Considers only rows flagged SpecifySelect = 1 and returns the earliest by DateSubmit, or
     * null when none exist. resetOBDAPPVehicleIdAndUserId clears this flag.
     */
    public VehicleHistory queryOBDAPPByUserId(long uId) {
        QueryBuilder<VehicleHistory> builder = mDao.queryBuilder();
        builder.where(VehicleHistoryDao.Properties.VehicleId.eq("EOBDAPP")
                , VehicleHistoryDao.Properties.UserId.eq(uId)
                , VehicleHistoryDao.Properties.SpecifySelect.eq(1)
        );
        builder.orderAsc(VehicleHistoryDao.Properties.DateSubmit);
        builder.build();
        List<VehicleHistory> list = builder.list();
        return ListUtils.isEmpty(list) ? null : list.get(0);
    }

    @Deprecated
    public List<SimpleVehicleHistory> querySimpleList(Context context, String vehicleId, String year, String month) {
        // Wraps the three filters into a VehicleHistoryCondition. How null or empty values act as
        // filters depends on that class.
        return querySimpleList(context, new VehicleHistoryCondition().setVehicleId(vehicleId).setYear(year).setMonth(month));
    }

    public List<SimpleVehicleHistory> querySimpleList(Context context, VehicleHistoryCondition condition) {
        // Passes -1 as the limit, and SQLBuilder.limit decides what that means.
        return querySimpleList(context, condition, -1);
    }

    /**
     * Maps columns 0 to 4 of querySimpleListCursor (vehicle id, VIN, date, title, Id). Columns 5
     * and 6, the year and month aliases, are selected but not read here. The method returns null
     * on a null cursor or an SQLiteException, and an empty list when nothing matches. The cursor
     * is always closed.
     */
    public List<SimpleVehicleHistory> querySimpleList(Context context, VehicleHistoryCondition condition, int limit) {
        Cursor cursor = querySimpleListCursor(context, condition, limit);
        if (cursor == null)
            return null;

        try {
            if (cursor.getCount() < 0)
                return null;

            List<SimpleVehicleHistory> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                SimpleVehicleHistory s = new SimpleVehicleHistory();
                s.setVehicleId(cursor.getString(0));
                s.setVinCode(cursor.getString(1));
                s.setDateSubmit(cursor.getLong(2));
                s.setTitle(cursor.getString(3));
                s.setHistoryId(cursor.getLong(4));
                list.add(s);
            }
            return list;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
    }

    public List<VehicleHistory> queryVehicleHistory(String vehicleLanguage, int limit) {
        QueryBuilder<VehicleHistory> builder = mDao.queryBuilder();
        builder.where(VehicleHistoryDao.Properties.VehicleLanguage.eq(vehicleLanguage));
        // A limit of 0 or less adds no LIMIT, so every row in that language is returned. greenDAO
        // assembles the SQL at build(), so calling limit before orderAsc has no effect on the
        // result.
        if (limit > 0) {
            builder.limit(limit);
        }
        builder.orderAsc(VehicleHistoryDao.Properties.DateSubmit);
        builder.build();
        return builder.list();
    }

    /**
     * Selects the list columns plus the year and month expressions under their aliases, filtered
     * by condition and sorted by Id descending. The limit goes through SQLBuilder.limit. The
     * caller closes the returned cursor, and the method returns null on a null database or an
     * SQLiteException.
     */
    public Cursor querySimpleListCursor(Context context, VehicleHistoryCondition condition, int limit) {
        SQLiteDatabase db = CacheDataBaseManager.getInstance(context).getOpenHelper().getReadableDatabase();
        if (db == null) {
            Logger.error(TAG, "queryVehicleHistorySummaryList: db is null!");
            return null;
        }

        try {
            Property idProperty = VehicleHistoryDao.Properties.Id;
            String sqlString = new SQLBuilder()
                    .select(new VehicleHistoryColumn(VehicleHistoryDao.Properties.VehicleId)
                            , new VehicleHistoryColumn(VehicleHistoryDao.Properties.VinCode)
                            , new VehicleHistoryColumn(VehicleHistoryDao.Properties.DateSubmit)
                            , new VehicleHistoryColumn(VehicleHistoryDao.Properties.Title)
                            , new VehicleHistoryColumn(idProperty)
                            , VehicleHistoryColumn.COL_YEAR().as(SUBMIT_DATE_YEAR)
                            , VehicleHistoryColumn.COL_MONTH().as(SUBMIT_DATE_MONTH))
                    .from("vehicle_history")
                    .where(condition)
                    .order(ConditionOrder.desc(new VehicleHistoryColumn(idProperty)))
                    .limit(limit)
                    .getSQLString();

            Logger.debugSql(TAG, "querySimpleList:" + sqlString);
            return db.rawQuery(sqlString, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns up to limit rows from the tail of the matching rows. The count subquery, embedded in
     * OFFSET, counts rows with the same filters, and the offset is that count minus limit.
     * Matching rows are in the given language or 'en', are not of history type '1', and, when
     * categories are given, are in one of them.
     */
    public List<SimpleVehicleHistory> querySimpleListFast(Context context, String language, int limit, int[] functionCategories) {

        Cursor cursor = null;
        try {
            SQLiteDatabase db = CacheDataBaseManager.getInstance(context).getOpenHelper().getReadableDatabase();
            if (db == null) {
                Logger.error(TAG, "queryVehicleHistorySummaryList: db is null!");
                return null;
            }
            // This count must carry the same filters as the data query below. Otherwise count
            // minus limit would no longer point at the last limit matching rows.
            SQLBuilder sqlCount = new SQLBuilder().append("SELECT ")
                    .append("COUNT(")
                    .append(VehicleHistoryDao.Properties.Id.columnName)
                    .append(")")
                    .from("vehicle_history")
                    .append(" WHERE language in (?")
                    .append(",")
                    .append("'en'")
                    .append(")")
                    .append(" AND ")
                    .append(VehicleHistoryDao.Properties.HistoryType.columnName)
                    .append("!='1'");
            // For categories {3,5} this adds " AND (FunctionCategory=3 OR FunctionCategory=5)",
            // using the real column name. The values are ints, so they are written straight into
            // the text.
            if (functionCategories != null && functionCategories.length > 0) {
                for (int index = 0; index < functionCategories.length; index++) {
                    if (index == 0)
                        sqlCount.append(" AND (");
                    sqlCount.append(VehicleHistoryDao.Properties.FunctionCategory.columnName)
                            .append("=")
                            .append(String.valueOf(functionCategories[index]));
                    if (index == functionCategories.length - 1)
                        sqlCount.append(")");
                    else
                        sqlCount.append(" OR ");
                }
            }

            // The text ends with " AND " so that the next clause, either the category group or the
            // history-type test, completes the WHERE.
            SQLBuilder sqlData = new SQLBuilder().select(new VehicleHistoryColumn(VehicleHistoryDao.Properties.VehicleId)
                    , new VehicleHistoryColumn(VehicleHistoryDao.Properties.VinCode)
                    , new VehicleHistoryColumn(VehicleHistoryDao.Properties.DateSubmit)
                    , new VehicleHistoryColumn(VehicleHistoryDao.Properties.Title)
                    , new VehicleHistoryColumn(VehicleHistoryDao.Properties.Id)
                    , new VehicleHistoryColumn(VehicleHistoryDao.Properties.SpecialName))
                    .from("vehicle_history")
                    .append(" WHERE language in (?")
                    .append(",")
                    .append("'en'")
                    .append(")")
                    .append(" AND ");
            // Here the group is closed with ") AND " because the HistoryType test always follows.
            // The filters match the count query's and only their order differs, which does not
            // change the count.
            if (functionCategories != null && functionCategories.length > 0) {
                for (int index = 0; index < functionCategories.length; index++) {
                    if (index == 0)
                        sqlData.append("(");
                    sqlData.append(VehicleHistoryDao.Properties.FunctionCategory.columnName)
                            .append("=")
                            .append(String.valueOf(functionCategories[index]));
                    if (index == functionCategories.length - 1)
                        sqlData.append(") AND ");
                    else
                        sqlData.append(" OR ");
                }
            }
            sqlData.append(VehicleHistoryDao.Properties.HistoryType.columnName)
                    .append("!='1'");

            // offset so that only the last records are returned
            sqlData.limit(limit)
                    .append(" OFFSET ")
                    .append("((")
                    .append(sqlCount.toString())
                    .append(")-" + limit + ")");

            // The final text is the data query followed by limit(limit) and OFFSET
            // ((count)-limit). With 120 matches and a limit of 20, the offset is 100 and the 20
            // rows after it are returned in scan order, because there is no ORDER BY. With 5
            // matches the offset is -15, which SQLite treats as zero, so all 5 rows come back.
            String sqlString = sqlData
                    .getSQLString();

            Logger.debugSql(TAG, "querySimpleList:" + sqlString);
            // first argument for the data query, second for the count subquery
            cursor = db.rawQuery(sqlString, new String[]{String.valueOf(language), String.valueOf(language)});
            // A null cursor or a negative count returns null, and the finally block still closes
            // any cursor.
            if (cursor == null || cursor.getCount() < 0)
                return null;

            // The positions 0 to 5 follow the select order: vehicle id, VIN, date, title, Id,
            // special name.
            List<SimpleVehicleHistory> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                SimpleVehicleHistory s = new SimpleVehicleHistory();
                s.setVehicleId(cursor.getString(0));
                s.setVinCode(cursor.getString(1));
                s.setDateSubmit(cursor.getLong(2));
                s.setTitle(cursor.getString(3));
                s.setHistoryId(cursor.getLong(4));
                s.setSpecialName(cursor.getString(5));
                list.add(s);
            }
            return list;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Excludes the 'EOBDAPP' vehicle id from both the count and the data query. The time,
     * history-type and search filters also apply to both.
     */
    public List<SimpleVehicleHistory> querySimpleListFast(Context context, String language, int limit, int timeFlag,
                                                          int historyType, int[] functionCategories, String mSearchVehicleId) {
        // Adds to the other overload a time window, an exclusion of vehicle id "EOBDAPP", a choice
        // between including only or excluding history type '1', and an optional exact search on
        // VehicleId or SpecialName. Each filter appears in both the data query and the count
        // subquery, so the OFFSET still selects the tail.
        Cursor cursor = null;
        try {

            //根据标记选择时间段地条件
            long time = System.currentTimeMillis();
            long stopTime = 0;
            // timeFlag 0 gives stopTime = now - 604,800,000, timeFlag 1 subtracts 30 days and
            // timeFlag 2 subtracts 183 days. Any other value leaves stopTime at 0, so DateSubmit
            // >= 0 keeps rows with a date of zero or later.
            if (0 == timeFlag) {
                stopTime = time - TIME_WEEK;
            } else if (1 == timeFlag) {
                stopTime = time - TIME_MONTH;
            } else if (2 == timeFlag) {
                stopTime = time - TIME_HALF_YEAR;
            }

            SQLiteDatabase db = CacheDataBaseManager.getInstance(context).getOpenHelper().getReadableDatabase();
            if (db == null) {
                Logger.error(TAG, "queryVehicleHistorySummaryList: db is null!");
                return null;
            }
            // Excludes the "EOBDAPP" vehicle id as a literal, so no bound argument is needed for
            // it.
            SQLBuilder sqlCount = new SQLBuilder().append("SELECT ")
                    .append("COUNT(")
                    .append(VehicleHistoryDao.Properties.Id.columnName)
                    .append(")")
                    .from("vehicle_history")
                    .append(" WHERE language in (?")
                    .append(",")
                    .append("'en'")
                    .append(")")
                    .append(" AND (")
                    .append(VehicleHistoryDao.Properties.VehicleId.columnName)
                    .append("!=")
                    .append("'EOBDAPP'")
                    .append(")");
            //统计查询出记录地条件
            if (functionCategories != null && functionCategories.length > 0) {
                // Builds the same " AND (FunctionCategory=a OR ...)" group as the other overload,
                // with the category ints written into the text.
                for (int index = 0; index < functionCategories.length; index++) {
                    if (index == 0)
                        sqlCount.append(" AND (");
                    sqlCount.append(VehicleHistoryDao.Properties.FunctionCategory.columnName)
                            .append("=")
                            .append(String.valueOf(functionCategories[index]));
                    if (index == functionCategories.length - 1)
                        sqlCount.append(")");
                    else
                        sqlCount.append(" OR ");
                }
            }
            // The count binds stopTime through a placeholder, while the data query below writes
            // the same value in as a quoted literal. Both hold the same number, so both bound the
            // same time window.
            sqlCount.append(" AND ")
                    .append(VehicleHistoryDao.Properties.DateSubmit.columnName)
                    .append(">=?");
            // The search is an exact equality on VehicleId or SpecialName. Both placeholders take
            // the search text, and an empty or null search adds nothing.
            if (!TextUtils.isEmpty(mSearchVehicleId)) {
                sqlCount.append(" AND (")
                        .append(VehicleHistoryDao.Properties.VehicleId.columnName)
                        .append("=")
                        .append("?")
                        .append(" OR ")
                        .append(VehicleHistoryDao.Properties.SpecialName.columnName)
                        .append("=")
                        .append("?")
                        .append(")");
            }
            // A historyType of 1 keeps only rows of type '1'. Any other value keeps every row
            // except type '1'.
            sqlCount.append(" AND ")
                    .append(VehicleHistoryDao.Properties.HistoryType.columnName)
                    .append(1 == historyType ? "='1'" : "!='1'");

            // bound values in the order of their placeholders
            List<String> selectionArgs = new ArrayList<>();

            //查询记录的条件
            SQLBuilder sqlData = new SQLBuilder().select(new VehicleHistoryColumn(VehicleHistoryDao.Properties.VehicleId)
                    , new VehicleHistoryColumn(VehicleHistoryDao.Properties.VinCode)
                    , new VehicleHistoryColumn(VehicleHistoryDao.Properties.DateSubmit)
                    , new VehicleHistoryColumn(VehicleHistoryDao.Properties.Title)
                    , new VehicleHistoryColumn(VehicleHistoryDao.Properties.Id)
                    , new VehicleHistoryColumn(VehicleHistoryDao.Properties.FaultCode)
                    , new VehicleHistoryColumn(VehicleHistoryDao.Properties.SpecialName)
                    , new VehicleHistoryColumn(VehicleHistoryDao.Properties.TireActivatedNum))
                    .from("vehicle_history")
                    .append(" WHERE language in (?")
                    .append(",")
                    .append("'en'")
                    .append(")")
                    .append(" AND (")
                    .append(VehicleHistoryDao.Properties.VehicleId.columnName)
                    .append("!=")
                    .append("'EOBDAPP'")
                    .append(")")
                    .append(" AND ")
                    .append(VehicleHistoryDao.Properties.DateSubmit.columnName)
                    .append(">=")
                    .append("'" + String.valueOf(stopTime) + "'")
                    .append(" AND ");
            // The data query's first placeholder is the language inside IN, so the language has to
            // be the first bound value.
            selectionArgs.add(String.valueOf(language));
            // Logs the data query as built so far, before the category, search and history-type
            // clauses are added.
            Logger.debugSql(TAG, "querySimpleList: sqlAppend = " + sqlData);

            //查询记录的功能条件
            if (functionCategories != null && functionCategories.length > 0) {
                // The category group here closes with ") AND " because the search group or the
                // history-type test always follows.
                for (int index = 0; index < functionCategories.length; index++) {
                    if (index == 0)
                        sqlData.append("(");
                    sqlData.append(VehicleHistoryDao.Properties.FunctionCategory.columnName)
                            .append("=")
                            .append(String.valueOf(functionCategories[index]));
                    if (index == functionCategories.length - 1)
                        sqlData.append(") AND ");
                    else
                        sqlData.append(" OR ");
                }
            }
            //搜索车辆ID的条件
            if (!TextUtils.isEmpty(mSearchVehicleId)) {
                // Each clause in the data query ends with " AND " so that the history-type test
                // completes the WHERE.
                sqlData.append("(")
                        .append(VehicleHistoryDao.Properties.VehicleId.columnName)
                        .append("=")
                        .append("?")
                        .append(" OR ")
                        .append(VehicleHistoryDao.Properties.SpecialName.columnName)
                        .append("=")
                        .append("?")
                        .append(") AND ");
                // Two values for the two search placeholders. They precede the count's values
                // because the data query's text comes before the OFFSET subquery.
                selectionArgs.add(mSearchVehicleId);
                selectionArgs.add(mSearchVehicleId);
            }

            // Must use the same historyType choice as the count built above, or the offset would
            // be taken from a different set of rows.
            if (1 == historyType) {
                sqlData.append(VehicleHistoryDao.Properties.HistoryType.columnName)
                        .append("='1'");
            } else {
                sqlData.append(VehicleHistoryDao.Properties.HistoryType.columnName)
                        .append("!='1'");
            }

            // offset so that only the last records are returned
            sqlData.limit(limit)
                    .append(" OFFSET ")
                    .append("((")
                    .append(sqlCount.toString())
                    .append(")-" + limit + ")");
            // Added after any search-id arguments because the count subquery's placeholders are
            // appended after the data query's placeholders.
            selectionArgs.add(String.valueOf(language));
            // The placeholder order in the final text is: data language, then data search twice,
            // then count language, count stopTime, then count search twice. With search text "X"
            // the arguments are [lang, X, X, lang, stopTime, X, X]; without a search they are
            // [lang, lang, stopTime].
            selectionArgs.add(String.valueOf(stopTime));
            if (!TextUtils.isEmpty(mSearchVehicleId)) {
                selectionArgs.add(mSearchVehicleId);
                selectionArgs.add(mSearchVehicleId);
            }

            String sqlString = sqlData
                    .getSQLString();

            Logger.debugSql(TAG, "querySimpleList:" + sqlString);
            // The arguments are turned into an array in the order they were added, which matches
            // the placeholder order.
            cursor = db.rawQuery(sqlString, selectionArgs.toArray(new String[0]));
            if (cursor == null || cursor.getCount() < 0)
                return null;

            // The positions 0 to 7 follow the select order, including the fault code at 5, the
            // special name at 6 and the activated tire count at 7.
            List<SimpleVehicleHistory> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                SimpleVehicleHistory s = new SimpleVehicleHistory();
                s.setVehicleId(cursor.getString(0));
                s.setVinCode(cursor.getString(1));
                s.setDateSubmit(cursor.getLong(2));
                s.setTitle(cursor.getString(3));
                s.setHistoryId(cursor.getLong(4));
                s.setFaultCode(cursor.getString(5));
                s.setSpecialName(cursor.getString(6));
                s.setTireActivatedNum(cursor.getString(7));
                list.add(s);
            }
            return list;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * The simplest paged overload: the language must match exactly, with no 'en' fallback, and
     * type '1' is excluded, with no category filter. The two identical arguments fill the data
     * query's placeholder and then the count subquery's. Offsets below zero act as zero, as in the
     * other overloads.
     */
    public List<SimpleVehicleHistory> querySimpleListFast(Context context, String language, int limit) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = CacheDataBaseManager.getInstance(context).getOpenHelper().getReadableDatabase();
            if (db == null) {
                Logger.error(TAG, "queryVehicleHistorySummaryList: db is null!");
                return null;
            }
            SQLBuilder sqlCount = new SQLBuilder().append("SELECT ")
                    .append("COUNT(")
                    .append(VehicleHistoryDao.Properties.Id.columnName)
                    .append(")")
                    .from("vehicle_history")
                    .append(" WHERE language=?")
                    .append(" AND ")
                    .append(VehicleHistoryDao.Properties.HistoryType.columnName)
                    .append("!='1'");
            String sqlString = new SQLBuilder()
                    .select(new VehicleHistoryColumn(VehicleHistoryDao.Properties.VehicleId)
                            , new VehicleHistoryColumn(VehicleHistoryDao.Properties.VinCode)
                            , new VehicleHistoryColumn(VehicleHistoryDao.Properties.DateSubmit)
                            , new VehicleHistoryColumn(VehicleHistoryDao.Properties.Title)
                            , new VehicleHistoryColumn(VehicleHistoryDao.Properties.Id)
                            , new VehicleHistoryColumn(VehicleHistoryDao.Properties.SpecialName)
                    )
                    .from("vehicle_history")
                    .append(" WHERE language=?")
                    .append(" AND ")
                    .append(VehicleHistoryDao.Properties.HistoryType.columnName)
                    .append("!='1'")
                    .limit(limit)
                    .append(" OFFSET ")
                    .append("((")
                    .append(sqlCount.toString())
                    .append(")-" + limit + ")").getSQLString();

            Logger.debugSql(TAG, "querySimpleList:" + sqlString);
            // first argument for the data query, second for the count subquery
            cursor = db.rawQuery(sqlString, new String[]{String.valueOf(language), String.valueOf(language)});
            if (cursor == null || cursor.getCount() < 0)
                return null;

            List<SimpleVehicleHistory> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                SimpleVehicleHistory s = new SimpleVehicleHistory();
                s.setVehicleId(cursor.getString(0));
                s.setVinCode(cursor.getString(1));
                s.setDateSubmit(cursor.getLong(2));
                s.setTitle(cursor.getString(3));
                s.setHistoryId(cursor.getLong(4));
                s.setSpecialName(cursor.getString(5));
                list.add(s);
            }
            return list;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }


    /**
     * Removes null entries through ListUtils.removeInvalidations with a predicate that matches
     * null, deletes the rows whose Id is in the list, and notifies listeners with idList. Ids that
     * matched no row are still included in the notification. A null or empty list does nothing.
     */
    public void deleteById(List<Long> idList) {
        if (idList != null && idList.size() > 0) {

            ListUtils.removeInvalidations(idList, new ListUtils.InvalidationPredicate<Long>() {
                @Override
                public boolean isInvalidation(Long item) {
                    return item == null;
                }
            });
            QueryBuilder<VehicleHistory> builder = mDao.queryBuilder();
            builder.where(VehicleHistoryDao.Properties.Id.in(idList));
            builder.build();
            List<VehicleHistory> list = builder.list();
            deleteList(list);
            notifyL(idList);
        }
    }

    /**
     * At least one of vehicleId or year is required, otherwise IllegalArgumentException is thrown.
     * month is only used together with year, and vehicleLanguage is optional. For example, an
     * empty vehicleId with year Y and no month deletes every row whose DateSubmit year equals Y.
     * Only vehicle_history is touched and no listener is notified. An SQLiteException is printed
     * and swallowed.
     */
    public void deleteGroupWithExtra(Context context, String vehicleId, String year, String month, String vehicleLanguage) throws IllegalArgumentException {
        if (TextUtils.isEmpty(vehicleId) && TextUtils.isEmpty(year)) {
            throw new IllegalArgumentException("error parameter for delete! vehicleId and year can not be all null!");
        }

        SQLiteDatabase db = CacheDataBaseManager.getInstance(context).getOpenHelper().getReadableDatabase();
        try {
            if (db == null) {
                Logger.errorSql(TAG, "deleteGroupWithExtra: db is null!");
                return;
            }

            ConditionWhere cWhere = new ConditionWhere();

            if (!TextUtils.isEmpty(vehicleId)) {
                // Each value goes through SQLUtil.toStringValue before being used in an equality
                // expression.
                String value = SQLUtil.toStringValue(vehicleId);
                cWhere.append(ConditionExpression.eq(new VehicleHistoryColumn(VehicleHistoryDao.Properties.VehicleId), value));
            }

            if (!TextUtils.isEmpty(year)) {
                String year1 = SQLUtil.toStringValue(year);
                cWhere.append(ConditionExpression.eq(VehicleHistoryColumn.COL_YEAR(), year1));

                if (!TextUtils.isEmpty(month)) {
                    String month1 = SQLUtil.toStringValue(month);
                    cWhere.append(ConditionExpression.eq(VehicleHistoryColumn.COL_MONTH(), month1));
                }
            }

            if (!TextUtils.isEmpty(vehicleLanguage)) {
                String vehicleLanguage1 = SQLUtil.toStringValue(vehicleLanguage);
                cWhere.append(ConditionExpression.eq(new VehicleHistoryColumn(VehicleHistoryDao.Properties.VehicleLanguage), vehicleLanguage1));
            }

            // "DELETE " followed by from() gives a DELETE FROM vehicle_history statement. The
            // argument check guarantees that cWhere holds at least the vehicle-id or year test.
            String sql = new SQLBuilder().append("DELETE ").from("vehicle_history").where(cWhere).toString();
            db.execSQL(sql);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public void removeVehicleHistoryListener(VehicleHistoryListener listener) {
        // List.remove returns without change when the listener was never registered.
        listeners.remove(listener);
    }

    /**
     * Sets SpecifySelect to 0 on every row for this vehicle and user, updating one row at a time
     * through update. When vehicleID is "EOBDAPP", queryOBDAPPByUserId then returns null for that
     * user until a row is flagged again.
     */
    public void resetOBDAPPVehicleIdAndUserId(String vehicleID, long userID) {
        QueryBuilder<VehicleHistory> builder = mDao.queryBuilder();
        builder.where(VehicleHistoryDao.Properties.VehicleId.eq(vehicleID)
                , VehicleHistoryDao.Properties.UserId.eq(userID)
        );
        builder.orderAsc(VehicleHistoryDao.Properties.DateSubmit);
        builder.build();
        List<VehicleHistory> datas = builder.list();
        if (!ListUtils.isEmpty(datas)) {
            for (VehicleHistory data : datas) {
                data.setSpecifySelect(0);
                update(data);
            }
        }
    }

    //*************************************** 增删改查 ********************************************//
    @Override
    public long insert(VehicleHistory data) {
        // A null record returns -1 without reaching BaseTable.
        if (data == null)
            return -1;

        long result = super.insert(data);
        List<Long> historyId = new ArrayList<>();
        // getId() is read after super.insert, and listeners are notified only when the result is
        // not -1.
        historyId.add(data.getId());

        if (result != -1) {
            notifyL(historyId);
        }

        return result;
    }

    @Override
    public void insertOrUpdate(VehicleHistory data) {
        // Listeners hear about the record after super.insertOrUpdate returns. Since that method
        // returns nothing, there is no result check like the one in insert.
        super.insertOrUpdate(data);

        for (VehicleHistoryListener listener : listeners) {
            listener.onInsertOrUpdateVehicleHistory(data);
        }
    }

    @Override
    public VehicleHistoryDao onBindDao(Context context) {
        // Takes the DAO from CacheDataBaseManager's DaoSession, the same manager whose database
        // the raw-SQL methods query.
        return CacheDataBaseManager.getInstance(context).getDaoSession().getVehicleHistoryDao();
    }

    /**
     * notifyL calls onDeleteVehicleHistory, and notifyL runs after deletions through deleteById
     * and after a successful insert. onInsertOrUpdateVehicleHistory is called only from
     * insertOrUpdate.
     */
    public interface VehicleHistoryListener {
        void onInsertOrUpdateVehicleHistory(VehicleHistory history);

        void onDeleteVehicleHistory(List<Long> historyId);
    }

    //****************************************工具类********************************************//
    public static class VehicleHistoryColumn extends ConditionColumn {
        /**
         * Passes the table name and the property's column name to ConditionColumn, so select,
         * where and order clauses can name the column with its table.
         */
        public VehicleHistoryColumn(Property property) {
            super("vehicle_history", property.columnName);
        }

        /**
         * The year is DateSubmit formatted with "%Y" by SQLUtil.strftimeForMS. The year grouping
         * and deleteGroupWithExtra's year test both compare against this expression.
         */
        public static ConditionColumn COL_YEAR() {
            return new ConditionColumn(SQLUtil.strftimeForMS("%Y", new VehicleHistoryColumn(VehicleHistoryDao.Properties.DateSubmit)));
        }

        /**
         * The month is the same DateSubmit formatting with "%m". It is used for month grouping and
         * for the optional month test in deleteGroupWithExtra.
         */
        public static ConditionColumn COL_MONTH() {
            return new ConditionColumn(SQLUtil.strftimeForMS("%m", new VehicleHistoryColumn(VehicleHistoryDao.Properties.DateSubmit)));
        }
    }
}
