/*
 * Maps VIN prefixes to vehicle records held in the FXDataBaseManager database through a greenDAO
 * DAO. Lookups use the first three characters of a VIN as the key. findVehicleListByVIN falls back
 * to the first two characters when three match nothing. Bulk writes replace rows inside one
 * transaction and then notify observers. One lazily created shared instance serves all callers.
 */
package com.raldarex.db.table;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger;

import com.raldarex.db.FXDataBaseManager;
import com.raldarex.db.bean.VINCode;
import com.raldarex.db.dao.VINCodeDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class VINCodeTable extends BaseTable<VINCodeDao, VINCode> {

    private static final String TAG = "VINCodeTable";

    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly built instance.
     */
    private static volatile VINCodeTable sInstance = null;

    public VINCodeTable(Context context) {
        super(context);
    }

    public static VINCodeTable getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VINCodeTable.class) {
                if (sInstance == null) {
                    // Application context, so the singleton holds no Activity.
                    sInstance = new VINCodeTable(context.getApplicationContext());
                }

            }
        }
        Logger.verboseSql(TAG, "getInstance: ");
        return sInstance;
    }

    @Override
    public VINCodeDao onBindDao(Context context) {
        return FXDataBaseManager.getInstance(context).getDaoSession().getVINCodeDao();
    }

    /**
     * 根据VIN码查询车型ID
     *
     * @return 返回第一个匹配的车型ID
     */
    @Deprecated
    public String findVehicleIdByVIN(String vin) {
        String sRet = null;
        // Null, empty or shorter-than-three VINs give null; for "ABC123" the key queried is "ABC".
        if (!TextUtils.isEmpty(vin) && vin.length() >= 3) {
            String vinCodeId = vin.substring(0, 3);
            QueryBuilder queryBuilder = mDao.queryBuilder();
            queryBuilder.where(VINCodeDao.Properties.VinCode.eq(vinCodeId));
            queryBuilder.build();
            List<VINCode> VINCodeList = queryBuilder.list();
            if (VINCodeList != null && !VINCodeList.isEmpty()) {

                // Takes only the first matching row, and the query sets no ordering.
                VINCode vinCode = VINCodeList.get(0);
                if (vinCode != null) {
                    sRet = vinCode.getVehicleId();
                }
            }
        }

        return sRet;
    }

    /**
     * 根据VIN码查询车型ID
     *
     * @return 返回所有匹配的车型List
     */
    public List<VINCode> findVehicleListByVIN(String vin) {
        // Tries the three-character prefix first, then two. For "ABC123" with no "ABC" rows, "AB"
        // is queried, and a two-character VIN skips straight to the second query. Returns null
        // rather than an empty list when both queries miss or the VIN is empty.
        if (!TextUtils.isEmpty(vin)) {
            {
                if (vin.length() >= 3) {
                    String vinCodeId = vin.substring(0, 3);
                    QueryBuilder queryBuilder = mDao.queryBuilder();
                    queryBuilder.where(VINCodeDao.Properties.VinCode.eq(vinCodeId));
                    queryBuilder.build();
                    List<VINCode> sRet = queryBuilder.list();
                    if (sRet != null && sRet.size() > 0) {
                        return sRet;
                    }
                }
            }
            //find 2 digits
            {
                if (vin.length() >= 2) {
                    String vinCodeId = vin.substring(0, 2);
                    QueryBuilder queryBuilder = mDao.queryBuilder();
                    queryBuilder.where(VINCodeDao.Properties.VinCode.eq(vinCodeId));
                    queryBuilder.build();
                    List<VINCode> sRet = queryBuilder.list();
                    if (sRet != null && sRet.size() > 0) {
                        return sRet;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 更新 VIN码与车型的关系
     */
    public void insertOrReplaceList(List<VINCode> vinCodeList) {
        if (vinCodeList != null) {
            try {
                // Writes the whole list in one transaction, replacing rows with the same key; any
                // exception is printed and not rethrown, so callers see no failure.
                mDao.insertOrReplaceInTx(vinCodeList);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Observers are notified even when the list is null or the write threw.
        setChanged();
        notifyObservers();
    }
}
