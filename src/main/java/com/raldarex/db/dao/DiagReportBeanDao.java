/*
 * Maps DiagReportBean objects to rows of the SQLite table tab_diag_report through greenDAO's
 * AbstractDao, with a Long primary key. Properties gives each of the 28 columns an ordinal, and
 * the other methods all rely on that ordinal. createTable declares the columns in that order. Both
 * bindValues methods write an entity into statement parameters numbered ordinal plus one, and both
 * readEntity methods read cursor columns at offset plus ordinal. Adding or moving a column
 * therefore means editing Properties, createTable, both bindValues and both readEntity together.
 * After an insert, greenDAO hands the new row id to updateKeyAfterInsert, which stores it on the
 * entity.
 */
package com.raldarex.db.dao;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldarex.db.bean.DiagReportBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "tab_diag_report".
 */
public class DiagReportBeanDao extends AbstractDao<DiagReportBean, Long> {

    /**
     * The SQL strings in createTable and dropTable repeat this name literally instead of using the
     * constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "tab_diag_report";

    /**
     * Properties of entity DiagReportBean.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, entity property name, primary-key flag
         * and SQL column name. The ordinal must equal the column's position in createTable and its
         * cursor offset in readEntity. Id is the only property flagged as primary key, and it maps
         * to the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VehicleId = new Property(1, String.class, "vehicleId", false, "vehicle_id");
        public final static Property VehicleName = new Property(2, String.class, "vehicleName", false, "vehicle_name");
        public final static Property VehicleVersion = new Property(3, String.class, "vehicleVersion", false, "vehicle_version");
        /**
         * Column names follow no single style: MAKE is upper case, vin_code is snake case,
         * firstScanTime keeps the property's own spelling. Hand-written queries must use the
         * column name given here, not the property name.
         */
        public final static Property Make = new Property(4, String.class, "make", false, "MAKE");
        public final static Property VinCode = new Property(5, String.class, "vinCode", false, "vin_code");
        public final static Property PlateNumber = new Property(6, String.class, "plateNumber", false, "plate_number");
        public final static Property Model = new Property(7, String.class, "model", false, "MODEL");
        public final static Property Mileage = new Property(8, String.class, "mileage", false, "MILEAGE");
        public final static Property Color = new Property(9, String.class, "color", false, "COLOR");
        public final static Property Year = new Property(10, String.class, "year", false, "YEAR");
        public final static Property Capacity = new Property(11, String.class, "capacity", false, "CAPACITY");
        public final static Property Status = new Property(12, String.class, "status", false, "STATUS");
        public final static Property Engine = new Property(13, String.class, "engine", false, "ENGINE");
        public final static Property Registration = new Property(14, String.class, "registration", false, "REGISTRATION");
        /**
         * Date is a boxed Long and is stored only when non-null. readEntity turns a NULL DATE
         * column into 0, so a bean saved with a null date is read back with 0.
         */
        public final static Property Date = new Property(15, Long.class, "date", false, "DATE");
        public final static Property Json = new Property(16, String.class, "json", false, "JSON");
        /**
         * The primitive int maps to a NOT NULL column, and bindValues binds it without a null
         * check.
         */
        public final static Property DataType = new Property(17, int.class, "dataType", false, "data_type");
        /**
         * DESC is an SQL keyword. createTable quotes the column name, and any hand-written SQL
         * must quote it the same way.
         */
        public final static Property Desc = new Property(18, String.class, "desc", false, "DESC");
        public final static Property RelativeWidths = new Property(19, String.class, "relativeWidths", false, "relative_widths");
        public final static Property CellTitle = new Property(20, String.class, "cellTitle", false, "cell_title");
        public final static Property Language = new Property(21, String.class, "language", false, "language");
        public final static Property CustomLabel = new Property(22, String.class, "customLabel", false, "custom_label");
        /**
         * Both scan times are primitive longs and map to NOT NULL INTEGER columns, so they can
         * never be absent from a row.
         */
        public final static Property FirstScanTime = new Property(23, long.class, "firstScanTime", false, "firstScanTime");
        public final static Property LastScanTime = new Property(24, long.class, "lastScanTime", false, "lastScanTime");
        public final static Property ReportTitle = new Property(25, String.class, "reportTitle", false, "reportTitle");
        public final static Property PreReportName = new Property(26, String.class, "preReportName", false, "preReportName");
        public final static Property PostReportName = new Property(27, String.class, "postReportName", false, "postReportName");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session passed to AbstractDao.
     */
    public DiagReportBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to AbstractDao along with the table configuration.
     */
    public DiagReportBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists. With
        // false, SQLite raises an error on the second call.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves parameter 1 NULL gets
        // a fresh id from SQLite, and ids of deleted rows are never reused. The column list must
        // stay in ordinal order, from 0: id to 27: postReportName.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_diag_report\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"vehicle_id\" TEXT," + // 1: vehicleId
                "\"vehicle_name\" TEXT," + // 2: vehicleName
                "\"vehicle_version\" TEXT," + // 3: vehicleVersion
                "\"MAKE\" TEXT," + // 4: make
                "\"vin_code\" TEXT," + // 5: vinCode
                "\"plate_number\" TEXT," + // 6: plateNumber
                "\"MODEL\" TEXT," + // 7: model
                "\"MILEAGE\" TEXT," + // 8: mileage
                "\"COLOR\" TEXT," + // 9: color
                "\"YEAR\" TEXT," + // 10: year
                "\"CAPACITY\" TEXT," + // 11: capacity
                "\"STATUS\" TEXT," + // 12: status
                "\"ENGINE\" TEXT," + // 13: engine
                "\"REGISTRATION\" TEXT," + // 14: registration
                "\"DATE\" INTEGER," + // 15: date
                "\"JSON\" TEXT," + // 16: json
                "\"data_type\" INTEGER NOT NULL ," + // 17: dataType
                "\"DESC\" TEXT," + // 18: desc
                "\"relative_widths\" TEXT," + // 19: relativeWidths
                "\"cell_title\" TEXT," + // 20: cellTitle
                "\"language\" TEXT," + // 21: language
                "\"custom_label\" TEXT," + // 22: customLabel
                "\"firstScanTime\" INTEGER NOT NULL ," + // 23: firstScanTime
                "\"lastScanTime\" INTEGER NOT NULL ," + // 24: lastScanTime
                "\"reportTitle\" TEXT," + // 25: reportTitle
                "\"preReportName\" TEXT," + // 26: preReportName
                "\"postReportName\" TEXT);"); // 27: postReportName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_diag_report\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DiagReportBean entity) {
        // Clearing first is needed because a null field is skipped rather than bound. After
        // clearBindings a skipped parameter is NULL. Without the clear, a reused statement would
        // keep the previous entity's value for that slot.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, so each one is the Property ordinal plus one: id has
        // ordinal 0 and goes to 1, postReportName has ordinal 27 and goes to 28. A null id leaves
        // parameter 1 NULL, and the AUTOINCREMENT key then assigns the id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String vehicleId = entity.getVehicleId();
        if (vehicleId != null) {
            stmt.bindString(2, vehicleId);
        }
 
        String vehicleName = entity.getVehicleName();
        if (vehicleName != null) {
            stmt.bindString(3, vehicleName);
        }
 
        String vehicleVersion = entity.getVehicleVersion();
        if (vehicleVersion != null) {
            stmt.bindString(4, vehicleVersion);
        }
 
        String make = entity.getMake();
        if (make != null) {
            stmt.bindString(5, make);
        }
 
        String vinCode = entity.getVinCode();
        if (vinCode != null) {
            stmt.bindString(6, vinCode);
        }
 
        String plateNumber = entity.getPlateNumber();
        if (plateNumber != null) {
            stmt.bindString(7, plateNumber);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(8, model);
        }
 
        String mileage = entity.getMileage();
        if (mileage != null) {
            stmt.bindString(9, mileage);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(10, color);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(11, year);
        }
 
        String capacity = entity.getCapacity();
        if (capacity != null) {
            stmt.bindString(12, capacity);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(13, status);
        }
 
        String engine = entity.getEngine();
        if (engine != null) {
            stmt.bindString(14, engine);
        }
 
        String registration = entity.getRegistration();
        if (registration != null) {
            stmt.bindString(15, registration);
        }
 
        // Unlike the scan times, date is boxed. A null date is skipped and stored as SQL NULL.
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(16, date);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(17, json);
        }
        // dataType is a primitive int, so it is always bound, which keeps the NOT NULL data_type
        // column satisfied.
        stmt.bindLong(18, entity.getDataType());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(19, desc);
        }
 
        String relativeWidths = entity.getRelativeWidths();
        if (relativeWidths != null) {
            stmt.bindString(20, relativeWidths);
        }
 
        String cellTitle = entity.getCellTitle();
        if (cellTitle != null) {
            stmt.bindString(21, cellTitle);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(22, language);
        }
 
        String customLabel = entity.getCustomLabel();
        if (customLabel != null) {
            stmt.bindString(23, customLabel);
        }
        // Both scan times are primitive longs, bound unconditionally to parameters 24 and 25 to
        // match their NOT NULL columns.
        stmt.bindLong(24, entity.getFirstScanTime());
        stmt.bindLong(25, entity.getLastScanTime());
 
        String reportTitle = entity.getReportTitle();
        if (reportTitle != null) {
            stmt.bindString(26, reportTitle);
        }
 
        String preReportName = entity.getPreReportName();
        if (preReportName != null) {
            stmt.bindString(27, preReportName);
        }
 
        String postReportName = entity.getPostReportName();
        if (postReportName != null) {
            stmt.bindString(28, postReportName);
        }
    }

    /**
     * Does the same binding as the SQLiteStatement overload, but through greenDAO's
     * DatabaseStatement wrapper. Parameter numbers and null checks must stay identical between the
     * two methods.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, DiagReportBean entity) {
        // The clear matters for the same reason as in the other overload: skipped null fields must
        // end up NULL, not keep a value left from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String vehicleId = entity.getVehicleId();
        if (vehicleId != null) {
            stmt.bindString(2, vehicleId);
        }
 
        String vehicleName = entity.getVehicleName();
        if (vehicleName != null) {
            stmt.bindString(3, vehicleName);
        }
 
        String vehicleVersion = entity.getVehicleVersion();
        if (vehicleVersion != null) {
            stmt.bindString(4, vehicleVersion);
        }
 
        String make = entity.getMake();
        if (make != null) {
            stmt.bindString(5, make);
        }
 
        String vinCode = entity.getVinCode();
        if (vinCode != null) {
            stmt.bindString(6, vinCode);
        }
 
        String plateNumber = entity.getPlateNumber();
        if (plateNumber != null) {
            stmt.bindString(7, plateNumber);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(8, model);
        }
 
        String mileage = entity.getMileage();
        if (mileage != null) {
            stmt.bindString(9, mileage);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(10, color);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(11, year);
        }
 
        String capacity = entity.getCapacity();
        if (capacity != null) {
            stmt.bindString(12, capacity);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(13, status);
        }
 
        String engine = entity.getEngine();
        if (engine != null) {
            stmt.bindString(14, engine);
        }
 
        String registration = entity.getRegistration();
        if (registration != null) {
            stmt.bindString(15, registration);
        }
 
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(16, date);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(17, json);
        }
        // dataType is bound unconditionally here as well, to parameter 18.
        stmt.bindLong(18, entity.getDataType());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(19, desc);
        }
 
        String relativeWidths = entity.getRelativeWidths();
        if (relativeWidths != null) {
            stmt.bindString(20, relativeWidths);
        }
 
        String cellTitle = entity.getCellTitle();
        if (cellTitle != null) {
            stmt.bindString(21, cellTitle);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(22, language);
        }
 
        String customLabel = entity.getCustomLabel();
        if (customLabel != null) {
            stmt.bindString(23, customLabel);
        }
        // Parameters 24 and 25 take the primitive scan times unconditionally, matching the
        // SQLiteStatement overload.
        stmt.bindLong(24, entity.getFirstScanTime());
        stmt.bindLong(25, entity.getLastScanTime());
 
        String reportTitle = entity.getReportTitle();
        if (reportTitle != null) {
            stmt.bindString(26, reportTitle);
        }
 
        String preReportName = entity.getPreReportName();
        if (preReportName != null) {
            stmt.bindString(27, preReportName);
        }
 
        String postReportName = entity.getPostReportName();
        if (postReportName != null) {
            stmt.bindString(28, postReportName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read. Offset is where this entity's columns start in the cursor
        // row, so with offset 5 the id is read from column 5. A NULL column gives a null key
        // instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DiagReportBean readEntity(Cursor cursor, int offset) {
        // The arguments must follow the order of DiagReportBean's constructor parameters, which
        // here match the ordinals. Nullable columns are tested with isNull and give null. DATE is
        // the exception: NULL there becomes 0, so a row with no date yields a bean whose date is
        // 0. The NOT NULL columns data_type, firstScanTime and lastScanTime are read directly,
        // with no isNull test.
        DiagReportBean entity = new DiagReportBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vehicleId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vehicleName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vehicleVersion
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // make
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // vinCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // plateNumber
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // model
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mileage
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // color
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // year
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // capacity
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // status
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // engine
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // registration
            cursor.isNull(offset + 15) ? 0 : cursor.getLong(offset + 15), // date
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // json
            cursor.getInt(offset + 17), // dataType
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // desc
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // relativeWidths
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // cellTitle
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // language
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // customLabel
            cursor.getLong(offset + 23), // firstScanTime
            cursor.getLong(offset + 24), // lastScanTime
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // reportTitle
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // preReportName
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // postReportName
        );
        // The bean returned is a new object, filled entirely from the current cursor row.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DiagReportBean entity, int offset) {
        // Overwrites every field of an existing bean from the cursor row, using the same offsets
        // and null rules as the constructor-based readEntity. Any change to one of the two methods
        // must be made in the other.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVehicleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVehicleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVehicleVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMake(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVinCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlateNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setModel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMileage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setColor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setYear(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCapacity(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEngine(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRegistration(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // As in the constructor form, a NULL DATE column sets the date to 0, not null.
        entity.setDate(cursor.isNull(offset + 15) ? 0 : cursor.getLong(offset + 15));
        entity.setJson(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDataType(cursor.getInt(offset + 17));
        entity.setDesc(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRelativeWidths(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCellTitle(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLanguage(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCustomLabel(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // The scan times are read without an isNull test because their columns are NOT NULL.
        entity.setFirstScanTime(cursor.getLong(offset + 23));
        entity.setLastScanTime(cursor.getLong(offset + 24));
        entity.setReportTitle(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setPreReportName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setPostReportName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(DiagReportBean entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row. Storing it on the entity makes a
        // later update or delete of the same bean target that row, and the same value is returned
        // as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DiagReportBean entity) {
        // A null entity yields a null key instead of throwing. Otherwise the key is whatever id
        // the bean holds, which is null before its first insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that an existing bean can be refilled in place. That works
        // because readEntity(cursor, entity, offset) sets every field through setters.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(DiagReportBean entity) {
        // True only when the bean has an id, so a new bean with a null id reports false until an
        // insert has gone through updateKeyAfterInsert.
        return entity.getId() != null;
    }
}
