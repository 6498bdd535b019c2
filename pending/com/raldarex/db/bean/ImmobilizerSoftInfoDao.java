/*
 * Maps ImmobilizerSoftInfo objects to rows of the immobilizer_soft_info SQLite table for
 * greenDAO's AbstractDao, keyed by the Long id stored in _id. createTable and dropTable manage the
 * schema. The two bindValues overloads write an entity into statement parameters, and readKey and
 * readEntity rebuild it from a cursor row. Column position is the shared contract: Properties
 * ordinals, CREATE TABLE column order, bind indexes (ordinal plus one) and cursor offsets (offset
 * plus ordinal) must stay aligned, so adding or reordering a column means changing all of them
 * together.
 */
package com.raldarex.db.bean;

import config.DaoConfig;

import database.Database;
import database.DatabaseStatement;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "immobilizer_soft_info".
 */
@SuppressWarnings("unchecked") public class ImmobilizerSoftInfoDao
    extends AbstractDao<ImmobilizerSoftInfo, Long> {

  /**
   * The same table name is also written literally into the createTable and dropTable SQL, so a
   * rename must change all three.
   */
  public static final String TABLENAME = "immobilizer_soft_info";

  /** Properties of entity ImmobilizerSoftInfo.<br/>
   * Can be used for QueryBuilder and for referencing column names.
   */
  public static class Properties {
    /**
     * Each Property gives ordinal, Java type, field name, primary-key flag and column name; only
     * Id is flagged as primary key, mapped to the _id column.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property SpecialName = new Property(1, String.class, "specialName", false, "special_name");
    public final static Property ImmobilizerVersion = new Property(2, String.class, "immobilizerVersion", false, "immobilizer_version");
    public final static Property VehicleId = new Property(3, String.class, "vehicleId", false, "vehicle_id");
    public final static Property VehicleName = new Property(4, String.class, "vehicleName", false, "vehicle_name");
    public final static Property VehicleVersion = new Property(5, String.class, "vehicleVersion", false, "vehicle_version");
    public final static Property SerialNum = new Property(6, String.class, "serialNum", false, "serial_num");
    /**
     * Field and column names differ here: softLanguage is stored in column language, so raw SQL
     * must use that name.
     */
    public final static Property SoftLanguage =
        new Property(7, String.class, "softLanguage", false, "language");
    /**
     * Likewise linkedVehicleId is stored in column link_vehicle_id.
     */
    public final static Property LinkedVehicleId =
        new Property(8, String.class, "linkedVehicleId", false, "link_vehicle_id");
  }

  public ImmobilizerSoftInfoDao(DaoConfig config) {
    super(config);
  }

  public ImmobilizerSoftInfoDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  /** Creates the underlying database table. */
  public static void createTable(Database db, boolean ifNotExists) {
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    // _id as INTEGER PRIMARY KEY AUTOINCREMENT aliases SQLite's rowid, and ids are not reused
    // after deletes; the NOT NULL columns make an insert fail if they end up NULL. With
    // ifNotExists true, an existing table is kept as it is, even if its columns differ.
    db.execSQL("CREATE TABLE " + constraint + "\"immobilizer_soft_info\" (" +
        "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
        "\"special_name\" TEXT," + // 1: specialName
        "\"immobilizer_version\" TEXT NOT NULL ," + // 2: immobilizerVersion
        "\"vehicle_id\" TEXT NOT NULL ," + // 3: vehicleId
        "\"vehicle_name\" TEXT," + // 4: vehicleName
        "\"vehicle_version\" TEXT NOT NULL ," + // 5: vehicleVersion
        "\"serial_num\" TEXT NOT NULL ," + // 6: serialNum
        "\"language\" TEXT NOT NULL ," + // 7: softLanguage
        "\"link_vehicle_id\" TEXT);"); // 8: linkedVehicleId
  }

  /** Drops the underlying database table. */
  public static void dropTable(Database db, boolean ifExists) {
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"immobilizer_soft_info\"";
    db.execSQL(sql);
  }

  @Override public final void bindValues(DatabaseStatement stmt, ImmobilizerSoftInfo entity) {
    // Clearing first means a nullable field skipped below is bound as NULL instead of keeping a
    // value from an earlier use of the statement.
    stmt.clearBindings();

    Long id = entity.getId();
    if (id != null) {
      // Bind indexes are 1-based; a null id leaves _id NULL, so SQLite assigns the next rowid.
      stmt.bindLong(1, id);
    }

    String specialName = entity.getSpecialName();
    if (specialName != null) {
      stmt.bindString(2, specialName);
    }
    // Required fields are bound without a null check, matching their NOT NULL columns, so callers
    // must fill them before an insert.
    stmt.bindString(3, entity.getImmobilizerVersion());
    stmt.bindString(4, entity.getVehicleId());

    String vehicleName = entity.getVehicleName();
    if (vehicleName != null) {
      stmt.bindString(5, vehicleName);
    }
    stmt.bindString(6, entity.getVehicleVersion());
    stmt.bindString(7, entity.getSerialNum());
    stmt.bindString(8, entity.getSoftLanguage());

    String linkedVehicleId = entity.getLinkedVehicleId();
    if (linkedVehicleId != null) {
      stmt.bindString(9, linkedVehicleId);
    }
  }

  /**
   * Same bindings as the DatabaseStatement overload, for a raw Android statement; the two must
   * change together.
   */
  @Override public final void bindValues(SQLiteStatement stmt, ImmobilizerSoftInfo entity) {
    stmt.clearBindings();

    Long id = entity.getId();
    if (id != null) {
      stmt.bindLong(1, id);
    }

    String specialName = entity.getSpecialName();
    if (specialName != null) {
      stmt.bindString(2, specialName);
    }
    // SQLiteStatement.bindString throws IllegalArgumentException on null, so a missing required
    // field stops the insert here.
    stmt.bindString(3, entity.getImmobilizerVersion());
    stmt.bindString(4, entity.getVehicleId());

    String vehicleName = entity.getVehicleName();
    if (vehicleName != null) {
      stmt.bindString(5, vehicleName);
    }
    stmt.bindString(6, entity.getVehicleVersion());
    stmt.bindString(7, entity.getSerialNum());
    stmt.bindString(8, entity.getSoftLanguage());

    String linkedVehicleId = entity.getLinkedVehicleId();
    if (linkedVehicleId != null) {
      stmt.bindString(9, linkedVehicleId);
    }
  }

  @Override
  public Long readKey(Cursor cursor, int offset) {
    // offset is the cursor column where this entity's columns begin; with offset 3 the id comes
    // from column 3.
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }

  /**
   * @inheritdoc
   */
  @Override
  public ImmobilizerSoftInfo readEntity(Cursor cursor, int offset) {
    // Nullable columns are checked with isNull; the NOT NULL columns are read directly, relying on
    // the schema.
    ImmobilizerSoftInfo entity = new ImmobilizerSoftInfo(
        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // specialName
        cursor.getString(offset + 2), // immobilizerVersion
        cursor.getString(offset + 3), // vehicleId
        cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vehicleName
        cursor.getString(offset + 5), // vehicleVersion
        cursor.getString(offset + 6), // serialNum
        cursor.getString(offset + 7), // softLanguage
        cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // linkedVehicleId
    );
    return entity;
  }

  /**
   * @inheritdoc
   */
  @Override
  public void readEntity(Cursor cursor, ImmobilizerSoftInfo entity, int offset) {
    // Overwrites every field of an existing object in place, using the same offsets as the
    // constructor-based readEntity.
    entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    entity.setSpecialName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    entity.setImmobilizerVersion(cursor.getString(offset + 2));
    entity.setVehicleId(cursor.getString(offset + 3));
    entity.setVehicleName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    entity.setVehicleVersion(cursor.getString(offset + 5));
    entity.setSerialNum(cursor.getString(offset + 6));
    entity.setSoftLanguage(cursor.getString(offset + 7));
    entity.setLinkedVehicleId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
  }

  /**
   * @inheritdoc
   */
  @Override
  public final Long updateKeyAfterInsert(ImmobilizerSoftInfo entity, long rowId) {
    // The returned rowid equals _id because _id aliases rowid; writing it back lets later updates
    // and deletes find the row.
    entity.setId(rowId);
    return rowId;
  }

  /**
   * @inheritdoc
   */
  @Override
  public Long getKey(ImmobilizerSoftInfo entity) {
    // Gives null both for a null entity and for one not yet inserted.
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
  public boolean hasKey(ImmobilizerSoftInfo entity) {
    // A null id means no row yet; unlike getKey, the entity itself must not be null.
    return entity.getId() != null;
  }

  /**
   * @inheritdoc
   */
  @Override
  public final boolean isEntityUpdateable() {
    return true;
  }

}
