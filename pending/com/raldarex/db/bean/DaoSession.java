/*
 * Builds and owns the data-access objects for 25 entity types over one database handle. The
 * constructor takes a map of configs keyed by DAO class and calls clone() on each entry. It sets
 * up an identity scope of the requested type on that result, builds the matching DAO from it with
 * this session as owner, and registers each DAO under its entity class with the base session.
 * Every config and DAO is a final field set once, so the getters hand out the same instances for
 * the session's whole life. clear() works only on the session's own config fields and calls
 * nothing on the DAOs, the map or the database.
 */
package com.raldarex.db.bean;

import config.DaoConfig;
import database.Database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds one DAO per entity, each built on its own copy of the shared DAO config.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, each holding the clone() result of the matching map entry.
     * Identity-scope setup and clearing both go through these fields, and each one is handed to
     * exactly one DAO constructor below.
     */
    private final DaoConfig captureFileRecordDaoConfig;
    private final DaoConfig deviceInfoDaoConfig;
    private final DaoConfig diagReportBeanDaoConfig;
    private final DaoConfig diagTPMSReportBeanDaoConfig;
    private final DaoConfig firmwareUpgradeInfoDaoConfig;
    private final DaoConfig googleTranslateBeanDaoConfig;
    private final DaoConfig historyTokenDaoConfig;  
    private final DaoConfig immobilizerSoftInfoDaoConfig;
    private final DaoConfig learningDataDaoConfig;
    private final DaoConfig productConfigDaoConfig;
    private final DaoConfig pushMessageDaoConfig;
    private final DaoConfig repairUserInfoDaoConfig;
    private final DaoConfig softwareInstalledDaoConfig;
    private final DaoConfig tyreInfoDaoConfig;
    private final DaoConfig upgradeInfoDaoConfig;
    private final DaoConfig useFrequencyInfoDaoConfig;
    private final DaoConfig userComplaintDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig vINCodeDaoConfig;
    private final DaoConfig vehicleHistoryDaoConfig;
    private final DaoConfig vehicleInfoDaoConfig;
    private final DaoConfig vehicleRelationDaoConfig;
    private final DaoConfig vehicleSoftInfoDaoConfig;
    private final DaoConfig vehicleTextDaoConfig;
    private final DaoConfig wMSInfoDaoConfig;

    /**
     * Each DAO is built in the constructor only after every config is ready, from its own config
     * field and this session. These are the objects registered with the base class and returned by
     * the getters.
     */
    private final CaptureFileRecordDao captureFileRecordDao;
    private final DeviceInfoDao deviceInfoDao;
    private final DiagReportBeanDao diagReportBeanDao;
    private final DiagTPMSReportBeanDao diagTPMSReportBeanDao;
    private final FirmwareUpgradeInfoDao firmwareUpgradeInfoDao;
    private final GoogleTranslateBeanDao googleTranslateBeanDao;
    private final HistoryTokenDao historyTokenDao;
    private final ImmobilizerSoftInfoDao immobilizerSoftInfoDao;
    private final LearningDataDao learningDataDao;
    private final ProductConfigDao productConfigDao;
    private final PushMessageDao pushMessageDao;
    private final RepairUserInfoDao repairUserInfoDao;
    private final SoftwareInstalledDao softwareInstalledDao;
    private final TyreInfoDao tyreInfoDao;
    private final UpgradeInfoDao upgradeInfoDao;
    private final UseFrequencyInfoDao useFrequencyInfoDao;
    private final UserComplaintDao userComplaintDao;
    private final UserInfoDao userInfoDao;
    private final VINCodeDao vINCodeDao;
    private final VehicleHistoryDao vehicleHistoryDao;
    private final VehicleInfoDao vehicleInfoDao;
    private final VehicleRelationDao vehicleRelationDao;
    private final VehicleSoftInfoDao vehicleSoftInfoDao;
    private final VehicleTextDao vehicleTextDao;
    private final WMSInfoDao wMSInfoDao;

    /**
     * daoConfigMap needs an entry for each of the 25 DAO classes used below. With a standard map,
     * a missing key makes get return null, and the clone() call then throws NullPointerException
     * before the session is built. The same type is passed to every initIdentityScope call, so all
     * DAOs in one session share one identity-scope kind.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // Java requires the super call first; the base session receives db here, and every field
        // below is assigned afterwards, so no DAO exists before the base is set up.
        super(db);

        // initIdentityScope is called on the value clone() returns, which this session keeps in
        // its field; the map entry itself gets no initIdentityScope call from this constructor.
        captureFileRecordDaoConfig = daoConfigMap.get(CaptureFileRecordDao.class).clone();
        captureFileRecordDaoConfig.initIdentityScope(type);

        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(type);

        diagReportBeanDaoConfig = daoConfigMap.get(DiagReportBeanDao.class).clone();
        diagReportBeanDaoConfig.initIdentityScope(type);

        diagTPMSReportBeanDaoConfig = daoConfigMap.get(DiagTPMSReportBeanDao.class).clone();
        diagTPMSReportBeanDaoConfig.initIdentityScope(type);

        firmwareUpgradeInfoDaoConfig = daoConfigMap.get(FirmwareUpgradeInfoDao.class).clone();
        firmwareUpgradeInfoDaoConfig.initIdentityScope(type);

        googleTranslateBeanDaoConfig = daoConfigMap.get(GoogleTranslateBeanDao.class).clone();
        googleTranslateBeanDaoConfig.initIdentityScope(type);

        historyTokenDaoConfig = daoConfigMap.get(HistoryTokenDao.class).clone();
        historyTokenDaoConfig.initIdentityScope(type);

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

        tyreInfoDaoConfig = daoConfigMap.get(TyreInfoDao.class).clone();
        tyreInfoDaoConfig.initIdentityScope(type);

        upgradeInfoDaoConfig = daoConfigMap.get(UpgradeInfoDao.class).clone();
        upgradeInfoDaoConfig.initIdentityScope(type);

        useFrequencyInfoDaoConfig = daoConfigMap.get(UseFrequencyInfoDao.class).clone();
        useFrequencyInfoDaoConfig.initIdentityScope(type);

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

        // Last of the 25 config setups. Each block reads only its own map entry and writes only
        // its own field, so these blocks do not depend on one another's order in the shown code.
        wMSInfoDaoConfig = daoConfigMap.get(WMSInfoDao.class).clone();
        wMSInfoDaoConfig.initIdentityScope(type);

        // DAO construction starts only after all 25 configs have had initIdentityScope run, so
        // each DAO receives a config whose scope setup is already done. Moving a DAO constructor
        // above its config's initIdentityScope call would build the DAO before that step.
        captureFileRecordDao = new CaptureFileRecordDao(captureFileRecordDaoConfig, this);
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        diagReportBeanDao = new DiagReportBeanDao(diagReportBeanDaoConfig, this);
        diagTPMSReportBeanDao = new DiagTPMSReportBeanDao(diagTPMSReportBeanDaoConfig, this);
        firmwareUpgradeInfoDao = new FirmwareUpgradeInfoDao(firmwareUpgradeInfoDaoConfig, this);
        googleTranslateBeanDao = new GoogleTranslateBeanDao(googleTranslateBeanDaoConfig, this);
        historyTokenDao = new HistoryTokenDao(historyTokenDaoConfig, this);
        immobilizerSoftInfoDao = new ImmobilizerSoftInfoDao(immobilizerSoftInfoDaoConfig, this);
        learningDataDao = new LearningDataDao(learningDataDaoConfig, this);
        productConfigDao = new ProductConfigDao(productConfigDaoConfig, this);
        pushMessageDao = new PushMessageDao(pushMessageDaoConfig, this);
        repairUserInfoDao = new RepairUserInfoDao(repairUserInfoDaoConfig, this);
        softwareInstalledDao = new SoftwareInstalledDao(softwareInstalledDaoConfig, this);
        tyreInfoDao = new TyreInfoDao(tyreInfoDaoConfig, this);
        upgradeInfoDao = new UpgradeInfoDao(upgradeInfoDaoConfig, this);
        useFrequencyInfoDao = new UseFrequencyInfoDao(useFrequencyInfoDaoConfig, this);
        userComplaintDao = new UserComplaintDao(userComplaintDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        vINCodeDao = new VINCodeDao(vINCodeDaoConfig, this);
        vehicleHistoryDao = new VehicleHistoryDao(vehicleHistoryDaoConfig, this);
        vehicleInfoDao = new VehicleInfoDao(vehicleInfoDaoConfig, this);
        vehicleRelationDao = new VehicleRelationDao(vehicleRelationDaoConfig, this);
        vehicleSoftInfoDao = new VehicleSoftInfoDao(vehicleSoftInfoDaoConfig, this);
        vehicleTextDao = new VehicleTextDao(vehicleTextDaoConfig, this);
        wMSInfoDao = new WMSInfoDao(wMSInfoDaoConfig, this);

        // registerDao pairs each entity class with its DAO in the base session, which is how the
        // inherited generic entity methods find the DAO for an object's class. An entity type
        // added later needs a config, a DAO and a line here, or those generic calls cannot find a
        // DAO for it.
        registerDao(CaptureFileRecord.class, captureFileRecordDao);
        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(DiagReportBean.class, diagReportBeanDao);
        registerDao(DiagTPMSReportBean.class, diagTPMSReportBeanDao);
        registerDao(FirmwareUpgradeInfo.class, firmwareUpgradeInfoDao);
        registerDao(GoogleTranslateBean.class, googleTranslateBeanDao);
        registerDao(HistoryToken.class, historyTokenDao);
        registerDao(ImmobilizerSoftInfo.class, immobilizerSoftInfoDao);
        registerDao(LearningData.class, learningDataDao);
        registerDao(ProductConfig.class, productConfigDao);
        registerDao(PushMessage.class, pushMessageDao);
        registerDao(RepairUserInfo.class, repairUserInfoDao);
        registerDao(SoftwareInstalled.class, softwareInstalledDao);
        registerDao(TyreInfo.class, tyreInfoDao);
        registerDao(UpgradeInfo.class, upgradeInfoDao);
        registerDao(UseFrequencyInfo.class, useFrequencyInfoDao);
        registerDao(UserComplaint.class, userComplaintDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(VINCode.class, vINCodeDao);
        registerDao(VehicleHistory.class, vehicleHistoryDao);
        registerDao(VehicleInfo.class, vehicleInfoDao);
        registerDao(VehicleRelation.class, vehicleRelationDao);
        registerDao(VehicleSoftInfo.class, vehicleSoftInfoDao);
        registerDao(VehicleText.class, vehicleTextDao);
        registerDao(WMSInfo.class, wMSInfoDao);
    }
    
    /**
     * Calls clearIdentityScope on each of the 25 session-owned configs in turn. A DAO added to the
     * session also needs its config cleared here, or its identity scope is left out of clear().
     */
    public void clear() {
        captureFileRecordDaoConfig.clearIdentityScope();
        deviceInfoDaoConfig.clearIdentityScope();
        diagReportBeanDaoConfig.clearIdentityScope();
        diagTPMSReportBeanDaoConfig.clearIdentityScope();
        firmwareUpgradeInfoDaoConfig.clearIdentityScope();
        googleTranslateBeanDaoConfig.clearIdentityScope();
        historyTokenDaoConfig.clearIdentityScope();
        immobilizerSoftInfoDaoConfig.clearIdentityScope();
        learningDataDaoConfig.clearIdentityScope();
        productConfigDaoConfig.clearIdentityScope();
        pushMessageDaoConfig.clearIdentityScope();
        repairUserInfoDaoConfig.clearIdentityScope();
        softwareInstalledDaoConfig.clearIdentityScope();
        tyreInfoDaoConfig.clearIdentityScope();
        upgradeInfoDaoConfig.clearIdentityScope();
        useFrequencyInfoDaoConfig.clearIdentityScope();
        userComplaintDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
        vINCodeDaoConfig.clearIdentityScope();
        vehicleHistoryDaoConfig.clearIdentityScope();
        vehicleInfoDaoConfig.clearIdentityScope();
        vehicleRelationDaoConfig.clearIdentityScope();
        vehicleSoftInfoDaoConfig.clearIdentityScope();
        vehicleTextDaoConfig.clearIdentityScope();
        wMSInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns a final field set in the constructor, so repeated calls give the same
     * DAO, bound to this session and its own config.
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

    public GoogleTranslateBeanDao getGoogleTranslateBeanDao() {
        return googleTranslateBeanDao;
    }

    public HistoryTokenDao getHistoryTokenDao() {
        return historyTokenDao;
    }

    public ImmobilizerSoftInfoDao getImmobilizerSoftInfoDao() {
        return immobilizerSoftInfoDao;
    }

    public LearningDataDao getLearningDataDao() {
        return learningDataDao;
    }

    public ProductConfigDao getProductConfigDao() {
        return productConfigDao;
    }

    public PushMessageDao getPushMessageDao() {
        return pushMessageDao;
    }

    public RepairUserInfoDao getRepairUserInfoDao() {
        return repairUserInfoDao;
    }

    public SoftwareInstalledDao getSoftwareInstalledDao() {
        return softwareInstalledDao;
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

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public VINCodeDao getVINCodeDao() {
        return vINCodeDao;
    }

    public VehicleHistoryDao getVehicleHistoryDao() {
        return vehicleHistoryDao;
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

    /**
     * Last of the getters. Adding or removing an entity means changing the config field, the DAO
     * field, the constructor's three steps, clear() and a getter together.
     */
    public WMSInfoDao getWMSInfoDao() {
        return wMSInfoDao;
    }

}
