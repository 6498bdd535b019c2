package app.update4

import com.blankj.utilcode.util.y_2
import com.raldarex.webservice.model.UpdateBean
import app.download.DownloadManager2
import app.install.InstallManager
import app.storage.KvStore

object UpdateTaskState {
     fun getDownloadState(updateBean: UpdateBean): Int {
        val window = DownloadManager2.queryDownloadEntry(
            updateBean.getSoftID(),
            updateBean.getLanguage(),
            updateBean.getPackageType(),
            updateBean.getVersion(),
            KvStore.getChannelId(y_2.a())
        )
        // -1 means no download record exists for this soft id, language, package type, version and
        // channel.
        return if (window == null) {
            -1
        } else {
            window.status.getState()
        }
    }


     fun getInstallState(updateBean: UpdateBean): Int {
        val installEntry = InstallManager.queryInstallEntry(
            updateBean.getSoftID(),
            updateBean.getLanguage(),
            updateBean.getPackageType(),
            updateBean.getVersion(),
            KvStore.getChannelId(y_2.a())
        )
        // -1 means nothing has been installed for this combination; otherwise the stored install
        // state is returned.
        return if (installEntry == null) {
            -1
        } else {
            installEntry.state
        }
    }
}
