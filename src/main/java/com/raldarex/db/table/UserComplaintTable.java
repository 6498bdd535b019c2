/*
 * Stores user complaint or feedback records and serves them filtered by feedback type, sent flag
 * and age, newest first by Time, through a singleton bound to the application context. Most
 * queries catch SQLiteException, print it and return null instead of a list, so callers must
 * handle null. queryOther turns a solve-state code into a cutoff timestamp before querying.
 */
package com.raldarex.db.table;

import android.content.Context;

import app.log.Logger;

import com.raldarex.db.FXDataBaseManager;
import com.raldarex.db.bean.UserComplaint;
import com.raldarex.db.dao.UserComplaintDao;

import java.util.List;

import android.database.sqlite.SQLiteException;

public class UserComplaintTable extends BaseTable<UserComplaintDao, UserComplaint> {

    private static final String TAG = "UserComplaintTable";

    private static volatile UserComplaintTable sInstance;

    /**
     * The L suffix keeps the product in long arithmetic; 30 days is 2,592,000,000 ms, which
     * exceeds the int maximum of 2,147,483,647.
     */
    private static final long TIME_MONTH = 1000L * 60 * 60 * 24 * 30;
    private static final long TIME_WEEK = 1000L * 60 * 60 * 24 * 7;
    private static final long TIME_HALF_YEAR = 1000L * 60 * 60 * 24 * 183;

    public UserComplaintTable(Context context) {
        super(context);
    }

    public static UserComplaintTable getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserComplaintTable.class) {
                if (sInstance == null) {
                    sInstance = new UserComplaintTable(context.getApplicationContext());
                }
            }
        }
        Logger.error(TAG, "getInstance: ");
        return sInstance;
    }

    @Override
    public UserComplaintDao onBindDao(Context context) {
        return FXDataBaseManager.getInstance(context).getDaoSession().getUserComplaintDao();
    }

    @Override
    public List<UserComplaint> queryAll() {
        try {
            // Overrides the base listing so that the newest records by Time come first.
            return mDao.queryBuilder().orderDesc(UserComplaintDao.Properties.Time).list();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public UserComplaint query(long problemId) {
        try {
            // An empty result makes get(0) throw, and the broad catch turns that into null.
            return mDao.queryBuilder().where(UserComplaintDao.Properties.Id.eq(problemId)).list().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Reads through a fresh session so that cached entities are not returned.
    public UserComplaint queryByNewSession(Context context, long problemId) {
        // Returns null when no record has that id; unlike query(long), exceptions are not caught
        // here.
        List<UserComplaint> complaintList = FXDataBaseManager.getInstance(context).getDaoMaster().newSession()
                .getUserComplaintDao()
                .queryBuilder()
                .where(UserComplaintDao.Properties.Id.eq(problemId)).build().list();
        if (complaintList != null && complaintList.size() > 0) {
            return complaintList.get(0);
        }
        return null;
    }

    public List<UserComplaint> query(boolean sent) {
        // Uses feedback type 0.
        return query(0, sent);
    }

    public List<UserComplaint> query(int feedbackType, boolean sent) {
        try {
            return mDao.queryBuilder().where(UserComplaintDao.Properties.FeedbackType.eq(feedbackType), UserComplaintDao.Properties.Sent.eq(sent)).orderDesc(UserComplaintDao.Properties.Time).list();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<UserComplaint> queryWithState(int state) {
        return queryWithTypeAndState(0, state);
    }

    public List<UserComplaint> queryWithTypeAndState(int feedbackType, int state) {
        try {
            // Any state other than 0 or 1 returns all feedback-type-0 records, with neither the
            // feedbackType argument nor the sent flag applied.
            if (state != 0 && state != 1) {
                return mDao.queryBuilder().where(UserComplaintDao.Properties.FeedbackType.eq(0))
                        .orderDesc(UserComplaintDao.Properties.Time)
                        .list();
            }
            // State 0 selects sent records and state 1 selects unsent ones.
            return mDao.queryBuilder()
                    .where(UserComplaintDao.Properties.Sent.eq(state == 0), UserComplaintDao.Properties.FeedbackType.eq(feedbackType))
                    .orderDesc(UserComplaintDao.Properties.Time)
                    .list();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<UserComplaint> queryOther(int feedbackType, int solveState) {
        long lastTime = System.currentTimeMillis();
        // Code 0 keeps the last 7 days (604,800,000 ms), 1 the last 30 days and 2 the last 183
        // days; 3 and any other value set the cutoff to 0, which keeps every record with a
        // positive time.
        switch (solveState) {
            case 0: {
                lastTime -= TIME_WEEK;
                break;
            }
            case 1: {
                lastTime -= TIME_MONTH;
                break;
            }
            case 2: {
                lastTime -= TIME_HALF_YEAR;
                break;
            }
            case 3:
                lastTime = 0;
                break;
            default:
                lastTime = 0;
                break;
        }
        try {
            return mDao.queryBuilder().where(UserComplaintDao.Properties.FeedbackType.eq(feedbackType), UserComplaintDao.Properties.Time.gt(lastTime))
                    .orderDesc(UserComplaintDao.Properties.Time)
                    .list();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }
}
