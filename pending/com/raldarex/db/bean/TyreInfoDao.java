/*
 * Persists TyreInfo objects in the SQLite table "table_tyre" through greenDAO's AbstractDao, keyed
 * by the Long id stored in the _id column. createTable and dropTable manage the schema, bindValues
 * copies an entity's fields into an insert or update statement, and readKey and the readEntity
 * methods rebuild values from cursor rows. The Properties ordinals 0 to 6, the bind indexes 1 to 7
 * and the cursor offsets offset+0 to offset+6 all follow one column order. Adding or moving a
 * column means changing every one of them together. After an insert, updateKeyAfterInsert writes
 * the new row id back onto the entity.
 */
package com.raldarex.db.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TyreInfoDao extends AbstractDao<TyreInfo, Long> {
    public static final String TABLENAME = "table_tyre";

    /**
     * Column descriptors for queries; each ordinal is the column's position in the CREATE TABLE
     * statement, and id is the only one flagged as primary key (fourth argument true).
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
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
     * With ifNotExists the prefix goes on both the table and its index, so calling this on a
     * database that already has them does nothing instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"table_tyre\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"key\" TEXT," + // 1: key
                "\"width\" TEXT," + // 2: width
                "\"aspectratio\" TEXT," + // 3: aspectratio
                "\"wheeldiameter\" TEXT," + // 4: wheeldiameter
                "\"speedrating\" TEXT," + // 5: speedrating
                "\"loadrating\" TEXT);"); // 6: loadrating
        // A plain insert of a second row with an existing key fails under SQLite's unique
        // constraint, while rows whose key is null are not treated as duplicates of each other.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_table_tyre_key ON \"table_tyre\"" +
                " (\"key\" ASC);");
    }

    /**
     * SQLite removes the key index together with its table, so IDX_table_tyre_key needs no
     * separate drop.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"table_tyre\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, TyreInfo entity) {
        // Clearing first matters because a statement can be reused: a null field is skipped below
        // and must end up as SQL NULL, not the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so the AUTOINCREMENT primary key picks the new row
        // id.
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

    /**
     * Same bindings as the SQLiteStatement overload, through greenDAO's Database abstraction; the
     * two must stay identical.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, TyreInfo entity) {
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
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset is the cursor index of this table's first column, so with offset 3 the id comes from
     * column 3 and loadrating from column 9; a NULL column becomes a null field.
     */
    @Override
    public TyreInfo readEntity(Cursor cursor, int offset) {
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

    /**
     * Refreshes an existing entity in place, using the same column mapping as the
     * constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, TyreInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWidth(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAspectratio(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWheeldiameter(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpeedrating(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLoadrating(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * rowId is the value SQLite assigned to _id, so afterwards the entity's id and the returned
     * key are the same number.
     */
    @Override
    public final Long updateKeyAfterInsert(TyreInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TyreInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * entity must not be null here, unlike in getKey; an entity whose id is still null counts as
     * not yet stored.
     */
    @Override
    public boolean hasKey(TyreInfo entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
