package com.raldarex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldarex.db.bean.VehicleText;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "vehicle_text", written the way the generated DAOs beside it are.
 */
public class VehicleTextDao extends AbstractDao<VehicleText, Long> {

    public static final String TABLENAME = "vehicle_text";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VehicleId = new Property(1, String.class, "vehicleId", false, "vehicle_id");
        public final static Property Language = new Property(2, String.class, "language", false, "language");
        public final static Property Value = new Property(3, String.class, "value", false, "value");
    }

    public VehicleTextDao(DaoConfig config) {
        super(config);
    }

    public VehicleTextDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"vehicle_text\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"vehicle_id\" TEXT ," +
                "\"language\" TEXT ," +
                "\"value\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"vehicle_text\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VehicleText entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String vehicleId = entity.getVehicleId();
        if (vehicleId != null) {
            stmt.bindString(2, vehicleId);
        }
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(3, language);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VehicleText entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String vehicleId = entity.getVehicleId();
        if (vehicleId != null) {
            stmt.bindString(2, vehicleId);
        }
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(3, language);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VehicleText readEntity(Cursor cursor, int offset) {
        return new VehicleText(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, VehicleText entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVehicleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLanguage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(VehicleText entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VehicleText entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(VehicleText entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
