package com.raldarex.db.dao;

import com.raldarex.db.bean.SoftwareInstalled;
import com.raldarex.db.bean.UserInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session on the web-service schema: one DAO per entity, each on its own copy of the master's config.
 */
public class WebserviceDaoSession extends AbstractDaoSession {
    private final DaoConfig softwareInstalledDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    private final SoftwareInstalledDao softwareInstalledDao;
    private final UserInfoDao userInfoDao;

    public WebserviceDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        softwareInstalledDaoConfig = daoConfigMap.get(SoftwareInstalledDao.class).clone();
        softwareInstalledDaoConfig.initIdentityScope(type);
        softwareInstalledDao = new SoftwareInstalledDao(softwareInstalledDaoConfig, this);
        registerDao(SoftwareInstalled.class, softwareInstalledDao);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        registerDao(UserInfo.class, userInfoDao);
    }

    public void clear() {
        softwareInstalledDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
    }

    public SoftwareInstalledDao getSoftwareInstalledDao() {
        return softwareInstalledDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }
}
