/*
 * Maps LearningData objects to rows of the "learning_data" SQLite table and back, for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, including a unique index over five
 * columns. bindValues writes an entity's eleven fields into a statement, and readKey and the two
 * readEntity methods read them back from a cursor. Each field keeps one position throughout: for
 * Property ordinal n, that is statement parameter n + 1 and cursor column offset + n. Adding or
 * reordering a column therefore means changing every method together. The id column is the key,
 * and updateKeyAfterInsert fills it in after an insert.
 */
package com.raldarex.db.bean;

import database.Database;
import database.DatabaseStatement;
import dao.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "learning_data".
 */
public class LearningDataDao extends AbstractDao<LearningData, Long> {

    /**
     * The same name is also written directly into the SQL strings below, so changing this constant
     * alone does not rename the table.
     */
    public static final String TABLENAME = "learning_data";

    /**
     * Properties of entity LearningData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property marked as primary key (fourth argument true), and it maps
         * to the "_id" column. The other properties use column names that differ from their field
         * names; for example, Label is stored in "data_label". Queries should therefore take
         * column names from these Property objects.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VehicleId = new Property(1, String.class, "vehicleId", false, "learning_vehicle_id");
        public final static Property VehicleLanguage = new Property(2, String.class, "vehicleLanguage", false, "learning_language");
        public final static Property SystemId = new Property(3, String.class, "systemId", false, "system_id");
        public final static Property Label = new Property(4, String.class, "label", false, "data_label");
        public final static Property VehicleVersion = new Property(5, String.class, "vehicleVersion", false, "learning_vehicle_version");
        public final static Property LearningDate = new Property(6, Long.class, "learningDate", false, "learning_date");
        public final static Property MaxValue = new Property(7, String.class, "maxValue", false, "max_value");
        public final static Property MinValue = new Property(8, String.class, "minValue", false, "min_value");
        public final static Property Unit = new Property(9, String.class, "unit", false, "data_unit");
        public final static Property Mode = new Property(10, Long.class, "mode", false, "learning_mode");
    }


    public LearningDataDao(DaoConfig config) {
        super(config);
    }

    public LearningDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the prefix goes into both the table and the index statements,
        // so calling createTable on an existing schema succeeds instead of failing on either one.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // learningDate and mode are INTEGER columns, the rest are TEXT, and all data columns are
        // nullable. The unique index below rejects a second row with the same vehicle id, label,
        // system id, language and mode. SQLite treats NULLs as distinct in a unique index, so rows
        // with a null in any of those five columns never collide. Version, date, max, min and unit
        // are not in the index, so two rows that differ only in those fields cannot both exist.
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
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_learning_data_learning_vehicle_id_data_label_system_id_learning_language_learning_mode " +
                "ON \"learning_data\"" +
                " (\"learning_vehicle_id\" ASC," +
                "\"data_label\" ASC," +
                "\"system_id\" ASC," +
                "\"learning_language\" ASC," +
                "\"learning_mode\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, SQLite reports an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"learning_data\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, LearningData entity) {
        // The same compiled statement is reused across entities. Clearing first means a parameter
        // skipped for a null field is bound as SQL NULL, not left holding the previous entity's
        // value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so AUTOINCREMENT assigns a fresh _id. A non-null id
        // is written as that exact key.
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
            // Example of the index rule: label has Property ordinal 4, so it binds to parameter 5
            // here and is read from cursor column offset + 4.
            stmt.bindString(5, label);
        }
 
        String vehicleVersion = entity.getVehicleVersion();
        if (vehicleVersion != null) {
            stmt.bindString(6, vehicleVersion);
        }
 
        Long learningDate = entity.getLearningDate();
        if (learningDate != null) {
            // The Long is stored unchanged in an INTEGER column, so whatever unit the caller uses
            // for the date is kept as is.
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
    public final void bindValues(SQLiteStatement stmt, LearningData entity) {
        // Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement.
        // Both overloads must change together so the two paths write identical rows.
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
    public final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that instances may be changed in place, which
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at offset. The offset is nonzero when this entity's columns
        // follow another's in a joined row. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LearningData readEntity(Cursor cursor, int offset) {
        // Constructor arguments must stay in ordinal order. Each isNull check turns SQL NULL into
        // a null field, rather than the 0 or empty value the getter might return.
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
     
    @Override
    public void readEntity(Cursor cursor, LearningData entity, int offset) {
        // Every field of the given instance is overwritten, including ones that are NULL in the
        // row, so no earlier value survives a reload.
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
    
    @Override
    public final Long updateKeyAfterInsert(LearningData entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, the SQLite row id is the _id itself. Storing it means
        // later updates or deletes of this same instance target the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LearningData entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LearningData entity) {
        // True once the entity has an id from an insert or a load; false for a new object that has
        // not been inserted yet.
        return entity.getId() != null;
    }

}
