/*
 * Unzips an InstallEntry, either on the caller's thread or on a given executor, and reports each
 * stage to InstallManager2. Before each dispatch the entry's status is set: 101 on start and
 * progress, 103 on success and 102 on failure. A null entry is never unzipped.
 */
package app.install

import android.os.Handler
import app.install3.ZipUtils2
import com.raldarex.installlib.entry.InstallEntry
import java.util.concurrent.ExecutorService

/**
 * 对外启动入口：解压安装包并回调解压状态。
 */
object InstallLauncher {

    @JvmStatic
    fun launch(entry: InstallEntry?, quiet: Boolean, handler: Handler?) {
        entry?.let {
            // UnzipCallback receives the handler, but its callback methods do not use it.
            ZipUtils2.unzipFile(it, quiet, UnzipCallback(handler))
        }
    }

    fun launchAsync(entry: InstallEntry?,
                    handler: Handler?,
                    mExecutors: ExecutorService,
                    quiet: Boolean) {
        // Runs launch on the supplied executor, so the unzip and every status dispatch happen on
        // that executor's thread.
        mExecutors.execute { launch(entry, quiet, handler) }
    }

    private class UnzipCallback(private val handler: Handler?) : ZipUtils2.UnzipCallback {
        override fun onStart(installEntry: InstallEntry?) {
            installEntry?.status = 101
            InstallManager2.getInstance().dispatchEntry(installEntry)
        }

        override fun onProgress(installEntry: InstallEntry?) {
            installEntry?.status = 101
            InstallManager2.getInstance().dispatchEntry(installEntry)
        }

        override fun onSuccess(installEntry: InstallEntry?) {
            installEntry?.status = 103
            InstallManager2.getInstance().dispatchEntry(installEntry)
        }

        override fun onFailure(installEntry: InstallEntry?) {
            // A null entry still reaches dispatchEntry here, just as in the other three callbacks.
            if (installEntry != null) {
                installEntry.status = 102
            }
            InstallManager2.getInstance().dispatchEntry(installEntry)
        }
    }
}
