package com.raldarex.db.table;

import android.content.Context;
import com.raldarex.db.bean.SoftwareInstalled;
import java.util.List;

/** Twin of SoftwareInstalledTable (signatures only, until its part lands). */
public class SoftwareInstalledTable {
    public static SoftwareInstalledTable getInstance(Context context) { return null; }
    public synchronized void update(SoftwareInstalled softwareInfo) {  }
    public synchronized List<SoftwareInstalled> queryInstallSoftwareBySoftID(String softID) { return null; }
    public synchronized List<SoftwareInstalled> queryUninstallSoftwareByVersionID(String versionID, String serialNumber) { return null; }
}
