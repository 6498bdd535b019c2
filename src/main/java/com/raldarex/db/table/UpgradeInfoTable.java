/*
 * Stores and looks up per-device software upgrade records through a greenDAO DAO, reached via a
 * lazily created singleton bound to the application context. Deletions select records by serial
 * number and soft type with a query builder, then remove them one row at a time. update() merges
 * an incoming record into a matching stored one or inserts it, then notifies observers. The raw
 * SQL queries implement language fallback: rows in the requested language are combined by UNION
 * with fallback-language rows, but only for soft ids the requested language does not cover. Some
 * variants also keep just the highest latest_version per soft id.
 */
package com.raldarex.db.table;

import android.content.Context;

import app.log.Logger;

import com.raldarex.db.FXDataBaseManager;
import com.raldarex.db.bean.UpgradeInfo;
import com.raldarex.db.dao.UpgradeInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class UpgradeInfoTable extends BaseTable {
    private static final String TAG = "UpgradeInfoTable";

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile UpgradeInfoTable sInstance;

    public UpgradeInfoTable(Context context) {
        super(context);
    }

    /**
     * Only the first call creates the instance, using that caller's application context so no
     * Activity is held; contexts passed on later calls are ignored.
     */
    public static UpgradeInfoTable getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UpgradeInfoTable.class) {
                if (sInstance == null) {
                    sInstance = new UpgradeInfoTable(context.getApplicationContext());
                }
            }
        }
        Logger.error(TAG, "getInstance: ");
        return sInstance;
    }

    @Override
    public AbstractDao onBindDao(Context context) {
        // Returns the upgrade-info DAO from the session of the shared database manager.
        return FXDataBaseManager.getInstance(context).getDaoSession().getUpgradeInfoDao();
    }

    /**
     * Removes every record of the serial number, whatever its soft type, with one delete call per
     * row; an unknown serial removes nothing.
     */
    public void deleteSoftInfo(String serialNum) {
        QueryBuilder builder = mDao.queryBuilder();
        builder.where(UpgradeInfoDao.Properties.SerialNum.eq(serialNum));
        builder.build();
        List<UpgradeInfo> upgradeInfos = builder.list();
        for (UpgradeInfo upgradeInfo : upgradeInfos) {
            delete(upgradeInfo);
        }
    }

    public void deleteFreeSoftInfo(String serialNum) {
        QueryBuilder builder = mDao.queryBuilder();
        // Only these five soft types are removed; rows of other types for the device, such as
        // "CAR", remain.
        builder.where(UpgradeInfoDao.Properties.SoftType.in("FIRMWARE-NEW","FIRMWARE", "APP", "OS", "COMTXTLIB"));
        builder.where(UpgradeInfoDao.Properties.SerialNum.eq(serialNum));
        builder.build();
        List<UpgradeInfo> upgradeInfos = builder.list();
        for (UpgradeInfo upgradeInfo : upgradeInfos) {
            delete(upgradeInfo);
        }
    }

    public void deleteVehicleInfo(String serialNum) {
        QueryBuilder builder = mDao.queryBuilder();
        // Matched by SQL equality on the column, whereas deleteSoftInfo(String, boolean) compares
        // the type ignoring case.
        builder.where(UpgradeInfoDao.Properties.SoftType.eq("CAR"));
        builder.where(UpgradeInfoDao.Properties.SerialNum.eq(serialNum));
        builder.build();
        List<UpgradeInfo> upgradeInfos = builder.list();
        for (UpgradeInfo upgradeInfo : upgradeInfos) {
            delete(upgradeInfo);
        }
    }

    /**
     * Not filtered by serial number: looks across all FIRMWARE and FIRMWARE-NEW rows, takes the
     * one sorted first by latest version descending, and returns its version, or an empty string
     * when there are none.
     */
    public String queryFirmwareVersions() {
        QueryBuilder builder = mDao.queryBuilder();
        builder.where(UpgradeInfoDao.Properties.SoftType.in("FIRMWARE-NEW","FIRMWARE"));
        builder.orderDesc(UpgradeInfoDao.Properties.LatestVersion);
        builder.build();
        final List<UpgradeInfo> upgradeInfos = builder.list();
        if (upgradeInfos.size() > 0) {
            return upgradeInfos.get(0).getLatestVersion();
        }
        return "";
    }

    public List<UpgradeInfo> queryPatchVersions(String sn, String language, String languageFallback, String parentVersionId) {
        // greenDAO puts a select of T.* from the table before this clause, so the first branch
        // yields fallback-language PATCH rows whose soft id has no requested-language PATCH row
        // for the same serial and parent version, and the UNION adds the requested-language rows.
        // Example: soft A stored in en and de, soft B only in en, language de, fallback en: the
        // result is A(de) and B(en). Both sides are lowercased, so letter case in the language
        // does not matter.
        List<UpgradeInfo> queryList = mDao.queryRaw("WHERE LOWER(language) = ? AND serial_num = ? AND parent_version_id = ? AND package_type = ? " +
                        "AND soft_id NOT IN (SELECT soft_id FROM upgrade_info WHERE LOWER(language) = ? AND serial_num = ? AND parent_version_id = ? AND package_type = ?) " +
                        "UNION SELECT * FROM upgrade_info WHERE LOWER(language) = ? AND serial_num = ? AND parent_version_id = ? AND package_type = ? " +
                        "ORDER BY name ASC, latest_version DESC",
                languageFallback.toLowerCase(), sn, parentVersionId, "PATCH",
                language.toLowerCase(), sn, parentVersionId, "PATCH",
                language.toLowerCase(), sn, parentVersionId, "PATCH");
        return queryList;
    }

    // First record for the soft id and serial number, ordered by id.
    public UpgradeInfo queryInfoBySoftID(String softId, String serialNum) {
        QueryBuilder builder = mDao.queryBuilder();
        builder.where(UpgradeInfoDao.Properties.SoftId.eq(softId));
        builder.where(UpgradeInfoDao.Properties.SerialNum.eq(serialNum));
        // Descending id puts the highest id first, so that row is returned; null when nothing
        // matches.
        builder.orderDesc(UpgradeInfoDao.Properties.Id);
        builder.build();
        final List<UpgradeInfo> upgradeInfos = builder.list();
        if (upgradeInfos != null && upgradeInfos.size() > 0) {
            return upgradeInfos.get(0);
        }
        return null;
    }

    // First record for the version id and serial number, ordered by id.
    public UpgradeInfo queryVersionInfo(String versionId, String serialNum) {
        QueryBuilder builder = mDao.queryBuilder();
        builder.where(UpgradeInfoDao.Properties.VersionId.eq(versionId));
        builder.where(UpgradeInfoDao.Properties.SerialNum.eq(serialNum));
        // Same highest-id rule as queryInfoBySoftID, keyed by version id instead of soft id.
        builder.orderDesc(UpgradeInfoDao.Properties.Id);
        builder.build();
        final List<UpgradeInfo> upgradeInfos = builder.list();
        if (upgradeInfos != null && upgradeInfos.size() > 0) {
            return upgradeInfos.get(0);
        }
        return null;
    }

    /**
     * Returns all matching rows in no defined order, unlike queryVersionInfo, which keeps only the
     * highest id.
     */
    public List<UpgradeInfo> queryVersionInfoList(String versionId, String serialNum) {
        QueryBuilder builder = mDao.queryBuilder();
        builder.where(UpgradeInfoDao.Properties.VersionId.eq(versionId));
        builder.where(UpgradeInfoDao.Properties.SerialNum.eq(serialNum));
        builder.build();
        return builder.list();
    }

    @Deprecated
    public List<UpgradeInfo> queryVersions(String sn, String language, String languageFallback, String softId) {
        // Same fallback pattern, but the exclusion subquery checks only the language, so a
        // requested-language row anywhere in the table, for any device, suppresses the fallback
        // rows of that soft id.
        List<UpgradeInfo> queryList = mDao.queryRaw("WHERE LOWER(language) = ? AND serial_num = ? AND soft_id = ? " +
                        "AND soft_id NOT IN (SELECT soft_id FROM upgrade_info WHERE LOWER(language) = ?) " +
                        "UNION SELECT * FROM upgrade_info WHERE LOWER(language) = ? AND serial_num = ? AND soft_id = ? " +
                        "ORDER BY name ASC, latest_version DESC",
                languageFallback.toLowerCase(), sn, softId,
                language.toLowerCase(), language.toLowerCase(), sn, softId);
        return queryList;
    }

    public List<UpgradeInfo> queryPatchVersionsBySoftId(String sn, String language, String languageFallback, String softId) {
        // Like queryPatchVersions but keyed by one soft id instead of a parent version; the
        // fallback branch contributes rows only when that soft id has no requested-language PATCH
        // row for the serial.
        List<UpgradeInfo> queryList = mDao.queryRaw("WHERE LOWER(language) = ? AND serial_num = ? AND soft_id = ? AND package_type = ? " +
                        "AND soft_id NOT IN (SELECT soft_id FROM upgrade_info WHERE LOWER(language) = ? AND serial_num = ? AND soft_id = ? AND package_type = ?) " +
                        "UNION SELECT * FROM upgrade_info WHERE LOWER(language) = ? AND serial_num = ? AND soft_id = ? AND package_type = ? " +
                        "ORDER BY name ASC, latest_version DESC",
                languageFallback.toLowerCase(), sn, softId, "PATCH",
                language.toLowerCase(), sn, softId, "PATCH",
                language.toLowerCase(), sn, softId, "PATCH");
        return queryList;
    }

    public List<UpgradeInfo> queryPatchVersionsBySoftIdAndVersion(String serialNum, String language, String languageFallback, String softId, String latestVersion) {
        // Further narrowed to one latest version: fallback rows appear only if no
        // requested-language PATCH row of that soft id and version exists for the serial.
        List<UpgradeInfo> queryList = mDao.queryRaw("WHERE LOWER(language) = ? AND serial_num = ? AND soft_id = ? AND package_type = ? AND latest_version = ? " +
                        "AND soft_id NOT IN (SELECT soft_id FROM upgrade_info WHERE LOWER(language) = ? AND serial_num = ? AND soft_id = ? AND package_type = ? AND latest_version = ? ) " +
                        "UNION SELECT * FROM upgrade_info WHERE LOWER(language) = ? AND serial_num = ? AND soft_id = ? AND package_type = ? AND latest_version = ? " +
                        "ORDER BY name ASC, latest_version DESC",
                languageFallback.toLowerCase(), serialNum, softId, "PATCH", latestVersion,
                language.toLowerCase(), serialNum, softId, "PATCH", latestVersion,
                language.toLowerCase(), serialNum, softId, "PATCH", latestVersion);
        return queryList;
    }

    public List<UpgradeInfo> queryLatestVersion(String serialNum, String language) {
        // The subquery takes the maximum latest_version per soft id over the whole table,
        // regardless of language or serial, so a requested-language row is returned only if its
        // version equals that overall maximum.
        List<UpgradeInfo> queryList = mDao.queryRaw("WHERE lower(language) = ? AND serial_num = ? AND latest_version = (SELECT MAX(latest_version) FROM upgrade_info AS b WHERE T.soft_id = b.soft_id) ORDER BY name ASC",
                language.toLowerCase(), serialNum);
        return queryList;
    }

    public List<UpgradeInfo> queryLatestVersion(String serialNum, String language, String languageFallback) {
        // Per soft id, keeps rows at the maximum version within their own language and serial;
        // fallback rows are used only for soft ids with no requested-language row for the serial,
        // and null or empty soft ids are dropped. GROUP BY soft_id cuts each branch to one row per
        // soft id, and there is no ORDER BY.
        List<UpgradeInfo> queryList = mDao.queryRaw("WHERE LOWER(language) = ? AND serial_num = ? AND soft_id IS NOT NULL AND LENGTH(soft_id) > 0 AND latest_version = (SELECT MAX(latest_version) FROM upgrade_info AS b WHERE T.soft_id = b.soft_id AND LOWER(b.language) = ? AND b.serial_num = ?) " +
                        "AND soft_id NOT IN (SELECT soft_id FROM upgrade_info AS c WHERE LOWER(language) = ? AND serial_num = ?) GROUP BY soft_id " +
                        "UNION SELECT * FROM upgrade_info AS d WHERE LOWER(language) = ? AND serial_num = ? AND soft_id IS NOT NULL AND LENGTH(soft_id) > 0 AND latest_version = (SELECT MAX(latest_version) FROM upgrade_info AS e WHERE d.soft_id = e.soft_id AND LOWER(e.language) = ? AND e.serial_num = ?) GROUP BY soft_id",
                languageFallback.toLowerCase(), serialNum, languageFallback.toLowerCase(), serialNum,
                language.toLowerCase(), serialNum,
                language.toLowerCase(), serialNum, language.toLowerCase(), serialNum);
        return queryList;
    }

    public List<UpgradeInfo> queryVersions(String sn, String language, String languageFallback, String softId, String packageType) {
        // The exclusion subquery is scoped by language, serial and package type but not soft id;
        // the outer soft id filter limits its effect to that one soft id.
        return mDao.queryRaw("WHERE LOWER(language) = ? AND serial_num = ? AND soft_id = ? AND package_type = ? AND soft_id NOT IN (SELECT soft_id FROM upgrade_info WHERE LOWER(language) = ? AND serial_num = ? AND package_type = ?) UNION SELECT * FROM upgrade_info WHERE LOWER(language) = ? AND serial_num = ? AND soft_id = ? AND package_type = ? ORDER BY name ASC, latest_version DESC", languageFallback.toLowerCase(), sn, softId, packageType, language.toLowerCase(), sn, packageType, language.toLowerCase(), sn, softId, packageType);
    }

    public List<UpgradeInfo> queryMainVersions(String sn, String language, String languageFallback, String softId) {
        // Fixes the package type to MAIN.
        return queryVersions(sn, language, languageFallback, softId, "MAIN");
    }

    /**
     * Returns the records under a parent version for a device, highest id first.
     */
    public List<UpgradeInfo> queryAllVersionInfo(String parent_version, String sn) {
        QueryBuilder builder = mDao.queryBuilder();
        builder.where(UpgradeInfoDao.Properties.ParentVersionId.eq(parent_version));
        builder.where(UpgradeInfoDao.Properties.SerialNum.eq(sn));
        builder.orderDesc(UpgradeInfoDao.Properties.Id);
        builder.build();
        return builder.list();
    }

    // Deletes either only the vehicle ("CAR") entries or only the other entries of the device.
    public void deleteSoftInfo(String serialNum, boolean ifDeleteCarInfo) {
        QueryBuilder builder = mDao.queryBuilder();
        builder.where(UpgradeInfoDao.Properties.SerialNum.eq(serialNum));
        builder.build();
        List<UpgradeInfo> upgradeInfos = builder.list();
        for (UpgradeInfo upgradeInfo : upgradeInfos) {
            // The type is compared ignoring case; a null soft type counts as not CAR, so such rows
            // are removed only when the flag is false.
            if (ifDeleteCarInfo && "CAR".equalsIgnoreCase(upgradeInfo.getSoftType())) {
                delete(upgradeInfo);
            }
            if (!ifDeleteCarInfo && !"CAR".equalsIgnoreCase(upgradeInfo.getSoftType())) {
                delete(upgradeInfo);
            }
        }
    }

    public void deleteSoftInfo(String serialNum, String type) {
        QueryBuilder builder = mDao.queryBuilder();
        builder.where(UpgradeInfoDao.Properties.SerialNum.eq(serialNum));
        // Exact SQL match on the given type; passing "CAR" selects the same rows as
        // deleteVehicleInfo.
        builder.where(UpgradeInfoDao.Properties.SoftType.eq(type));
        builder.build();
        List<UpgradeInfo> upgradeInfos = builder.list();
        for (UpgradeInfo upgradeInfo : upgradeInfos) {
            delete(upgradeInfo);
        }
    }

    // Finds a stored record with the same soft id, version, language, serial number and package type.
    private UpgradeInfo exists(UpgradeInfo upgradeInfo) {
        if (null == upgradeInfo) {
            return null;
        }
        QueryBuilder builder = mDao.queryBuilder();
        builder.where(UpgradeInfoDao.Properties.SoftId.eq(upgradeInfo.getSoftId()));
        builder.where(UpgradeInfoDao.Properties.LatestVersion.eq(upgradeInfo.getLatestVersion()));
        builder.where(UpgradeInfoDao.Properties.Language.eq(upgradeInfo.getLanguage()));
        builder.where(UpgradeInfoDao.Properties.SerialNum.eq(upgradeInfo.getSerialNum()));
        builder.where(UpgradeInfoDao.Properties.PackageType.eq(upgradeInfo.getPackageType()));
        builder.build();
        List<UpgradeInfo> upgradeInfos = builder.list();
        // Returns the first match in query order, or null when none exists, which makes update
        // insert.
        if (upgradeInfos != null && upgradeInfos.size() > 0) {
            return upgradeInfos.get(0);
        }
        return null;
    }

    /**
     * Synchronized so the exists check and the insert that follows are not interleaved with
     * another synchronized call on this instance, which could otherwise insert the same key twice.
     */
    public synchronized void update(UpgradeInfo upgradeInfo) {
        if (null == upgradeInfo) {
            return;
        }
        UpgradeInfo upgradeInfo1 = exists(upgradeInfo);
        if (null == upgradeInfo1) {
            mDao.insert(upgradeInfo);
        } else {
            // Only release date, current version and file size are copied onto the stored row;
            // other fields of the incoming record are ignored.
            upgradeInfo1.setReleaseDate(upgradeInfo.getReleaseDate());
            upgradeInfo1.setCurrentVersion(upgradeInfo.getCurrentVersion());
            // A size of zero or less leaves the stored size unchanged; for example, an incoming 0
            // keeps a stored 1048576.
            if (upgradeInfo.getFileSize() > 0) {
                upgradeInfo1.setFileSize(upgradeInfo.getFileSize());
            }
            // A failed update is printed and swallowed, and observers are still notified below.
            try {
                mDao.update(upgradeInfo1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after both insert and update, so observers hear of every merge.
        setChanged();
        notifyObservers();
    }

    public List<UpgradeInfo> queryLatestVersion(String sn, String language, String languageFallback, String packageType) {
        // Package-type variant of the three-argument queryLatestVersion without GROUP BY, so
        // several rows tied at the maximum version of a soft id are all returned, sorted by name.
        List<UpgradeInfo> queryList = mDao.queryRaw("WHERE LOWER(language) = ? AND serial_num = ? AND soft_id IS NOT NULL AND LENGTH(soft_id) > 0 AND package_type = ? AND latest_version = (SELECT MAX(latest_version) FROM upgrade_info AS b WHERE T.soft_id = b.soft_id AND LOWER(b.language) = ? AND b.serial_num = ? AND b.package_type = ?) " +
                        "AND soft_id NOT IN (SELECT soft_id FROM upgrade_info AS c WHERE LOWER(language) = ? AND serial_num = ? AND package_type = ?) " +
                        "UNION SELECT * FROM upgrade_info AS d WHERE LOWER(language) = ? AND serial_num = ? AND soft_id IS NOT NULL AND LENGTH(soft_id) > 0 AND package_type = ? AND latest_version = (SELECT MAX(latest_version) FROM upgrade_info AS e WHERE d.soft_id = e.soft_id AND LOWER(e.language) = ? AND e.serial_num = ? AND e.package_type = ?) ORDER BY name ASC",
                languageFallback.toLowerCase(), sn, packageType, languageFallback.toLowerCase(), sn, packageType, language.toLowerCase(), sn, packageType,
                language.toLowerCase(), sn, packageType, language.toLowerCase(), sn, packageType);
        return queryList;
    }

}
