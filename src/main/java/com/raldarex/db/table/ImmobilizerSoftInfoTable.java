/*
 * Wraps the greenDAO access object for immobilizer software rows in the FXDataBaseManager
 * database, as a lazily created process-wide singleton. Reads select rows by special name, serial
 * number, language, and either immobilizer version or vehicle id. When the requested language
 * yields nothing, a read retries once with LocaleUtils.currentLanguage. Deletion removes every row
 * of one serial number in a single transaction. The load and refresh methods only queue
 * LocalFileManagerUtil work on the ThreadUtils IO pool and hand it the shared listeners, while
 * notifyAfterScanFiles tells observers first and then, on the UI thread, those listeners.
 */
package com.raldarex.db.table;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger;

import com.blankj.utilcode.util.ThreadUtils;
import com.raldarex.common.utils.ListUtils;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.DataReadyListener;
import com.raldarex.db.FXDataBaseManager;
import com.raldarex.db.LocalFileManagerUtil;
import com.raldarex.db.bean.ImmobilizerSoftInfo;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.dao.ImmobilizerSoftInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ImmobilizerSoftInfoTable extends BaseTable<ImmobilizerSoftInfoDao,
        ImmobilizerSoftInfo> {

    private static final String TAG = "ImmobilizerSoftInfoT";
    /**
     * Volatile so that the unlocked null check in getInstance never sees a partly constructed
     * table.
     */
    private static volatile ImmobilizerSoftInfoTable sInstance;

    public static ImmobilizerSoftInfoTable getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ImmobilizerSoftInfoTable.class) {
                if (sInstance == null) {
                    // The application context is stored rather than the caller's, so the singleton
                    // does not keep an Activity or other short-lived context alive.
                    sInstance = new ImmobilizerSoftInfoTable(
                            context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public ImmobilizerSoftInfoTable(Context context) {
        super(context);
    }

    @Override
    public ImmobilizerSoftInfoDao onBindDao(Context context) {
        return FXDataBaseManager.getInstance(context).getDaoSession().getImmobilizerSoftInfoDao();
    }

    /**
     * A null or empty serial number deletes nothing; otherwise every row whose SerialNum equals it
     * is loaded and removed in one transaction.
     */
    public void deleteAll(String serialNumber) {
        if (TextUtils.isEmpty(serialNumber)) {
            return;
        }
        QueryBuilder<ImmobilizerSoftInfo> queryBuilder = mDao.queryBuilder();
        queryBuilder.where(ImmobilizerSoftInfoDao.Properties.SerialNum.eq(serialNumber));
        queryBuilder.build();
        List<ImmobilizerSoftInfo> list = queryBuilder.list();
        mDao.deleteInTx(list);
    }

    public List<ImmobilizerSoftInfo> queryList(String specialName, String serialNumber,
                                               String language, String immobilizerVersion) {
        // A null or empty serial number, version or language logs the values and returns an empty
        // list, so the inner query's own null return cannot be reached by its first call.
        if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(immobilizerVersion) ||
                TextUtils.isEmpty(language)) {
            Logger.error(TAG, "query error for "
                            + " serialNum=", serialNumber,
                    ",immoVersion=", immobilizerVersion,
                    ",language=", language);
            return new ArrayList<>();
        }
        //先查询当前设置语言的数据
        List<ImmobilizerSoftInfo> list = queryListInner(specialName, serialNumber, language,
                immobilizerVersion);
        // Example: language "de" with current language "en" first queries "de" and queries "en"
        // only if that result is empty. Language "EN" with current "en" matches ignoring case, so
        // the first result is returned as is, even when empty, and no second identical query runs.
        if (language.equalsIgnoreCase(LocaleUtils.currentLanguage)) {
            //如果查询的语言跟当前语言相同，直接返回
            return list;
        } else {
            //如果为空，则尝试按照设置语言查询
            return ListUtils.isEmpty(list) ?
                    queryListInner(specialName, serialNumber, LocaleUtils.currentLanguage
                            , immobilizerVersion) : list;
        }
    }

    /**
     * Matches all four columns together. It repeats the argument check and returns null rather
     * than an empty list when that check fails, which from queryList can only happen through the
     * fallback call when LocaleUtils.currentLanguage is empty.
     */
    private List<ImmobilizerSoftInfo> queryListInner(String specialName, String serialNumber,
                                                     String language, String immobilizerVersion) {
        if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(immobilizerVersion) ||
                TextUtils.isEmpty(language)) {
            Logger.error(TAG, "query error for "
                            + " serialNum=", serialNumber,
                    ",immoVersion=", immobilizerVersion,
                    ",language=", language);
            return null;
        }
        QueryBuilder<ImmobilizerSoftInfo> queryBuilder = mDao.queryBuilder();
        queryBuilder.where(queryBuilder.and(ImmobilizerSoftInfoDao.Properties.SpecialName.eq
                        (specialName),
                ImmobilizerSoftInfoDao.Properties.SerialNum.eq(serialNumber),
                ImmobilizerSoftInfoDao.Properties.SoftLanguage.eq(language),
                ImmobilizerSoftInfoDao.Properties.ImmobilizerVersion.eq(immobilizerVersion)));
        queryBuilder.build();
        return queryBuilder.list();
    }

    /**
     * Uses the same language fallback as queryList but filters by vehicle id instead of
     * immobilizer version. Only serial number and language are checked, so specialName and
     * vehicleId go into the query as given.
     */
    public List<ImmobilizerSoftInfo> queryListById(String specialName, String serialNumber,
                                                   String language, String vehicleId) {
        if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(language)) {
            Logger.error(TAG, "query error for "
                            + " serialNum=", serialNumber,
                    ",language=", language);
            return new ArrayList<>();
        }
        //先查询当前设置语言的数据
        List<ImmobilizerSoftInfo> list = queryListByIdInner(specialName, serialNumber, language,
                vehicleId);
        if (language.equalsIgnoreCase(LocaleUtils.currentLanguage)) {
            //如果查询的语言跟当前语言相同，直接返回
            return list;
        } else {
            //如果为空，则尝试按照设置语言查询
            return ListUtils.isEmpty(list) ?
                    queryListByIdInner(specialName, serialNumber, LocaleUtils.currentLanguage,
                            vehicleId) : list;
        }
    }

    private List<ImmobilizerSoftInfo> queryListByIdInner(String specialName, String serialNumber,
                                                         String language, String vehicleId) {
        if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(language)) {
            Logger.error(TAG, "query error for "
                            + " serialNum=", serialNumber,
                    ",language=", language);
            return new ArrayList<>();
        }
        QueryBuilder<ImmobilizerSoftInfo> queryBuilder = mDao.queryBuilder();
        queryBuilder.where(queryBuilder.and(ImmobilizerSoftInfoDao.Properties.SpecialName.eq
                        (specialName),
                ImmobilizerSoftInfoDao.Properties.SerialNum.eq(serialNumber),
                ImmobilizerSoftInfoDao.Properties.SoftLanguage.eq(language),
                ImmobilizerSoftInfoDao.Properties.VehicleId.eq(vehicleId)));
        queryBuilder.build();
        return queryBuilder.list();
    }


    /**
     * 刷新模块缓存数据
     *
     * @param vehicleSoftInfo 车辆软件信息
     * @param language        语言
     */
    public void autoRefreshModuleCacheDataInner(VehicleSoftInfo vehicleSoftInfo, String language) {
        // Returns at once; the refresh runs later on an IO pool thread and receives the table's
        // listeners, so results come through them rather than a return value.
        ThreadUtils.getIoPool().execute(() -> LocalFileManagerUtil
                .autoRefreshModuleCacheData(vehicleSoftInfo, language, listeners));
    }

    public void loadSpecData(VehicleSoftInfo mVehicleSoftInfo, String language) {
        // Like the refresh, this is queued on the IO pool with the shared listeners, and the
        // vehicle info and language are captured by the lambda when it is created.
        ThreadUtils.getIoPool().execute(() -> LocalFileManagerUtil
                .loadSpecialItemBeanListData(mVehicleSoftInfo, language, listeners));
    }



    /**
     * 加载车辆特殊功能数据
     *
     * @param language 当前选择语言
     */
    public void loadVehicleDataSpecialFunction(String language) {
        ThreadUtils.getIoPool().execute(() -> LocalFileManagerUtil
                .loadVehicleDataSpecialFunction(language, listeners));
    }

    public void notifyAfterScanFiles() {
        // Observers are told synchronously on the calling thread, before the listener loop, which
        // is only posted to the UI thread.
        setChanged();
        notifyObservers();
        // The listener callbacks go through ThreadUtils.runOnUiThread. Null entries in the listeners are
        // skipped.
        ThreadUtils.runOnUiThread(() -> {
            if (listeners.size() > 0) {
                for (DataReadyListener dataReadyListener : listeners) {
                    if (dataReadyListener != null) {
                        dataReadyListener.onSpecialFunctionsDataReady();
                    }
                }
            }
        });
    }

}
