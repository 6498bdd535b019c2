/*
 * Maps VehicleInfo entities to the vehicle_info SQLite table for greenDAO. The Properties
 * ordinals, the column order in createTable, the 1-based bind indices and the 0-based cursor
 * offsets all describe the same five columns in the same order. Adding or moving a column
 * therefore means changing all four together. AbstractDao calls bindValues to fill insert and
 * update statements, readEntity to build or refresh entities from query rows, and
 * updateKeyAfterInsert to copy the generated row id back into the entity.
 */
package com.raldarex.db.dao;

import com.raldarex.db.bean.VehicleInfo;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.DatabaseStatement;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "vehicle_info".
 */
public class VehicleInfoDao extends AbstractDao<VehicleInfo, Long> {

    public static final String TABLENAME = "vehicle_info";

    /**
     * Properties of entity VehicleInfo.
     */
    public static class Properties {
        /**
         * Each Property gives the column ordinal, Java type, entity field name, a primary-key flag
         * and the SQL column name; Id is the one marked as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VehicleId = new Property(1, String.class, "vehicleId", false, "vehicle_id");
        public final static Property ImagePath = new Property(2, String.class, "imagePath", false, "image_path");
        public final static Property ImageType = new Property(3, Long.class, "imageType", false, "image_type");
        public final static Property Continent = new Property(4, Long.class, "continent", false, "continent");
    }

    public VehicleInfoDao(DaoConfig config) {
        super(config);
    }

    public VehicleInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // vehicle_id is NOT NULL UNIQUE, so inserting a second row with an existing vehicle ID
        // fails with a constraint error, while _id autoincrements when it is inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"vehicle_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"vehicle_id\" TEXT NOT NULL UNIQUE ," + // 1: vehicleId
                "\"image_path\" TEXT," + // 2: imagePath
                "\"image_type\" INTEGER," + // 3: imageType
                "\"continent\" INTEGER);"); // 4: continent
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"vehicle_info\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VehicleInfo entity) {
        // The statement is reused and null fields are skipped below, so bindings are cleared
        // first; otherwise a null image path would inherit the previous entity's value instead of
        // being stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, which stores NULL and lets SQLite assign the next autoincrement
        // key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally, matching the NOT NULL column.
        stmt.bindString(2, entity.getVehicleId());

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(3, imagePath);
        }

        Long imageType = entity.getImageType();
        if (imageType != null) {
            stmt.bindLong(4, imageType);
        }

        Long continent = entity.getContinent();
        if (continent != null) {
            stmt.bindLong(5, continent);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, VehicleInfo entity) {
        // Same bindings as the DatabaseStatement overload, written for the raw Android statement
        // type; the two must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getVehicleId());

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(3, imagePath);
        }

        Long imageType = entity.getImageType();
        if (imageType != null) {
            stmt.bindLong(4, imageType);
        }

        Long continent = entity.getContinent();
        if (continent != null) {
            stmt.bindLong(5, continent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it is read at offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VehicleInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so with offset 3 the
        // vehicle ID comes from column 4 and the continent from column 7. Nullable columns map to
        // null rather than 0.
        VehicleInfo entity = new VehicleInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // vehicleId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imagePath
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // imageType
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // continent
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VehicleInfo entity, int offset) {
        // Overwrites every field of an existing entity in place, setting the optional fields to
        // null when their columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVehicleId(cursor.getString(offset + 1));
        entity.setImagePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageType(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setContinent(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    public final Long updateKeyAfterInsert(VehicleInfo entity, long rowId) {
        // Stores the id that SQLite generated so the entity can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VehicleInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VehicleInfo entity) {
        // An entity without an id is treated as not yet inserted.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
