/*
 * Maps ProductConfig objects to the product_config table. The two boolean flags are stored as NOT
 * NULL integers: bindValues writes them as 1 or 0, and readEntity turns them back into booleans.
 * id and sn may be null, and a null id lets SQLite assign the key, which updateKeyAfterInsert then
 * copies onto the object. The Properties ordinals set the column order used by the schema, the
 * bind positions and the cursor indexes.
 */
package com.raldarex.db.dao;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.DatabaseStatement;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldarex.db.bean.ProductConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

@SuppressWarnings("ALL")
public class ProductConfigDao extends AbstractDao<ProductConfig, Long> {

	public static final String TABLENAME = "product_config";

	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Sn = new Property(1, String.class, "sn", false, "sn");
		/**
		 * Declared as primitive boolean, so the column is NOT NULL; the column name equals the
		 * field name.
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

	/**
	 * Creates the underlying database table.
	 */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// The boolean columns are INTEGER NOT NULL because a primitive boolean has no null to
		// store.
		db.execSQL("CREATE TABLE " + constraint + "\"product_config\" (" +
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"\"sn\" TEXT," + // 1: sn
				"\"isSupportWirelessVCI\" INTEGER NOT NULL ," + // 2: isSupportWirelessVCI
				"\"isBuiltInVCI\" INTEGER NOT NULL );"); // 3: isBuiltInVCI
	}

	/**
	 * Drops the underlying database table.
	 */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"product_config\"";
		db.execSQL(sql);
	}

	/** @inheritDoc */
	@Override
	public final void bindValues(DatabaseStatement stmt, ProductConfig entity) {
		// Resetting bindings to NULL keeps a null sn from inheriting the previous entity's value.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String sn = entity.getSn();
		if (sn != null) {
			stmt.bindString(2, sn);
		}
		// true binds 1L and false binds 0L. These are bound without a check because a primitive
		// boolean is never null.
		stmt.bindLong(3, entity.getIsSupportWirelessVCI() ? 1L : 0L);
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
		stmt.bindLong(3, entity.getIsSupportWirelessVCI() ? 1L : 0L);
		stmt.bindLong(4, entity.getIsBuiltInVCI() ? 1L : 0L);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritDoc */
	@Override
	public ProductConfig readEntity(Cursor cursor, int offset) {
		// getShort != 0 treats any nonzero integer as true, so a stored 1 reads true and 0 reads
		// false.
		ProductConfig entity = new ProductConfig(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sn
				cursor.getShort(offset + 2) != 0, // isSupportWirelessVCI
				cursor.getShort(offset + 3) != 0 // isBuiltInVCI
		);
		return entity;
	}

	/** @inheritDoc */
	@Override
	public void readEntity(Cursor cursor, ProductConfig entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setSn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setIsSupportWirelessVCI(cursor.getShort(offset + 2) != 0);
		entity.setIsBuiltInVCI(cursor.getShort(offset + 3) != 0);
	}

	/** @inheritDoc */
	@Override
	public final Long updateKeyAfterInsert(ProductConfig entity, long rowId) {
		// The insert's rowid equals the new _id, so the object's id now matches its row.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritDoc */
	@Override
	public Long getKey(ProductConfig entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritDoc */
	@Override
	public boolean hasKey(ProductConfig entity) {
		// The entity must not be null. False means no key has been assigned yet.
		return entity.getId() != null;
	}

	/** @inheritDoc */
	@Override
	public final boolean isEntityUpdateable() {
		return true;
	}

}
