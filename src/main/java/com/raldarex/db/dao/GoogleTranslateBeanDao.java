/*
 * Maps GoogleTranslateBean objects to the tb_translate SQLite table for greenDAO's AbstractDao, in
 * the same way FirmwareUpgradeInfoDao maps its table. createTable builds 8 columns and a unique
 * index on source hash plus translated text. To save a bean, bindValues writes its fields by
 * position. To load one, readEntity rebuilds it from a cursor row. After an insert,
 * updateKeyAfterInsert copies the row id back into the bean. Properties ordinals, the column
 * order, the bind indices and the cursor offsets must stay aligned.
 */
package com.raldarex.db.dao;

import com.raldarex.db.bean.GoogleTranslateBean;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.DatabaseStatement;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "tb_translate".
*/
public class GoogleTranslateBeanDao extends AbstractDao<GoogleTranslateBean, Long> {

    public static final String TABLENAME = "tb_translate";

    /**
     * Properties of entity GoogleTranslateBean.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Several column names differ from field names (language is target_lan, hashcode is
         * origin_hash, text is origin_text, commit is modify_commit). Raw SQL must use the column
         * names; queries built from these Property objects get them automatically.
         */
        public final static Property Language = new Property(1, String.class, "language", false, "target_lan");
        public final static Property Hashcode = new Property(2, String.class, "hashcode", false, "origin_hash");
        public final static Property Text = new Property(3, String.class, "text", false, "origin_text");
        public final static Property TargetHash = new Property(4, String.class, "targetHash", false, "target_hash");
        public final static Property TranslatedText = new Property(5, String.class, "translatedText", false, "translated_text");
        public final static Property ModifyText = new Property(6, String.class, "modifyText", false, "modify_text");
        public final static Property Commit = new Property(7, boolean.class, "commit", false, "modify_commit");
    }


    public GoogleTranslateBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes a TranslateDaoSession, not the DaoSession that FirmwareUpgradeInfoDao uses, so this
     * table is handled through a separate session type.
     */
    public GoogleTranslateBeanDao(DaoConfig config, TranslateDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only target_lan, origin_text, translated_text and modify_commit are NOT NULL; both hash
        // columns and modify_text may be empty.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_translate\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"target_lan\" TEXT NOT NULL ," + // 1: language
                "\"origin_hash\" TEXT," + // 2: hashcode
                "\"origin_text\" TEXT NOT NULL ," + // 3: text
                "\"target_hash\" TEXT," + // 4: targetHash
                "\"translated_text\" TEXT NOT NULL ," + // 5: translatedText
                "\"modify_text\" TEXT," + // 6: modifyText
                "\"modify_commit\" INTEGER NOT NULL );"); // 7: commit
        // Uniqueness covers origin_hash plus translated_text but not the target language, so
        // inserting a pair that already exists fails. SQLite treats NULLs as distinct in unique
        // indexes, so two rows with a null origin_hash and the same translated_text both insert.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_tb_translate_origin_hash_translated_text ON \"tb_translate\"" +
                " (\"origin_hash\" ASC,\"translated_text\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_translate\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, GoogleTranslateBean entity) {
        // Clearing resets every parameter to NULL, so a null hashcode, targetHash or modifyText is
        // stored as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // language, text and translatedText are bound without a null check and must be non-null,
        // matching their NOT NULL columns.
        stmt.bindString(2, entity.getLanguage());
 
        String hashcode = entity.getHashcode();
        if (hashcode != null) {
            stmt.bindString(3, hashcode);
        }
        stmt.bindString(4, entity.getText());
 
        String targetHash = entity.getTargetHash();
        if (targetHash != null) {
            stmt.bindString(5, targetHash);
        }
        stmt.bindString(6, entity.getTranslatedText());
 
        String modifyText = entity.getModifyText();
        if (modifyText != null) {
            stmt.bindString(7, modifyText);
        }
        // The commit flag is stored as 1 or 0.
        stmt.bindLong(8, entity.getCommit() ? 1l: 0l);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, GoogleTranslateBean entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; keep both
        // identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getLanguage());
 
        String hashcode = entity.getHashcode();
        if (hashcode != null) {
            stmt.bindString(3, hashcode);
        }
        stmt.bindString(4, entity.getText());
 
        String targetHash = entity.getTargetHash();
        if (targetHash != null) {
            stmt.bindString(5, targetHash);
        }
        stmt.bindString(6, entity.getTranslatedText());
 
        String modifyText = entity.getModifyText();
        if (modifyText != null) {
            stmt.bindString(7, modifyText);
        }
        stmt.bindLong(8, entity.getCommit() ? 1l: 0l);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GoogleTranslateBean readEntity(Cursor cursor, int offset) {
        // Values are passed in the bean constructor's parameter order. Offsets 0, 2, 4 and 6 are
        // null-checked as the nullable columns, and any nonzero modify_commit reads as true.
        GoogleTranslateBean entity = new GoogleTranslateBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // language
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hashcode
            cursor.getString(offset + 3), // text
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // targetHash
            cursor.getString(offset + 5), // translatedText
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // modifyText
            cursor.getShort(offset + 7) != 0 // commit
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GoogleTranslateBean entity, int offset) {
        // Refills an existing bean in place; keep it aligned with the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLanguage(cursor.getString(offset + 1));
        entity.setHashcode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setText(cursor.getString(offset + 3));
        entity.setTargetHash(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTranslatedText(cursor.getString(offset + 5));
        entity.setModifyText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCommit(cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(GoogleTranslateBean entity, long rowId) {
        // Writes the new SQLite row id into the bean so later updates and deletes address that
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GoogleTranslateBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GoogleTranslateBean entity) {
        // True once the bean has an id, whether the caller set it or an insert did.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Declares that beans can be modified by the DAO, as happens when the id is set after
        // insert.
        return true;
    }
    

}
