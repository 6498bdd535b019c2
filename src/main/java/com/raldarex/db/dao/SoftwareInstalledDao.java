/*
 * Maps SoftwareInstalled objects to rows of the software_installed SQLite table for greenDAO's
 * AbstractDao, which calls the methods here. createTable and dropTable build and remove the
 * schema. The two bindValues overloads copy an entity into an insert or update statement. readKey
 * and the readEntity methods copy a cursor row back, and updateKeyAfterInsert stores the row id
 * SQLite generated. The Properties ordinals, the column order in createTable, the bind indexes and
 * the cursor offsets all follow one column order, so adding or moving a column means changing all
 * four together.
 */
package com.raldarex.db.dao;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldarex.db.bean.SoftwareInstalled;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class SoftwareInstalledDao extends AbstractDao<SoftwareInstalled, Long> {

    /**
     * The same table name is also written literally inside createTable and dropTable, so renaming
     * it means changing those strings too.
     */
    public static final String TABLENAME = "software_installed";

    /**
     * Properties of entity SoftwareInstalled.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key: its column is named _id, it is bound as statement
         * parameter 1 and it is read from cursor position offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VersionId = new Property(1, String.class, "versionId", false, "version_id");
        public final static Property SerialNumber = new Property(2, String.class, "serialNumber", false, "serial_number");
        public final static Property SoftType = new Property(3, String.class, "softType", false, "soft_type");
        public final static Property SrcPath = new Property(4, String.class, "srcPath", false, "src_path");
        public final static Property DstPath = new Property(5, String.class, "dstPath", false, "dst_path");
        /**
         * The three time fields and status are primitives, so an entity never holds null for them,
         * and the schema marks these columns NOT NULL.
         */
        public final static Property DownloadTime = new Property(6, long.class, "downloadTime", false, "download_time");
        public final static Property InstallTime = new Property(7, long.class, "installTime", false, "install_time");
        public final static Property Status = new Property(8, int.class, "status", false, "status");
        public final static Property FeedbackTime = new Property(9, long.class, "feedbackTime", false, "feedback_time");
        /**
         * Messages and sign are raw byte arrays stored as BLOBs, and both may be null.
         */
        public final static Property Messages = new Property(10, byte[].class, "messages", false, "messages");
        public final static Property Sign = new Property(11, byte[].class, "sign", false, "sign");
        public final static Property SoftId = new Property(12, String.class, "softId", false, "soft_id");
        public final static Property PackageType = new Property(13, String.class, "packageType", false, "package_type");
    }


    public SoftwareInstalledDao(DaoConfig config) {
        super(config);
    }

    public SoftwareInstalledDao(DaoConfig config, WebserviceDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index. With ifNotExists true, a repeated
        // call on an existing schema does nothing; with false, a second call fails because the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // version_id is NOT NULL UNIQUE, so inserting a second row with an existing versionId
        // fails with a constraint error. _id uses AUTOINCREMENT, so ids of deleted rows are not
        // handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"software_installed\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"version_id\" TEXT NOT NULL UNIQUE ," + // 1: versionId
                "\"serial_number\" TEXT NOT NULL ," + // 2: serialNumber
                "\"soft_type\" TEXT NOT NULL ," + // 3: softType
                "\"src_path\" TEXT NOT NULL ," + // 4: srcPath
                "\"dst_path\" TEXT NOT NULL ," + // 5: dstPath
                "\"download_time\" INTEGER NOT NULL ," + // 6: downloadTime
                "\"install_time\" INTEGER NOT NULL ," + // 7: installTime
                "\"status\" INTEGER NOT NULL ," + // 8: status
                "\"feedback_time\" INTEGER NOT NULL ," + // 9: feedbackTime
                "\"messages\" BLOB," + // 10: messages
                "\"sign\" BLOB," + // 11: sign
                "\"soft_id\" TEXT," + // 12: softId
                "\"package_type\" TEXT);"); // 13: packageType
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_software_installed_version_id ON \"software_installed\"" +
                " (\"version_id\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"software_installed\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SoftwareInstalled entity) {
        // Statements are reused across entities, so earlier values are cleared first; any
        // parameter left unbound after this runs as NULL.
        stmt.clearBindings();

        // A null id is left unbound, so the insert stores NULL in _id and SQLite assigns the next
        // row id, which updateKeyAfterInsert then writes back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each parameter index is the property ordinal plus one, because SQLite numbers parameters
        // from 1: versionId with ordinal 1 goes to parameter 2, and status with ordinal 8 goes to
        // 9. These five strings are bound without a null check, so they must be set before saving,
        // as Android's bindString rejects null.
        stmt.bindString(2, entity.getVersionId());
        stmt.bindString(3, entity.getSerialNumber());
        stmt.bindString(4, entity.getSoftType());
        stmt.bindString(5, entity.getSrcPath());
        stmt.bindString(6, entity.getDstPath());
        stmt.bindLong(7, entity.getDownloadTime());
        stmt.bindLong(8, entity.getInstallTime());
        // The int status is widened to long for binding, and readEntity reads it back with getInt.
        stmt.bindLong(9, entity.getStatus());
        stmt.bindLong(10, entity.getFeedbackTime());

        // Optional columns: a null value is skipped, and the clearBindings call above makes it
        // store as NULL.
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
    public final void bindValues(SQLiteStatement stmt, SoftwareInstalled entity) {
        // Binds the same way as the DatabaseStatement overload, for a raw Android SQLiteStatement;
        // keep both in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getVersionId());
        stmt.bindString(3, entity.getSerialNumber());
        stmt.bindString(4, entity.getSoftType());
        stmt.bindString(5, entity.getSrcPath());
        stmt.bindString(6, entity.getDstPath());
        stmt.bindLong(7, entity.getDownloadTime());
        stmt.bindLong(8, entity.getInstallTime());
        stmt.bindLong(9, entity.getStatus());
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
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. It is 0 for a plain query
        // and larger when these columns follow another table's in a joined result; with offset 7,
        // for example, the id comes from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SoftwareInstalled readEntity(Cursor cursor, int offset) {
        // NOT NULL columns are read directly, while _id and the four optional columns are checked
        // with isNull. For _id this turns a NULL key into null rather than the 0 that getLong
        // would give.
        SoftwareInstalled entity = new SoftwareInstalled( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // versionId
                cursor.getString(offset + 2), // serialNumber
                cursor.getString(offset + 3), // softType
                cursor.getString(offset + 4), // srcPath
                cursor.getString(offset + 5), // dstPath
                cursor.getLong(offset + 6), // downloadTime
                cursor.getLong(offset + 7), // installTime
                cursor.getInt(offset + 8), // status
                cursor.getLong(offset + 9), // feedbackTime
                cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10), // messages
                cursor.isNull(offset + 11) ? null : cursor.getBlob(offset + 11), // sign
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // softId
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // packageType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SoftwareInstalled entity, int offset) {
        // Refreshes an existing instance in place, setting every field, including the id, from the
        // same offsets the constructor form uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersionId(cursor.getString(offset + 1));
        entity.setSerialNumber(cursor.getString(offset + 2));
        entity.setSoftType(cursor.getString(offset + 3));
        entity.setSrcPath(cursor.getString(offset + 4));
        entity.setDstPath(cursor.getString(offset + 5));
        entity.setDownloadTime(cursor.getLong(offset + 6));
        entity.setInstallTime(cursor.getLong(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setFeedbackTime(cursor.getLong(offset + 9));
        entity.setMessages(cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10));
        entity.setSign(cursor.isNull(offset + 11) ? null : cursor.getBlob(offset + 11));
        entity.setSoftId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPackageType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    public final Long updateKeyAfterInsert(SoftwareInstalled entity, long rowId) {
        // Gives the entity the row id SQLite assigned, so a later update or delete of the same
        // object targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SoftwareInstalled entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SoftwareInstalled entity) {
        // False means the entity has not been inserted yet or its id was cleared.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write changes to a loaded entity back with an update and
        // refresh it in place.
        return true;
    }

}
