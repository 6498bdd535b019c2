/*
 * Maps VehicleSoftInfo to the SQLite table vehicle_soft_info for greenDAO. Properties gives each
 * of the 13 columns an ordinal. createTable builds the table and a unique index, bindValues writes
 * an entity into statement parameters ordinal+1, and readEntity reads cursor columns
 * offset+ordinal. The column order must agree in all four places. After an insert, the row id is
 * written back into the entity, so later updates and deletes by key can find the row.
 */
package com.raldarex.db.dao;

import com.raldarex.db.bean.VehicleSoftInfo;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.DatabaseStatement;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * 车型信息表。
 */
public class VehicleSoftInfoDao extends AbstractDao<VehicleSoftInfo, Long> {

    /**
     * The same literal table name also appears in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "vehicle_soft_info";

    /**
     * Properties of entity VehicleSoftInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a property name, a primary-key flag and a
         * column name. Column names differ from property names in places, such as softLanguage
         * becoming "language" and downloadDate becoming "downland_date", and raw SQL must use the
         * column names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VehicleId = new Property(1, String.class, "vehicleId", false, "vehicle_id");
        public final static Property VehiclesName = new Property(2, String.class, "vehiclesName", false, "vehicle_name");
        public final static Property VehicleVersion = new Property(3, String.class, "vehicleVersion", false, "vehicle_version");
        public final static Property SerialNum = new Property(4, String.class, "serialNum", false, "serial_num");
        public final static Property SoftLanguage = new Property(5, String.class, "softLanguage", false, "language");
        public final static Property UseFrequency = new Property(6, Long.class, "useFrequency", false, "use_frequency");
        public final static Property ReleaseDate = new Property(7, Long.class, "releaseDate", false, "release_date");
        public final static Property ExpiryDate = new Property(8, Long.class, "expiryDate", false, "expiry_date");
        public final static Property DownloadDate = new Property(9, Long.class, "downloadDate", false, "downland_date");
        public final static Property LastUseDate = new Property(10, Long.class, "lastUseDate", false, "last_use_date");
        public final static Property FilePath = new Property(11, String.class, "filePath", false, "file_path");
        public final static Property Continent = new Property(12, Long.class, "continent", false, "continent");
    }


    public VehicleSoftInfoDao(DaoConfig config) {
        super(config);
    }

    public VehicleSoftInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both the table and the index statements, so calling this on an
        // existing schema with ifNotExists set fails on neither.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The five text columns from vehicle_id to language are NOT NULL. _id is an
        // autoincrementing INTEGER PRIMARY KEY, so a NULL id on insert gets a new row id.
        db.execSQL("CREATE TABLE " + constraint + "\"vehicle_soft_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"vehicle_id\" TEXT NOT NULL ," + // 1: vehicleId
                "\"vehicle_name\" TEXT NOT NULL ," + // 2: vehiclesName
                "\"vehicle_version\" TEXT NOT NULL ," + // 3: vehicleVersion
                "\"serial_num\" TEXT NOT NULL ," + // 4: serialNum
                "\"language\" TEXT NOT NULL ," + // 5: softLanguage
                "\"use_frequency\" INTEGER," + // 6: useFrequency
                "\"release_date\" INTEGER," + // 7: releaseDate
                "\"expiry_date\" INTEGER," + // 8: expiryDate
                "\"downland_date\" INTEGER," + // 9: downloadDate
                "\"last_use_date\" INTEGER," + // 10: lastUseDate
                "\"file_path\" TEXT," + // 11: filePath
                "\"continent\" INTEGER);"); // 12: continent.

        // 车型ID、车型版本、序列号、语言的组合唯一
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_vehicle_soft_info_vehicle_id_DESC_vehicle_version_DESC_serial_num_DESC_language_DESC ON \"vehicle_soft_info\"" +
                " (\"vehicle_id\" DESC," +
                "\"vehicle_version\" DESC," +
                "\"serial_num\" DESC," +
                "\"language\" DESC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table in SQLite also drops its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"vehicle_soft_info\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VehicleSoftInfo entity) {
        // Parameters for null values are skipped below rather than bound. Clearing first makes
        // those parameters NULL instead of keeping values left over from an earlier entity on a
        // reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The five NOT NULL text fields are bound without a null check, so an entity must carry
        // non-null values for all of them before it is inserted or updated.
        stmt.bindString(2, entity.getVehicleId());
        stmt.bindString(3, entity.getVehiclesName());
        stmt.bindString(4, entity.getVehicleVersion());
        stmt.bindString(5, entity.getSerialNum());
        stmt.bindString(6, entity.getSoftLanguage());

        Long useFrequency = entity.getUseFrequency();
        // A null counter or date leaves its column NULL, and readEntity reads that back as null
        // rather than 0.
        if (useFrequency != null) {
            stmt.bindLong(7, useFrequency);
        }

        Long releaseDate = entity.getReleaseDate();
        if (releaseDate != null) {
            stmt.bindLong(8, releaseDate);
        }

        Long expiryDate = entity.getExpiryDate();
        if (expiryDate != null) {
            stmt.bindLong(9, expiryDate);
        }

        Long downloadDate = entity.getDownloadDate();
        if (downloadDate != null) {
            stmt.bindLong(10, downloadDate);
        }

        Long lastUseDate = entity.getLastUseDate();
        if (lastUseDate != null) {
            stmt.bindLong(11, lastUseDate);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(12, filePath);
        }

        Long continent = entity.getContinent();
        if (continent != null) {
            stmt.bindLong(13, continent);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, VehicleSoftInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getVehicleId());
        stmt.bindString(3, entity.getVehiclesName());
        stmt.bindString(4, entity.getVehicleVersion());
        stmt.bindString(5, entity.getSerialNum());
        stmt.bindString(6, entity.getSoftLanguage());

        Long useFrequency = entity.getUseFrequency();
        if (useFrequency != null) {
            stmt.bindLong(7, useFrequency);
        }

        Long releaseDate = entity.getReleaseDate();
        if (releaseDate != null) {
            stmt.bindLong(8, releaseDate);
        }

        Long expiryDate = entity.getExpiryDate();
        if (expiryDate != null) {
            stmt.bindLong(9, expiryDate);
        }

        Long downloadDate = entity.getDownloadDate();
        if (downloadDate != null) {
            stmt.bindLong(10, downloadDate);
        }

        Long lastUseDate = entity.getLastUseDate();
        if (lastUseDate != null) {
            stmt.bindLong(11, lastUseDate);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(12, filePath);
        }

        Long continent = entity.getContinent();
        if (continent != null) {
            stmt.bindLong(13, continent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, at offset plus ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VehicleSoftInfo readEntity(Cursor cursor, int offset) {
        // Reads columns 1 to 5 without null checks because they are NOT NULL. Going through the
        // constructor leaves key null and pinYin empty, unlike the overload below.
        VehicleSoftInfo entity = new VehicleSoftInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // vehicleId
                cursor.getString(offset + 2), // vehiclesName
                cursor.getString(offset + 3), // vehicleVersion
                cursor.getString(offset + 4), // serialNum
                cursor.getString(offset + 5), // softLanguage
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // useFrequency
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // releaseDate
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // expiryDate
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // downloadDate
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // lastUseDate
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // filePath
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // continent
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VehicleSoftInfo entity, int offset) {
        // Refills an existing entity through its setters, so setVehiclesName derives key and
        // pinYin here. libId, libPath, specialName and specialVersion have no columns and keep
        // whatever the entity held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVehicleId(cursor.getString(offset + 1));
        entity.setVehiclesName(cursor.getString(offset + 2));
        entity.setVehicleVersion(cursor.getString(offset + 3));
        entity.setSerialNum(cursor.getString(offset + 4));
        entity.setSoftLanguage(cursor.getString(offset + 5));
        entity.setUseFrequency(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setReleaseDate(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setExpiryDate(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setDownloadDate(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setLastUseDate(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setFilePath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContinent(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
    }

    @Override
    public final Long updateKeyAfterInsert(VehicleSoftInfo entity, long rowId) {
        // Writes the SQLite row id into the entity, so it now reports hasKey as true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VehicleSoftInfo entity) {
        // A null entity yields a null key instead of failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }


    @Override
    public boolean hasKey(VehicleSoftInfo entity) {
        // Unlike getKey, this calls getId directly, so it expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
