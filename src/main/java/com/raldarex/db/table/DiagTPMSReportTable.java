/*
 * Queries report rows of its own bean type by language, by id, or within a recent time window,
 * newest Date first. Database errors are caught and turned into null results.
 */
package com.raldarex.db.table;

import android.content.Context;

import com.raldarex.db.FXDataBaseManager;
import com.raldarex.db.bean.DiagTPMSReportBean;
import com.raldarex.db.dao.DiagTPMSReportBeanDao;

import java.util.List;

import android.database.sqlite.SQLiteException;

public class DiagTPMSReportTable extends BaseTable<DiagTPMSReportBeanDao, DiagTPMSReportBean> {
    private static final long TIME_HALF_YEAR = 15811200;
    private static final long TIME_MONTH = 2592000;
    private static final long TIME_WEEK = 604800;
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static DiagTPMSReportTable instance;

    public DiagTPMSReportTable(Context context) {
        super(context);
    }

    public static DiagTPMSReportTable getInstance(Context context) {
        if (instance == null) {
            synchronized (DiagTPMSReportTable.class) {
                if (instance == null) {
                    // The caller's context is passed on as is; BaseTable's constructor switches to
                    // the application context before binding the DAO.
                    instance = new DiagTPMSReportTable(context);
                }
            }
        }
        return instance;
    }

    public List<DiagTPMSReportBean> queryAllForLan(String language) {
        try {
            return mDao.queryBuilder().where(DiagTPMSReportBeanDao.Properties.Language.eq(language)).orderDesc(DiagTPMSReportBeanDao.Properties.Date).list();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public DiagTPMSReportBean queryById(long id, String lan) {
        try {
            // Matches id and language together; ordering by Date only decides which row comes
            // first when several match.
            List<DiagTPMSReportBean> diagReport = mDao.queryBuilder().where(DiagTPMSReportBeanDao.Properties.Id.eq(id), DiagTPMSReportBeanDao.Properties.Language.eq(lan)).orderDesc(DiagTPMSReportBeanDao.Properties.Date).list();
            // An empty result gives null, and a SQLiteException also ends in null below.
            return diagReport.isEmpty() ? null : diagReport.get(0);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<DiagTPMSReportBean> queryForTime(int timeType, String lan) {
        // timeType 0 means a week, 1 a month, and anything else half a year, subtracted from the
        // current epoch seconds; rows must be strictly newer than that bound.
        long startTime = (System.currentTimeMillis() / 1000) - (timeType == 0 ? TIME_WEEK : 1 == timeType ? TIME_MONTH : TIME_HALF_YEAR);
        try {
            return mDao.queryBuilder().where(DiagTPMSReportBeanDao.Properties.Date.gt(startTime), DiagTPMSReportBeanDao.Properties.Language.eq(lan)).orderDesc(DiagTPMSReportBeanDao.Properties.Date).build().list();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public DiagTPMSReportBeanDao onBindDao(Context context) {
        return FXDataBaseManager.getInstance(context).getDaoSession().getDiagTPMSReportBeanDao();
    }
}
