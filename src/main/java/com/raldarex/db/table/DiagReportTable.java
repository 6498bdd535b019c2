/*
 * Queries diagnostic report rows filtered by language and optionally by status, data type and a
 * recent time window, newest Date first. The time-window variants derive a lower bound in seconds
 * from the current clock and a timeType code. Most queries catch errors and return null, so
 * callers must handle null as well as an empty list.
 */
package com.raldarex.db.table;

import android.content.Context;

import com.raldarex.db.FXDataBaseManager;
import com.raldarex.db.bean.DiagReportBean;
import com.raldarex.db.dao.DiagReportBeanDao;

import java.util.List;

import android.database.sqlite.SQLiteException;

public class DiagReportTable extends BaseTable<DiagReportBeanDao, DiagReportBean> {
    /**
     * Window lengths in seconds: 183, 30 and 7 days of 86,400 seconds each.
     */
    private static final long TIME_HALF_YEAR = 15811200;
    private static final long TIME_MONTH = 2592000;
    private static final long TIME_WEEK = 604800;
    /**
     * volatile, paired with the double-checked lock in getInstance.
     */
    private static volatile DiagReportTable instance;

    public DiagReportTable(Context context) {
        super(context);
    }

    public static DiagReportTable getInstance(Context context) {
        if (instance == null) {
            synchronized (DiagReportTable.class) {
                if (instance == null) {
                    instance = new DiagReportTable(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public List<DiagReportBean> queryAllForLan(String language) {
        try {
            // Only SQLiteException is caught, and it yields null.
            return mDao.queryBuilder().where(DiagReportBeanDao.Properties.Language.eq(language)).orderDesc(DiagReportBeanDao.Properties.Date).list();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public DiagReportBean queryById(long id, String lan) {
        // Matches both id and language with no exception handling; when several rows match, only
        // the first is returned.
        List<DiagReportBean> diagReports = mDao.queryBuilder().where(DiagReportBeanDao.Properties.Id.eq(id), DiagReportBeanDao.Properties.Language.eq(lan)).build().list();
        if (diagReports == null || diagReports.isEmpty()) {
            return null;
        }
        return diagReports.get(0);
    }

    public List<DiagReportBean> queryForTime(int timeType, String lan) {
        // timeType 0 picks a week, 1 a month, and any other value half a year, so Date must hold
        // epoch seconds. Example: at 20,000,000 seconds, timeType 1 gives 20,000,000 − 2,592,000 =
        // 17,408,000, and only rows with Date above that are returned.
        long startTime = (System.currentTimeMillis() / 1000) - (timeType == 0 ? TIME_WEEK : 1 == timeType ? TIME_MONTH : TIME_HALF_YEAR);
        try {
            return mDao.queryBuilder().where(DiagReportBeanDao.Properties.Date.gt(startTime), DiagReportBeanDao.Properties.Language.eq(lan)).orderDesc(DiagReportBeanDao.Properties.Date).build().list();
        } catch (Exception e) {
            // Any exception here, not just SQLite ones, returns null.
            e.printStackTrace();
            return null;
        }
    }

    public List<DiagReportBean> queryStatusForLan(String language, String status, int dataType) {
        try {
            // All three conditions are ANDed; dataType is compared as a column value.
            return mDao.queryBuilder().where(DiagReportBeanDao.Properties.Language.eq(language), DiagReportBeanDao.Properties.Status.eq(status), DiagReportBeanDao.Properties.DataType.eq(dataType)).orderDesc(DiagReportBeanDao.Properties.Date).list();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<DiagReportBean> queryStatusForTime(int timeType, String lan, String status, int dataType) {
        // Same window rule as queryForTime; the comparison is strictly greater-than, so a row
        // exactly at the bound is excluded.
        long startTime = (System.currentTimeMillis() / 1000) - (timeType == 0 ? TIME_WEEK : 1 == timeType ? TIME_MONTH : TIME_HALF_YEAR);
        try {
            return mDao.queryBuilder().where(DiagReportBeanDao.Properties.Date.gt(startTime), DiagReportBeanDao.Properties.Language.eq(lan), DiagReportBeanDao.Properties.Status.eq(status), DiagReportBeanDao.Properties.DataType.eq(dataType)).orderDesc(DiagReportBeanDao.Properties.Date).build().list();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public DiagReportBeanDao onBindDao(Context context) {
        return FXDataBaseManager.getInstance(context).getDaoSession().getDiagReportBeanDao();
    }

    /**
     * Overload without the data type filter, matching language and status only.
     */
    public List<DiagReportBean> queryStatusForLan(String language, String status) {
        try {
            return mDao.queryBuilder().where(DiagReportBeanDao.Properties.Language.eq(language), DiagReportBeanDao.Properties.Status.eq(status)).orderDesc(DiagReportBeanDao.Properties.Date).list();
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as the four-argument version without the dataType condition.
     */
    public List<DiagReportBean> queryStatusForTime(int timeType, String lan, String status) {
        long startTime = (System.currentTimeMillis() / 1000) - (timeType == 0 ? TIME_WEEK : 1 == timeType ? TIME_MONTH : TIME_HALF_YEAR);
        try {
            return mDao.queryBuilder().where(DiagReportBeanDao.Properties.Date.gt(startTime), DiagReportBeanDao.Properties.Language.eq(lan), DiagReportBeanDao.Properties.Status.eq(status)).orderDesc(DiagReportBeanDao.Properties.Date).build().list();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
