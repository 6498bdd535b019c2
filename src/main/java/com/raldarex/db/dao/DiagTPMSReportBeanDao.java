/*
 * Maps DiagTPMSReportBean objects to rows of the tab_diag_tpms_report SQLite table for greenDAO.
 * It creates and drops the table, binds entity fields into insert and update statements, and
 * rebuilds entities from cursor rows. Each field has one fixed position: Property ordinal n is
 * column n in the CREATE statement, parameter n+1 in both bindValues methods, and cursor column
 * offset+n in both readEntity methods, so all of these must change together. The key is the
 * nullable Long id stored in _id. hasKey, getKey and updateKeyAfterInsert let the base class tell
 * new entities from stored ones and copy the generated row id back after an insert.
 */
package com.raldarex.db.dao;

import com.raldarex.db.bean.DiagTPMSReportBean;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.DatabaseStatement;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "tab_diag_tpms_report".
*/
public class DiagTPMSReportBeanDao extends AbstractDao<DiagTPMSReportBean, Long> {

    /**
     * The same name is also written out, quoted, inside createTable and dropTable, so a rename has
     * to touch all three places.
     */
    public static final String TABLENAME = "tab_diag_tpms_report";

    /**
     * Properties of entity DiagTPMSReportBean.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name. Id is the only one flagged as key, and its column name _id matches the CREATE
         * statement.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VehicleId = new Property(1, String.class, "vehicleId", false, "vehicle_id");
        public final static Property VehicleName = new Property(2, String.class, "vehicleName", false, "vehicle_name");
        public final static Property PlateNumber = new Property(3, String.class, "plateNumber", false, "plate_number");
        /**
         * Single-word fields use upper-case column names, while multi-word fields use lower-case
         * snake case. The string here must equal the column name in createTable, or queries built
         * from this Property will target a column that does not exist.
         */
        public final static Property Brand = new Property(4, String.class, "brand", false, "BRAND");
        public final static Property Model = new Property(5, String.class, "model", false, "MODEL");
        public final static Property SubModel = new Property(6, String.class, "subModel", false, "sub_model");
        public final static Property Year = new Property(7, String.class, "year", false, "YEAR");
        public final static Property Mileage = new Property(8, String.class, "mileage", false, "MILEAGE");
        public final static Property MileageUnit = new Property(9, String.class, "mileageUnit", false, "mileage_unit");
        public final static Property Status = new Property(10, String.class, "status", false, "STATUS");
        /**
         * Date and Id are the only Long properties and are stored as INTEGER. Every other field is
         * TEXT, including numeric-looking ones such as mileage, width or speed. In SQL those
         * compare and sort as strings, so "9" orders after "10".
         */
        public final static Property Date = new Property(11, Long.class, "date", false, "DATE");
        public final static Property Json = new Property(12, String.class, "json", false, "JSON");
        public final static Property Width = new Property(13, String.class, "width", false, "WIDTH");
        public final static Property Ratio = new Property(14, String.class, "ratio", false, "RATIO");
        public final static Property Size = new Property(15, String.class, "size", false, "SIZE");
        public final static Property Weight = new Property(16, String.class, "weight", false, "WEIGHT");
        public final static Property Speed = new Property(17, String.class, "speed", false, "SPEED");
        public final static Property Make = new Property(18, String.class, "make", false, "MAKE");
        public final static Property VehiclePath = new Property(19, String.class, "vehiclePath", false, "vehicle_path");
        public final static Property Language = new Property(20, String.class, "language", false, "language");
        /**
         * Vin is the last property, ordinal 21, so an entity spans 22 columns. A new field would
         * take ordinal 22 and column offset+22.
         */
        public final static Property Vin = new Property(21, String.class, "vin", false, "VIN");
    }


    /**
     * Builds the DAO without a session; the two-argument constructor below also hands the
     * DaoSession to the base class.
     */
    public DiagTPMSReportBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DiagTPMSReportBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of execSQL failing, so
        // the call can run on every database open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the row layout that readEntity reads by position. AUTOINCREMENT
        // makes SQLite choose a new _id larger than any used before whenever no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"tab_diag_tpms_report\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"vehicle_id\" TEXT," + // 1: vehicleId
                "\"vehicle_name\" TEXT," + // 2: vehicleName
                "\"plate_number\" TEXT," + // 3: plateNumber
                "\"BRAND\" TEXT," + // 4: brand
                "\"MODEL\" TEXT," + // 5: model
                "\"sub_model\" TEXT," + // 6: subModel
                "\"YEAR\" TEXT," + // 7: year
                "\"MILEAGE\" TEXT," + // 8: mileage
                "\"mileage_unit\" TEXT," + // 9: mileageUnit
                "\"STATUS\" TEXT," + // 10: status
                "\"DATE\" INTEGER," + // 11: date
                "\"JSON\" TEXT," + // 12: json
                "\"WIDTH\" TEXT," + // 13: width
                "\"RATIO\" TEXT," + // 14: ratio
                "\"SIZE\" TEXT," + // 15: size
                "\"WEIGHT\" TEXT," + // 16: weight
                "\"SPEED\" TEXT," + // 17: speed
                "\"MAKE\" TEXT," + // 18: make
                "\"vehicle_path\" TEXT," + // 19: vehiclePath
                "\"language\" TEXT," + // 20: language
                "\"VIN\" TEXT);"); // 21: vin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_diag_tpms_report\"";
        db.execSQL(sql);
    }

    /**
     * Fills statement parameters 1 to 22 in Property order, each index being the ordinal plus one.
     * For example, date has ordinal 11 and goes to parameter 12.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, DiagTPMSReportBean entity) {
        // Statements are reused from row to row, so earlier bindings must be cleared first.
        // Without this, a field that is null now would keep the previous entity's value instead of
        // being written as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so it is NULL and SQLite generates the key during
        // the insert.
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
 
        String plateNumber = entity.getPlateNumber();
        if (plateNumber != null) {
            stmt.bindString(4, plateNumber);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(5, brand);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(6, model);
        }
 
        String subModel = entity.getSubModel();
        if (subModel != null) {
            stmt.bindString(7, subModel);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(8, year);
        }
 
        String mileage = entity.getMileage();
        if (mileage != null) {
            stmt.bindString(9, mileage);
        }
 
        String mileageUnit = entity.getMileageUnit();
        if (mileageUnit != null) {
            stmt.bindString(10, mileageUnit);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(11, status);
        }
 
        // The null check runs before bindLong unboxes the Long, so a missing date is stored as
        // NULL rather than throwing NullPointerException.
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(12, date);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(13, json);
        }
 
        String width = entity.getWidth();
        if (width != null) {
            stmt.bindString(14, width);
        }
 
        String ratio = entity.getRatio();
        if (ratio != null) {
            stmt.bindString(15, ratio);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(16, size);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(17, weight);
        }
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(18, speed);
        }
 
        String make = entity.getMake();
        if (make != null) {
            stmt.bindString(19, make);
        }
 
        String vehiclePath = entity.getVehiclePath();
        if (vehiclePath != null) {
            stmt.bindString(20, vehiclePath);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(21, language);
        }
 
        // Parameter 22 is the last one and equals the column count in createTable. Adding a field
        // means binding parameter 23 here and in the SQLiteStatement version.
        String vin = entity.getVin();
        if (vin != null) {
            stmt.bindString(22, vin);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, but on Android's SQLiteStatement. The two
     * bodies must stay identical, or rows written through one statement type will differ from rows
     * written through the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, DiagTPMSReportBean entity) {
        // Clearing is needed here for the same reason as above: without it, a reused statement
        // keeps the last entity's values for fields that are now null.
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
 
        String plateNumber = entity.getPlateNumber();
        if (plateNumber != null) {
            stmt.bindString(4, plateNumber);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(5, brand);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(6, model);
        }
 
        String subModel = entity.getSubModel();
        if (subModel != null) {
            stmt.bindString(7, subModel);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(8, year);
        }
 
        String mileage = entity.getMileage();
        if (mileage != null) {
            stmt.bindString(9, mileage);
        }
 
        String mileageUnit = entity.getMileageUnit();
        if (mileageUnit != null) {
            stmt.bindString(10, mileageUnit);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(11, status);
        }
 
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(12, date);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(13, json);
        }
 
        String width = entity.getWidth();
        if (width != null) {
            stmt.bindString(14, width);
        }
 
        String ratio = entity.getRatio();
        if (ratio != null) {
            stmt.bindString(15, ratio);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(16, size);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(17, weight);
        }
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(18, speed);
        }
 
        String make = entity.getMake();
        if (make != null) {
            stmt.bindString(19, make);
        }
 
        String vehiclePath = entity.getVehiclePath();
        if (vehiclePath != null) {
            stmt.bindString(20, vehiclePath);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(21, language);
        }
 
        String vin = entity.getVin();
        if (vin != null) {
            stmt.bindString(22, vin);
        }
    }

    /**
     * The key is the first column of this entity's block. A NULL there is returned as null instead
     * of being read as a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /**
     * Builds a new entity from columns offset through offset+21, where offset is the position of
     * the entity's first column in the row. For example, with offset 5 the vin is read from column
     * 26. Every NULL column becomes a null field.
     */
    @Override    
    public DiagTPMSReportBean readEntity(Cursor cursor, int offset) {
        // Arguments are passed in the bean constructor's parameter order, which has to match the
        // Property ordinals column for column.
        DiagTPMSReportBean entity = new DiagTPMSReportBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vehicleId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vehicleName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // plateNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // brand
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // model
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subModel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // year
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mileage
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mileageUnit
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // date
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // json
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // width
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // ratio
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // size
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // weight
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // speed
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // make
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // vehiclePath
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // language
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // vin
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity using the same column mapping, so the object is
     * refreshed in place rather than replaced. A NULL column sets its field back to null.
     */
    @Override
    public void readEntity(Cursor cursor, DiagTPMSReportBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVehicleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVehicleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlateNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBrand(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubModel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setYear(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMileage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMileageUnit(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDate(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setJson(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWidth(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRatio(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSize(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setWeight(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSpeed(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMake(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVehiclePath(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLanguage(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setVin(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /**
     * Called after an insert with the row id SQLite assigned. Writing it into the entity makes
     * hasKey true afterwards. For example, a bean inserted with id null that lands in row 7 now
     * has id 7.
     */
    @Override
    public final Long updateKeyAfterInsert(DiagTPMSReportBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields null instead of throwing.
     */
    @Override
    public Long getKey(DiagTPMSReportBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this reads the entity directly, so the entity must not be null. The result is
     * true only when an id is already set.
     */
    @Override
    public boolean hasKey(DiagTPMSReportBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows the base class to issue UPDATE statements for this entity type.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
