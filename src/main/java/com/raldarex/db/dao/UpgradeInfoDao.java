/*
 * Maps UpgradeInfo entities to the upgrade_info SQLite table for greenDAO's AbstractDao base
 * class. createTable and dropTable manage the schema, the two bindValues overloads write an entity
 * into statement parameters 1 to 16, and readKey and the readEntity methods decode a row from a
 * cursor starting at a given column offset. The column order in createTable, the Properties
 * ordinals, the bind indexes (ordinal + 1) and the cursor offsets (offset + ordinal) must stay in
 * step, so adding or reordering a column means changing all of them. After an insert,
 * updateKeyAfterInsert stores the generated id on the entity so later updates and deletes can find
 * it by key.
 */
package com.raldarex.db.dao;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldarex.db.bean.UpgradeInfo;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "upgrade_info".
 */
public class UpgradeInfoDao extends AbstractDao<UpgradeInfo, Long> {

    public static final String TABLENAME = "upgrade_info";

    /** Properties of entity UpgradeInfo. */
    public static class Properties {
        /**
         * Each Property's ordinal equals its column's position in createTable and its cursor
         * offset in readEntity; the boolean marks the primary key and the last argument is the SQL
         * column name used when building queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SoftId = new Property(1, String.class, "softId", false, "soft_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property SoftType = new Property(3, String.class, "softType", false, "soft_type");
        public final static Property PackageType = new Property(4, String.class, "packageType", false, "package_type");
        /**
         * Properties with primitive types (long, boolean) have NOT NULL columns and are always
         * bound, so an unset value is stored as 0 or false rather than NULL.
         */
        public final static Property VersionId = new Property(5, long.class, "versionId", false, "version_id");
        public final static Property ParentVersionId = new Property(6, long.class, "parentVersionId", false, "parent_version_id");
        public final static Property DefaultLanguageVersionId = new Property(7, long.class, "defaultLanguageVersionId", false, "default_language_version_id");
        public final static Property CurrentVersion = new Property(8, String.class, "currentVersion", false, "current_version");
        public final static Property LatestVersion = new Property(9, String.class, "latestVersion", false, "latest_version");
        public final static Property Language = new Property(10, String.class, "language", false, "language");
        public final static Property SerialNum = new Property(11, String.class, "serialNum", false, "serial_num");
        public final static Property ReleaseDate = new Property(12, long.class, "releaseDate", false, "release_date");
        public final static Property FileSize = new Property(13, long.class, "fileSize", false, "file_size");
        public final static Property Detail = new Property(14, String.class, "detail", false, "detail");
        public final static Property IsSubscribe = new Property(15, boolean.class, "isSubscribe", false, "is_subscribe");
    }


