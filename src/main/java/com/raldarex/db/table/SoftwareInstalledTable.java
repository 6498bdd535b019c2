/*
 * Records installed software entries in the WebServiceDBManager database, with version id plus
 * serial number identifying an entry for updates. update merges a new entry into the stored one or
 * inserts it, then calls setChanged and notifyObservers. The other methods read rows by soft id,
 * by status 1, or by version id and serial number, and delete the rows for one soft id and version
 * pair. Every method that reads or writes rows is synchronized on the instance or is called only
 * from one that is, so calls through this singleton do not interleave.
 */
package com.raldarex.db.table;

import android.content.Context;

import app.log.Logger;

import com.raldarex.common.utils.ListUtils;
import com.raldarex.db.WebServiceDBManager;
import com.raldarex.db.bean.SoftwareInstalled;
import com.raldarex.db.dao.SoftwareInstalledDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class SoftwareInstalledTable extends BaseTable<SoftwareInstalledDao, SoftwareInstalled> {

    private static final String TAG = "SoftwareInstalledTable";

    private static final boolean DEBUG = false;

    private static volatile SoftwareInstalledTable sInstance;

    public SoftwareInstalledTable(Context context) {
        super(context);
    }

    /**
     * Returns the first stored row whose version id and serial number both equal those of the
     * argument. It returns null for a null argument or when nothing matches; the two where calls
     * are joined with AND.
     */
    private SoftwareInstalled exists(SoftwareInstalled softwareInstalled) {
        if (softwareInstalled == null) {
            return null;
        }

        QueryBuilder<SoftwareInstalled> builder = mDao.queryBuilder();
        builder.where(SoftwareInstalledDao.Properties.VersionId.eq(softwareInstalled.getVersionId()));
        builder.where(SoftwareInstalledDao.Properties.SerialNumber.eq(softwareInstalled.getSerialNumber()));
        builder.build();

        List<SoftwareInstalled> list = builder.list();

        if (list == null || list.size() <= 0) {
            return null;
        }

        return list.get(0);

    }

    public static SoftwareInstalledTable getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserInfoTable.class) {
                if (sInstance == null) {
                    sInstance = new SoftwareInstalledTable(context.getApplicationContext());
                }
            }
        }
        Logger.verboseSql(TAG, "getInstance");
        return sInstance;
    }

    @Override
    public SoftwareInstalledDao onBindDao(Context context) {
        return WebServiceDBManager.getInstance(context).getDaoSession().getSoftwareInstalledDao();
    }

    @Override
    public synchronized void update(SoftwareInstalled softwareInfo) {
        if (softwareInfo == null) {
            return;
        }

        SoftwareInstalled oldInfo = exists(softwareInfo);

        if (oldInfo == null) {
            mDao.insert(softwareInfo);
        } else {
            oldInfo.setSoftType(softwareInfo.getSoftType());
            oldInfo.setSrcPath(softwareInfo.getSrcPath());
            oldInfo.setDstPath(softwareInfo.getDstPath());

            oldInfo.setStatus(softwareInfo.getStatus());

            if(softwareInfo.getFeedbackTime() > 0){
                oldInfo.setFeedbackTime(softwareInfo.getFeedbackTime());
            }

            if(softwareInfo.getInstallTime() > 0){
                oldInfo.setInstallTime(softwareInfo.getInstallTime());
            }

            if(softwareInfo.getDownloadTime() > 0){
                oldInfo.setDownloadTime(softwareInfo.getDownloadTime());
            }

            if(softwareInfo.getMessages() != null){
                oldInfo.setMessages(softwareInfo.getMessages());
            }
            if(softwareInfo.getSign() != null){
                oldInfo.setSign(softwareInfo.getSign());
            }

            // A DaoException from the update is printed and swallowed, so the observers below are
            // still notified. An exception from insert is not caught and skips the notification.
            try{
                mDao.update(oldInfo);
            }catch(DaoException e){
                e.printStackTrace();
            }
        }

        setChanged();
        notifyObservers();

    }

    /**
     * The version is compared as a string, so the long is converted, for example 42 becomes "42".
     * Every row matching both soft id and version is deleted one at a time, and any Exception is
     * caught and the method returns normally.
     */
    public synchronized void deleteInstallSoftwareBySoftIDVersionID(String softID, long versionID) {
        Logger.info(TAG, "deleteInstallSoftwareBySoftIDVersionID softId = " + softID);
        Logger.info(TAG, "deleteInstallSoftwareBySoftIDVersionID versionID = " + versionID);

        try {
            QueryBuilder<SoftwareInstalled> builder = mDao.queryBuilder();
            builder.where(SoftwareInstalledDao.Properties.SoftId.eq(softID));
            builder.where(SoftwareInstalledDao.Properties.VersionId.eq(String.valueOf(versionID)));
            builder.build();

            List<SoftwareInstalled> softwareInstalledList = builder.list();

            Logger.info(TAG, "deleteInstallSoftwareBySoftIDVersionID softwareInstalledList = " + softwareInstalledList);

            if (!ListUtils.isEmpty(softwareInstalledList)) {
                for (SoftwareInstalled softwareInstalled : softwareInstalledList) {
                    Logger.info(TAG, "deleteInstallSoftwareBySoftIDVersionID softwareInstalled = " + softwareInstalled);
                    delete(softwareInstalled);
                }
            }
        } catch (Exception e) {
        }
    }

    public synchronized List<SoftwareInstalled> queryInstallSoftwareBySoftID(String softID) {
        QueryBuilder<SoftwareInstalled> builder = mDao.queryBuilder();
        builder.where(SoftwareInstalledDao.Properties.SoftId.eq(softID));
        builder.build();

        return builder.list();
    }

    public synchronized List<SoftwareInstalled> queryNoFeedbackSoftware() {
        QueryBuilder<SoftwareInstalled> builder = mDao.queryBuilder();
        // Status 1 is the only filter; queryUninstallSoftware below applies the same condition.
        builder.where(SoftwareInstalledDao.Properties.Status.eq(1));
        builder.build();

        return builder.list();
    }

    public synchronized List<SoftwareInstalled> queryUninstallSoftware() {
        QueryBuilder<SoftwareInstalled> builder = mDao.queryBuilder();
        builder.where(SoftwareInstalledDao.Properties.Status.eq(1));
        builder.build();

        return builder.list();
    }

    /**
     * Uses the same version id and serial number filter as exists, but returns every matching row
     * instead of only the first.
     */
    public synchronized List<SoftwareInstalled> queryUninstallSoftwareByVersionID(String versionID, String serialNumber) {
        QueryBuilder<SoftwareInstalled> builder = mDao.queryBuilder();
        builder.where(SoftwareInstalledDao.Properties.VersionId.eq(versionID));
        builder.where(SoftwareInstalledDao.Properties.SerialNumber.eq(serialNumber));
        builder.build();

        return builder.list();
    }

}
