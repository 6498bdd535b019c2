package com.raldarex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raldarex.db.bean.PushMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "push_message", written the way the generated DAOs beside it are.
 */
public class PushMessageDao extends AbstractDao<PushMessage, Long> {

    public static final String TABLENAME = "push_message";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgID = new Property(1, long.class, "msgID", false, "msg_id");
        public final static Property Title = new Property(2, String.class, "title", false, "title");
        public final static Property Content = new Property(3, String.class, "content", false, "content");
        public final static Property CustomContent = new Property(4, String.class, "customContent", false, "custom_content");
        public final static Property ActivityName = new Property(5, String.class, "activityName", false, "activity_name");
        public final static Property ActionType = new Property(6, long.class, "actionType", false, "action_type");
        public final static Property NotificationActionType = new Property(7, int.class, "notificationActionType", false, "notification_action_type");
        public final static Property PushChannel = new Property(8, int.class, "pushChannel", false, "push_channel");
        public final static Property Time = new Property(9, long.class, "time", false, "time");
    }

    public PushMessageDao(DaoConfig config) {
        super(config);
    }

    public PushMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"push_message\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"msg_id\" INTEGER NOT NULL ," +
                "\"title\" TEXT ," +
                "\"content\" TEXT ," +
                "\"custom_content\" TEXT ," +
                "\"activity_name\" TEXT ," +
                "\"action_type\" INTEGER NOT NULL ," +
                "\"notification_action_type\" INTEGER NOT NULL ," +
                "\"push_channel\" INTEGER NOT NULL ," +
                "\"time\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"push_message\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushMessage entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMsgID());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String customContent = entity.getCustomContent();
        if (customContent != null) {
            stmt.bindString(5, customContent);
        }
        String activityName = entity.getActivityName();
        if (activityName != null) {
            stmt.bindString(6, activityName);
        }
        stmt.bindLong(7, entity.getActionType());
        stmt.bindLong(8, entity.getNotificationActionType());
        stmt.bindLong(9, entity.getPushChannel());
        stmt.bindLong(10, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PushMessage entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMsgID());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String customContent = entity.getCustomContent();
        if (customContent != null) {
            stmt.bindString(5, customContent);
        }
        String activityName = entity.getActivityName();
        if (activityName != null) {
            stmt.bindString(6, activityName);
        }
        stmt.bindLong(7, entity.getActionType());
        stmt.bindLong(8, entity.getNotificationActionType());
        stmt.bindLong(9, entity.getPushChannel());
        stmt.bindLong(10, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PushMessage readEntity(Cursor cursor, int offset) {
        return new PushMessage(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getLong(offset + 6),
                cursor.getInt(offset + 7),
                cursor.getInt(offset + 8),
                cursor.getLong(offset + 9));
    }

    @Override
    public void readEntity(Cursor cursor, PushMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgID(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustomContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActivityName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setActionType(cursor.getLong(offset + 6));
        entity.setNotificationActionType(cursor.getInt(offset + 7));
        entity.setPushChannel(cursor.getInt(offset + 8));
        entity.setTime(cursor.getLong(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(PushMessage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PushMessage entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PushMessage entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