    public UpgradeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the index statement, so with ifNotExists both the table
        // and the index creation become no-ops when they already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"upgrade_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"soft_id\" TEXT NOT NULL ," + // 1: softId
                "\"name\" TEXT NOT NULL ," + // 2: name
                "\"soft_type\" TEXT," + // 3: softType
                "\"package_type\" TEXT NOT NULL ," + // 4: packageType
                "\"version_id\" INTEGER NOT NULL ," + // 5: versionId
                "\"parent_version_id\" INTEGER NOT NULL ," + // 6: parentVersionId
                "\"default_language_version_id\" INTEGER NOT NULL ," + // 7: defaultLanguageVersionId
                "\"current_version\" TEXT," + // 8: currentVersion
                "\"latest_version\" TEXT NOT NULL ," + // 9: latestVersion
                "\"language\" TEXT NOT NULL ," + // 10: language
                "\"serial_num\" TEXT NOT NULL ," + // 11: serialNum
                "\"release_date\" INTEGER NOT NULL ," + // 12: releaseDate
                "\"file_size\" INTEGER NOT NULL ," + // 13: fileSize
                "\"detail\" TEXT," + // 14: detail
                "\"is_subscribe\" INTEGER NOT NULL );"); // 15: isSubscribe
        // The unique index forbids two rows with equal soft_id, latest_version, language,
        // serial_num and package_type; an insert repeating such a combination fails with a
        // constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_upgrade_info_soft_id_DESC_latest_version_DESC_language_DESC_serial_num_DESC_package_type " +
                "ON \"upgrade_info\"" +
                " (\"soft_id\" DESC," + // 1: softId
                "\"latest_version\" DESC," + // 9: latestVersion
                "\"language\" DESC," + // 10: language
                "\"serial_num\" DESC," + // 11: serialNum
                "\"package_type\" ASC);"); 
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"upgrade_info\"";
        // SQLite drops a table's indexes together with it, so the unique index needs no separate
        // statement here.
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, UpgradeInfo entity) {
        // Clearing first matters because statements are reused: an optional field that is null is
        // simply skipped below, and only the cleared binding makes it NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets the AUTOINCREMENT primary key assign a new
        // id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Required strings are bound without a null check, so the entity must supply non-null
        // values to satisfy the NOT NULL columns.
        stmt.bindString(2, entity.getSoftId());
        stmt.bindString(3, entity.getName());
 
        String softType = entity.getSoftType();
        if (softType != null) {
            stmt.bindString(4, softType);
        }
        stmt.bindString(5, entity.getPackageType());
        stmt.bindLong(6, entity.getVersionId());
        stmt.bindLong(7, entity.getParentVersionId());
        stmt.bindLong(8, entity.getDefaultLanguageVersionId());
 
        String currentVersion = entity.getCurrentVersion();
        if (currentVersion != null) {
            stmt.bindString(9, currentVersion);
        }
        stmt.bindString(10, entity.getLatestVersion());
        stmt.bindString(11, entity.getLanguage());
        stmt.bindString(12, entity.getSerialNum());
        stmt.bindLong(13, entity.getReleaseDate());
        stmt.bindLong(14, entity.getFileSize());
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(15, detail);
        }
        // The boolean is stored as an integer, true as 1 and false as 0, matching the
        // getShort(...) != 0 read in readEntity.
        stmt.bindLong(16, entity.getIsSubscribe() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, UpgradeInfo entity) {
        // Performs the same bindings as the DatabaseStatement overload but on a raw Android
        // SQLiteStatement; both overloads must be changed together.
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
        stmt.bindLong(8, entity.getDefaultLanguageVersionId());
 
        String currentVersion = entity.getCurrentVersion();
        if (currentVersion != null) {
            stmt.bindString(9, currentVersion);
        }
        stmt.bindString(10, entity.getLatestVersion());
        stmt.bindString(11, entity.getLanguage());
        stmt.bindString(12, entity.getSerialNum());
        stmt.bindLong(13, entity.getReleaseDate());
        stmt.bindLong(14, entity.getFileSize());
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(15, detail);
        }
        stmt.bindLong(16, entity.getIsSubscribe() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the slice, and a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UpgradeInfo readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal so an entity can be decoded from a row that begins
        // with other columns; with offset 3, id comes from column 3 and isSubscribe from column
        // 18. Only the nullable columns are checked with isNull, and the rest are read directly.
        UpgradeInfo entity = new UpgradeInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // softId
            cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // softType
            cursor.getString(offset + 4), // packageType
            cursor.getLong(offset + 5), // versionId
            cursor.getLong(offset + 6), // parentVersionId
            cursor.getLong(offset + 7), // defaultLanguageVersionId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // currentVersion
            cursor.getString(offset + 9), // latestVersion
            cursor.getString(offset + 10), // language
            cursor.getString(offset + 11), // serialNum
            cursor.getLong(offset + 12), // releaseDate
            cursor.getLong(offset + 13), // fileSize
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // detail
            cursor.getShort(offset + 15) != 0 // isSubscribe
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UpgradeInfo entity, int offset) {
        // Refills an existing entity instead of creating one, using the same column order and null
        // handling as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSoftId(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setSoftType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPackageType(cursor.getString(offset + 4));
        entity.setVersionId(cursor.getLong(offset + 5));
        entity.setParentVersionId(cursor.getLong(offset + 6));
        entity.setDefaultLanguageVersionId(cursor.getLong(offset + 7));
        entity.setCurrentVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLatestVersion(cursor.getString(offset + 9));
        entity.setLanguage(cursor.getString(offset + 10));
        entity.setSerialNum(cursor.getString(offset + 11));
        entity.setReleaseDate(cursor.getLong(offset + 12));
        entity.setFileSize(cursor.getLong(offset + 13));
        entity.setDetail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsSubscribe(cursor.getShort(offset + 15) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(UpgradeInfo entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, SQLite's row id equals its value, so the rowId
        // returned by the insert is the new id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UpgradeInfo entity) {
        // Returns null for a null entity, whereas hasKey below dereferences its argument and so
        // requires a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UpgradeInfo entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated and refreshed
        // in place.
        return true;
    }
    
}
