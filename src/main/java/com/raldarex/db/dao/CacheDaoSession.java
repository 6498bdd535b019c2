package com.raldarex.db.dao;

import com.raldarex.db.bean.LearningData;
import com.raldarex.db.bean.RepairUserInfo;
import com.raldarex.db.bean.VehicleHistory;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session on the cache schema: one DAO per entity, each on its own copy of the master's config.
 */
public class CacheDaoSession extends AbstractDaoSession {
    private final DaoConfig learningDataDaoConfig;
    private final DaoConfig repairUserInfoDaoConfig;
    private final DaoConfig vehicleHistoryDaoConfig;

    private final LearningDataDao learningDataDao;
    private final RepairUserInfoDao repairUserInfoDao;
    private final VehicleHistoryDao vehicleHistoryDao;

    public CacheDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        learningDataDaoConfig = daoConfigMap.get(LearningDataDao.class).clone();
        learningDataDaoConfig.initIdentityScope(type);
        learningDataDao = new LearningDataDao(learningDataDaoConfig, this);
        registerDao(LearningData.class, learningDataDao);

        repairUserInfoDaoConfig = daoConfigMap.get(RepairUserInfoDao.class).clone();
        repairUserInfoDaoConfig.initIdentityScope(type);
        repairUserInfoDao = new RepairUserInfoDao(repairUserInfoDaoConfig, this);
        registerDao(RepairUserInfo.class, repairUserInfoDao);

        vehicleHistoryDaoConfig = daoConfigMap.get(VehicleHistoryDao.class).clone();
        vehicleHistoryDaoConfig.initIdentityScope(type);
        vehicleHistoryDao = new VehicleHistoryDao(vehicleHistoryDaoConfig, this);
        registerDao(VehicleHistory.class, vehicleHistoryDao);
    }

    public void clear() {
        learningDataDaoConfig.clearIdentityScope();
        repairUserInfoDaoConfig.clearIdentityScope();
        vehicleHistoryDaoConfig.clearIdentityScope();
    }

    public LearningDataDao getLearningDataDao() {
        return learningDataDao;
    }

    public RepairUserInfoDao getRepairUserInfoDao() {
        return repairUserInfoDao;
    }

    public VehicleHistoryDao getVehicleHistoryDao() {
        return vehicleHistoryDao;
    }
}
