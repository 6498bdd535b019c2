package com.raldarex.db.dao;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the cache schema (cache_data.db): learning data, repair users and vehicle history.
 */
public class CacheDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = com.raldarex.db.CacheDataBaseManager.DB_VERSION;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        LearningDataDao.createTable(db, ifNotExists);
        RepairUserInfoDao.createTable(db, ifNotExists);
        VehicleHistoryDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        LearningDataDao.dropTable(db, ifExists);
        RepairUserInfoDao.dropTable(db, ifExists);
        VehicleHistoryDao.dropTable(db, ifExists);
    }

    public CacheDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public CacheDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(LearningDataDao.class);
        registerDaoClass(RepairUserInfoDao.class);
        registerDaoClass(VehicleHistoryDao.class);
    }

    @Override
    public CacheDaoSession newSession() {
        return new CacheDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public CacheDaoSession newSession(IdentityScopeType type) {
        return new CacheDaoSession(db, type, daoConfigMap);
    }
}
