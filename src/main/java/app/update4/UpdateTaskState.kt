/*
 * Reports the current download and install state of an update. Each record is looked up by soft
 * id, language, package type, version and the stored channel id. A return of -1 means no record
 * exists.
 */
package app.update4

import com.blankj.utilcode.util.Utils
import com.raldarex.webservice.model.UpdateBean
import download.DownloadManager2
import app.install.InstallManager
import app.storage.KvStore

object UpdateTaskState {
     fun getDownloadState(updateBean: UpdateBean): Int {
        // A record stored under a different channel id is not found, so the result is -1.
        val window = DownloadManager2.queryEntry(
            updateBean.getSoftID(),
            updateBean.getLanguage(),
            updateBean.getPackageType(),
            updateBean.getVersion(),
            KvStore.getChannelId(Utils.getApp())
        )
        return if (window == null) {
            -1
        } else {
            window.state.getState()
        }
    }


     fun getInstallState(updateBean: UpdateBean): Int {
        val installEntry = InstallManager.queryEntry(
            updateBean.getSoftID(),
            updateBean.getLanguage(),
            updateBean.getPackageType(),
            updateBean.getVersion(),
            KvStore.getChannelId(Utils.getApp())
        )
        // Without an install record this returns -1, and otherwise the record's own state value.
        return if (installEntry == null) {
            -1
        } else {
            installEntry.state
        }
    }
}
