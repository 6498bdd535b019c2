/*
 * Wraps the greenDAO access object for cached learning data rows in the CacheDataBaseManager
 * database, exposed as a lazily created singleton. queryModeData selects rows that match mode,
 * vehicle id, language and system id together. delete removes exactly that set in one transaction,
 * and deleteOldDataBaseWithEmptyDataKey clears the rows whose Label column is null.
 */
package com.raldarex.db.table;

import android.content.Context;

import app.log.Logger;

import com.raldarex.common.utils.ListUtils;
import com.raldarex.db.CacheDataBaseManager;
import com.raldarex.db.bean.LearningData;
import com.raldarex.db.dao.LearningDataDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class LearningDataTable extends BaseTable<LearningDataDao, LearningData> {
    private static final String TAG = "LearningDataTable";
    private static volatile LearningDataTable sInstance;

    public static LearningDataTable getInstance(Context context){
        if (sInstance == null){
            synchronized (LearningDataTable.class){
                if (sInstance == null){
                    sInstance = new LearningDataTable(context.getApplicationContext());
                }
            }
        }
        Logger.verboseSql(TAG,"getInstance: ");
        return sInstance;
    }
    public LearningDataTable(Context context) {
        super(context);
    }



    @Override
    public LearningDataDao onBindDao(Context context) {
        return CacheDataBaseManager.getInstance(context).getDaoSession().getLearningDataDao();
    }

    /**
     * 按模式删除数据
     */
    public void delete(long mode,String vehicleId,String language,String systemId){
        // Reuses queryModeData, so the rows deleted are exactly those a read with the same four
        // arguments would return; an empty list is still passed to deleteInTx.
        List<LearningData> list = queryModeData(mode,vehicleId,language,systemId);
        if(list == null){
            return;
        }
        mDao.deleteInTx(list);
    }

    /**
     * 删除没有页面标签的数据
     */
    public void deleteOldDataBaseWithEmptyDataKey(){
        QueryBuilder<LearningData> queryBuilder = mDao.queryBuilder();
        // Only rows with an SQL NULL label match; a row whose label is an empty string is not NULL
        // and is kept.
        queryBuilder.where(LearningDataDao.Properties.Label.isNull());
        queryBuilder.build();
        List<LearningData> list = queryBuilder.list();
        Logger.logList(TAG,"fixOldDataBaseWithEmptyDataKey",list);
        if(ListUtils.isEmpty(list)){
            return;
        }
        mDao.deleteInTx(list);
    }

    /**
     * 获取按模式缓存的数据
     */
    public List<LearningData> queryModeData(long mode, String vehicleId,
                                     String language, String undertaker) {
        QueryBuilder<LearningData> queryBuilder = mDao.queryBuilder();
        // Passing several conditions to where joins them with AND, and the undertaker argument is
        // compared against the SystemId column.
        queryBuilder.where(LearningDataDao.Properties.Mode.eq(mode),
                LearningDataDao.Properties.VehicleId.eq(vehicleId),
                LearningDataDao.Properties.VehicleLanguage.eq(language),
                LearningDataDao.Properties.SystemId.eq(undertaker));
        queryBuilder.build();
        return queryBuilder.list();
    }


}
