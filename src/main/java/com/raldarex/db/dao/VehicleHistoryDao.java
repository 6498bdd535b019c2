/*
 * Maps VehicleHistory objects to rows of the SQLite table vehicle_history through greenDAO's
 * AbstractDao, which calls the methods here. Properties fixes each field's ordinal and column
 * name, and createTable lays out the 32 columns in that same ordinal order. The bindValues pair
 * writes an entity into a prepared statement at position ordinal + 1, while the readEntity pair
 * and readKey read a cursor row back at position offset + ordinal. All four places address columns
 * only by position, so a field that is added, removed or moved must change in all of them
 * together, and the stored table must be rebuilt to match.
 */
package com.raldarex.db.dao;

import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldarex.db.bean.VehicleHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "vehicle_history".
 */
public class VehicleHistoryDao extends AbstractDao<VehicleHistory, Long> {

    /**
     * The same table name is also written as a literal in createTable and dropTable, so a rename
     * has to change all three.
     */
    public static final String TABLENAME = "vehicle_history";

    /**
     * Properties of entity VehicleHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. Ordinal
         * 0 is the only key, and its column "_id" is the INTEGER PRIMARY KEY declared in
         * createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each ordinal must equal the column's position in the CREATE TABLE list and its cursor
         * index minus offset. The ordinals run from 0 to 31 with no gaps.
         */
        public final static Property VehicleId = new Property(1, String.class, "vehicleId", false, "vehicle_id");
        public final static Property VehicleVersion = new Property(2, String.class, "vehicleVersion", false, "vehicle_version");
        public final static Property SerialNumber = new Property(3, String.class, "serialNumber", false, "serial_number");
        /**
         * Field and column names differ in places. This field lives in column "language",
         * dateSubmit in "submit_date", recordMessage in "record_msg" and specifySelect in
         * "select", so raw SQL must use the column name.
         */
        public final static Property VehicleLanguage = new Property(4, String.class, "vehicleLanguage", false, "language");
        public final static Property VinCode = new Property(5, String.class, "vinCode", false, "vin_code");
        public final static Property Model = new Property(6, String.class, "model", false, "model");
        public final static Property SubModel = new Property(7, String.class, "subModel", false, "sub_model");
        public final static Property Year = new Property(8, String.class, "year", false, "year");
        public final static Property Engine = new Property(9, String.class, "engine", false, "engine");
        public final static Property Capacity = new Property(10, String.class, "capacity", false, "capacity");
        public final static Property Area = new Property(11, String.class, "area", false, "area");
        public final static Property Mileage = new Property(12, String.class, "mileage", false, "mileage");
        public final static Property CustomData = new Property(13, String.class, "customData", false, "custom_data");
        /**
         * Declared as a primitive long, so an entity always carries a value. createTable marks the
         * column NOT NULL, and readEntity reads it without a null check.
         */
        public final static Property DateSubmit = new Property(14, long.class, "dateSubmit", false, "submit_date");
        public final static Property FaultCode = new Property(15, String.class, "faultCode", false, "fault_code");
        public final static Property NumberPlate = new Property(16, String.class, "numberPlate", false, "number_plate");
        public final static Property CarColor = new Property(17, String.class, "CarColor", false, "car_color");
        /**
         * Boxed Long, so a missing value is stored as NULL and read back as null rather than 0.
         * The primitive int ordinals 22, 23 and 27 have no such null state.
         */
        public final static Property Status = new Property(18, Long.class, "status", false, "status");
        public final static Property RecordMessage = new Property(19, String.class, "recordMessage", false, "record_msg");
        public final static Property Title = new Property(20, String.class, "title", false, "title");
        public final static Property RepairUserId = new Property(21, Long.class, "repairUserId", false, "repair_user_id");
        public final static Property HistoryType = new Property(22, int.class, "historyType", false, "history_type");
        public final static Property FunctionCategory = new Property(23, int.class, "functionCategory", false, "function_category");
        public final static Property SpecialName = new Property(24, String.class, "specialName", false, "special_name");//特殊车型名称
        public final static Property TireActivatedNum = new Property(25, String.class, "tireActivatedNum", false, "tireActivatedNum");//胎压学习次数
        public final static Property UserId = new Property(26, Long.class, "userId", false, "user_id");
        /**
         * The column name is the SQL keyword select. createTable double-quotes every column name,
         * and that quoting is what lets this column be declared.
         */
        public final static Property SpecifySelect = new Property(27, int.class, "specifySelect", false, "select");
        public final static Property FuelTankCapacity = new Property(28, String.class, "fuelTankCapacity", false, "fuel_tank_capacity");
        public final static Property FuelLabel = new Property(29, String.class, "fuelLabel", false, "fuel_label");
        public final static Property YearType = new Property(30, String.class, "yearType", false, "year_type");
        /**
         * vehicle_json has the last ordinal, 31, so it is column 31 in the cursor and slot 32 in
         * the bindings.
         */
        public final static Property VehicleJson = new Property(31, String.class, "vehicleJson", false, "vehicle_json");
    }


    /**
     * Passes only the table configuration to AbstractDao.
     */
    public VehicleHistoryDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also hands the session object to AbstractDao along with the configuration.
     */
    public VehicleHistoryDao(DaoConfig config, CacheDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there. With false, SQLite reports an error for an existing
        // table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here defines cursor positions: _id is column 0 and vehicle_json is column
        // 31, matching the Property ordinals. Only vehicle_id, model, submit_date, history_type,
        // function_category and select are NOT NULL. Those six are exactly the columns that the
        // bind and read methods handle without a null check. AUTOINCREMENT on _id lets SQLite
        // choose the key when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"vehicle_history\" (" +//
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"vehicle_id\" TEXT NOT NULL ," + // 1: vehicleId
                "\"vehicle_version\" TEXT," + // 2: vehicleVersion
                "\"serial_number\" TEXT," + // 3: serialNumber
                "\"language\" TEXT," + // 4: vehicleLanguage
                "\"vin_code\" TEXT," + // 5: vinCode
                "\"model\" TEXT NOT NULL ," + // 6: model
                "\"sub_model\" TEXT," + // 7: subModel
                "\"year\" TEXT," + // 8: year
                "\"engine\" TEXT," + // 9: engine
                "\"capacity\" TEXT," + // 10: capacity
                "\"area\" TEXT," + // 11: area
                "\"mileage\" TEXT," + // 12: mileage
                "\"custom_data\" TEXT," + // 13: customData
                "\"submit_date\" INTEGER NOT NULL ," + // 14: dateSubmit
                "\"fault_code\" TEXT," + // 15: faultCode
                "\"number_plate\" TEXT," + // 16: numberPlate
                "\"car_color\" TEXT," + // 17: CarColor
                "\"status\" INTEGER," + // 18: status
                "\"record_msg\" TEXT," + // 19: recordMessage
                "\"title\" TEXT," + // 20: title
                "\"repair_user_id\" INTEGER," + // 21: repairUserId
                "\"history_type\" INTEGER NOT NULL ," + // 22: historyType
                "\"function_category\" INTEGER NOT NULL ," + // 23: functionCategory
                "\"special_name\" TEXT," + // 24: specialName
                "\"tireActivatedNum\" TEXT," + // 25: tireActivatedNum
                "\"user_id\" INTEGER," + // 26: userId
                "\"select\" INTEGER NOT NULL ," + // 27: specifySelect
                "\"fuel_tank_capacity\" TEXT," + // 28: fuelTankCapacity
                "\"fuel_label\" TEXT," + // 29: fuelLabel
                "\"year_type\" TEXT," + // 30: yearType
                "\"vehicle_json\" TEXT);"); // 31: vehicleJson
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true turns dropping a missing table into a no-op, while false lets SQLite
        // report an error. Dropping discards every stored history row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"vehicle_history\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, VehicleHistory entity) {
        // Every slot is reset to NULL first because the null-valued fields below are skipped
        // rather than bound. Without the reset, a reused statement would keep the previous
        // entity's value in those slots.
        stmt.clearBindings();

        // Statement slots are 1-based, so each field goes to its Property ordinal + 1, and id
        // (ordinal 0) fills slot 1. When id is null, the slot stays NULL and SQLite assigns a new
        // _id on insert, which updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // vehicleId is bound without a null check, matching its NOT NULL column, so the entity is
        // expected to hold a value here. The same applies to model in slot 7.
        stmt.bindString(2, entity.getVehicleId());

        String vehicleVersion = entity.getVehicleVersion();
        if (vehicleVersion != null) {
            stmt.bindString(3, vehicleVersion);
        }

        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(4, serialNumber);
        }

        String vehicleLanguage = entity.getVehicleLanguage();
        if (vehicleLanguage != null) {
            stmt.bindString(5, vehicleLanguage);
        }

        String vinCode = entity.getVinCode();
        if (vinCode != null) {
            stmt.bindString(6, vinCode);
        }
        stmt.bindString(7, entity.getModel());

        String subModel = entity.getSubModel();
        if (subModel != null) {
            stmt.bindString(8, subModel);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(9, year);
        }

        String engine = entity.getEngine();
        if (engine != null) {
            stmt.bindString(10, engine);
        }

        String capacity = entity.getCapacity();
        if (capacity != null) {
            stmt.bindString(11, capacity);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(12, area);
        }

        String mileage = entity.getMileage();
        if (mileage != null) {
            stmt.bindString(13, mileage);
        }

        String customData = entity.getCustomData();
        if (customData != null) {
            stmt.bindString(14, customData);
        }
        // getDateSubmit returns a primitive, so slot 15 (ordinal 14 + 1) is always bound.
        stmt.bindLong(15, entity.getDateSubmit());

        String faultCode = entity.getFaultCode();
        if (faultCode != null) {
            stmt.bindString(16, faultCode);
        }

        String numberPlate = entity.getNumberPlate();
        if (numberPlate != null) {
            stmt.bindString(17, numberPlate);
        }

        String carColor = entity.getCarColor();
        if (carColor != null) {
            stmt.bindString(18, carColor);
        }

        // A boxed Long is bound with bindLong only when present, so an absent status stays NULL
        // rather than becoming 0.
        Long status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(19, status);
        }

        String recordMessage = entity.getRecordMessage();
        if (recordMessage != null) {
            stmt.bindString(20, recordMessage);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(21, title);
        }

        Long repairUserId = entity.getRepairUserId();
        if (repairUserId != null) {
            stmt.bindLong(22, repairUserId);
        }
        // The int getters for historyType, functionCategory and specifySelect are widened to long
        // for bindLong. They are always bound, matching their NOT NULL INTEGER columns.
        stmt.bindLong(23, entity.getHistoryType());
        stmt.bindLong(24, entity.getFunctionCategory());

        String specialName = entity.getSpecialName();
        if (specialName != null) {
            stmt.bindString(25, specialName);
        }

        String tireActivatedNum = entity.getTireActivatedNum();
        if (tireActivatedNum != null) {
            stmt.bindString(26, tireActivatedNum);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(27, userId);
        }
        stmt.bindLong(28, entity.getSpecifySelect());

        String fuelTankCapacity = entity.getFuelTankCapacity();
        if (fuelTankCapacity != null) {
            stmt.bindString(29, fuelTankCapacity);
        }

        String fulLabel = entity.getFuelLabel();
        if (fulLabel != null) {
            stmt.bindString(30, fulLabel);
        }

        String yearType = entity.getYearType();
        if (yearType != null) {
            stmt.bindString(31, yearType);
        }

        String vehicleJson = entity.getVehicleJson();
        if (vehicleJson != null) {
            // Slot 32 is the highest slot written, one past the last ordinal, 31.
            stmt.bindString(32, vehicleJson);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, VehicleHistory entity) {
        // Performs the same bindings as the DatabaseStatement overload, but on a raw Android
        // SQLiteStatement. The two methods must keep identical slot numbers and null handling, or
        // stored rows would differ depending on which statement type the base class uses.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getVehicleId());

        String vehicleVersion = entity.getVehicleVersion();
        if (vehicleVersion != null) {
            stmt.bindString(3, vehicleVersion);
        }

        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(4, serialNumber);
        }

        String vehicleLanguage = entity.getVehicleLanguage();
        if (vehicleLanguage != null) {
            stmt.bindString(5, vehicleLanguage);
        }

        String vinCode = entity.getVinCode();
        if (vinCode != null) {
            stmt.bindString(6, vinCode);
        }
        // model goes to slot 7 unconditionally, like vehicleId in slot 2, because both columns are
        // NOT NULL.
        stmt.bindString(7, entity.getModel());

        String subModel = entity.getSubModel();
        if (subModel != null) {
            stmt.bindString(8, subModel);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(9, year);
        }

        String engine = entity.getEngine();
        if (engine != null) {
            stmt.bindString(10, engine);
        }

        String capacity = entity.getCapacity();
        if (capacity != null) {
            stmt.bindString(11, capacity);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(12, area);
        }

        String mileage = entity.getMileage();
        if (mileage != null) {
            stmt.bindString(13, mileage);
        }

        String customData = entity.getCustomData();
        if (customData != null) {
            stmt.bindString(14, customData);
        }
        stmt.bindLong(15, entity.getDateSubmit());

        String faultCode = entity.getFaultCode();
        if (faultCode != null) {
            stmt.bindString(16, faultCode);
        }

        String numberPlate = entity.getNumberPlate();
        if (numberPlate != null) {
            stmt.bindString(17, numberPlate);
        }

        String carColor = entity.getCarColor();
        if (carColor != null) {
            stmt.bindString(18, carColor);
        }

        Long status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(19, status);
        }

        String recordMessage = entity.getRecordMessage();
        if (recordMessage != null) {
            stmt.bindString(20, recordMessage);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(21, title);
        }

        Long repairUserId = entity.getRepairUserId();
        if (repairUserId != null) {
            stmt.bindLong(22, repairUserId);
        }
        // Slots 23 and 24 take the widened int values of historyType and functionCategory; both
        // are always bound.
        stmt.bindLong(23, entity.getHistoryType());
        stmt.bindLong(24, entity.getFunctionCategory());

        String specialName = entity.getSpecialName();
        if (specialName != null) {
            stmt.bindString(25, specialName);
        }

        String tireActivatedNum = entity.getTireActivatedNum();
        if (tireActivatedNum != null) {
            stmt.bindString(26, tireActivatedNum);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(27, userId);
        }
        // Slot 28 holds specifySelect, stored in column "select". It is always bound because the
        // getter returns an int.
        stmt.bindLong(28, entity.getSpecifySelect());

        String fuelTankCapacity = entity.getFuelTankCapacity();
        if (fuelTankCapacity != null) {
            stmt.bindString(29, fuelTankCapacity);
        }

        String fuelLabel = entity.getFuelLabel();
        if (fuelLabel != null) {
            stmt.bindString(30, fuelLabel);
        }

        String yearType = entity.getYearType();
        if (yearType != null) {
            stmt.bindString(31, yearType);
        }

        String vehicleJson = entity.getVehicleJson();
        if (vehicleJson != null) {
            stmt.bindString(32, vehicleJson);
        }
    }

    /**
     * @inheritdoc
     */
    public Long getKey(VehicleHistory entity) {
        // A null entity yields a null key instead of throwing. An entity that has not been
        // inserted also yields null, because its id is still unassigned.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(VehicleHistory entity) {
        // Unlike getKey, this calls the getter on the entity directly, so the entity must be
        // non-null. A false result means the entity has no id yet.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated.
        return true;
    }

    /**
     * @inheritdoc
     */
    @Override
    public VehicleHistory readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row whose columns for this table begin at offset, so the
        // same code works when these columns follow others in a wider row. For example, with
        // offset 5, dateSubmit is read from cursor column 19. Nullable columns go through isNull
        // so that a SQL NULL becomes a Java null, while the six NOT NULL columns are read
        // directly. The arguments are passed in ordinal order, which must match the VehicleHistory
        // constructor's parameter order.
        VehicleHistory entity = new VehicleHistory( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // vehicleId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vehicleVersion
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // serialNumber
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vehicleLanguage
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // vinCode
                cursor.getString(offset + 6), // model
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // subModel
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // year
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // engine
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // capacity
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // area
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mileage
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // customData
                cursor.getLong(offset + 14), // dateSubmit
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // faultCode
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // numberPlate
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // CarColor
                cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // status
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // recordMessage
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // title
                cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // repairUserId
                cursor.getInt(offset + 22), // historyType
                cursor.getInt(offset + 23), // functionCategory
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // specialName
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // tireActivatedNum
                cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // userId
                cursor.getInt(offset + 27), // specifySelect
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // fuelTankCapacity
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // fuelLabel
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // yearType
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31) // vehicleJson
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, VehicleHistory entity, int offset) {
        // Refills an existing entity instead of allocating one, reading the same positions as the
        // constructor form. Every field is overwritten, nulls included, so nothing from the
        // entity's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVehicleId(cursor.getString(offset + 1));
        entity.setVehicleVersion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSerialNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVehicleLanguage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVinCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setModel(cursor.getString(offset + 6));
        entity.setSubModel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setYear(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEngine(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCapacity(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setArea(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMileage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCustomData(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Read without isNull because submit_date is NOT NULL and the setter takes a primitive
        // long.
        entity.setDateSubmit(cursor.getLong(offset + 14));
        entity.setFaultCode(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNumberPlate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCarColor(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStatus(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setRecordMessage(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTitle(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRepairUserId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        // The three int columns at offsets 22, 23 and 27 are read with getInt directly. They are
        // NOT NULL and feed primitive setters.
        entity.setHistoryType(cursor.getInt(offset + 22));
        entity.setFunctionCategory(cursor.getInt(offset + 23));
        entity.setSpecialName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTireActivatedNum(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setUserId(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setSpecifySelect(cursor.getInt(offset + 27));
        entity.setFuelTankCapacity(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setFuelLabel(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setYearType(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // vehicle_json is the last column read, at offset + 31, so the cursor must expose at least
        // offset + 32 columns.
        entity.setVehicleJson(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(VehicleHistory entity, long rowId) {
        // Called after an insert with the rowid SQLite produced; because _id is the INTEGER
        // PRIMARY KEY, that rowid is the key. For example, if the highest _id ever issued is 41,
        // the new row gets 42, which is set on the entity and returned.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, and a NULL yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
