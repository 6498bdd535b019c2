/*
 * Maps VehicleRelation entities to the vehicle_relation SQLite table for greenDAO, with three
 * columns: an autoincrement id, a unique vehicle ID and a parent value. Property ordinals, the
 * createTable column order, the 1-based bind indices and the 0-based cursor offsets must stay
 * aligned. AbstractDao fills statements through bindValues, builds or refreshes entities through
 * readEntity, and writes generated ids back through updateKeyAfterInsert.
 */
package com.raldarex.db.dao;

import com.raldarex.db.bean.VehicleRelation;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.DatabaseStatement;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "vehicle_relation".
*/
public class VehicleRelationDao extends AbstractDao<VehicleRelation, Long> {

    public static final String TABLENAME = "vehicle_relation";

    /**
     * Properties of entity VehicleRelation.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VehicleId = new Property(1, String.class, "vehicleId", false, "vehicle_id");
        public final static Property Parent = new Property(2, String.class, "parent", false, "parent");
    }


    public VehicleRelationDao(DaoConfig config) {
        super(config);
    }
    
    public VehicleRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both text columns are NOT NULL and vehicle_id is UNIQUE, so each vehicle ID can have at
        // most one row and therefore one parent.
        db.execSQL("CREATE TABLE " + constraint + "\"vehicle_relation\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"vehicle_id\" TEXT NOT NULL UNIQUE ," + // 1: vehicleId
                "\"parent\" TEXT NOT NULL );"); // 2: parent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"vehicle_relation\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VehicleRelation entity) {
        // Clearing first keeps a previous entity's id from carrying over into this insert when the
        // current id is null; a null id is left unbound so SQLite assigns one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getVehicleId());
        stmt.bindString(3, entity.getParent());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, VehicleRelation entity) {
        // Must bind the same indices as the DatabaseStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getVehicleId());
        stmt.bindString(3, entity.getParent());
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads the id from the first of this entity's columns, at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VehicleRelation readEntity(Cursor cursor, int offset) {
        // Neither text column is checked for NULL, since the table forbids NULL there. With offset
        // 0, the id, vehicle ID and parent come from columns 0, 1 and 2.
        VehicleRelation entity = new VehicleRelation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // vehicleId
            cursor.getString(offset + 2) // parent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VehicleRelation entity, int offset) {
        // Refreshes an existing entity in place from the same three columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVehicleId(cursor.getString(offset + 1));
        entity.setParent(cursor.getString(offset + 2));
     }
    
    @Override
    public final Long updateKeyAfterInsert(VehicleRelation entity, long rowId) {
        // Copies the generated row id into the entity so later updates and deletes can find its
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VehicleRelation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VehicleRelation entity) {
        // A null id marks the relation as not yet stored.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
