package com.raldarex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldarex.db.bean.VINCode;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "vin_code", written the way the generated DAOs beside it are.
 */
public class VINCodeDao extends AbstractDao<VINCode, Long> {

    public static final String TABLENAME = "vin_code";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VinCode = new Property(1, String.class, "vinCode", false, "vin_code");
        public final static Property VehicleId = new Property(2, String.class, "vehicleId", false, "vehicle_id");
        public final static Property VehicleModel = new Property(3, String.class, "vehicleModel", false, "vehicle_model");
    }

    public VINCodeDao(DaoConfig config) {
        super(config);
    }

    public VINCodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"vin_code\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"vin_code\" TEXT ," +
                "\"vehicle_id\" TEXT ," +
                "\"vehicle_model\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"vin_code\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VINCode entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String vinCode = entity.getVinCode();
        if (vinCode != null) {
            stmt.bindString(2, vinCode);
        }
        String vehicleId = entity.getVehicleId();
        if (vehicleId != null) {
            stmt.bindString(3, vehicleId);
        }
        String vehicleModel = entity.getVehicleModel();
        if (vehicleModel != null) {
            stmt.bindString(4, vehicleModel);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VINCode entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String vinCode = entity.getVinCode();
        if (vinCode != null) {
            stmt.bindString(2, vinCode);
        }
        String vehicleId = entity.getVehicleId();
        if (vehicleId != null) {
            stmt.bindString(3, vehicleId);
        }
        String vehicleModel = entity.getVehicleModel();
        if (vehicleModel != null) {
            stmt.bindString(4, vehicleModel);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VINCode readEntity(Cursor cursor, int offset) {
        return new VINCode(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, VINCode entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVinCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVehicleId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVehicleModel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(VINCode entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VINCode entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(VINCode entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
