/*
 * Stores parent links between vehicle models in a greenDAO table keyed by vehicle id, behind a
 * lazily created singleton. Lookups build a QueryBuilder on the VehicleId or Parent column and
 * take the first match or all matches. Bulk writes go through insertOrReplaceList, which also
 * signals observers. The single-row insertOrUpdate and update first call exists to read the stored
 * row, then decide whether to insert, update or do nothing, and they are synchronized on the
 * instance so that read and write stay together.
 */
package com.raldarex.db.table;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger;

import com.raldarex.db.FXDataBaseManager;
import com.raldarex.db.bean.VehicleRelation;
import com.raldarex.db.dao.VehicleRelationDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 车型链接关系表
 */
public class VehicleRelationTable extends BaseTable<VehicleRelationDao, VehicleRelation> {

    private static final String TAG = VehicleRelationTable.class.getSimpleName();
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile VehicleRelationTable sInstance;

    public VehicleRelationTable(Context applicationContext) {
        super(applicationContext);
    }

    /**
     * 查询表里数据是否存在，如存在返回数据
     */
    private VehicleRelation exists(VehicleRelation vehicleRelation) {
        if (vehicleRelation == null) {
            return null;
        }
        // Matches on vehicle id only, so a stored row with the same id but a different parent is
        // still found; callers compare the parent themselves.
        QueryBuilder queryBuilder = mDao.queryBuilder();
        queryBuilder.where(VehicleRelationDao.Properties.VehicleId.eq(vehicleRelation.getVehicleId()));
        // The query built by build() is not used; list() runs on the builder, and the result list is then
        // checked for null and empty.
        queryBuilder.build();
        List<VehicleRelation> vehicleRelations = queryBuilder.list();

        if (vehicleRelations != null && vehicleRelations.size() > 0) {
            return vehicleRelations.get(0);
        }
        return null;
    }

    /**
     * The unlocked check skips the monitor once the instance exists, and the locked check stops
     * two threads that both saw null from building two instances; the application context is kept,
     * not the caller's.
     */
    public static VehicleRelationTable getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VehicleRelationTable.class) {
                if (sInstance == null) {
                    sInstance = new VehicleRelationTable(context.getApplicationContext());
                }
            }
        }
        Logger.verboseSql(TAG, "getInstance: ");
        return sInstance;
    }

    @Override
    public VehicleRelationDao onBindDao(Context context) {
        return FXDataBaseManager.getInstance(context).getDaoSession().getVehicleRelationDao();
    }

    public String getParentVehicleId(String vehicleId) {

        // A null id and an id with no row both give an empty string, the same result as a row
        // whose parent is empty.
        if (vehicleId == null) {
            return "";
        }

        QueryBuilder queryBuilder = mDao.queryBuilder();
        queryBuilder.where(VehicleRelationDao.Properties.VehicleId.eq(vehicleId));
        queryBuilder.build();
        List<VehicleRelation> vehicleRelations = queryBuilder.list();

        if (vehicleRelations != null && vehicleRelations.size() > 0) {
            // Returns the parent exactly as stored; only insertOrUpdate and update turn a null
            // parent into an empty string.
            return vehicleRelations.get(0).getParent();
        }
        return "";
    }

    /**
     * Writes the list in one transaction, replacing rows with the same key; observers are notified
     * even when the list is null.
     */
    public void insertOrReplaceList(List<VehicleRelation> list) {
        if (list != null) {
            ((VehicleRelationDao) mDao).insertOrReplaceInTx(list);
        }
        setChanged();
        notifyObservers();
    }

    public List<VehicleRelation> queryLinkVehicleId(String vehicleId) {
        QueryBuilder queryBuilder = mDao.queryBuilder();
        // Selects rows whose parent is the given id but skips that id's own row: with rows A→A,
        // B→A and C→A, querying A returns B and C.
        queryBuilder
                .where(VehicleRelationDao.Properties.Parent.eq(vehicleId),
                        VehicleRelationDao.Properties.VehicleId.notEq(vehicleId));
        queryBuilder.build();
        return queryBuilder.list();
    }

    /**
     * 未加入事务
     */
    @Deprecated
    @Override
    public synchronized void insertOrUpdate(VehicleRelation vehicleRelation) {

        if (vehicleRelation == null) {
            return;
        }

        // An empty id is rejected because exists looks the row up by that id.
        if (TextUtils.isEmpty(vehicleRelation.getVehicleId())) {
            return;
        }

        VehicleRelation vehicleRelationSource = exists(vehicleRelation);

        if (vehicleRelationSource == null) {

            // New rows never get a null parent; it is stored as an empty string.
            if (vehicleRelation.getParent() == null) {
                vehicleRelation.setParent("");
            }

            mDao.insert(vehicleRelation);

        } else if (vehicleRelationSource.getVehicleId() == null
                || vehicleRelationSource.getParent() == null
                || !vehicleRelationSource.getVehicleId().equals(vehicleRelation.getVehicleId())
                || !vehicleRelationSource.getParent().equals(vehicleRelation.getParent())) {
            // Reached only when the stored row differs, e.g. stored (V1, P1) and incoming (V1, P2)
            // rewrites the parent to P2; identical values skip the write.
            vehicleRelationSource.setVehicleId(vehicleRelation.getVehicleId());

            vehicleRelationSource.setParent(vehicleRelation.getParent() == null ? "" : vehicleRelation.getParent());

            mDao.update(vehicleRelationSource);
        }

    }

    @Override
    public synchronized void update(VehicleRelation vehicleRelation) {

        if (vehicleRelation == null) {
            return;
        }

        if (TextUtils.isEmpty(vehicleRelation.getVehicleId())) {
            return;
        }

        VehicleRelation vehicleRelationSource = exists(vehicleRelation);

        // A missing row stays missing; unlike insertOrUpdate, update never inserts.
        if (vehicleRelationSource != null) {

            if (vehicleRelationSource.getVehicleId() == null
                    || vehicleRelationSource.getParent() == null
                    || !vehicleRelationSource.getVehicleId().equals(vehicleRelation.getVehicleId())
                    || !vehicleRelationSource.getParent().equals(vehicleRelation.getParent())) {
                vehicleRelationSource.setVehicleId(vehicleRelation.getVehicleId());

                vehicleRelationSource.setParent(vehicleRelation.getParent() == null ? "" : vehicleRelation.getParent());

                mDao.update(vehicleRelationSource);
            }
        }
    }
}
