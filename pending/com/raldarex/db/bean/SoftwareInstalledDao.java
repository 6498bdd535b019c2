/*
 * Maps SoftwareInstalled objects to rows of the software_installed SQLite table through greenDAO's
 * AbstractDao, keyed by a Long row id. createTable and dropTable set up and remove the table and
 * its unique index on version_id. The two bindValues methods copy an entity into 14 statement
 * parameters for writes, and the two readEntity methods copy a cursor row back into an entity. All
 * of them share one column order: parameter n, cursor column offset+n-1 and Properties ordinal n-1
 * name the same field, so a change to one must be made in all. After an insert,
 * updateKeyAfterInsert stores the new row id in the entity.
 */
package com.raldarex.db.bean;

import database.DatabaseStatement;

import database.Database;

import internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class SoftwareInstalledDao extends AbstractDao<SoftwareInstalled, Long> {

    public static final String TABLENAME = "software_installed";

    public SoftwareInstalledDao(DaoConfig config) {
        super(config);
    }

    public SoftwareInstalledDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table statement and the index statement gain IF NOT
        // EXISTS, so running this against an existing schema does nothing instead of failing.
        String constraint = ifNotExists?"IF NOT EXISTS ":"";
        // Columns are listed in the order used by bind indexes 1 to 14 and cursor offsets 0 to 13;
        // _id autoincrements when no id is bound, and the NOT NULL columns make an insert fail if
        // versionId, serialNumber, softType, srcPath or dstPath is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"software_installed\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"version_id\" TEXT NOT NULL UNIQUE ,\"serial_number\" TEXT NOT NULL ,\"soft_type\" TEXT NOT NULL ,\"src_path\" TEXT NOT NULL ,\"dst_path\" TEXT NOT NULL ,\"download_time\" INTEGER NOT NULL ,\"install_time\" INTEGER NOT NULL ,\"status\" INTEGER NOT NULL ,\"feedback_time\" INTEGER NOT NULL ,\"messages\" BLOB,\"sign\" BLOB,\"soft_id\" TEXT,\"package_type\" TEXT);");
        String indexName = "IDX_software_installed_version_id";
        // The index on version_id is unique as well, so the database rejects a second row with the
        // same versionId.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + indexName + " ON \"software_installed\" (\"version_id\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes its index; without ifExists the statement fails when the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists?"IF EXISTS ":"") + "\"software_installed\"";
        db.execSQL(sql);
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long getKey(SoftwareInstalled entity) {
        // A null entity yields a null key rather than an exception, and an entity that has not
        // been inserted yet also yields null because its id is unset.
        return entity != null?entity.getId():null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the first column of the entity's block, so it sits at offset itself; a NULL
        // there comes back as null, not 0.
        int idIndex = offset + 0;
        return cursor.isNull(idIndex)?null:Long.valueOf(cursor.getLong(idIndex));
    }

    @Override
    public boolean hasKey(SoftwareInstalled entity) {
        // Unlike getKey, this reads the id directly and so expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SoftwareInstalled entity) {
        // Clearing first matters because a statement is reused across rows: optional values below
        // are bound only when non-null, so a cleared slot stays NULL instead of keeping the
        // previous entity's value. Likewise, with no id, slot 1 stays NULL and SQLite assigns the
        // next _id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }

        stmt.bindString(2, entity.getVersionId());
        stmt.bindString(3, entity.getSerialNumber());
        stmt.bindString(4, entity.getSoftType());
        stmt.bindString(5, entity.getSrcPath());
        stmt.bindString(6, entity.getDstPath());
        stmt.bindLong(7, entity.getDownloadTime());
        stmt.bindLong(8, entity.getInstallTime());
        // status is an int widened to long for binding; readEntity reads it back with getInt at
        // offset+8.
        stmt.bindLong(9, (long)entity.getStatus());
        stmt.bindLong(10, entity.getFeedbackTime());
        byte[] messages = entity.getMessages();
        // messages, sign, softId and packageType are the nullable columns; skipping a null leaves
        // the cleared slot NULL.
        if (messages != null) {
            stmt.bindBlob(11, messages);
        }

        byte[] sign = entity.getSign();
        if (sign != null) {
            stmt.bindBlob(12, sign);
        }

        String softId = entity.getSoftId();
        if (softId != null) {
            stmt.bindString(13, softId);
        }

        String packageType = entity.getPackageType();
        if (packageType != null) {
            stmt.bindString(14, packageType);
        }

    }

    @Override
    public final void bindValues(SQLiteStatement stmt, SoftwareInstalled entity) {
        // Makes the same bindings as the DatabaseStatement variant, for a plain Android
        // SQLiteStatement; the two must stay in step so that either path writes identical rows.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }

        stmt.bindString(2, entity.getVersionId());
        stmt.bindString(3, entity.getSerialNumber());
        stmt.bindString(4, entity.getSoftType());
        stmt.bindString(5, entity.getSrcPath());
        stmt.bindString(6, entity.getDstPath());
        stmt.bindLong(7, entity.getDownloadTime());
        stmt.bindLong(8, entity.getInstallTime());
        stmt.bindLong(9, (long)entity.getStatus());
        stmt.bindLong(10, entity.getFeedbackTime());
        byte[] messages = entity.getMessages();
        if (messages != null) {
            stmt.bindBlob(11, messages);
        }

        byte[] sign = entity.getSign();
        if (sign != null) {
            stmt.bindBlob(12, sign);
        }

        String softId = entity.getSoftId();
        if (softId != null) {
            stmt.bindString(13, softId);
        }

        String packageType = entity.getPackageType();
        if (packageType != null) {
            stmt.bindString(14, packageType);
        }

    }

    @Override
    public SoftwareInstalled readEntity(Cursor cursor, int offset) {
        // Each index is the row offset plus the column position. With offset 0, versionId is
        // column 1 and packageType column 13, which is the bind order shifted down by one.
        int idIndex = offset + 0;
        int versionIdIndex = offset + 1;
        int serialNumberIndex = offset + 2;
        int softTypeIndex = offset + 3;
        int srcPathIndex = offset + 4;
        int dstPathIndex = offset + 5;
        int downloadTimeIndex = offset + 6;
        int installTimeIndex = offset + 7;
        int statusIndex = offset + 8;
        int feedbackTimeIndex = offset + 9;
        int messagesIndex = offset + 10;
        int signIndex = offset + 11;
        int softIdIndex = offset + 12;
        int packageTypeIndex = offset + 13;
        // Only id and the four nullable columns are checked with isNull; the NOT NULL columns are
        // read directly.
        SoftwareInstalled entity = new SoftwareInstalled(cursor.isNull(idIndex)?null:Long.valueOf(cursor.getLong(idIndex)), cursor.getString(versionIdIndex), cursor.getString(serialNumberIndex), cursor.getString(softTypeIndex), cursor.getString(srcPathIndex), cursor.getString(dstPathIndex), cursor.getLong(downloadTimeIndex), cursor.getLong(installTimeIndex), cursor.getInt(statusIndex), cursor.getLong(feedbackTimeIndex), cursor.isNull(messagesIndex)?null:cursor.getBlob(messagesIndex), cursor.isNull(signIndex)?null:cursor.getBlob(signIndex), cursor.isNull(softIdIndex)?null:cursor.getString(softIdIndex), cursor.isNull(packageTypeIndex)?null:cursor.getString(packageTypeIndex));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SoftwareInstalled entity, int offset) {
        Long id;
        // Fills an existing entity instead of building a new one, so every field is overwritten,
        // including setting id back to null when the column is NULL.
        if (cursor.isNull(offset + 0)) {
            id = null;
        } else {
            id = Long.valueOf(cursor.getLong(offset + 0));
        }

        entity.setId(id);
        entity.setVersionId(cursor.getString(offset + 1));
        entity.setSerialNumber(cursor.getString(offset + 2));
        entity.setSoftType(cursor.getString(offset + 3));
        entity.setSrcPath(cursor.getString(offset + 4));
        entity.setDstPath(cursor.getString(offset + 5));
        entity.setDownloadTime(cursor.getLong(offset + 6));
        entity.setInstallTime(cursor.getLong(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setFeedbackTime(cursor.getLong(offset + 9));
        byte[] messages;
        if (cursor.isNull(offset + 10)) {
            messages = null;
        } else {
            messages = cursor.getBlob(offset + 10);
        }

        entity.setMessages(messages);
        byte[] sign;
        if (cursor.isNull(offset + 11)) {
            sign = null;
        } else {
            sign = cursor.getBlob(offset + 11);
        }

        entity.setSign(sign);
        String softId;
        if (cursor.isNull(offset + 12)) {
            softId = null;
        } else {
            softId = cursor.getString(offset + 12);
        }

        entity.setSoftId(softId);
        int packageTypeIndex = offset + 13;
        String packageType = null;
        if (!cursor.isNull(packageTypeIndex)) {
            packageType = cursor.getString(packageTypeIndex);
        }

        entity.setPackageType(packageType);
    }

    @Override
    public final Long updateKeyAfterInsert(SoftwareInstalled entity, long rowId) {
        // rowId is the id SQLite gave the new row. Storing it in the entity lets later updates and
        // deletes by key find that row, and the same value is returned as the key.
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * Column metadata for queries: each Property's ordinal matches the cursor offset used in
     * readEntity, the boolean marks Id as the primary key, and the last string is the SQL column
     * name from createTable.
     */
    public static class Properties {

        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property VersionId = new Property(1, String.class, "versionId", false, "version_id");
        public static final Property SerialNumber = new Property(2, String.class, "serialNumber", false, "serial_number");
        public static final Property SoftType = new Property(3, String.class, "softType", false, "soft_type");
        public static final Property SrcPath = new Property(4, String.class, "srcPath", false, "src_path");
        public static final Property DstPath = new Property(5, String.class, "dstPath", false, "dst_path");
        /**
         * Long.TYPE and Integer.TYPE mark primitive fields, which cannot be null, unlike the
         * Long.class id.
         */
        public static final Property DownloadTime = new Property(6, Long.TYPE, "downloadTime", false, "download_time");
        public static final Property InstallTime = new Property(7, Long.TYPE, "installTime", false, "install_time");
        public static final Property Status = new Property(8, Integer.TYPE, "status", false, "status");
        public static final Property FeedbackTime = new Property(9, Long.TYPE, "feedbackTime", false, "feedback_time");
        public static final Property Messages = new Property(10, byte[].class, "messages", false, "messages");
        public static final Property Sign = new Property(11, byte[].class, "sign", false, "sign");
        public static final Property SoftId = new Property(12, String.class, "softId", false, "soft_id");
        public static final Property PackageType = new Property(13, String.class, "packageType", false, "package_type");
    }
}
