/*
 * Gives per-session access to GoogleTranslateBeanDao. It clones the master's DaoConfig so each
 * session gets its own identity scope of the chosen type, builds the DAO on that copy and
 * registers it under the entity class; clear empties only this session's cache.
 */
package com.raldarex.db.dao;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;

import com.raldarex.db.bean.GoogleTranslateBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class TranslateDaoSession extends AbstractDaoSession {

    private final DaoConfig translateConfig;

    private final GoogleTranslateBeanDao googleTranslateBeanDao;

    public TranslateDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // daoConfigMap must hold an entry for GoogleTranslateBeanDao, as TranslateDaoMaster
        // registers one. Otherwise get returns null and this line throws a NullPointerException.
        translateConfig = daoConfigMap.get(GoogleTranslateBeanDao.class).clone();
        translateConfig.initIdentityScope(type);

        googleTranslateBeanDao = new GoogleTranslateBeanDao(translateConfig, this);

        registerDao(GoogleTranslateBean.class, googleTranslateBeanDao);
    }
    
    public void clear() {
        translateConfig.clearIdentityScope();
    }

    public GoogleTranslateBeanDao getGoogleTranslateBeanDao() {
        return googleTranslateBeanDao;
    }

}
