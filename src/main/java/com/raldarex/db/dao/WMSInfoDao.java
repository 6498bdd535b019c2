package com.raldarex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldarex.db.bean.WMSInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "wms_info", written the way the generated DAOs beside it are.
 */
public class WMSInfoDao extends AbstractDao<WMSInfo, Long> {

    public static final String TABLENAME = "wms_info";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WmsId = new Property(1, long.class, "wmsId", false, "wms_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Method = new Property(3, String.class, "method", false, "method");
        public final static Property WorkshopId = new Property(4, String.class, "workshopId", false, "workshop_id");
        public final static Property Code = new Property(5, String.class, "code", false, "code");
        public final static Property NickName = new Property(6, String.class, "nickName", false, "nick_name");
    }

    public WMSInfoDao(DaoConfig config) {
        super(config);
    }

    public WMSInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"wms_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"wms_id\" INTEGER NOT NULL ," +
                "\"name\" TEXT ," +
                "\"method\" TEXT ," +
                "\"workshop_id\" TEXT ," +
                "\"code\" TEXT ," +
                "\"nick_name\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"wms_info\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WMSInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWmsId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(4, method);
        }
        String workshopId = entity.getWorkshopId();
        if (workshopId != null) {
            stmt.bindString(5, workshopId);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(6, code);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(7, nickName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WMSInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWmsId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(4, method);
        }
        String workshopId = entity.getWorkshopId();
        if (workshopId != null) {
            stmt.bindString(5, workshopId);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(6, code);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(7, nickName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WMSInfo readEntity(Cursor cursor, int offset) {
        return new WMSInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, WMSInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWmsId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMethod(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWorkshopId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNickName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(WMSInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WMSInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(WMSInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
