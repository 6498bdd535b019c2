/*
 * Reads WMSInfo rows from greenDAO through a lazily created singleton, finding a row by its Id
 * column or by its WmsId column and returning the first match or null.
 */
package com.raldarex.db.table;

import android.content.Context;

import com.raldarex.db.FXDataBaseManager;
import com.raldarex.db.bean.WMSInfo;
import com.raldarex.db.dao.WMSInfoDao;

import java.util.List;

public class WMSInfoTable extends BaseTable<WMSInfoDao, WMSInfo> {
    /**
     * Created on the first getInstance call with the context as passed in, not its application
     * context.
     */
    private static WMSInfoTable sInstance;

    public WMSInfoTable(Context applicationContext) {
        super(applicationContext);
    }

    public static WMSInfoTable getInstance(Context context) {
        if (sInstance == null) {
            synchronized (WMSInfoTable.class) {
                if (sInstance == null) {
                    sInstance = new WMSInfoTable(context);
                }
            }
        }
        return sInstance;
    }

    public WMSInfo queryById(long id) {
        List<WMSInfo> list = mDao.queryBuilder().where(WMSInfoDao.Properties.Id.eq(id)).build().list();
        if (list == null || list.isEmpty()) return null;
        return list.get(0);
    }

    public WMSInfo queryByWMSId(long wmsId) {
        // If several rows share a wmsId, only the first in the result list is returned.
        List<WMSInfo> list = mDao.queryBuilder().where(WMSInfoDao.Properties.WmsId.eq(wmsId)).build().list();
        if (list == null || list.isEmpty()) return null;
        return list.get(0);
    }

    @Override
    public WMSInfoDao onBindDao(Context context) {
        return FXDataBaseManager.getInstance(context).getDaoSession().getWMSInfoDao();
    }

}
