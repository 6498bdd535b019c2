/*
 * Maps ImmobilizerSoftInfo objects to rows of the immobilizer_soft_info table through greenDAO's
 * AbstractDao. The ordinals in Properties set one column order, and three places must follow it:
 * the CREATE TABLE statement, the bind positions (ordinal plus one) and the cursor indexes (offset
 * plus ordinal). Adding or moving a column therefore means changing all three together. On insert
 * the base class calls bindValues; when the id is null, SQLite assigns one and
 * updateKeyAfterInsert copies it back. Five text columns are NOT NULL, while specialName,
 * vehicleName and linkedVehicleId may be null.
 */
package com.raldarex.db.dao;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.DatabaseStatement;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldarex.db.bean.ImmobilizerSoftInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

@SuppressWarnings("ALL")
public class ImmobilizerSoftInfoDao extends AbstractDao<ImmobilizerSoftInfo, Long> {

    /**
     * Must stay equal to the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "immobilizer_soft_info";

    /**
     * Each Property gives ordinal, Java type, field name, primary-key flag and column name. The
     * ordinal is the cursor index relative to offset, so SerialNum at ordinal 6 is read from
     * offset+6 and bound at position 7.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SpecialName = new Property(1, String.class, "specialName", false, "special_name");
        public final static Property ImmobilizerVersion = new Property(2, String.class, "immobilizerVersion", false, "immobilizer_version");
        public final static Property VehicleId = new Property(3, String.class, "vehicleId", false, "vehicle_id");
        public final static Property VehicleName = new Property(4, String.class, "vehicleName", false, "vehicle_name");
        public final static Property VehicleVersion = new Property(5, String.class, "vehicleVersion", false, "vehicle_version");
        public final static Property SerialNum = new Property(6, String.class, "serialNum", false, "serial_num");
        /**
         * Field and column names differ here: softLanguage is stored in the "language" column, so
         * queries must use this Property rather than the field name.
         */
        public final static Property SoftLanguage = new Property(7, String.class, "softLanguage", false, "language");
        /**
         * linkedVehicleId is stored in "link_vehicle_id", not in a column named after the field.
         */
        public final static Property LinkedVehicleId = new Property(8, String.class, "linkedVehicleId", false, "link_vehicle_id");
    }

    public ImmobilizerSoftInfoDao(DaoConfig config) {
        super(config);
    }

    public ImmobilizerSoftInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this builds CREATE TABLE IF NOT EXISTS, so running it against an
        // existing schema does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is an INTEGER PRIMARY KEY, so it aliases the SQLite rowid, and AUTOINCREMENT keeps
        // ids of deleted rows from being handed out again. The NOT NULL columns reject any insert
        // that leaves them NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"immobilizer_soft_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"special_name\" TEXT," + // 1: specialName
                "\"immobilizer_version\" TEXT NOT NULL ," + // 2: immobilizerVersion
                "\"vehicle_id\" TEXT NOT NULL ," + // 3: vehicleId
                "\"vehicle_name\" TEXT," + // 4: vehicleName
                "\"vehicle_version\" TEXT NOT NULL ," + // 5: vehicleVersion
                "\"serial_num\" TEXT NOT NULL ," + // 6: serialNum
                "\"language\" TEXT NOT NULL ," + // 7: softLanguage
                "\"link_vehicle_id\" TEXT);"); // 8: linkedVehicleId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"immobilizer_soft_info\"";
        db.execSQL(sql);
    }

    /**
     * @inheritDoc
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, ImmobilizerSoftInfo entity) {
        // Statements are reused across entities, and clearing first resets every parameter to
        // NULL. A field skipped below because it is null is then stored as NULL instead of keeping
        // the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the insert writes NULL into _id and SQLite picks the next
        // key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String specialName = entity.getSpecialName();
        if (specialName != null) {
            stmt.bindString(2, specialName);
        }
        // The NOT NULL columns are bound without a null check. The getters for immobilizerVersion,
        // vehicleId, vehicleVersion, serialNum and softLanguage must therefore return non-null,
        // because Android's bindString rejects null with an exception.
        stmt.bindString(3, entity.getImmobilizerVersion());
        stmt.bindString(4, entity.getVehicleId());
 
        String vehicleName = entity.getVehicleName();
        if (vehicleName != null) {
            stmt.bindString(5, vehicleName);
        }
        stmt.bindString(6, entity.getVehicleVersion());
        stmt.bindString(7, entity.getSerialNum());
        stmt.bindString(8, entity.getSoftLanguage());
 
        String linkedVehicleId = entity.getLinkedVehicleId();
        if (linkedVehicleId != null) {
            stmt.bindString(9, linkedVehicleId);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement type. The
     * two must keep identical positions and null handling.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ImmobilizerSoftInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String specialName = entity.getSpecialName();
        if (specialName != null) {
            stmt.bindString(2, specialName);
        }
        stmt.bindString(3, entity.getImmobilizerVersion());
        stmt.bindString(4, entity.getVehicleId());
 
        String vehicleName = entity.getVehicleName();
        if (vehicleName != null) {
            stmt.bindString(5, vehicleName);
        }
        stmt.bindString(6, entity.getVehicleVersion());
        stmt.bindString(7, entity.getSerialNum());
        stmt.bindString(8, entity.getSoftLanguage());
 
        String linkedVehicleId = entity.getLinkedVehicleId();
        if (linkedVehicleId != null) {
            stmt.bindString(9, linkedVehicleId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset+0 because id has ordinal 0. A NULL key yields null rather than
        // the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * @inheritDoc
     */
    @Override
    public ImmobilizerSoftInfo readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in a wider cursor row: offset 3
        // reads id from column 3 and serialNum from column 9. Nullable columns are checked with
        // isNull first, and NOT NULL columns are read directly.
        ImmobilizerSoftInfo entity = new ImmobilizerSoftInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // specialName
            cursor.getString(offset + 2), // immobilizerVersion
            cursor.getString(offset + 3), // vehicleId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vehicleName
            cursor.getString(offset + 5), // vehicleVersion
            cursor.getString(offset + 6), // serialNum
            cursor.getString(offset + 7), // softLanguage
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // linkedVehicleId
        );
        return entity;
    }
     
    /**
     * @inheritDoc
     */
    @Override
    public void readEntity(Cursor cursor, ImmobilizerSoftInfo entity, int offset) {
        // Overwrites every field of an existing instance, using the same indexes as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSpecialName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImmobilizerVersion(cursor.getString(offset + 2));
        entity.setVehicleId(cursor.getString(offset + 3));
        entity.setVehicleName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVehicleVersion(cursor.getString(offset + 5));
        entity.setSerialNum(cursor.getString(offset + 6));
        entity.setSoftLanguage(cursor.getString(offset + 7));
        entity.setLinkedVehicleId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /**
     * @inheritDoc
     */
    @Override
    public final Long updateKeyAfterInsert(ImmobilizerSoftInfo entity, long rowId) {
        // For an INTEGER PRIMARY KEY table, the rowid returned by the insert equals the new _id,
        // so storing it makes the object's id match its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * @inheritDoc
     */
    @Override
    public Long getKey(ImmobilizerSoftInfo entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritDoc */
    @Override    
    public boolean hasKey(ImmobilizerSoftInfo entity) {
        // Unlike getKey this dereferences the entity, so the entity must not be null. False means
        // the object has no key yet.
        return entity.getId() != null;
    }

    /** @inheritDoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets the base class write values back into existing instances, as
        // updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}
