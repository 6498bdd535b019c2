/*
 * Sets up the database that holds GoogleTranslateBean records. It creates or drops that single
 * table through GoogleTranslateBeanDao, and it registers the DAO class so greenDAO puts a
 * DaoConfig for it into daoConfigMap. Each new TranslateDaoSession copies its configuration from
 * that map, so registration in the constructor must come before any session is opened.
 */
package com.raldarex.db.dao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class TranslateDaoMaster extends AbstractDaoMaster {
    /**
     * This value is passed to AbstractDaoMaster as the schema version of this database.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        GoogleTranslateBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        GoogleTranslateBeanDao.dropTable(db, ifExists);
    }

    public TranslateDaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface and delegates to the other
        // constructor.
        this(new StandardDatabase(db));
    }

    public TranslateDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(GoogleTranslateBeanDao.class);
    }

    @Override
    public TranslateDaoSession newSession() {
        // The default session scope caches entities per session, so loading the same key twice in
        // one session returns the same object.
        return new TranslateDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public TranslateDaoSession newSession(IdentityScopeType type) {
        return new TranslateDaoSession(db, type, daoConfigMap);
    }
    
}
