/*
 * Maps FirmwareUpgradeInfo objects to the firmware_upgrade_info SQLite table for greenDAO's
 * AbstractDao. createTable builds 15 columns plus a unique index, and dropTable removes them. To
 * save an entity, bindValues writes its fields into an insert or update statement by position. To
 * load one, readEntity rebuilds it from a cursor row. After an insert, updateKeyAfterInsert copies
 * the new row id back into the entity. Column position is the shared contract: the Properties
 * ordinals, the CREATE TABLE order, the bind indices and the cursor offsets must all agree.
 */
package com.raldarex.db.dao;

import com.raldarex.db.bean.FirmwareUpgradeInfo;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.DatabaseStatement;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "firmware_upgrade_info".
*/
public class FirmwareUpgradeInfoDao extends AbstractDao<FirmwareUpgradeInfo, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable; renaming one
     * without the others splits the DAO from its table.
     */
    public static final String TABLENAME = "firmware_upgrade_info";

    /**
     * Properties of entity FirmwareUpgradeInfo.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, equal to the column's place in CREATE TABLE,
         * its bind index minus one and its cursor offset; the last argument is the SQL column name
         * that query conditions built from these objects use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SoftId = new Property(1, String.class, "softId", false, "soft_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property SoftType = new Property(3, String.class, "softType", false, "soft_type");
        public final static Property PackageType = new Property(4, String.class, "packageType", false, "package_type");
        public final static Property VersionId = new Property(5, long.class, "versionId", false, "version_id");
        public final static Property ParentVersionId = new Property(6, long.class, "parentVersionId", false, "parent_version_id");
        public final static Property CurrentVersion = new Property(7, String.class, "currentVersion", false, "current_version");
        public final static Property LatestVersion = new Property(8, String.class, "latestVersion", false, "latest_version");
        public final static Property Language = new Property(9, String.class, "language", false, "language");
        public final static Property SerialNum = new Property(10, String.class, "serialNum", false, "serial_num");
        public final static Property ReleaseDate = new Property(11, long.class, "releaseDate", false, "release_date");
        public final static Property FileSize = new Property(12, long.class, "fileSize", false, "file_size");
        public final static Property Detail = new Property(13, String.class, "detail", false, "detail");
        public final static Property IsSubscribe = new Property(14, boolean.class, "isSubscribe", false, "is_subscribe");
    }


    public FirmwareUpgradeInfoDao(DaoConfig config) {
        super(config);
    }
    
    public FirmwareUpgradeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index get IF NOT EXISTS, so a repeat call
        // on an existing database does nothing; with false, a second call fails because the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"firmware_upgrade_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"soft_id\" TEXT NOT NULL ," + // 1: softId
                "\"name\" TEXT NOT NULL ," + // 2: name
                "\"soft_type\" TEXT," + // 3: softType
                "\"package_type\" TEXT NOT NULL ," + // 4: packageType
                "\"version_id\" INTEGER NOT NULL ," + // 5: versionId
                "\"parent_version_id\" INTEGER NOT NULL ," + // 6: parentVersionId
                "\"current_version\" TEXT," + // 7: currentVersion
                "\"latest_version\" TEXT NOT NULL ," + // 8: latestVersion
                "\"language\" TEXT NOT NULL ," + // 9: language
                "\"serial_num\" TEXT NOT NULL ," + // 10: serialNum
                "\"release_date\" INTEGER NOT NULL ," + // 11: releaseDate
                "\"file_size\" INTEGER NOT NULL ," + // 12: fileSize
                "\"detail\" TEXT," + // 13: detail
                "\"is_subscribe\" INTEGER NOT NULL );"); // 14: isSubscribe
        // Rows conflict only when soft_id, latest_version, language, serial_num and package_type
        // all match; for example, the same soft_id and latest_version stored for two languages
        // both insert. The DESC and ASC orders affect only index ordering, not uniqueness.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_firmware_upgrade_info_soft_id_DESC_latest_version_DESC_language_DESC_serial_num_DESC_package_type ON \"firmware_upgrade_info\"" +
                " (\"soft_id\" DESC,\"latest_version\" DESC,\"language\" DESC,\"serial_num\" DESC,\"package_type\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also drops its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"firmware_upgrade_info\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, FirmwareUpgradeInfo entity) {
        // The statement is reused across entities, so clearing resets every parameter to NULL;
        // without this, a null softType would keep the previous entity's bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so AUTOINCREMENT assigns the key; a non-null id
        // targets that exact row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // NOT NULL columns are bound without a null check, so softId, name, packageType,
        // latestVersion, language and serialNum must be non-null, because bindString rejects null.
        stmt.bindString(2, entity.getSoftId());
        stmt.bindString(3, entity.getName());
 
        String softType = entity.getSoftType();
        if (softType != null) {
            stmt.bindString(4, softType);
        }
        stmt.bindString(5, entity.getPackageType());
        stmt.bindLong(6, entity.getVersionId());
        stmt.bindLong(7, entity.getParentVersionId());
 
        String currentVersion = entity.getCurrentVersion();
        if (currentVersion != null) {
            stmt.bindString(8, currentVersion);
        }
        stmt.bindString(9, entity.getLatestVersion());
        stmt.bindString(10, entity.getLanguage());
        stmt.bindString(11, entity.getSerialNum());
        stmt.bindLong(12, entity.getReleaseDate());
        stmt.bindLong(13, entity.getFileSize());
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(14, detail);
        }
        // The boolean is stored as 1 or 0 in an INTEGER column.
        stmt.bindLong(15, entity.getIsSubscribe() ? 1l: 0l);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, FirmwareUpgradeInfo entity) {
        // Same bindings as the DatabaseStatement overload, here for Android's SQLiteStatement; the
        // two overloads must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getSoftId());
        stmt.bindString(3, entity.getName());
 
        String softType = entity.getSoftType();
        if (softType != null) {
            stmt.bindString(4, softType);
        }
        stmt.bindString(5, entity.getPackageType());
        stmt.bindLong(6, entity.getVersionId());
        stmt.bindLong(7, entity.getParentVersionId());
 
        String currentVersion = entity.getCurrentVersion();
        if (currentVersion != null) {
            stmt.bindString(8, currentVersion);
        }
        stmt.bindString(9, entity.getLatestVersion());
        stmt.bindString(10, entity.getLanguage());
        stmt.bindString(11, entity.getSerialNum());
        stmt.bindLong(12, entity.getReleaseDate());
        stmt.bindLong(13, entity.getFileSize());
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(14, detail);
        }
        stmt.bindLong(15, entity.getIsSubscribe() ? 1l: 0l);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key sits at offset
        // and the other columns follow in Properties order.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FirmwareUpgradeInfo readEntity(Cursor cursor, int offset) {
        // Only id, softType, currentVersion and detail are null-checked, because they are the
        // table's only nullable columns. Every nonzero is_subscribe value reads as true.
        FirmwareUpgradeInfo entity = new FirmwareUpgradeInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // softId
            cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // softType
            cursor.getString(offset + 4), // packageType
            cursor.getLong(offset + 5), // versionId
            cursor.getLong(offset + 6), // parentVersionId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // currentVersion
            cursor.getString(offset + 8), // latestVersion
            cursor.getString(offset + 9), // language
            cursor.getString(offset + 10), // serialNum
            cursor.getLong(offset + 11), // releaseDate
            cursor.getLong(offset + 12), // fileSize
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // detail
            cursor.getShort(offset + 14) != 0 // isSubscribe
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FirmwareUpgradeInfo entity, int offset) {
        // Refills an existing instance instead of creating one; keep it in step with the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSoftId(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setSoftType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPackageType(cursor.getString(offset + 4));
        entity.setVersionId(cursor.getLong(offset + 5));
        entity.setParentVersionId(cursor.getLong(offset + 6));
        entity.setCurrentVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLatestVersion(cursor.getString(offset + 8));
        entity.setLanguage(cursor.getString(offset + 9));
        entity.setSerialNum(cursor.getString(offset + 10));
        entity.setReleaseDate(cursor.getLong(offset + 11));
        entity.setFileSize(cursor.getLong(offset + 12));
        entity.setDetail(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsSubscribe(cursor.getShort(offset + 14) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(FirmwareUpgradeInfo entity, long rowId) {
        // After an insert, stores the SQLite row id in the entity so later update or delete calls
        // reach the same row; for example, the first row of an empty table gets id 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FirmwareUpgradeInfo entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FirmwareUpgradeInfo entity) {
        // True once the entity has an id, whether the caller set it or updateKeyAfterInsert did.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Declares that entity instances can be modified by the DAO, as updateKeyAfterInsert does
        // when it sets the id.
        return true;
    }
    

}
