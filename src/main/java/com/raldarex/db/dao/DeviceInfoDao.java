/*
 * Maps DeviceInfo objects to rows of the device_info table for greenDAO, and rows back to objects.
 * Properties fixes each field's position and column name, and createTable and dropTable issue the
 * table's DDL. The two bindValues overloads copy fields into statements at position ordinal plus
 * one, and the readEntity overloads rebuild objects from a cursor at offset plus ordinal. After an
 * insert, the row id SQLite assigns is written back into the entity, and it then serves as the key
 * for loads, updates and the session's identity cache.
 */
package com.raldarex.db.dao;

import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldarex.db.bean.DeviceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "device_info".
*/
public class DeviceInfoDao extends AbstractDao<DeviceInfo, Long> {

    public static final String TABLENAME = "device_info";

    /**
     * Properties of entity DeviceInfo, with their column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column position, and bindValues and
         * readEntity rely on these numbers, so reordering or adding a field means changing all of
         * them together. Id is the only property marked as the primary key and maps to _id.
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
        public final static Property BindCurrentUser = new Property(10, boolean.class, "bindCurrentUser", false, "bind_current_user");
    }


    public DeviceInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement leaves an existing table alone instead of failing,
        // so it can run on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // serial_number is NOT NULL UNIQUE, so inserting a second device with the same serial
        // number fails on the constraint. AUTOINCREMENT makes SQLite assign an id it has never
        // used when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"device_info\" (" + //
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

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"device_info\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DeviceInfo entity) {
        // Statements are reused, so old values are cleared first. Any optional field skipped below
        // is then bound as NULL instead of keeping the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite picks the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check, because the column is NOT NULL and Android's
        // SQLiteStatement.bindString rejects null with IllegalArgumentException. Every entity
        // therefore needs a serial number before it is written.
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
        // The boolean is stored as 1 for true and 0 for false, to fit the INTEGER NOT NULL column.
        stmt.bindLong(11, entity.getBindCurrentUser() ? 1L: 0L);
    }

    /**
     * Performs the same binding directly on Android's statement type, so the two overloads must be
     * changed together or rows would differ by path.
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
        // offset is where this entity's columns start in the cursor. It is 0 for a plain query and
        // later when other columns come first in a join; with offset 5, for example, the id is
        // read from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // The arguments follow the Properties order. serialNumber has no isNull check because its
        // column is NOT NULL, and any non-zero stored value gives true for bindCurrentUser, so 1
        // gives true and 0 gives false.
        DeviceInfo entity = new DeviceInfo( //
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
     
    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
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
    
    @Override
    public final Long updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeviceInfo entity) {
        if(entity != null) {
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
    
}
