/*
 * Stores vehicle records in the FXDataBaseManager database through a greenDAO DAO and serves them
 * from one lazily created shared instance. Bulk writes replace rows in a transaction and notify
 * observers. Queries filter by continent code or vehicle ID.
 */
package com.raldarex.db.table;

import android.content.Context;

import app.log.Logger;

import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.db.FXDataBaseManager;
import com.raldarex.db.bean.VehicleInfo;
import com.raldarex.db.dao.VehicleInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class VehicleInfoTable extends BaseTable<VehicleInfoDao, VehicleInfo> {

    private static final String TAG = "VehicleInfoTable";

    private static volatile VehicleInfoTable sInstance = null;

    public VehicleInfoTable(Context context) {
        super(context);
    }

    public static VehicleInfoTable getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VehicleInfoTable.class) {
                if (sInstance == null) {
                    // Application context keeps the singleton from holding an Activity.
                    sInstance = new VehicleInfoTable(context.getApplicationContext());
                }

            }
        }
        Logger.verboseSql(TAG, "getInstance: ");
        return sInstance;
    }

    @Override
    public VehicleInfoDao onBindDao(Context context) {
        return FXDataBaseManager.getInstance(context).getDaoSession().getVehicleInfoDao();
    }

    /**
     * 更新 车型编码与车型名称的关系
     */
    public void insertOrReplaceList(List<VehicleInfo> vehicleInfoList) {
        if (vehicleInfoList != null) {
            // No exception handling here, unlike VINCodeTable, so a failed write propagates to the
            // caller and skips the notification.
            mDao.insertOrReplaceInTx(vehicleInfoList);
        }
        // A null list still triggers the notification.
        setChanged();
        notifyObservers();
    }

    /**
     * 根据区域查询车型信息
     */
    public List<VehicleInfo> queryByArea(long continent) {
        QueryBuilder queryBuilder = mDao.queryBuilder();
        // Exact numeric match on the stored continent value; an empty list, not null, comes back
        // when nothing matches.
        queryBuilder.where(VehicleInfoDao.Properties.Continent.eq(continent));
        queryBuilder.build();
        return queryBuilder.list();
    }

    /**
     * 根据车型ID ，查询车辆信息
     */
    public VehicleInfo queryInfoByVehicleID(String vehicleID) {
        QueryBuilder queryBuilder = mDao.queryBuilder();
        queryBuilder.where(VehicleInfoDao.Properties.VehicleId.eq(vehicleID));
        queryBuilder.build();
        List<VehicleInfo> list = queryBuilder.list();
        // Null when no row has this ID; otherwise the first row, and the query sets no order.
        if (CollectionUtils.isEmpty(list)) return null;
        return list.get(0);
    }
}
