/*
 * Keeps usage counts keyed by vehicle id, serial number, software language and type, accessed
 * through a singleton bound to the application context. insertOrUpdate looks the key up with
 * exists, then either inserts a new record with count 1 or increments the stored count, stamping
 * the current time either way. The two getUseFrequencyInfos queries return the stored records for
 * a type, serial and language, optionally narrowed to one vehicle.
 */
package com.raldarex.db.table;

import android.content.Context;

import app.log.Logger;

import com.raldarex.db.FXDataBaseManager;
import com.raldarex.db.bean.UseFrequencyInfo;
import com.raldarex.db.dao.UseFrequencyInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class UseFrequencyInfoTable extends BaseTable<UseFrequencyInfoDao, UseFrequencyInfo> {
    private static final String TAG = "UseFrequencyInfoTable";

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile UseFrequencyInfoTable sInstance;

    public UseFrequencyInfoTable(Context context) {
        super(context);
    }

    /**
     * Only the first call creates the instance, using that caller's application context; later
     * context arguments are ignored.
     */
    public static UseFrequencyInfoTable getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UseFrequencyInfoTable.class) {
                if (sInstance == null) {
                    sInstance = new UseFrequencyInfoTable(context.getApplicationContext());
                }
            }
        }
        Logger.error(TAG, "getInstance: ");
        return sInstance;
    }

    @Override
    public UseFrequencyInfoDao onBindDao(Context context) {
        return FXDataBaseManager.getInstance(context).getDaoSession().getUseFrequencyInfoDao();
    }

    // Finds a stored record for the same vehicle, serial number, language and type.
    private UseFrequencyInfo exists(UseFrequencyInfo useFrequencyInfo) {
        if (null == useFrequencyInfo) {
            return null;
        }
        QueryBuilder builder = mDao.queryBuilder();
        builder.where(UseFrequencyInfoDao.Properties.VehicleId.eq(useFrequencyInfo.getVehicleId()));
        builder.where(UseFrequencyInfoDao.Properties.SerialNum.eq(useFrequencyInfo.getSerialNum()));
        builder.where(UseFrequencyInfoDao.Properties.SoftLanguage.eq(useFrequencyInfo.getSoftLanguage()));
        builder.where(UseFrequencyInfoDao.Properties.Type.eq(useFrequencyInfo.getType()));
        builder.build();
        List<UseFrequencyInfo> useFrequencyInfos = builder.list();
        if (useFrequencyInfos != null && useFrequencyInfos.size() > 0) {
            return useFrequencyInfos.get(0);
        }
        return null;
    }

    @Override
    public synchronized void insertOrUpdate(UseFrequencyInfo useFrequencyInfo) {
        if (null == useFrequencyInfo) {
            return;
        }
        UseFrequencyInfo oldInfo = exists(useFrequencyInfo);
        if (null == oldInfo) {
            // The caller's count and date are overwritten, so a new record always starts at 1.
            useFrequencyInfo.setUseCount(1L);
            useFrequencyInfo.setLastUseDate(System.currentTimeMillis());
            mDao.insert(useFrequencyInfo);
        } else {
            // Example: a stored count of 4 becomes 5; only the count and date change on the stored
            // record.
            oldInfo.setUseCount(oldInfo.getUseCount() + 1);
            oldInfo.setLastUseDate(System.currentTimeMillis());
            mDao.update(oldInfo);
        }
    }

    public List<UseFrequencyInfo> getUseFrequencyInfos(int type, String serialNum, String language) {
        QueryBuilder builder = mDao.queryBuilder();
        // No ordering is applied, so callers that want the most-used records first must sort the
        // result themselves.
        builder.where(UseFrequencyInfoDao.Properties.Type.eq(type));
        builder.where(UseFrequencyInfoDao.Properties.SerialNum.eq(serialNum));
        builder.where(UseFrequencyInfoDao.Properties.SoftLanguage.eq(language));
        builder.build();
        return builder.list();
    }

    public List<UseFrequencyInfo> getUseFrequencyInfos(String vehicleId, int type, String serialNum, String language) {
        QueryBuilder builder = mDao.queryBuilder();
        builder.where(UseFrequencyInfoDao.Properties.VehicleId.eq(vehicleId));
        builder.where(UseFrequencyInfoDao.Properties.Type.eq(type));
        builder.where(UseFrequencyInfoDao.Properties.SerialNum.eq(serialNum));
        builder.where(UseFrequencyInfoDao.Properties.SoftLanguage.eq(language));
        builder.build();
        return builder.list();
    }
}
