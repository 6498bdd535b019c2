/*
 * Maps LearningData records to the learning_data table, where every one of the eleven columns
 * accepts NULL. Because of that, bindValues binds each field only when it is non-null after
 * clearing old bindings, and both readEntity forms check isNull on every column. The Properties
 * ordinals fix the column order shared by the schema, the bind positions (ordinal plus one) and
 * the cursor indexes (offset plus ordinal). createTable also adds a unique index over vehicle id,
 * label, system id, language and mode, so at most one row exists per such combination. This DAO is
 * built with a CacheDaoSession.
 */
package com.raldarex.db.dao;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.DatabaseStatement;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldarex.db.bean.LearningData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

@SuppressWarnings("ALL")
public class LearningDataDao extends AbstractDao<LearningData, Long> {

	/**
	 * Must stay equal to the table name written literally in createTable and dropTable.
	 */
	public static final String TABLENAME = "learning_data";

	/**
	 * Several column names differ from field names, such as vehicleId in learning_vehicle_id and
	 * label in data_label, so queries must go through these Properties. Each ordinal is the cursor
	 * index relative to offset.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property VehicleId = new Property(1, String.class, "vehicleId", false, "learning_vehicle_id");
		public final static Property VehicleLanguage = new Property(2, String.class, "vehicleLanguage", false, "learning_language");
		public final static Property SystemId = new Property(3, String.class, "systemId", false, "system_id");
		public final static Property Label = new Property(4, String.class, "label", false, "data_label");
		public final static Property VehicleVersion = new Property(5, String.class, "vehicleVersion", false, "learning_vehicle_version");
		/**
		 * learningDate and mode are SQLite INTEGER columns read with getLong; a NULL stays null
		 * rather than becoming 0.
		 */
		public final static Property LearningDate = new Property(6, Long.class, "learningDate", false, "learning_date");
		public final static Property MaxValue = new Property(7, String.class, "maxValue", false, "max_value");
		public final static Property MinValue = new Property(8, String.class, "minValue", false, "min_value");
		public final static Property Unit = new Property(9, String.class, "unit", false, "data_unit");
		public final static Property Mode = new Property(10, Long.class, "mode", false, "learning_mode");
	}

	public LearningDataDao(DaoConfig config) {
		super(config);
	}

	/**
	 * Takes a CacheDaoSession, unlike the DaoSession taken by the other two DAOs shown.
	 */
	public LearningDataDao(DaoConfig config, CacheDaoSession daoSession) {
		super(config, daoSession);
	}

	/**
	 * Creates the underlying database table.
	 */
	public static void createTable(Database db, boolean ifNotExists) {
		// The same prefix is used for the table and the index, so with ifNotExists true both
		// statements become IF NOT EXISTS and a repeat call is harmless.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"learning_data\" (" +
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"\"learning_vehicle_id\" TEXT," + // 1: vehicleId
				"\"learning_language\" TEXT," + // 2: vehicleLanguage
				"\"system_id\" TEXT," + // 3: systemId
				"\"data_label\" TEXT," + // 4: label
				"\"learning_vehicle_version\" TEXT," + // 5: vehicleVersion
				"\"learning_date\" INTEGER," + // 6: learningDate
				"\"max_value\" TEXT," + // 7: maxValue
				"\"min_value\" TEXT," + // 8: minValue
				"\"data_unit\" TEXT," + // 9: unit
				"\"learning_mode\" INTEGER);"); // 10: mode
		// The index must be created after the table it covers. A second row with the same vehicle
		// id, label, system id, language and mode fails with a constraint error. vehicleVersion,
		// learningDate, the min and max values and the unit are not part of the key, so new limits
		// for the same label and mode cannot be stored as an extra row. SQLite treats NULLs in a
		// unique index as distinct, so a row with any of the five columns NULL never conflicts.
		db.execSQL("CREATE UNIQUE INDEX " + constraint
				+ "IDX_learning_data_learning_vehicle_id_data_label_system_id_learning_language_learning_mode ON "
				+ "\"learning_data\" ("
				+ "\"learning_vehicle_id\" ASC,"
				+ "\"data_label\" ASC,"
				+ "\"system_id\" ASC,"
				+ "\"learning_language\" ASC,"
				+ "\"learning_mode\" ASC);");
	}

	/**
	 * Drops the underlying database table.
	 */
	public static void dropTable(Database db, boolean ifExists) {
		// Dropping the table also removes its unique index.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"learning_data\"";
		db.execSQL(sql);
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public final void bindValues(DatabaseStatement stmt, LearningData entity) {
		// Statements are reused, and clearing first resets every parameter to NULL. Each field
		// skipped below because it is null is then stored as NULL, not as the previous entity's
		// value.
		stmt.clearBindings();

		// A null id is left unbound, so SQLite assigns the next _id on insert.
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String vehicleId = entity.getVehicleId();
		if (vehicleId != null) {
			stmt.bindString(2, vehicleId);
		}

		String vehicleLanguage = entity.getVehicleLanguage();
		if (vehicleLanguage != null) {
			stmt.bindString(3, vehicleLanguage);
		}

		String systemId = entity.getSystemId();
		if (systemId != null) {
			stmt.bindString(4, systemId);
		}

		String label = entity.getLabel();
		if (label != null) {
			stmt.bindString(5, label);
		}

		String vehicleVersion = entity.getVehicleVersion();
		if (vehicleVersion != null) {
			stmt.bindString(6, vehicleVersion);
		}

		// learningDate is bound as an integer at position 7, matching its INTEGER column.
		Long learningDate = entity.getLearningDate();
		if (learningDate != null) {
			stmt.bindLong(7, learningDate);
		}

		String maxValue = entity.getMaxValue();
		if (maxValue != null) {
			stmt.bindString(8, maxValue);
		}

		String minValue = entity.getMinValue();
		if (minValue != null) {
			stmt.bindString(9, minValue);
		}

		String unit = entity.getUnit();
		if (unit != null) {
			stmt.bindString(10, unit);
		}

		Long mode = entity.getMode();
		if (mode != null) {
			stmt.bindLong(11, mode);
		}
	}

	/**
	 * Mirrors the DatabaseStatement overload for the platform SQLiteStatement type; positions and
	 * null checks must stay identical.
	 */
	@Override
	public final void bindValues(SQLiteStatement stmt, LearningData entity) {
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String vehicleId = entity.getVehicleId();
		if (vehicleId != null) {
			stmt.bindString(2, vehicleId);
		}

		String vehicleLanguage = entity.getVehicleLanguage();
		if (vehicleLanguage != null) {
			stmt.bindString(3, vehicleLanguage);
		}

		String systemId = entity.getSystemId();
		if (systemId != null) {
			stmt.bindString(4, systemId);
		}

		String label = entity.getLabel();
		if (label != null) {
			stmt.bindString(5, label);
		}

		String vehicleVersion = entity.getVehicleVersion();
		if (vehicleVersion != null) {
			stmt.bindString(6, vehicleVersion);
		}

		Long learningDate = entity.getLearningDate();
		if (learningDate != null) {
			stmt.bindLong(7, learningDate);
		}

		String maxValue = entity.getMaxValue();
		if (maxValue != null) {
			stmt.bindString(8, maxValue);
		}

		String minValue = entity.getMinValue();
		if (minValue != null) {
			stmt.bindString(9, minValue);
		}

		String unit = entity.getUnit();
		if (unit != null) {
			stmt.bindString(10, unit);
		}

		Long mode = entity.getMode();
		if (mode != null) {
			stmt.bindLong(11, mode);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is column offset+0; a NULL key gives null rather than 0.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public LearningData readEntity(Cursor cursor, int offset) {
		// With offset 0, id is read from column 0 and mode from column 10. Every column is guarded
		// by isNull, so NULL text and integers come back as null.
		LearningData entity = new LearningData(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vehicleId
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vehicleLanguage
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // systemId
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // label
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // vehicleVersion
				cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // learningDate
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // maxValue
				cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // minValue
				cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // unit
				cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // mode
		);
		return entity;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public void readEntity(Cursor cursor, LearningData entity, int offset) {
		// Refills an existing instance in place, using the same indexes as the constructing
		// readEntity.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setVehicleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setVehicleLanguage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setSystemId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setLabel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setVehicleVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setLearningDate(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
		entity.setMaxValue(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setMinValue(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setUnit(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setMode(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public final Long updateKeyAfterInsert(LearningData entity, long rowId) {
		// The insert's rowid equals the new _id, because _id is an INTEGER PRIMARY KEY, so the
		// object now matches its row.
		entity.setId(rowId);
		return rowId;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public Long getKey(LearningData entity) {
		// A null entity yields a null key instead of an exception.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public boolean hasKey(LearningData entity) {
		// The entity must not be null here. False means no key has been assigned yet.
		return entity.getId() != null;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public final boolean isEntityUpdateable() {
		// Returning true lets the base class write keys and column values back into existing
		// instances.
		return true;
	}
}
