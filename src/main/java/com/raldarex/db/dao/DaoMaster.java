package com.raldarex.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the main schema (raldarex.db, and the preset and vehicle-relation files that share it): knows every DAO that DaoSession configures.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = com.raldarex.db.FXDataBaseManager.DB_VERSION;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CaptureFileRecordDao.createTable(db, ifNotExists);
        DeviceInfoDao.createTable(db, ifNotExists);
        DiagReportBeanDao.createTable(db, ifNotExists);
        DiagTPMSReportBeanDao.createTable(db, ifNotExists);
        FirmwareUpgradeInfoDao.createTable(db, ifNotExists);
        HistoryTokenDao.createTable(db, ifNotExists);
        ImmobilizerSoftInfoDao.createTable(db, ifNotExists);
        LearningDataDao.createTable(db, ifNotExists);
        ProductConfigDao.createTable(db, ifNotExists);
        PushMessageDao.createTable(db, ifNotExists);
        RepairUserInfoDao.createTable(db, ifNotExists);
        SoftwareInstalledDao.createTable(db, ifNotExists);
        TyreInfoDao.createTable(db, ifNotExists);
        UpgradeInfoDao.createTable(db, ifNotExists);
        UseFrequencyInfoDao.createTable(db, ifNotExists);
        UserComplaintDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        VINCodeDao.createTable(db, ifNotExists);
        VehicleHistoryDao.createTable(db, ifNotExists);
        VehicleInfoDao.createTable(db, ifNotExists);
        VehicleRelationDao.createTable(db, ifNotExists);
        VehicleSoftInfoDao.createTable(db, ifNotExists);
        VehicleTextDao.createTable(db, ifNotExists);
        WMSInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CaptureFileRecordDao.dropTable(db, ifExists);
        DeviceInfoDao.dropTable(db, ifExists);
        DiagReportBeanDao.dropTable(db, ifExists);
        DiagTPMSReportBeanDao.dropTable(db, ifExists);
        FirmwareUpgradeInfoDao.dropTable(db, ifExists);
        HistoryTokenDao.dropTable(db, ifExists);
        ImmobilizerSoftInfoDao.dropTable(db, ifExists);
        LearningDataDao.dropTable(db, ifExists);
        ProductConfigDao.dropTable(db, ifExists);
        PushMessageDao.dropTable(db, ifExists);
        RepairUserInfoDao.dropTable(db, ifExists);
        SoftwareInstalledDao.dropTable(db, ifExists);
        TyreInfoDao.dropTable(db, ifExists);
        UpgradeInfoDao.dropTable(db, ifExists);
        UseFrequencyInfoDao.dropTable(db, ifExists);
        UserComplaintDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        VINCodeDao.dropTable(db, ifExists);
        VehicleHistoryDao.dropTable(db, ifExists);
        VehicleInfoDao.dropTable(db, ifExists);
        VehicleRelationDao.dropTable(db, ifExists);
        VehicleSoftInfoDao.dropTable(db, ifExists);
        VehicleTextDao.dropTable(db, ifExists);
        WMSInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CaptureFileRecordDao.class);
        registerDaoClass(DeviceInfoDao.class);
        registerDaoClass(DiagReportBeanDao.class);
        registerDaoClass(DiagTPMSReportBeanDao.class);
        registerDaoClass(FirmwareUpgradeInfoDao.class);
        registerDaoClass(HistoryTokenDao.class);
        registerDaoClass(ImmobilizerSoftInfoDao.class);
        registerDaoClass(LearningDataDao.class);
        registerDaoClass(ProductConfigDao.class);
        registerDaoClass(PushMessageDao.class);
        registerDaoClass(RepairUserInfoDao.class);
        registerDaoClass(SoftwareInstalledDao.class);
        registerDaoClass(TyreInfoDao.class);
        registerDaoClass(UpgradeInfoDao.class);
        registerDaoClass(UseFrequencyInfoDao.class);
        registerDaoClass(UserComplaintDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(VINCodeDao.class);
        registerDaoClass(VehicleHistoryDao.class);
        registerDaoClass(VehicleInfoDao.class);
        registerDaoClass(VehicleRelationDao.class);
        registerDaoClass(VehicleSoftInfoDao.class);
        registerDaoClass(VehicleTextDao.class);
        registerDaoClass(WMSInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database at SCHEMA_VERSION; a new file gets every table.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}
