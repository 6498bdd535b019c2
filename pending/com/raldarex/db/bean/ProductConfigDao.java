/*
 * Stores ProductConfig objects in the "product_config" table through greenDAO's AbstractDao.
 * Property ordinal n maps to statement parameter n + 1 and to cursor column offset + n, and
 * updateKeyAfterInsert fills in the _id key. The two boolean flags are kept as NOT NULL integers,
 * 1 or 0, and are bound on every write. Only id and sn are nullable.
 */
package com.raldarex.db.bean;

import database.DatabaseStatement;
import database.Database;
import dao.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "product_config".
 */
public class ProductConfigDao extends AbstractDao<ProductConfig, Long> {

    public static final String TABLENAME = "product_config";

    /**
     * Properties of entity ProductConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sn = new Property(1, String.class, "sn", false, "sn");
        /**
         * These two properties use primitive boolean.class, which has no null value to store.
         * Matching that, the schema declares their columns NOT NULL.
         */
        public final static Property IsSupportWirelessVCI = new Property(2, boolean.class, "isSupportWirelessVCI", false, "isSupportWirelessVCI");
        public final static Property IsBuiltInVCI = new Property(3, boolean.class, "isBuiltInVCI", false, "isBuiltInVCI");
    }


    public ProductConfigDao(DaoConfig config) {
        super(config);
    }

    public ProductConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // sn is the only nullable data column, and no index makes it unique, so several rows may
        // share one sn.
        db.execSQL("CREATE TABLE " + constraint + "\"product_config\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"sn\" TEXT," + // 1: sn
                "\"isSupportWirelessVCI\" INTEGER NOT NULL ," + // 2: isSupportWirelessVCI
                "\"isBuiltInVCI\" INTEGER NOT NULL );"); // 3: isBuiltInVCI
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"product_config\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ProductConfig entity) {
        // Clearing affects only the nullable id and sn. Parameters 3 and 4 are always rebound
        // below.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(2, sn);
        }
        // A true flag binds 1 and a false flag binds 0. For example, a config with wireless
        // support but no built-in VCI writes 1 and 0.
        stmt.bindLong(3, entity.getIsSupportWirelessVCI() ? 1L: 0L);
        stmt.bindLong(4, entity.getIsBuiltInVCI() ? 1L: 0L);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ProductConfig entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(2, sn);
        }
        // Keep these two lines in step with the DatabaseStatement overload so both paths store the
        // same flag encoding.
        stmt.bindLong(3, entity.getIsSupportWirelessVCI() ? 1L: 0L);
        stmt.bindLong(4, entity.getIsBuiltInVCI() ? 1L: 0L);
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ProductConfig readEntity(Cursor cursor, int offset) {
        // A flag reads as true for any nonzero stored value, not only 1. No isNull check is used
        // here because the schema forbids NULL in these columns.
        ProductConfig entity = new ProductConfig(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sn
            cursor.getShort(offset + 2) != 0, // isSupportWirelessVCI
            cursor.getShort(offset + 3) != 0 // isBuiltInVCI
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProductConfig entity, int offset) {
        // All four fields are overwritten from the row, so a reload replaces every earlier value,
        // including a null sn.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsSupportWirelessVCI(cursor.getShort(offset + 2) != 0);
        entity.setIsBuiltInVCI(cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    public final Long updateKeyAfterInsert(ProductConfig entity, long rowId) {
        // The row id returned by the insert is the _id, so the entity can be updated or deleted
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProductConfig entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductConfig entity) {
        return entity.getId() != null;
    }

}
