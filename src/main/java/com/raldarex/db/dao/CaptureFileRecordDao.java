package com.raldarex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldarex.db.bean.CaptureFileRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_capture_file_record", written the way the generated DAOs beside it are.
 */
public class CaptureFileRecordDao extends AbstractDao<CaptureFileRecord, Long> {

    public static final String TABLENAME = "tab_capture_file_record";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VehicleId = new Property(1, String.class, "vehicleId", false, "vehicle_id");
        public final static Property SpecialId = new Property(2, String.class, "specialId", false, "special_id");
        public final static Property FilePath = new Property(3, String.class, "filePath", false, "file_path");
        public final static Property SerialNO = new Property(4, String.class, "serialNO", false, "serial_no");
        public final static Property Time = new Property(5, long.class, "time", false, "time");
        public final static Property Upload_state = new Property(6, boolean.class, "upload_state", false, "upload_state");
    }

    public CaptureFileRecordDao(DaoConfig config) {
        super(config);
    }

    public CaptureFileRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tab_capture_file_record\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"vehicle_id\" TEXT ," +
                "\"special_id\" TEXT ," +
                "\"file_path\" TEXT ," +
                "\"serial_no\" TEXT ," +
                "\"time\" INTEGER NOT NULL ," +
                "\"upload_state\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_capture_file_record\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CaptureFileRecord entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String vehicleId = entity.getVehicleId();
        if (vehicleId != null) {
            stmt.bindString(2, vehicleId);
        }
        String specialId = entity.getSpecialId();
        if (specialId != null) {
            stmt.bindString(3, specialId);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
        String serialNO = entity.getSerialNO();
        if (serialNO != null) {
            stmt.bindString(5, serialNO);
        }
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getUpload_state() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CaptureFileRecord entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String vehicleId = entity.getVehicleId();
        if (vehicleId != null) {
            stmt.bindString(2, vehicleId);
        }
        String specialId = entity.getSpecialId();
        if (specialId != null) {
            stmt.bindString(3, specialId);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
        String serialNO = entity.getSerialNO();
        if (serialNO != null) {
            stmt.bindString(5, serialNO);
        }
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getUpload_state() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CaptureFileRecord readEntity(Cursor cursor, int offset) {
        return new CaptureFileRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.getLong(offset + 5),
                cursor.getShort(offset + 6) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, CaptureFileRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVehicleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSpecialId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSerialNO(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
        entity.setUpload_state(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(CaptureFileRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CaptureFileRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CaptureFileRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
