/*
 * Looks up localized vehicle names in a greenDAO table whose rows pair a vehicle id, a language
 * and a text value. Name and id lookups add two where conditions, which greenDAO combines with
 * AND, and return the first match or an empty string. The bulk and single-row writes catch
 * exceptions, so a failed write does not reach the caller.
 */
package com.raldarex.db.table;

import android.content.Context;
import android.util.Log;

import app.log.Logger;

import com.raldarex.db.FXDataBaseManager;
import com.raldarex.db.bean.VehicleText;
import com.raldarex.db.dao.VehicleTextDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class VehicleTextTable extends BaseTable<VehicleTextDao, VehicleText> {

    private static final String TAG = VehicleTextTable.class.getSimpleName();
    private static volatile VehicleTextTable sInstance;

    public VehicleTextTable(Context applicationContext) {
        super(applicationContext);
    }

    /**
     * Same double-checked singleton as the other tables, holding the application context.
     */
    public static VehicleTextTable getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VehicleTextTable.class) {
                if (sInstance == null) {
                    sInstance = new VehicleTextTable(context.getApplicationContext());
                }
            }
        }
        Logger.verboseSql(TAG, "getInstance: ");
        return sInstance;
    }

    /**
     * Reverse lookup: given the display text in language lan, returns the vehicle id of the first
     * matching row, or an empty string if none matches.
     */
    public String getVehicleIDByValueAndLan(String vehName, String lan) {

        QueryBuilder queryBuilder = mDao.queryBuilder();
        queryBuilder.where(VehicleTextDao.Properties.Value.eq(vehName));
        queryBuilder.where(VehicleTextDao.Properties.Language.eq(lan));
        queryBuilder.build();
        List<VehicleText> vehicleTexts = queryBuilder.list();

        if (vehicleTexts != null && vehicleTexts.size() > 0) {
            return vehicleTexts.get(0).getVehicleId();
        }
        return "";
    }

    public List<VehicleText> getVehicleListByLan(String lan) {

        QueryBuilder queryBuilder = mDao.queryBuilder();
        queryBuilder.where(VehicleTextDao.Properties.Language.eq(lan));
        queryBuilder.build();
        return queryBuilder.list();

    }

    /**
     * Given a vehicle id and a language, returns the first matching text value, or an empty string
     * when no row matches.
     */
    public String getVehicleNameByIDAndLan(String vehType, String lan) {

        QueryBuilder queryBuilder = mDao.queryBuilder();
        queryBuilder.where(VehicleTextDao.Properties.VehicleId.eq(vehType));
        queryBuilder.where(VehicleTextDao.Properties.Language.eq(lan));
        queryBuilder.build();
        List<VehicleText> vehicleTexts = queryBuilder.list();

        if (vehicleTexts != null && vehicleTexts.size() > 0) {
            return vehicleTexts.get(0).getValue();
        }
        return "";
    }

    /**
     * Exceptions from the transactional write are printed and swallowed, and observers are still
     * notified, so a listener cannot tell a failed write from a successful one.
     */
    public void insertOrReplaceList(List<VehicleText> list) {
        if (list != null) {
            try {
                ((VehicleTextDao) mDao).insertOrReplaceInTx(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setChanged();
        notifyObservers();
    }

    public List<VehicleText> queryTextById(String vehicleId) {
        QueryBuilder queryBuilder = mDao.queryBuilder();
        queryBuilder.where(VehicleTextDao.Properties.VehicleId.eq(vehicleId));
        queryBuilder.build();
        return queryBuilder.list();
    }

    @Override
    public VehicleTextDao onBindDao(Context context) {
        return FXDataBaseManager.getInstance(context).getDaoSession().getVehicleTextDao();
    }

    /**
     * Returns the row id from insertOrReplace, replacing any row with the same key, or -1 if the
     * write threw.
     */
    public long replace(com.raldarex.db.bean.VehicleText entity) {
        try {
        return mDao.insertOrReplace(entity);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return -1;
    }

    @Override
    public long insert(com.raldarex.db.bean.VehicleText entity) {
        try {
            return mDao.insert(entity);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return -1;
    }
}
