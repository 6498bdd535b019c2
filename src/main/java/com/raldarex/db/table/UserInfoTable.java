/*
 * Stores and looks up user records through a greenDAO DAO taken from the web-service database
 * session, using the user name as the lookup key. One shared instance is created lazily by
 * getInstance. update is an upsert by user name: it copies only type and password onto an existing
 * row, then notifies observers. The query methods run equality filters on user name or type and
 * return either the first row or the whole list.
 */
package com.raldarex.db.table;

import android.content.Context;

import app.log.Logger;

import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.db.WebServiceDBManager;
import com.raldarex.db.bean.UserInfo;
import com.raldarex.db.dao.UserInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class UserInfoTable extends BaseTable<UserInfoDao, UserInfo> {

    private static final String TAG = "UserInfoTable";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile UserInfoTable sInstance = null;

    public UserInfoTable(Context context) {
        super(context);
    }

    /**
     * 根据用户名查询记录
     */
    private UserInfo exists(UserInfo userInfo) {
        // Returns the first row whose user name equals the argument's, or null for a null argument
        // or no match; if several rows share a name, the rest are ignored.
        if (userInfo == null) return null;
        QueryBuilder qb = mDao.queryBuilder();
        qb.where(UserInfoDao.Properties.UserName.eq(userInfo.getUserName()));
        qb.build();
        List<UserInfo> list = qb.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public static UserInfoTable getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserInfoTable.class) {
                if (sInstance == null) {
                    // Keeps the application context so the long-lived singleton holds no Activity.
                    sInstance = new UserInfoTable(context.getApplicationContext());
                }

            }
        }
        // Logs on every call, not only when the instance is created.
        Logger.verboseSql(TAG, "getInstance");
        return sInstance;
    }

    @Override
    public UserInfoDao onBindDao(Context context) {
        return WebServiceDBManager.getInstance(context).getDaoSession().getUserInfoDao();
    }

    /**
     * 获取用户密码
     *
     * @param userName 用户名
     * @return 密码
     */
    public String getPassword(String userName) {
        QueryBuilder queryBuilder = mDao.queryBuilder();
        queryBuilder.where(UserInfoDao.Properties.UserName.eq(userName));
        queryBuilder.build();
        List<UserInfo> list = queryBuilder.list();
        // Gives an empty string, not null, when no row has this name; a row whose stored password
        // is null still yields null.
        String psw = "";
        if (list != null && list.size() > 0) {
            UserInfo userInfo = list.get(0);
            psw = userInfo.getPassword();
        }
        return psw;
    }

    @Override
    public synchronized void update(UserInfo userInfo) {
        // Synchronized so the lookup and the insert happen as one step for calls through this
        // method, and two calls with the same new name insert only one row.
        if (userInfo == null) return;
        UserInfo exists = exists(userInfo);
        if (exists == null) {
            mDao.insert(userInfo);
        } else {
            exists.setUserType(userInfo.getUserType());
            exists.setPassword(userInfo.getPassword());
            mDao.update(exists);
        }
        // Notification follows both the insert and update paths, but a null argument returns
        // before it.
        setChanged();
        notifyObservers();
    }

    public List<UserInfo> getUserInfosForUserName(String userName) {
        QueryBuilder qb = mDao.queryBuilder();
        qb.where(UserInfoDao.Properties.UserName.eq(userName));
        qb.build();
        return qb.list();
    }

    public List<UserInfo> getUserInfosForUserType(String userType) {
        QueryBuilder qb = mDao.queryBuilder();
        qb.where(UserInfoDao.Properties.UserType.eq(userType));
        qb.build();
        return qb.list();
    }


    public List<UserInfo> queryByUserName(String userName){
        QueryBuilder queryBuilder = mDao.queryBuilder();
        queryBuilder.where(UserInfoDao.Properties.UserName.eq(userName));
        queryBuilder.build();
        List<UserInfo> list = queryBuilder.list();
        // Returns null instead of an empty list, unlike getUserInfosForUserName, which returns the
        // query result unchanged.
        if (CollectionUtils.isEmpty(list)) return null;
        return list;
    }
}
