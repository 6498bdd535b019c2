/*
 * Maps UpgradeInfo objects to rows of the upgrade_info SQLite table for greenDAO's AbstractDao,
 * keyed by a Long row id. Properties fixes each field's ordinal, and that one number is shared by
 * the CREATE TABLE column order, the statement parameter index (ordinal plus one) and the cursor
 * column (offset plus ordinal), so all four must change together. On insert the base class calls
 * bindValues and then passes the new row id to updateKeyAfterInsert; on load it calls readKey and
 * readEntity. createTable also builds a unique index that rejects a second row with the same soft
 * id, latest version, language, serial number and package type.
 */
package com.raldarex.db.bean;

import database.DatabaseStatement;
import database.Database;
import config.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class UpgradeInfoDao extends AbstractDao<UpgradeInfo, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out literally instead of using
     * this constant, so a rename must update every place.
     */
    public static final String TABLENAME = "upgrade_info";

    /**
     * Properties of entity UpgradeInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (fourth argument true) and maps to the column "_id", not
         * "id"; each ordinal here is the amount readEntity adds to its offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SoftId = new Property(1, String.class, "softId", false, "soft_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property SoftType = new Property(3, String.class, "softType", false, "soft_type");
        public final static Property PackageType = new Property(4, String.class, "packageType", false, "package_type");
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
        /**
         * The boolean is kept in an INTEGER column as 1 or 0; bindValues converts it on the way in
         * and readEntity on the way out.
         */
        public final static Property IsSubscribe = new Property(15, boolean.class, "isSubscribe", false, "is_subscribe");
    }

    ;


    public UpgradeInfoDao(DaoConfig config) {
        super(config);
    }

    public UpgradeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same optional prefix goes into both CREATE TABLE and CREATE UNIQUE INDEX, so with
        // ifNotExists true a repeat call does nothing, while with false a second call fails on the
        // existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only soft_type, current_version and detail allow NULL, and these are exactly the columns
        // bindValues binds conditionally and readEntity checks with isNull. The DESC and ASC
        // orders in the index that follows affect only scan order, not which rows count as
        // duplicates.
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
        // 创建唯一索引
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_upgrade_info_soft_id_DESC_latest_version_DESC_language_DESC_serial_num_DESC_package_type ON \"upgrade_info\"" +
                " (\"soft_id\" DESC,\"latest_version\" DESC,\"language\" DESC,\"serial_num\" DESC,\"package_type\" ASC);"
        );
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes a table's indexes along with it, so no separate DROP INDEX is needed;
        // with ifExists false, dropping a table that is not there throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"upgrade_info\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, UpgradeInfo entity) {
        // Clearing first resets every parameter to NULL, so a nullable field that is null on this
        // entity stays NULL instead of keeping the value bound for the previous entity on a reused
        // statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT value; a
        // non-null id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Required columns are bound with no null check, so the entity must supply them: the
        // columns are NOT NULL, and SQLiteStatement.bindString rejects a null value.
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
        // Parameter index is ordinal plus one: isSubscribe, ordinal 15, binds at 16, as 1 for true
        // and 0 for false.
        stmt.bindLong(16, entity.getIsSubscribe() ? 1L : 0L);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, UpgradeInfo entity) {
        // Same bindings as the DatabaseStatement overload but against Android's SQLiteStatement;
        // any column change must be made in both.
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
        stmt.bindLong(16, entity.getIsSubscribe() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column, so with offset 0 the key is
        // column 0; a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public UpgradeInfo readEntity(Cursor cursor, int offset) {
        // Arguments are passed in Properties ordinal order and must match the order of the
        // UpgradeInfo constructor's parameters. For example, with offset 4 (four other columns
        // ahead of this table's), softId is read from column 5 and isSubscribe from column 19.
        // Only the id and the three nullable text columns are checked with isNull; the others are
        // read directly.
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

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, UpgradeInfo entity, int offset) {
        // Fills an existing instance using the same column-to-field mapping as the
        // constructor-based overload, so the two must be kept in step.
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
        // Any nonzero stored value reads as true, not only 1.
        entity.setIsSubscribe(cursor.getShort(offset + 15) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(UpgradeInfo entity, long rowId) {
        // rowId is the id SQLite generated for the insert; writing it back lets a later update or
        // delete of the same object target that row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(UpgradeInfo entity) {
        // Tolerates null: a null entity gives a null key, as does an unsaved entity whose id is
        // still null.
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
    public boolean hasKey(UpgradeInfo entity) {
        // Unlike getKey, this dereferences entity directly, so a null argument throws
        // NullPointerException.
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
