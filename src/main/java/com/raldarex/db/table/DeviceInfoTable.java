/*
 * Stores device records matched by serial number, with lookups by serial, user and last use date.
 * update is overridden to merge an incoming record into the stored row with the same serial
 * number, inserting when none exists, and then to notify observers. removeBindCurrentUserVCI runs
 * through that merge for each of a user's devices, so each cleared device triggers its own
 * notification.
 */
package com.raldarex.db.table;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.text.TextUtils;

import app.log.Logger;

import com.raldarex.db.FXDataBaseManager;
import com.raldarex.db.bean.DeviceInfo;
import com.raldarex.db.dao.DeviceInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class DeviceInfoTable extends BaseTable<DeviceInfoDao, DeviceInfo> {
    private static final String TAG = "DeviceInfoTable";

    private static volatile DeviceInfoTable instance;

    public DeviceInfoTable(Context context) {
        super(context);
    }

    public static DeviceInfoTable getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfoTable.class) {
                if (instance == null) {
                    instance = new DeviceInfoTable(context.getApplicationContext());
                }
            }
        }
        Logger.verboseSql(TAG, "getInstance: ");
        return instance;
    }

    /**
     * Returns the first stored row whose serial number equals the argument's, or null for a null
     * argument or no match; update uses it to choose between insert and merge.
     */
    private DeviceInfo exists(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }
        QueryBuilder queryBuilder = mDao.queryBuilder();
        queryBuilder.where(DeviceInfoDao.Properties.SerialNumber.eq(deviceInfo.getSerialNumber()));
        queryBuilder.build();
        List<DeviceInfo> deviceInfos = queryBuilder.list();
        if (deviceInfos != null && deviceInfos.size() > 0) {
            return deviceInfos.get(0);
        }
        return null;
    }

    public List<DeviceInfo> queryAllOrderByLastUseDateDesc() {
        QueryBuilder queryBuilder = mDao.queryBuilder();
        // Newest use first, as LastUseDate sorts descending.
        queryBuilder.orderDesc(DeviceInfoDao.Properties.LastUseDate);
        queryBuilder.build();
        return queryBuilder.list();
    }

    public DeviceInfo queryDeviceInfoBySerialNumber(String serialNumber) {
        // A null or empty serial short-circuits to null without a query; with several matches only
        // the first row is returned.
        if (TextUtils.isEmpty(serialNumber)) {
            return null;
        }
        QueryBuilder queryBuilder = mDao.queryBuilder();
        queryBuilder.where(DeviceInfoDao.Properties.SerialNumber.eq(serialNumber));
        queryBuilder.build();
        List<DeviceInfo> deviceInfos = queryBuilder.list();
        if (deviceInfos != null && deviceInfos.size() > 0) {
            return deviceInfos.get(0);
        }
        return null;
    }

    public List<DeviceInfo> queryDeviceInfoByUserId(String userId) {
        // A null or empty userId returns null, not an empty list.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        QueryBuilder queryBuilder = mDao.queryBuilder();
        queryBuilder.where(DeviceInfoDao.Properties.UserId.eq(userId));
        queryBuilder.build();
        return queryBuilder.list();
    }

    public void removeBindCurrentUserVCI(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // userId is non-empty here, so the list is the query result rather than the early null.
        List<DeviceInfo> deviceInfos = queryDeviceInfoByUserId(userId);
        for (DeviceInfo deviceInfo : deviceInfos) {
            deviceInfo.setBindCurrentUser(false);
            // Each call goes through the merging update below, which looks the row up again by
            // serial number and notifies observers once per device.
            update(deviceInfo);
        }
    }

    @Override
    public DeviceInfoDao onBindDao(Context context) {
        return FXDataBaseManager.getInstance(context).getDaoSession().getDeviceInfoDao();
    }

    @Override
    public synchronized void update(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }

        Logger.debug(TAG, "update: DeviceInfo: ", deviceInfo);
        DeviceInfo tmpDeviceInfo = exists(deviceInfo);
        // No stored row has this serial, so the record is written as given; a constraint failure
        // returns early without notifying.
        if (tmpDeviceInfo == null) {
            try {
                mDao.insertOrReplace(deviceInfo);
            } catch (SQLiteConstraintException e) {
                e.printStackTrace();
                return;
            }
        } else {
            // Merge rule: text fields overwrite only when non-empty, so a partial record cannot
            // blank stored values. Example: an incoming name of "" and lastUseDate of 0 keep the
            // stored name and date, while bindCurrentUser still changes.
            if (!TextUtils.isEmpty(deviceInfo.getHardwareVersion())) {
                tmpDeviceInfo.setHardwareVersion(deviceInfo.getHardwareVersion());
            }
            if (!TextUtils.isEmpty(deviceInfo.getLoginPassword())) {
                tmpDeviceInfo.setLoginPassword(deviceInfo.getLoginPassword());
            }
            if (!TextUtils.isEmpty(deviceInfo.getProductionDate())) {
                tmpDeviceInfo.setProductionDate(deviceInfo.getProductionDate());
            }
            if (!TextUtils.isEmpty(deviceInfo.getMac())) {
                tmpDeviceInfo.setMac(deviceInfo.getMac());
            }
            if (!TextUtils.isEmpty(deviceInfo.getName())) {
                tmpDeviceInfo.setName(deviceInfo.getName());
            }
            if (deviceInfo.getLastUseDate() > 0) {
                tmpDeviceInfo.setLastUseDate(deviceInfo.getLastUseDate());
            }
            if (!TextUtils.isEmpty(deviceInfo.getUserId())) {
                tmpDeviceInfo.setUserId(deviceInfo.getUserId());
            }
            if (!TextUtils.isEmpty(deviceInfo.getVciType())) {
                tmpDeviceInfo.setVciType(deviceInfo.getVciType());
            }
            // Unlike the other fields, the binding flag is always copied, including false.
            tmpDeviceInfo.setBindCurrentUser(deviceInfo.getBindCurrentUser());
            mDao.update(tmpDeviceInfo);

        }
        // setChanged is required before notifyObservers; otherwise java.util.Observable notifies
        // no one.
        setChanged();
        notifyObservers();
    }
}
