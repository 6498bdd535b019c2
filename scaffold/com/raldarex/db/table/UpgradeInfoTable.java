package com.raldarex.db.table;

import android.content.Context;
import com.raldarex.db.bean.UpgradeInfo;
import java.util.List;

/** Twin of UpgradeInfoTable (signatures only, until its part lands). */
public class UpgradeInfoTable {
    public static UpgradeInfoTable getInstance(Context context) { return null; }
    public void deleteSoftInfo(String serialNum) {  }
    public UpgradeInfo queryVersionInfo(String versionId, String serialNum) { return null; }
    public List<UpgradeInfo> queryVersionInfoList(String versionId, String serialNum) { return null; }
    public List<UpgradeInfo> queryPatchVersionsBySoftId(String sn, String language, String languageFallback, String softId) { return null; }
    public List<UpgradeInfo> queryLatestVersion(String serialNum, String language) { return null; }
    public List<UpgradeInfo> queryLatestVersion(String serialNum, String language, String languageFallback) { return null; }
    public List<UpgradeInfo> queryMainVersions(String sn, String language, String languageFallback, String softId) { return null; }
    public void deleteSoftInfo(String serialNum, boolean ifDeleteCarInfo) {  }
    public void deleteSoftInfo(String serialNum, String type) {  }
    public synchronized void update(UpgradeInfo upgradeInfo) {  }
    public List<UpgradeInfo> queryLatestVersion(String sn, String language, String languageFallback, String packageType) { return null; }
}
