/*
 * Keeps one lazily created table object for capture file records and adds a lookup of the records
 * still awaiting upload for a vehicle.
 */
package com.raldarex.db.table;

import android.content.Context;

import com.raldarex.db.FXDataBaseManager;
import com.raldarex.db.bean.CaptureFileRecord;
import com.raldarex.db.dao.CaptureFileRecordDao;

import java.util.List;

public class CaptureFileRecordTable extends BaseTable<CaptureFileRecordDao, CaptureFileRecord> {

    /**
     * volatile, paired with the double-checked lock in getInstance, so other threads see a fully
     * built instance.
     */
    private volatile static CaptureFileRecordTable instance;

    public CaptureFileRecordTable(Context context) {
        super(context);
    }

    public static CaptureFileRecordTable getInstance(Context context) {
        if (instance == null) {
            synchronized (CaptureFileRecordTable.class) {
                if (instance == null) {
                    instance = new CaptureFileRecordTable(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public List<CaptureFileRecord> queryAllByVehicleId(String vehicleId) {
        try {
            // Both conditions are ANDed, giving rows of this vehicle whose Upload_state is false;
            // any exception yields null, not an empty list.
            return mDao.queryBuilder().where(CaptureFileRecordDao.Properties.VehicleId.eq(vehicleId),
                    CaptureFileRecordDao.Properties.Upload_state.eq(false)).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public CaptureFileRecordDao onBindDao(Context context) {
        return FXDataBaseManager.getInstance(context).getDaoSession().getCaptureFileRecordDao();
    }
}
