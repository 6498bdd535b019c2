/*
 * Maps UseFrequencyInfo objects to rows of the use_frequency_info table through greenDAO's
 * AbstractDao, keyed by a Long row id. Properties ordinal N is schema column N, statement
 * parameter N+1 and cursor column offset+N, so these must move together. Unlike upgrade_info, this
 * table gets no unique index, so several rows may share a vehicle id, serial number and language.
 */
package com.raldarex.db.bean;

import database.DatabaseStatement;
import database.Database;
import config.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class UseFrequencyInfoDao extends AbstractDao<UseFrequencyInfo, Long> {

    public static final String TABLENAME = "use_frequency_info";

    /**
     * Properties of entity UseFrequencyInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VehicleId = new Property(1, String.class, "vehicleId", false, "vehicle_id");
        public final static Property UseCount = new Property(2, Long.class, "useCount", false, "use_count");
        public final static Property LastUseDate = new Property(3, Long.class, "lastUseDate", false, "last_use_date");
        public final static Property SerialNum = new Property(4, String.class, "serialNum", false, "serial_num");
        /**
         * The entity field softLanguage is stored in a column named "language", so queries built
         * from this Property use that column name, not the field name.
         */
        public final static Property SoftLanguage = new Property(5, String.class, "softLanguage", false, "language");
        /**
         * type is a primitive int backed by a NOT NULL column, so every row carries a value.
         */
        public final static Property Type = new Property(6, int.class, "type", false, "type");
    }

    ;


    public UseFrequencyInfoDao(DaoConfig config) {
        super(config);
    }

    public UseFrequencyInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // use_count and last_use_date are the only nullable columns besides the key; bindValues
        // skips them when they are null, and readEntity turns a NULL back into null rather than 0.
        db.execSQL("CREATE TABLE " + constraint + "\"use_frequency_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"vehicle_id\" TEXT NOT NULL ," + // 1: vehicleId
                "\"use_count\" INTEGER," + // 2: useCount
                "\"last_use_date\" INTEGER," + // 3: lastUseDate
                "\"serial_num\" TEXT NOT NULL ," + // 4: serial_num
                "\"language\" TEXT NOT NULL ," + // 5: language
                "\"type\" INTEGER NOT NULL );"); // 6: type
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"use_frequency_info\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, UseFrequencyInfo entity) {
        // Clearing first makes every parameter left unbound below NULL, so a null useCount or
        // lastUseDate is not carried over from a previously bound entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getVehicleId());

        Long useCount = entity.getUseCount();
        // A null useCount is stored as NULL, not as the entity's 0L initializer; that initializer
        // applies only to objects made with the no-arg constructor.
        if (useCount != null) {
            stmt.bindLong(3, useCount);
        }
        Long lastUseDate = entity.getLastUseDate();
        if (lastUseDate != null) {
            stmt.bindLong(4, lastUseDate);
        }
        // serialNum and softLanguage go into NOT NULL columns with no null check, so both must be
        // set before insert.
        stmt.bindString(5, entity.getSerialNum());
        stmt.bindString(6, entity.getSoftLanguage());
        stmt.bindLong(7, entity.getType());
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, UseFrequencyInfo entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; parameter indexes
        // must stay identical in both.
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

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public UseFrequencyInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order and must match the seven-parameter UseFrequencyInfo
        // constructor; with offset 2, vehicleId is read from column 3 and type from column 8. A
        // NULL use_count passes null into the constructor, which replaces the field's 0L
        // initializer.
        UseFrequencyInfo entity = new UseFrequencyInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // vehicleId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // useCount
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // last_use_date
                cursor.getString(offset + 4),
                cursor.getString(offset + 5),
                cursor.getInt(offset + 6)
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, UseFrequencyInfo entity, int offset) {
        // In-place counterpart of the constructor-based readEntity with the same column mapping; a
        // column change must be made in both.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVehicleId(cursor.getString(offset + 1));
        entity.setUseCount(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLastUseDate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSerialNum(cursor.getString(offset + 4));
        entity.setSoftLanguage(cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(UseFrequencyInfo entity, long rowId) {
        // Writes the generated row id back into the entity, so a later update or delete of this
        // object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(UseFrequencyInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(UseFrequencyInfo entity) {
        // Throws NullPointerException for a null entity, whereas getKey returns null for one.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
