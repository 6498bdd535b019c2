/*
 * Gives access to push message rows in the FXDataBaseManager database through a lazily created
 * singleton, and overrides queryAll to return the messages sorted by time.
 */
package com.raldarex.db.table;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import app.log.Logger;

import com.raldarex.db.FXDataBaseManager;
import com.raldarex.db.bean.PushMessage;
import com.raldarex.db.dao.PushMessageDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class PushMessageTable extends BaseTable<PushMessageDao, PushMessage> {

    private static final String TAG = "PushMessageTable";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PushMessageTable sInstance;

    public static PushMessageTable getInstance(Context context){
        if (sInstance == null){
            synchronized (PushMessageTable.class){
                if (sInstance == null){
                    sInstance = new PushMessageTable(context.getApplicationContext());
                }
            }
        }
        Logger.verboseSql(TAG,"getInstance: ");
        return sInstance;
    }

    public PushMessageTable(Context context) {
        super(context);
    }

    @Override
    public List<PushMessage> queryAll() {
        try{
            QueryBuilder<PushMessage> queryBuilder = mDao.queryBuilder();
            queryBuilder.orderAsc(PushMessageDao.Properties.Time);
            return queryBuilder.list();
        }catch(SQLiteException e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public PushMessageDao onBindDao(Context context) {
        return FXDataBaseManager.getInstance(context).getDaoSession().getPushMessageDao();
    }


}
