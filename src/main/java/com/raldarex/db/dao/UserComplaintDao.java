/*
 * Maps UserComplaint objects to rows of the SQLite table user_complaint for the greenDAO base
 * class it extends. Each column has one position that is used in four places: the ordinal in
 * Properties (0 to 30), the column order in createTable, the statement parameter index in both
 * bindValues methods (ordinal plus one, so 1 to 31), and the cursor index in readEntity (offset
 * plus ordinal). On insert, bindValues fills the statement and updateKeyAfterInsert writes the new
 * row id back into the entity. On load, readEntity either builds a new entity or overwrites an
 * existing one from the same cursor columns.
 */
package com.raldarex.db.dao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import com.raldarex.db.bean.UserComplaint;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "user_complaint".
 */
public class UserComplaintDao extends AbstractDao<UserComplaint, Long> {

    /**
     * The same table name is also written as a literal inside the SQL strings of createTable and
     * dropTable, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "user_complaint";

    /**
     * Properties of entity UserComplaint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and must match this column's position in
         * createTable and its cursor index in readEntity. The fourth argument marks the primary
         * key, which is true here only. The last argument is the real SQL column name, so _id
         * rather than id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "user_name");
        public final static Property FeedbackTitle = new Property(2, String.class, "feedbackTitle", false, "feedback_title");
        /**
         * Column names mix upper-case words and snake_case. The last argument is the exact name
         * created in createTable, and queries built from these Properties use it as written, so it
         * must not be changed here alone.
         */
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property ProductName = new Property(4, String.class, "productName", false, "product_name");
        public final static Property SoftwareName = new Property(5, String.class, "softwareName", false, "software_name");
        public final static Property Version = new Property(6, String.class, "version", false, "VERSION");
        public final static Property Vin = new Property(7, String.class, "vin", false, "VIN");
        public final static Property Vehicle = new Property(8, String.class, "vehicle", false, "VEHICLE");
        public final static Property CarModels = new Property(9, String.class, "carModels", false, "car_models");
        public final static Property Years = new Property(10, String.class, "years", false, "YEARS");
        public final static Property Engine = new Property(11, String.class, "engine", false, "ENGINE");
        public final static Property PartNumber = new Property(12, String.class, "partNumber", false, "part_number");
        public final static Property Problem = new Property(13, String.class, "problem", false, "PROBLEM");
        public final static Property Attachments = new Property(14, String.class, "attachments", false, "ATTACHMENTS");
        public final static Property Email = new Property(15, String.class, "email", false, "EMAIL");
        public final static Property Company = new Property(16, String.class, "company", false, "COMPANY");
        public final static Property Phone = new Property(17, String.class, "phone", false, "PHONE");
        public final static Property Diag = new Property(18, String.class, "diag", false, "DIAG");
        public final static Property Cars = new Property(19, String.class, "cars", false, "CARS");
        public final static Property Other = new Property(20, String.class, "other", false, "OTHER");
        public final static Property SerialNumber = new Property(21, String.class, "serialNumber", false, "serial_number");
        public final static Property Head = new Property(22, String.class, "head", false, "HEAD");
        public final static Property TestPath = new Property(23, String.class, "testPath", false, "test_path");
        /**
         * Several, Time, Sent, HadFeedback and FeedbackType use primitive types because their
         * columns are declared NOT NULL. Booleans are stored as INTEGER 0 or 1, not as a separate
         * SQL type.
         */
        public final static Property Several = new Property(24, boolean.class, "several", false, "SEVERAL");
        public final static Property Time = new Property(25, long.class, "time", false, "TIME");
        public final static Property Sent = new Property(26, boolean.class, "sent", false, "SENT");
        public final static Property HadFeedback = new Property(27, boolean.class, "hadFeedback", false, "had_feedback");
        public final static Property RecordId = new Property(28, String.class, "recordId", false, "record_id");
        public final static Property Capacity = new Property(29, String.class, "capacity", false, "CAPACITY");
        public final static Property FeedbackType = new Property(30, int.class, "feedbackType", false, "feedback_type");
    }


    /**
     * Builds the DAO from the table configuration alone, without a session.
     */
    public UserComplaintDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also passes the owning session to the base class.
     */
    public UserComplaintDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "user_complaint",
        // so calling it on an existing table does nothing. With false, SQLite raises an error if
        // the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here fixes the ordinals used everywhere else, so a new column must be
        // added at the same position in Properties, in both bindValues methods and in both
        // readEntity methods. Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns a
        // new increasing id when the id parameter is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"user_complaint\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_name\" TEXT," + // 1: userName
                "\"feedback_title\" TEXT," + // 2: feedbackTitle
                "\"TITLE\" TEXT," + // 3: title
                "\"product_name\" TEXT," + // 4: productName
                "\"software_name\" TEXT," + // 5: softwareName
                "\"VERSION\" TEXT," + // 6: version
                "\"VIN\" TEXT," + // 7: vin
                "\"VEHICLE\" TEXT," + // 8: vehicle
                "\"car_models\" TEXT," + // 9: carModels
                "\"YEARS\" TEXT," + // 10: years
                "\"ENGINE\" TEXT," + // 11: engine
                "\"part_number\" TEXT," + // 12: partNumber
                "\"PROBLEM\" TEXT," + // 13: problem
                "\"ATTACHMENTS\" TEXT," + // 14: attachments
                "\"EMAIL\" TEXT," + // 15: email
                "\"COMPANY\" TEXT," + // 16: company
                "\"PHONE\" TEXT," + // 17: phone
                "\"DIAG\" TEXT," + // 18: diag
                "\"CARS\" TEXT," + // 19: cars
                "\"OTHER\" TEXT," + // 20: other
                "\"serial_number\" TEXT," + // 21: serialNumber
                "\"HEAD\" TEXT," + // 22: head
                "\"test_path\" TEXT," + // 23: testPath
                "\"SEVERAL\" INTEGER NOT NULL ," + // 24: several
                "\"TIME\" INTEGER NOT NULL ," + // 25: time
                "\"SENT\" INTEGER NOT NULL ," + // 26: sent
                "\"had_feedback\" INTEGER NOT NULL ," + // 27: hadFeedback
                "\"record_id\" TEXT," + // 28: recordId
                "\"CAPACITY\" TEXT," + // 29: capacity
                "\"feedback_type\" INTEGER NOT NULL );"); // 30: feedbackType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "user_complaint", which succeeds
        // even when the table is missing. With false, dropping a missing table is an SQL error.
        // Either way all stored complaints are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_complaint\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UserComplaint entity) {
        // Clearing comes first because a null field is skipped rather than bound. Without
        // clearing, a reused statement would keep the previous entity's value at that index. After
        // clearing, every skipped parameter is NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, so SQLite generates the key on insert. A non-null
        // id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String feedbackTitle = entity.getFeedbackTitle();
        if (feedbackTitle != null) {
            stmt.bindString(3, feedbackTitle);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(5, productName);
        }

        String softwareName = entity.getSoftwareName();
        if (softwareName != null) {
            stmt.bindString(6, softwareName);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(7, version);
        }

        String vin = entity.getVin();
        if (vin != null) {
            stmt.bindString(8, vin);
        }

        String vehicle = entity.getVehicle();
        if (vehicle != null) {
            stmt.bindString(9, vehicle);
        }

        String carModels = entity.getCarModels();
        if (carModels != null) {
            stmt.bindString(10, carModels);
        }

        String years = entity.getYears();
        if (years != null) {
            stmt.bindString(11, years);
        }

        String engine = entity.getEngine();
        if (engine != null) {
            stmt.bindString(12, engine);
        }

        String partNumber = entity.getPartNumber();
        if (partNumber != null) {
            stmt.bindString(13, partNumber);
        }

        String problem = entity.getProblem();
        if (problem != null) {
            stmt.bindString(14, problem);
        }

        String attachments = entity.getAttachments();
        if (attachments != null) {
            stmt.bindString(15, attachments);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(16, email);
        }

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(17, company);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(18, phone);
        }

        String diag = entity.getDiag();
        if (diag != null) {
            stmt.bindString(19, diag);
        }

        String cars = entity.getCars();
        if (cars != null) {
            stmt.bindString(20, cars);
        }

        String other = entity.getOther();
        if (other != null) {
            stmt.bindString(21, other);
        }

        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(22, serialNumber);
        }

        String head = entity.getHead();
        if (head != null) {
            stmt.bindString(23, head);
        }

        String testPath = entity.getTestPath();
        if (testPath != null) {
            stmt.bindString(24, testPath);
        }
        // The four primitive fields have no null check and are always bound. Booleans become 1 or
        // 0; for example, several true binds 1L at index 25, which is ordinal 24 plus one.
        stmt.bindLong(25, entity.getSeveral() ? 1L : 0L);
        // The time is stored as the raw long held by the entity, with no conversion.
        stmt.bindLong(26, entity.getTime());
        stmt.bindLong(27, entity.getSent() ? 1L : 0L);
        stmt.bindLong(28, entity.getHadFeedback() ? 1L : 0L);

        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(29, recordId);
        }

        String capacity = entity.getCapacity();
        if (capacity != null) {
            stmt.bindString(30, capacity);
        }
        // Index 31 is the last parameter, matching the 31 columns created in createTable.
        stmt.bindLong(31, entity.getFeedbackType());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at ordinal 0 relative to offset. A NULL cell returns null instead of 0, so
        // a missing id stays distinguishable from id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public UserComplaint readEntity(Cursor cursor, int offset) {
        // The offset lets the cursor hold other columns before this entity's columns, and each
        // value is read at offset plus its ordinal. For example, with offset 3, userName comes
        // from column 4. Nullable columns map SQL NULL to Java null. The boolean columns are read
        // with getShort and treated as true for any non-zero value, so 1 and also 2 both give
        // true. The argument order must match the UserComplaint constructor's parameter order
        // exactly.
        UserComplaint entity = new UserComplaint(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // feedbackTitle
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // softwareName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // version
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // vin
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // vehicle
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // carModels
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // years
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // engine
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // partNumber
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // problem
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // attachments
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // email
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // company
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // phone
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // diag
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // cars
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // other
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // serialNumber
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // head
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // testPath
                cursor.getShort(offset + 24) != 0, // several
                cursor.getLong(offset + 25), // time
                cursor.getShort(offset + 26) != 0, // sent
                cursor.getShort(offset + 27) != 0, // hadFeedback
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // recordId
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // capacity
                cursor.getInt(offset + 30) // feedbackType
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, UserComplaint entity, int offset) {
        // Fills an existing instance using the same index mapping as the constructor-based
        // readEntity. Every setter is called, so a field whose cell is NULL is overwritten with
        // null rather than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFeedbackTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProductName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSoftwareName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVin(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVehicle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCarModels(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setYears(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEngine(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPartNumber(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setProblem(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAttachments(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEmail(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCompany(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPhone(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDiag(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCars(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setOther(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSerialNumber(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setHead(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTestPath(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // Any non-zero stored value becomes true, mirroring the 1 or 0 written by bindValues.
        entity.setSeveral(cursor.getShort(offset + 24) != 0);
        // The NOT NULL time column is read straight into the primitive field.
        entity.setTime(cursor.getLong(offset + 25));
        entity.setSent(cursor.getShort(offset + 26) != 0);
        entity.setHadFeedback(cursor.getShort(offset + 27) != 0);
        entity.setRecordId(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setCapacity(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // The feedback type is read as an int from the last column, ordinal 30.
        entity.setFeedbackType(cursor.getInt(offset + 30));
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(UserComplaint entity, long rowId) {
        // rowId is the id SQLite reports for the newly inserted row. Writing it into the entity
        // makes hasKey and getKey return it afterwards. The same value is also returned boxed as
        // the key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(UserComplaint entity) {
        // Returns null both for a null entity and for an entity whose id is still unset. For
        // example, a complaint built but not yet inserted gives null here.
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
    public boolean hasKey(UserComplaint entity) {
        // Returns true once an id is present, for example after updateKeyAfterInsert has run. This
        // method calls entity.getId() directly and has no null check on the entity, unlike getKey.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final boolean isEntityUpdateable() {
        // Always returns true. Every column has a setter on the entity, which the three-argument
        // readEntity relies on to overwrite an existing instance.
        return true;
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, UserComplaint entity) {
        // Does the same binding as the DatabaseStatement version, but on an android
        // SQLiteStatement. Both methods must use the same index for every column, or inserts
        // through the two paths would store fields in different columns.
        stmt.clearBindings();
 
        // As in the other bindValues, a null id stays NULL after clearBindings, and SQLite then
        // assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String feedbackTitle = entity.getFeedbackTitle();
        if (feedbackTitle != null) {
            stmt.bindString(3, feedbackTitle);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(5, productName);
        }
 
        String softwareName = entity.getSoftwareName();
        if (softwareName != null) {
            stmt.bindString(6, softwareName);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(7, version);
        }
 
        String vin = entity.getVin();
        if (vin != null) {
            stmt.bindString(8, vin);
        }
 
        String vehicle = entity.getVehicle();
        if (vehicle != null) {
            stmt.bindString(9, vehicle);
        }
 
        String carModels = entity.getCarModels();
        if (carModels != null) {
            stmt.bindString(10, carModels);
        }
 
        String years = entity.getYears();
        if (years != null) {
            stmt.bindString(11, years);
        }
 
        String engine = entity.getEngine();
        if (engine != null) {
            stmt.bindString(12, engine);
        }
 
        String partNumber = entity.getPartNumber();
        if (partNumber != null) {
            stmt.bindString(13, partNumber);
        }
 
        String problem = entity.getProblem();
        if (problem != null) {
            stmt.bindString(14, problem);
        }
 
        String attachments = entity.getAttachments();
        if (attachments != null) {
            stmt.bindString(15, attachments);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(16, email);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(17, company);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(18, phone);
        }
 
        String diag = entity.getDiag();
        if (diag != null) {
            stmt.bindString(19, diag);
        }
 
        String cars = entity.getCars();
        if (cars != null) {
            stmt.bindString(20, cars);
        }
 
        String other = entity.getOther();
        if (other != null) {
            stmt.bindString(21, other);
        }
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(22, serialNumber);
        }
 
        String head = entity.getHead();
        if (head != null) {
            stmt.bindString(23, head);
        }
 
        String testPath = entity.getTestPath();
        if (testPath != null) {
            stmt.bindString(24, testPath);
        }
        // Booleans are bound as 1 or 0 at indices 25, 27 and 28, with time between them at 26,
        // following the column order.
        stmt.bindLong(25, entity.getSeveral() ? 1L: 0L);
        stmt.bindLong(26, entity.getTime());
        stmt.bindLong(27, entity.getSent() ? 1L: 0L);
        stmt.bindLong(28, entity.getHadFeedback() ? 1L: 0L);
 
        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(29, recordId);
        }
 
        String capacity = entity.getCapacity();
        if (capacity != null) {
            stmt.bindString(30, capacity);
        }
        // feedbackType is the last parameter, at index 31, the same as in the DatabaseStatement
        // version.
        stmt.bindLong(31, entity.getFeedbackType());
    }

}
