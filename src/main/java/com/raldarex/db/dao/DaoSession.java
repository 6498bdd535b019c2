/*
 * Builds one database session that holds a DAO for each of its entity tables, with a per-session
 * identity cache for each table. The constructor takes the shared table configurations, keyed by
 * DAO class. It copies each configuration and sets up its identity scope with the given type. It
 * then creates the DAOs over those copies, with this session as their owner, and registers most of
 * them with the base class under their entity class. clear empties every identity scope the
 * session holds, and the getters hand out the DAO instances that were created once in the
 * constructor.
 */
package com.raldarex.db.dao;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.Database;

import com.raldarex.db.bean.CaptureFileRecord;
import com.raldarex.db.bean.DeviceInfo;
import com.raldarex.db.bean.DiagReportBean;
import com.raldarex.db.bean.FirmwareUpgradeInfo;
import com.raldarex.db.bean.HistoryToken;
import com.raldarex.db.bean.ImmobilizerSoftInfo;
import com.raldarex.db.bean.ProductConfig;
import com.raldarex.db.bean.PushMessage;
import com.raldarex.db.bean.TyreInfo;
import com.raldarex.db.bean.UpgradeInfo;
import com.raldarex.db.bean.UseFrequencyInfo;
import com.raldarex.db.bean.UserComplaint;
import com.raldarex.db.bean.VINCode;
import com.raldarex.db.bean.VehicleInfo;
import com.raldarex.db.bean.VehicleRelation;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.bean.VehicleText;
import com.raldarex.db.bean.WMSInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * AbstractDaoSession receives the database in the constructor and keeps the registry from entity
 * class to DAO that registerDao fills below.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the shared configurations, and each carries the identity
     * scope (entity cache) for its table. clear() therefore works on these fields rather than on
     * the DAOs.
     */
    private final DaoConfig captureFileRecordDaoConfig;
    private final DaoConfig deviceInfoDaoConfig;
    private final DaoConfig diagReportBeanDaoConfig;
    private final DaoConfig diagTPMSReportBeanDaoConfig;
    private final DaoConfig historyTokenDaoConfig;
    private final DaoConfig firmwareUpgradeInfoDaoConfig;
    private final DaoConfig immobilizerSoftInfoDaoConfig;
    private final DaoConfig learningDataDaoConfig;
    private final DaoConfig productConfigDaoConfig;
    private final DaoConfig pushMessageDaoConfig;
    private final DaoConfig repairUserInfoDaoConfig;
    private final DaoConfig softwareInstalledDaoConfig;
    private final DaoConfig upgradeInfoDaoConfig;
    private final DaoConfig userComplaintDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig vINCodeDaoConfig;
    private final DaoConfig vehicleHistoryDaoConfig;
    private final DaoConfig vehicleInfoDaoConfig;
    private final DaoConfig vehicleRelationDaoConfig;
    private final DaoConfig vehicleSoftInfoDaoConfig;
    private final DaoConfig vehicleTextDaoConfig;
    private final DaoConfig useFrequencyInfoDaoConfig;
    private final DaoConfig wMSInfoDaoConfig;
    private final DaoConfig tyreInfoDaoConfig;

    /**
     * Each DAO is built once in the constructor from the matching config above and returned
     * unchanged by its getter. Because the fields are final, the instances stay the same for the
     * whole life of the session.
     */
    private final CaptureFileRecordDao captureFileRecordDao;
    private final DeviceInfoDao deviceInfoDao;
    private final DiagReportBeanDao diagReportBeanDao;
    private final DiagTPMSReportBeanDao diagTPMSReportBeanDao;
    private final HistoryTokenDao historyTokenDao;
    private final FirmwareUpgradeInfoDao firmwareUpgradeInfoDao;
    private final ImmobilizerSoftInfoDao immobilizerSoftInfoDao;
    private final ProductConfigDao productConfigDao;
    private final PushMessageDao pushMessageDao;
    private final UpgradeInfoDao upgradeInfoDao;
    private final UserComplaintDao userComplaintDao;
    private final VINCodeDao vINCodeDao;
    private final VehicleInfoDao vehicleInfoDao;
    private final VehicleRelationDao vehicleRelationDao;
    private final VehicleSoftInfoDao vehicleSoftInfoDao;
    private final VehicleTextDao vehicleTextDao;
    private final UseFrequencyInfoDao useFrequencyInfoDao;
    private final WMSInfoDao wMSInfoDao;
    private final TyreInfoDao tyreInfoDao;

    /**
     * daoConfigMap must hold an entry for every DAO class looked up below, or get returns null and
     * the following clone() throws NullPointerException. type goes to every config's
     * initIdentityScope, so it decides the caching for all tables alike.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Java requires the super call first; the base session keeps db for its own work, such as
        // running transactions.
        super(db);

        // Cloning gives this session its own config, so the identity scope set up next belongs to
        // this session and not to the map entry, which may also serve other sessions built from
        // the same map.
        captureFileRecordDaoConfig = daoConfigMap.get(CaptureFileRecordDao.class).clone();
        // With IdentityScopeType.None no cache is kept. With IdentityScopeType.Session, entities
        // are cached by key, so loading the same row twice in this session returns the same
        // object.
        captureFileRecordDaoConfig.initIdentityScope(type);

        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(type);

        diagReportBeanDaoConfig = daoConfigMap.get(DiagReportBeanDao.class).clone();
        diagReportBeanDaoConfig.initIdentityScope(type);

        diagTPMSReportBeanDaoConfig = daoConfigMap.get(DiagTPMSReportBeanDao.class).clone();
        diagTPMSReportBeanDaoConfig.initIdentityScope(type);

        historyTokenDaoConfig = daoConfigMap.get(HistoryTokenDao.class).clone();
        historyTokenDaoConfig.initIdentityScope(type);

        firmwareUpgradeInfoDaoConfig = daoConfigMap.get(FirmwareUpgradeInfoDao.class).clone();
        firmwareUpgradeInfoDaoConfig.initIdentityScope(type);

        immobilizerSoftInfoDaoConfig = daoConfigMap.get(ImmobilizerSoftInfoDao.class).clone();
        immobilizerSoftInfoDaoConfig.initIdentityScope(type);

        learningDataDaoConfig = daoConfigMap.get(LearningDataDao.class).clone();
        learningDataDaoConfig.initIdentityScope(type);

        productConfigDaoConfig = daoConfigMap.get(ProductConfigDao.class).clone();
        productConfigDaoConfig.initIdentityScope(type);

        pushMessageDaoConfig = daoConfigMap.get(PushMessageDao.class).clone();
        pushMessageDaoConfig.initIdentityScope(type);

        repairUserInfoDaoConfig = daoConfigMap.get(RepairUserInfoDao.class).clone();
        repairUserInfoDaoConfig.initIdentityScope(type);

        softwareInstalledDaoConfig = daoConfigMap.get(SoftwareInstalledDao.class).clone();
        softwareInstalledDaoConfig.initIdentityScope(type);

        upgradeInfoDaoConfig = daoConfigMap.get(UpgradeInfoDao.class).clone();
        upgradeInfoDaoConfig.initIdentityScope(type);

        userComplaintDaoConfig = daoConfigMap.get(UserComplaintDao.class).clone();
        userComplaintDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        vINCodeDaoConfig = daoConfigMap.get(VINCodeDao.class).clone();
        vINCodeDaoConfig.initIdentityScope(type);

        vehicleHistoryDaoConfig = daoConfigMap.get(VehicleHistoryDao.class).clone();
        vehicleHistoryDaoConfig.initIdentityScope(type);

        vehicleInfoDaoConfig = daoConfigMap.get(VehicleInfoDao.class).clone();
        vehicleInfoDaoConfig.initIdentityScope(type);

        vehicleRelationDaoConfig = daoConfigMap.get(VehicleRelationDao.class).clone();
        vehicleRelationDaoConfig.initIdentityScope(type);

        vehicleSoftInfoDaoConfig = daoConfigMap.get(VehicleSoftInfoDao.class).clone();
        vehicleSoftInfoDaoConfig.initIdentityScope(type);

        vehicleTextDaoConfig = daoConfigMap.get(VehicleTextDao.class).clone();
        vehicleTextDaoConfig.initIdentityScope(type);

        useFrequencyInfoDaoConfig = daoConfigMap.get(UseFrequencyInfoDao.class).clone();
        useFrequencyInfoDaoConfig.initIdentityScope(type);

        wMSInfoDaoConfig = daoConfigMap.get(WMSInfoDao.class).clone();
        wMSInfoDaoConfig.initIdentityScope(type);

        tyreInfoDaoConfig = daoConfigMap.get(TyreInfoDao.class).clone();
        tyreInfoDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its scope, because each DAO takes its
        // config at construction. Passing this links each DAO back to the session.
        captureFileRecordDao = new CaptureFileRecordDao(captureFileRecordDaoConfig, this);
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        diagReportBeanDao = new DiagReportBeanDao(diagReportBeanDaoConfig, this);
        diagTPMSReportBeanDao = new DiagTPMSReportBeanDao(diagTPMSReportBeanDaoConfig, this);
        historyTokenDao = new HistoryTokenDao(historyTokenDaoConfig, this);
        immobilizerSoftInfoDao = new ImmobilizerSoftInfoDao(immobilizerSoftInfoDaoConfig, this);
        productConfigDao = new ProductConfigDao(productConfigDaoConfig, this);
        pushMessageDao = new PushMessageDao(pushMessageDaoConfig, this);
        upgradeInfoDao = new UpgradeInfoDao(upgradeInfoDaoConfig, this);
        userComplaintDao = new UserComplaintDao(userComplaintDaoConfig, this);
        vINCodeDao = new VINCodeDao(vINCodeDaoConfig, this);
        vehicleInfoDao = new VehicleInfoDao(vehicleInfoDaoConfig, this);
        vehicleRelationDao = new VehicleRelationDao(vehicleRelationDaoConfig, this);
        vehicleSoftInfoDao = new VehicleSoftInfoDao(vehicleSoftInfoDaoConfig, this);
        vehicleTextDao = new VehicleTextDao(vehicleTextDaoConfig, this);
        useFrequencyInfoDao = new UseFrequencyInfoDao(useFrequencyInfoDaoConfig, this);
        firmwareUpgradeInfoDao = new FirmwareUpgradeInfoDao(firmwareUpgradeInfoDaoConfig, this);
        wMSInfoDao = new WMSInfoDao(wMSInfoDaoConfig, this);
        tyreInfoDao = new TyreInfoDao(tyreInfoDaoConfig, this);

        // Registration lets the base session's generic methods, such as insert, load or delete by
        // entity type, find the right DAO for an object's class. DiagTPMSReportBeanDao is created
        // above but not registered here, so it is reached through its getter rather than by entity
        // class.
        registerDao(CaptureFileRecord.class, captureFileRecordDao);
        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(DiagReportBean.class, diagReportBeanDao);
        registerDao(HistoryToken.class, historyTokenDao);
        registerDao(ImmobilizerSoftInfo.class, immobilizerSoftInfoDao);
        registerDao(ProductConfig.class, productConfigDao);
        registerDao(PushMessage.class, pushMessageDao);
        registerDao(UpgradeInfo.class, upgradeInfoDao);
        registerDao(UserComplaint.class, userComplaintDao);
        registerDao(VINCode.class, vINCodeDao);
        registerDao(UseFrequencyInfo.class, useFrequencyInfoDao);
        registerDao(VehicleInfo.class, vehicleInfoDao);
        registerDao(VehicleRelation.class, vehicleRelationDao);
        registerDao(VehicleSoftInfo.class, vehicleSoftInfoDao);
        registerDao(VehicleText.class, vehicleTextDao);
        registerDao(FirmwareUpgradeInfo.class, firmwareUpgradeInfoDao);
        registerDao(WMSInfo.class, wMSInfoDao);
        registerDao(TyreInfo.class, tyreInfoDao);
    }
    
    /**
     * Empties the identity scope of every config field, including those with no DAO field in this
     * class. After this, loads read rows from the database again and return new objects instead of
     * cached ones, while entities already handed out keep their current field values.
     */
    public void clear() {
        captureFileRecordDaoConfig.clearIdentityScope();
        deviceInfoDaoConfig.clearIdentityScope();
        diagReportBeanDaoConfig.clearIdentityScope();
        diagTPMSReportBeanDaoConfig.clearIdentityScope();
        historyTokenDaoConfig.clearIdentityScope();
        immobilizerSoftInfoDaoConfig.clearIdentityScope();
        learningDataDaoConfig.clearIdentityScope();
        productConfigDaoConfig.clearIdentityScope();
        pushMessageDaoConfig.clearIdentityScope();
        repairUserInfoDaoConfig.clearIdentityScope();
        softwareInstalledDaoConfig.clearIdentityScope();
        upgradeInfoDaoConfig.clearIdentityScope();
        userComplaintDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
        vINCodeDaoConfig.clearIdentityScope();
        vehicleHistoryDaoConfig.clearIdentityScope();
        vehicleInfoDaoConfig.clearIdentityScope();
        vehicleRelationDaoConfig.clearIdentityScope();
        vehicleSoftInfoDaoConfig.clearIdentityScope();
        vehicleTextDaoConfig.clearIdentityScope();
        useFrequencyInfoDaoConfig.clearIdentityScope();
        firmwareUpgradeInfoDaoConfig.clearIdentityScope();
        wMSInfoDaoConfig.clearIdentityScope();
        tyreInfoDaoConfig.clearIdentityScope();
    }

    /**
     * The getters return the same DAO instance on every call, so a caller may keep the reference
     * for the life of the session.
     */
    public CaptureFileRecordDao getCaptureFileRecordDao() {
        return captureFileRecordDao;
    }

    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public DiagReportBeanDao getDiagReportBeanDao() {
        return diagReportBeanDao;
    }

    public DiagTPMSReportBeanDao getDiagTPMSReportBeanDao() {
        return diagTPMSReportBeanDao;
    }

    public FirmwareUpgradeInfoDao getFirmwareUpgradeInfoDao() {
        return firmwareUpgradeInfoDao;
    }

    public HistoryTokenDao getHistoryTokenDao() {
        return historyTokenDao;
    }

    public ImmobilizerSoftInfoDao getImmobilizerSoftInfoDao() {
        return immobilizerSoftInfoDao;
    }

    public ProductConfigDao getProductConfigDao() {
        return productConfigDao;
    }

    public PushMessageDao getPushMessageDao() {
        return pushMessageDao;
    }

    public TyreInfoDao getTyreInfoDao() {
        return tyreInfoDao;
    }

    public UpgradeInfoDao getUpgradeInfoDao() {
        return upgradeInfoDao;
    }

    public UseFrequencyInfoDao getUseFrequencyInfoDao() {
        return useFrequencyInfoDao;
    }

    public UserComplaintDao getUserComplaintDao() {
        return userComplaintDao;
    }

    public VINCodeDao getVINCodeDao() {
        return vINCodeDao;
    }

    public VehicleInfoDao getVehicleInfoDao() {
        return vehicleInfoDao;
    }

    public VehicleRelationDao getVehicleRelationDao() {
        return vehicleRelationDao;
    }

    public VehicleSoftInfoDao getVehicleSoftInfoDao() {
        return vehicleSoftInfoDao;
    }

    public VehicleTextDao getVehicleTextDao() {
        return vehicleTextDao;
    }

    public WMSInfoDao getWMSInfoDao() {
        return wMSInfoDao;
    }
}
