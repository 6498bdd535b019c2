/*
 * Maps TyreInfo objects to rows of the table_tyre table for greenDAO's AbstractDao. createTable
 * and dropTable manage the schema, and the two bindValues overloads write an entity into a
 * statement. readKey and the readEntity methods read a cursor row back, and updateKeyAfterInsert
 * stores the generated row id. Every data column is an optional TEXT value, so each one is
 * null-checked both when bound and when read. The order of Properties, the createTable columns,
 * the bind indexes and the cursor offsets must stay the same.
 */
package com.raldarex.db.dao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldarex.db.bean.TyreInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class TyreInfoDao extends AbstractDao<TyreInfo, Long> {

    /**
     * The same table name is also written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "table_tyre";

    /**
     * Properties of entity TyreInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * key has a unique index, so at most one row can carry a given non-null key. SQLite treats
         * NULLs as distinct in a unique index, so many rows may leave key null.
         */
        public final static Property Key = new Property(1, String.class, "key", false, "key");
        public final static Property Width = new Property(2, String.class, "width", false, "width");
        public final static Property Aspectratio = new Property(3, String.class, "aspectratio", false, "aspectratio");
        public final static Property Wheeldiameter = new Property(4, String.class, "wheeldiameter", false, "wheeldiameter");
        public final static Property Speedrating = new Property(5, String.class, "speedrating", false, "speedrating");
        public final static Property Loadrating = new Property(6, String.class, "loadrating", false, "loadrating");
    }


    public TyreInfoDao(DaoConfig config) {
        super(config);
    }

    public TyreInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column other than _id is NOT NULL, so any field of a TyreInfo may be missing. With
        // ifNotExists true, the table and the index are both created only when absent, so a
        // repeated call does nothing.
        db.execSQL("CREATE TABLE " + constraint + "\"table_tyre\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"key\" TEXT," + // 1: key
                "\"width\" TEXT," + // 2: width
                "\"aspectratio\" TEXT," + // 3: aspectratio
                "\"wheeldiameter\" TEXT," + // 4: wheeldiameter
                "\"speedrating\" TEXT," + // 5: speedrating
                "\"loadrating\" TEXT);"); // 6: loadrating
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_table_tyre_key ON \"table_tyre\"" +
                " (\"key\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"table_tyre\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, TyreInfo entity) {
        // The statement is reused, so earlier values are cleared; every parameter skipped below
        // then runs as NULL.
        stmt.clearBindings();

        // A null id stays unbound, so SQLite assigns the next AUTOINCREMENT row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The parameter index is the property ordinal plus one: width with ordinal 2 binds to
        // parameter 3, and loadrating with ordinal 6 binds to 7. A null field is skipped and
        // stored as NULL.
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String width = entity.getWidth();
        if (width != null) {
            stmt.bindString(3, width);
        }

        String aspectratio = entity.getAspectratio();
        if (aspectratio != null) {
            stmt.bindString(4, aspectratio);
        }

        String wheeldiameter = entity.getWheeldiameter();
        if (wheeldiameter != null) {
            stmt.bindString(5, wheeldiameter);
        }

        String speedrating = entity.getSpeedrating();
        if (speedrating != null) {
            stmt.bindString(6, speedrating);
        }

        String loadrating = entity.getLoadrating();
        if (loadrating != null) {
            stmt.bindString(7, loadrating);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, TyreInfo entity) {
        // Binds the same way as the DatabaseStatement overload; keep both in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String width = entity.getWidth();
        if (width != null) {
            stmt.bindString(3, width);
        }

        String aspectratio = entity.getAspectratio();
        if (aspectratio != null) {
            stmt.bindString(4, aspectratio);
        }

        String wheeldiameter = entity.getWheeldiameter();
        if (wheeldiameter != null) {
            stmt.bindString(5, wheeldiameter);
        }

        String speedrating = entity.getSpeedrating();
        if (speedrating != null) {
            stmt.bindString(6, speedrating);
        }

        String loadrating = entity.getLoadrating();
        if (loadrating != null) {
            stmt.bindString(7, loadrating);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first cursor column of this entity. It is 0 for a plain query and larger
        // when these columns follow another table's columns in the same row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TyreInfo readEntity(Cursor cursor, int offset) {
        // Every column goes through isNull, so NULL becomes null. For the id this matters, because
        // getLong would return 0 instead.
        TyreInfo entity = new TyreInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // width
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // aspectratio
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // wheeldiameter
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // speedrating
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // loadrating
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TyreInfo entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWidth(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAspectratio(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWheeldiameter(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpeedrating(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLoadrating(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    public final Long updateKeyAfterInsert(TyreInfo entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so later updates and deletes
        // address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TyreInfo entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TyreInfo entity) {
        // False means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh loaded TyreInfo objects.
        return true;
    }

}
