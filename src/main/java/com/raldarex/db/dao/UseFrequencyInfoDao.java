/*
 * Maps UseFrequencyInfo entities to the use_frequency_info SQLite table for greenDAO's AbstractDao
 * base class. createTable and dropTable manage the schema, the bindValues overloads write an
 * entity into statement parameters 1 to 7, and readKey and the readEntity methods decode a row
 * from a cursor starting at a given column offset. Column order, Properties ordinals, bind indexes
 * (ordinal + 1) and cursor offsets must stay aligned, and after an insert updateKeyAfterInsert
 * copies the generated row id back onto the entity.
 */
package com.raldarex.db.dao;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldarex.db.bean.UseFrequencyInfo;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "use_frequency_info".
 */
public class UseFrequencyInfoDao extends AbstractDao<UseFrequencyInfo, Long> {

    public static final String TABLENAME = "use_frequency_info";

    /** Properties of entity UseFrequencyInfo. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VehicleId = new Property(1, String.class, "vehicleId", false, "vehicle_id");
        public final static Property UseCount = new Property(2, Long.class, "useCount", false, "use_count");
        public final static Property LastUseDate = new Property(3, Long.class, "lastUseDate", false, "last_use_date");
        public final static Property SerialNum = new Property(4, String.class, "serialNum", false, "serial_num");
        /**
         * The field softLanguage is stored in a column named language, so raw SQL must use the
         * column name given here rather than the field name.
         */
        public final static Property SoftLanguage = new Property(5, String.class, "softLanguage", false, "language");
        public final static Property Type = new Property(6, int.class, "type", false, "type");
    }


    /**
     * This constructor passes no DaoSession, unlike the one below.
     */
    public UseFrequencyInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UseFrequencyInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from _id, use_count and last_use_date are the only nullable columns, and they map
        // to boxed Long fields that may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"use_frequency_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"vehicle_id\" TEXT NOT NULL ," + // 1: vehicleId
                "\"use_count\" INTEGER," + // 2: useCount
                "\"last_use_date\" INTEGER," + // 3: lastUseDate
                "\"serial_num\" TEXT NOT NULL ," + // 4: serialNum
                "\"language\" TEXT NOT NULL ," + // 5: softLanguage
                "\"type\" INTEGER NOT NULL );"); // 6: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"use_frequency_info\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, UseFrequencyInfo entity) {
        // Clearing is needed because a null useCount or lastUseDate is skipped below and must end
        // up NULL, not the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getVehicleId());
 
        Long useCount = entity.getUseCount();
        if (useCount != null) {
            stmt.bindLong(3, useCount);
        }
 
        Long lastUseDate = entity.getLastUseDate();
        if (lastUseDate != null) {
            stmt.bindLong(4, lastUseDate);
        }
        stmt.bindString(5, entity.getSerialNum());
        stmt.bindString(6, entity.getSoftLanguage());
        // type is a primitive int, so it is always bound, widened to a long.
        stmt.bindLong(7, entity.getType());
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, UseFrequencyInfo entity) {
        // Same bindings as the DatabaseStatement overload, on a raw Android SQLiteStatement; keep
        // the two in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getVehicleId());
 
        Long useCount = entity.getUseCount();
        if (useCount != null) {
            stmt.bindLong(3, useCount);
        }
 
        Long lastUseDate = entity.getLastUseDate();
        if (lastUseDate != null) {
            stmt.bindLong(4, lastUseDate);
        }
        stmt.bindString(5, entity.getSerialNum());
        stmt.bindString(6, entity.getSoftLanguage());
        stmt.bindLong(7, entity.getType());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UseFrequencyInfo readEntity(Cursor cursor, int offset) {
        // Each column is read at offset + ordinal, so with offset 0 type comes from column 6. The
        // nullable columns yield null rather than 0 when they hold NULL.
        UseFrequencyInfo entity = new UseFrequencyInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // vehicleId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // useCount
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // lastUseDate
            cursor.getString(offset + 4), // serialNum
            cursor.getString(offset + 5), // softLanguage
            cursor.getInt(offset + 6) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UseFrequencyInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVehicleId(cursor.getString(offset + 1));
        entity.setUseCount(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLastUseDate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSerialNum(cursor.getString(offset + 4));
        entity.setSoftLanguage(cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(UseFrequencyInfo entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so SQLite's row id is the new id value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UseFrequencyInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UseFrequencyInfo entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update and refresh entities of this type in place.
        return true;
    }
    
}
