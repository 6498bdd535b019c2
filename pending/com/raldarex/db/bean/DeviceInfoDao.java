/*
 * Maps DeviceInfo objects to rows of the device_info SQLite table for greenDAO's AbstractDao. The
 * Properties ordinals, the column order in createTable, the 1-based statement indexes in
 * bindValues and the cursor offsets in readEntity all follow one layout. Position n in Properties
 * is therefore bind index n+1 and cursor column offset+n. AbstractDao drives the calls: bindValues
 * fills insert and update statements, readKey and readEntity turn query rows back into objects,
 * and updateKeyAfterInsert copies the generated row id into the entity.
 */
package com.raldarex.db.bean;

import database.DatabaseStatement;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import database.Database;
import config.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "device_info".
 */
public class DeviceInfoDao extends AbstractDao<DeviceInfo, Long> {

    /**
     * The SQL in createTable and dropTable writes the table name as its own literal rather than
     * using this constant, so a rename must change all three places.
     */
    public static final String TABLENAME = "device_info";

    /**
     * Properties of entity DeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name,
         * and only Id is flagged as primary key. Ordinals must stay in step with createTable,
         * bindValues and readEntity: ordinal 3 is column login_password, which is bound at index 4
         * and read at offset+3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SerialNumber = new Property(1, String.class, "serialNumber", false, "serial_number");
        public final static Property HardwareVersion = new Property(2, String.class, "hardwareVersion", false, "hardware_version");
        public final static Property LoginPassword = new Property(3, String.class, "loginPassword", false, "login_password");
        public final static Property ProductionDate = new Property(4, String.class, "productionDate", false, "production_date");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Mac = new Property(6, String.class, "mac", false, "MAC");
        public final static Property UserId = new Property(7, String.class, "userId", false, "user_id");
        public final static Property LastUseDate = new Property(8, Long.class, "lastUseDate", false, "last_use_date");
        public final static Property VciType = new Property(9, String.class, "vciType", false, "vci_type");
        /**
         * Unlike the other properties this one is a primitive boolean, so it cannot be null, and
         * it is stored as INTEGER 1 or 0.
         */
        public final static Property BindCurrentUser = new Property(10, boolean.class, "bindCurrentUser", false, "bind_current_user");
    }


    public DeviceInfoDao(DaoConfig config) {
        super(config);
    }

    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "device_info"
        // (...), so running it against an existing table does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so the row id an insert
        // returns is the _id value. serial_number is NOT NULL UNIQUE, so inserting a second device
        // with the same serial number fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"device_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"serial_number\" TEXT NOT NULL UNIQUE ," + // 1: serialNumber
                "\"hardware_version\" TEXT," + // 2: hardwareVersion
                "\"login_password\" TEXT," + // 3: loginPassword
                "\"production_date\" TEXT," + // 4: productionDate
                "\"NAME\" TEXT," + // 5: name
                "\"MAC\" TEXT," + // 6: mac
                "\"user_id\" TEXT," + // 7: userId
                "\"last_use_date\" INTEGER," + // 8: lastUseDate
                "\"vci_type\" TEXT," + // 9: vciType
                "\"bind_current_user\" INTEGER NOT NULL );"); // 10: bindCurrentUser
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL raise an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"device_info\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DeviceInfo entity) {
        // Clearing first matters because the statement is reused. A column whose getter returns
        // null is simply not bound, and after clearBindings an unbound parameter is NULL rather
        // than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT value on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The serial number is bound without a null check, unlike the optional columns, matching
        // its NOT NULL column.
        stmt.bindString(2, entity.getSerialNumber());

        String hardwareVersion = entity.getHardwareVersion();
        if (hardwareVersion != null) {
            stmt.bindString(3, hardwareVersion);
        }

        String loginPassword = entity.getLoginPassword();
        if (loginPassword != null) {
            stmt.bindString(4, loginPassword);
        }

        String productionDate = entity.getProductionDate();
        if (productionDate != null) {
            stmt.bindString(5, productionDate);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(7, mac);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }

        Long lastUseDate = entity.getLastUseDate();
        if (lastUseDate != null) {
            stmt.bindLong(9, lastUseDate);
        }

        String vciType = entity.getVciType();
        if (vciType != null) {
            stmt.bindString(10, vciType);
        }
        // The boolean is written as 1 or 0 because SQLite has no boolean type, and readEntity maps
        // any nonzero value back to true.
        stmt.bindLong(11, entity.getBindCurrentUser() ? 1L: 0L);
    }

    /**
     * This overload binds the same columns as the DatabaseStatement version, but for a raw Android
     * SQLiteStatement, so any column change must be made in both.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getSerialNumber());

        String hardwareVersion = entity.getHardwareVersion();
        if (hardwareVersion != null) {
            stmt.bindString(3, hardwareVersion);
        }

        String loginPassword = entity.getLoginPassword();
        if (loginPassword != null) {
            stmt.bindString(4, loginPassword);
        }

        String productionDate = entity.getProductionDate();
        if (productionDate != null) {
            stmt.bindString(5, productionDate);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(7, mac);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }

        Long lastUseDate = entity.getLastUseDate();
        if (lastUseDate != null) {
            stmt.bindLong(9, lastUseDate);
        }

        String vciType = entity.getVciType();
        if (vciType != null) {
            stmt.bindString(10, vciType);
        }
        stmt.bindLong(11, entity.getBindCurrentUser() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the block that starts at offset, and a NULL _id reads as
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DeviceInfo entity) {
        // This method tolerates a null entity, while hasKey below calls getId directly and so
        // needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceInfo entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * @inheritdoc
     */
    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // Columns are read at offset+ordinal, so the same method works when this entity's columns
        // start partway through a wider row. With offset 5, for example, mac is read from cursor
        // column 11.
        DeviceInfo entity = new DeviceInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // serialNumber
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hardwareVersion
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // loginPassword
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productionDate
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mac
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userId
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // lastUseDate
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // vciType
                cursor.getShort(offset + 10) != 0 // bindCurrentUser
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // This fills an existing instance in the same column order as the constructor-based
        // readEntity, so the two methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSerialNumber(cursor.getString(offset + 1));
        entity.setHardwareVersion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLoginPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProductionDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMac(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastUseDate(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setVciType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBindCurrentUser(cursor.getShort(offset + 10) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // rowId is the _id that SQLite assigned, since _id aliases the rowid; it is set on the
        // entity and also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
}
