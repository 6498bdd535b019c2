package com.raldarex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldarex.db.bean.RepairUserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "repair_user_info", written the way the generated DAOs beside it are.
 */
public class RepairUserInfoDao extends AbstractDao<RepairUserInfo, Long> {

    public static final String TABLENAME = "repair_user_info";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ulr = new Property(1, String.class, "ulr", false, "url");
        public final static Property FirstName = new Property(2, String.class, "firstName", false, "first_name");
        public final static Property LastName = new Property(3, String.class, "lastName", false, "last_name");
        public final static Property Address = new Property(4, String.class, "address", false, "address");
        public final static Property Email = new Property(5, String.class, "email", false, "email");
        public final static Property Tel = new Property(6, String.class, "tel", false, "tel");
        public final static Property Remark = new Property(7, String.class, "remark", false, "remark");
        public final static Property PlateNumber = new Property(8, String.class, "plateNumber", false, "plate_number");
        public final static Property VehicleInfo = new Property(9, String.class, "vehicleInfo", false, "vehicle_info");
        public final static Property Time = new Property(10, long.class, "time", false, "time");
        public final static Property Extra = new Property(11, String.class, "extra", false, "extra");
    }

    public RepairUserInfoDao(DaoConfig config) {
        super(config);
    }

    public RepairUserInfoDao(DaoConfig config, CacheDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"repair_user_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"url\" TEXT ," +
                "\"first_name\" TEXT ," +
                "\"last_name\" TEXT ," +
                "\"address\" TEXT ," +
                "\"email\" TEXT ," +
                "\"tel\" TEXT ," +
                "\"remark\" TEXT ," +
                "\"plate_number\" TEXT ," +
                "\"vehicle_info\" TEXT ," +
                "\"time\" INTEGER NOT NULL ," +
                "\"extra\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"repair_user_info\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RepairUserInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String ulr = entity.getUlr();
        if (ulr != null) {
            stmt.bindString(2, ulr);
        }
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(3, firstName);
        }
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(4, lastName);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(7, tel);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
        String plateNumber = entity.getPlateNumber();
        if (plateNumber != null) {
            stmt.bindString(9, plateNumber);
        }
        String vehicleInfo = entity.getVehicleInfo();
        if (vehicleInfo != null) {
            stmt.bindString(10, vehicleInfo);
        }
        stmt.bindLong(11, entity.getTime());
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(12, extra);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RepairUserInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String ulr = entity.getUlr();
        if (ulr != null) {
            stmt.bindString(2, ulr);
        }
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(3, firstName);
        }
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(4, lastName);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(7, tel);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
        String plateNumber = entity.getPlateNumber();
        if (plateNumber != null) {
            stmt.bindString(9, plateNumber);
        }
        String vehicleInfo = entity.getVehicleInfo();
        if (vehicleInfo != null) {
            stmt.bindString(10, vehicleInfo);
        }
        stmt.bindLong(11, entity.getTime());
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(12, extra);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RepairUserInfo readEntity(Cursor cursor, int offset) {
        return new RepairUserInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.getLong(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    public void readEntity(Cursor cursor, RepairUserInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUlr(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirstName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRemark(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPlateNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVehicleInfo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTime(cursor.getLong(offset + 10));
        entity.setExtra(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(RepairUserInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RepairUserInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(RepairUserInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
