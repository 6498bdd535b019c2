/*
 * Looks up tyre information rows in the FXDataBaseManager database by their Key column, through a
 * lazily created singleton.
 */
package com.raldarex.db.table;

import android.content.Context;

import com.raldarex.db.FXDataBaseManager;
import com.raldarex.db.bean.TyreInfo;
import com.raldarex.db.dao.TyreInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class TyreInfoTable extends BaseTable<TyreInfoDao, TyreInfo> {

    /**
     * Volatile so the unlocked first check in getInstance sees either null or a fully built table.
     */
    private static volatile TyreInfoTable sInstance;

    public static TyreInfoTable getInstance(Context context)  {
        if( sInstance == null ){
            synchronized (TyreInfoTable.class){
                if( sInstance == null ){
                    sInstance = new TyreInfoTable(context);
                }
            }
        }
        return sInstance;
    }

    public TyreInfoTable(Context context)  {
        super( context);
    }

    @Override
    public TyreInfoDao onBindDao(Context context) {
        return FXDataBaseManager.getInstance( context ).getDaoSession().getTyreInfoDao();
    }


    /**
     * Returns the first row whose Key equals the argument, or null when the list is null or empty;
     * any other rows with the same key are ignored.
     */
    public TyreInfo queryTyre(String key){
        QueryBuilder<TyreInfo> builder = mDao.queryBuilder();
        builder.where(TyreInfoDao.Properties.Key.eq(key));
        builder.build();
        List<TyreInfo> tyreInfos = builder.list();
        if( tyreInfos != null && !tyreInfos.isEmpty() ){
            return tyreInfos.get(0);
        }else{
            return null;
        }
    }
}
