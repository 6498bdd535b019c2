/*
 * Exposes repair user info rows from the CacheDataBaseManager database through a lazily created
 * singleton, with a single lookup by primary id.
 */
package com.raldarex.db.table;

import android.content.Context;

import com.raldarex.common.utils.ListUtils;
import com.raldarex.db.CacheDataBaseManager;
import com.raldarex.db.bean.RepairUserInfo;
import com.raldarex.db.dao.RepairUserInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class RepairUserInfoTable extends BaseTable<RepairUserInfoDao, RepairUserInfo> {

    private static volatile RepairUserInfoTable sInstance;

    public static RepairUserInfoTable getInstance(Context context){
        if (sInstance == null){
            synchronized (RepairUserInfoTable.class){
                if (sInstance == null){
                    // Built with the application context, so the shared instance holds no
                    // short-lived context.
                    sInstance = new RepairUserInfoTable(context.getApplicationContext());
                }
            }
        }

        return sInstance;
    }

    public RepairUserInfoTable(Context context) {
        super(context);
    }

    @Override
    public RepairUserInfoDao onBindDao(Context context) {
        return CacheDataBaseManager.getInstance(context).getDaoSession().getRepairUserInfoDao();
    }

    /**
     * Builds and runs the id query in one chain. It returns the first match, or null when
     * ListUtils finds the list empty, for example when no row has that id.
     */
    public RepairUserInfo queryById(Long id){
        QueryBuilder<RepairUserInfo> builder = mDao.queryBuilder();

        builder.where(RepairUserInfoDao.Properties.Id.eq(id));

        List<RepairUserInfo> list = builder.build().list();
        if(!ListUtils.isEmpty(list)){
            return list.get(0);
        }

        return null;
    }

}
