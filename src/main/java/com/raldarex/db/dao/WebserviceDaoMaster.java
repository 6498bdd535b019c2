package com.raldarex.db.dao;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the web-service schema (webservice.db): installed software and signed-in users.
 */
public class WebserviceDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = com.raldarex.db.WebServiceDBManager.FXOpenHelper.VERSION;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SoftwareInstalledDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SoftwareInstalledDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
    }

    public WebserviceDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public WebserviceDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SoftwareInstalledDao.class);
        registerDaoClass(UserInfoDao.class);
    }

    @Override
    public WebserviceDaoSession newSession() {
        return new WebserviceDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public WebserviceDaoSession newSession(IdentityScopeType type) {
        return new WebserviceDaoSession(db, type, daoConfigMap);
    }
}
