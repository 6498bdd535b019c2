/*
 * Maps HistoryToken objects to the history_token SQLite table for greenDAO's AbstractDao, keyed by
 * the Long id in _id. createTable builds the table plus a unique index on the token and from_type
 * pair; bindValues writes an entity into statement parameters, and readKey and readEntity rebuild
 * it from a cursor row. Properties ordinals, CREATE TABLE column order, 1-based bind indexes and
 * cursor offsets must stay aligned, so a column change touches all of them.
 */
package com.raldarex.db.dao;

import com.raldarex.db.bean.HistoryToken;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "history_token".
 */
@SuppressWarnings("unchecked") public class HistoryTokenDao
    extends AbstractDao<HistoryToken, Long> {

  public static final String TABLENAME = "history_token";

  /**
   * Properties of entity HistoryToken.<br/>
   * Can be used for QueryBuilder and for referencing column names.
   */
  public static class Properties {
    /**
     * Only Id is the primary key, mapped to _id; FromType and CreateTime use long.class, matching
     * their NOT NULL INTEGER columns.
     */
    public final static Property Id =
        new Property(0, Long.class, "id", true, "_id");
    public final static Property Token =
        new Property(1, String.class, "token", false, "token");
    public final static Property FromType =
        new Property(2, long.class, "fromType", false, "from_type");
    public final static Property CreateTime =
        new Property(3, long.class, "createTime", false, "create_time");
    public final static Property ExtraData =
        new Property(4, String.class, "extraData", false, "extra_data");
  }

  public HistoryTokenDao(DaoConfig config) {
    super(config);
  }

  public HistoryTokenDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  /**
   * Creates the underlying database table.
   */
  public static void createTable(Database db, boolean ifNotExists) {
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    // _id aliases SQLite's rowid through INTEGER PRIMARY KEY AUTOINCREMENT; token and extra_data
    // are the only nullable columns.
    db.execSQL("CREATE TABLE "
        + constraint
        + "\"history_token\" ("
        + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
        + // 0: id
        "\"token\" TEXT," + // 1: token
        "\"from_type\" INTEGER NOT NULL ," + // 2: fromType
        "\"create_time\" INTEGER NOT NULL ," + // 3: createTime
        "\"extra_data\" TEXT);"); // 4: extraData
    // The unique index rejects a second row with the same token and fromType: token abc with
    // fromType 1 twice fails, while abc with fromType 2 is accepted. SQLite treats NULL tokens as
    // distinct, so several null-token rows with one fromType pass. The same constraint prefix
    // makes the index creation IF NOT EXISTS too.
    db.execSQL("CREATE UNIQUE INDEX "
        + constraint
        + "IDX_history_token_token_from_type ON \"history_token\""
        + " (\"token\" ASC,"
        + "\"from_type\" ASC);");
  }

  /**
   * Drops the underlying database table.
   */
  public static void dropTable(Database db, boolean ifExists) {
    // SQLite drops the table's unique index together with the table.
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"history_token\"";
    db.execSQL(sql);
  }

  @Override public final void bindValues(DatabaseStatement stmt, HistoryToken entity) {
    // Clearing first means a null token or extraData binds as NULL instead of a value left from an
    // earlier use of the statement.
    stmt.clearBindings();

    Long id = entity.getId();
    if (id != null) {
      stmt.bindLong(1, id);
    }

    String token = entity.getToken();
    if (token != null) {
      stmt.bindString(2, token);
    }
    // fromType and createTime are bound unconditionally, matching their NOT NULL columns; a pair
    // already present with this token makes the insert fail on the unique index.
    stmt.bindLong(3, entity.getFromType());
    stmt.bindLong(4, entity.getCreateTime());

    String extraData = entity.getExtraData();
    if (extraData != null) {
      stmt.bindString(5, extraData);
    }
  }

  /**
   * Same bindings for a raw Android statement; keep it in step with the overload above.
   */
  @Override public final void bindValues(SQLiteStatement stmt, HistoryToken entity) {
    stmt.clearBindings();

    Long id = entity.getId();
    if (id != null) {
      stmt.bindLong(1, id);
    }

    String token = entity.getToken();
    if (token != null) {
      stmt.bindString(2, token);
    }
    stmt.bindLong(3, entity.getFromType());
    stmt.bindLong(4, entity.getCreateTime());

    String extraData = entity.getExtraData();
    if (extraData != null) {
      stmt.bindString(5, extraData);
    }
  }

  @Override
  public Long readKey(Cursor cursor, int offset) {
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }

  /** @inheritdoc */
  @Override
  public HistoryToken readEntity(Cursor cursor, int offset) {
    // from_type and create_time are read with getLong without an isNull check, relying on their
    // NOT NULL constraint.
    HistoryToken entity = new HistoryToken(
        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // token
        cursor.getLong(offset + 2), // fromType
        cursor.getLong(offset + 3), // createTime
        cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // extraData
    );
    return entity;
  }

  /** @inheritdoc */
  @Override
  public void readEntity(Cursor cursor, HistoryToken entity, int offset) {
    // Refreshes an existing object in place, with the same offsets as the constructor-based
    // readEntity.
    entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    entity.setFromType(cursor.getLong(offset + 2));
    entity.setCreateTime(cursor.getLong(offset + 3));
    entity.setExtraData(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
  }

  /** @inheritdoc */
  @Override
  public final Long updateKeyAfterInsert(HistoryToken entity, long rowId) {
    // The rowid becomes the id because _id aliases rowid, so later updates and deletes can find
    // the row.
    entity.setId(rowId);
    return rowId;
  }

  /** @inheritdoc */
  @Override
  public Long getKey(HistoryToken entity) {
    // Gives null both for a null entity and for one not yet inserted.
    if (entity != null) {
      return entity.getId();
    } else {
      return null;
    }
  }

  /** @inheritdoc */
  @Override
  public boolean hasKey(HistoryToken entity) {
    // A null id means no row yet; unlike getKey, the entity itself must not be null.
    return entity.getId() != null;
  }

  /** @inheritdoc */
  @Override
  public final boolean isEntityUpdateable() {
    return true;
  }
}
