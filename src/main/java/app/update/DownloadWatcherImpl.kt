/*
 * Turns download-manager callbacks into changes on the update list that the adapter shows. Each
 * callback finds the matching UpdateBean in the adapter data by entry id and sets its state, plus
 * its parentPackage's state in most cases. It updates the speed label and refreshes that row with
 * notifyItemChanged. Progress combines the main and patch byte counts. Once progress reaches 100
 * and the download manager reports DONE, installation starts through InstallManager for the bean
 * and, when present, for its parent package. All per-update state lives in the UpdateBean objects
 * held by the adapter.
 */
package app.update

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.raldarex.downloadlib.DownloadEntry
import com.raldarex.webservice.model.UpdateBean
import download.DownloadManager2
import download.DownloadWatcher
import app.install.InstallManager
import app.log.Logger
import app.storage.KvStore
import app.update.ui.UpdateSectionAdapter
import app.update4.UpdateLookup
import app.update4.UpdateTaskState
import app.util2.FileUtils

/**
 * All three references are nullable and only used through safe calls, so a null speedView or
 * adapter skips the label text or the row refresh.
 */
class DownloadWatcherImpl(
    private var context: Context?,
    private var adapter: UpdateSectionAdapter?,
    private var speedView: TextView?
) : DownloadWatcher {
    companion object {
        private const val TAG="DownloadWatcherImpl"
    }

    /**
     * Null entries are dropped here, so onDownloadChanged always gets a non-null entry.
     */
    override fun onChanged(entry: DownloadEntry?) {
        entry?.let { onDownloadChanged(it) }
    }

    fun onDownloadChanged(downloadEntry: DownloadEntry) {
        Logger.info(TAG,"DownloadWatcher c DownloadEntry  = {$downloadEntry}")
        when (downloadEntry.state) {
            // A bean with progress above zero is left alone. A CONNECT or WAIT arriving after
            // bytes were fetched keeps the bean's current state and progress instead of switching
            // back to waiting.
            DownloadEntry.State.CONNECT, DownloadEntry.State.WAIT-> {
                Logger.info(TAG,"onStart  taskId = ${downloadEntry.id}")
                val updateBean  =
                    UpdateLookup.findUpdateByAnyVersionId(adapter?.data, downloadEntry.id)
                        ?: return
                if (updateBean.progress > 0) {
                    return
                }
                updateBean.state = UpdateBean.STATE.DOWNLOAD_WAITING
                updateBean.parentPackage?.state = UpdateBean.STATE.DOWNLOAD_WAITING
                // The bean's state is already changed before this check, so a null id leaves the
                // bean updated but its row not refreshed.
                downloadEntry.id ?: return
                val index = UpdateLookup
                    .indexOfUpdateById(adapter?.data, downloadEntry.id!!)
                adapter?.notifyItemChanged(index)
            }
            // ING and DONE share this branch. DONE only matters further down, where
            // UpdateTaskState.getDownloadState is compared with DONE before any install.
            DownloadEntry.State.ING, DownloadEntry.State.DONE-> {
                // The entry id is first matched as the bean's own version id; if that fails it is
                // matched as a parent version id, and the bytes go into patchCurrentLength
                // instead.
                val update = UpdateLookup.findUpdateByVersionId(adapter?.data, downloadEntry.id)
                if (update != null) {
                    update.mainCurrentLength = downloadEntry.currentLength // 主包DOWN
                    if (update.mainCurrentLength >= update.totalSize) {
                        update.state = UpdateBean.STATE.DOWNLOADED
                    } else {
                        update.state = UpdateBean.STATE.DOWNLOADING
                    }
                } else {
                    val up1 = UpdateLookup.findUpdateByParentVersionId(adapter?.data, downloadEntry.id)
                    Logger.info(TAG,"onProgressChange  up1 = $up1")
                    if (up1 != null){
                        up1.patchCurrentLength = downloadEntry.currentLength // 补丁包Down
                        if (up1.patchCurrentLength >= up1.totalSize) {
                            up1.state = UpdateBean.STATE.DOWNLOADED
                        }else{
                            up1.state = UpdateBean.STATE.DOWNLOADING
                        }
                    }
                }
                // Looking up by either id makes main and patch events land on the same bean, so
                // both byte counts feed one progress value.
                val realUp =
                    UpdateLookup.findUpdateByAnyVersionId(adapter?.data,downloadEntry.id) ?: return
                // The denominator includes the parent package's size only when one exists; with no
                // parent it is the entry's own size. If the combined size is not positive, the
                // progress is set to zero.
                val totalLength = realUp.totalSize + (realUp.parentPackage?.totalSize?:0L)

                // This overwrites the DOWNLOADED state set just above; the final state is decided
                // by the progress check that follows.
                realUp.state = UpdateBean.STATE.DOWNLOADING
                realUp.parentPackage?.state = UpdateBean.STATE.DOWNLOADING
                // Example: 30 of 60 main bytes plus 10 of 40 parent bytes gives (30 + 10) * 100 /
                // (60 + 40) = 40.
                realUp.progress = if (totalLength > 0) ((realUp.mainCurrentLength + realUp.patchCurrentLength) * 100 / totalLength).toFloat() else 0f

                Logger.info(TAG,"DownloadWatcher c realUp  = {$realUp}")
                // At 100 or more, the bean and its parent become DOWNLOAD_OK and the speed label
                // resets to zero before any install is tried.
                if (realUp.progress >= 100) {
                    realUp.state = UpdateBean.STATE.DOWNLOAD_OK
                    realUp.parentPackage?.state = UpdateBean.STATE.DOWNLOAD_OK
                    Logger.info(TAG,"DownloadWatcher c1 realUp  = {$realUp}")
                    speedView?.text =  FileUtils.formatSize((0).toDouble()) + "/s"
                    //下载完成后检查升级信息 有则直接安装
                    // install only when no install state (100..103) has been recorded yet
                    if (realUp.parentPackage == null) {
                        // Single-package case: reaching 100% is not enough, the download manager
                        // must also report DONE for this bean, so an ING event that hits 100
                        // starts no install.
                        val installState = UpdateTaskState.getInstallState(realUp)
                        if (UpdateTaskState.getDownloadState(realUp) == DownloadEntry.State.DONE.state) {
                            if (installState != 101
                                && installState != 103
                                && installState != 100
                                && installState != 102) {
                                // The stored download record is looked up by softID, language,
                                // packageType, version and the current channel id, then converted
                                // into an InstallEntry.
                                val download =
                                    DownloadManager2.queryEntry(realUp.softID,
                                        realUp.language, realUp.packageType, realUp.version,KvStore.getChannelId(Utils.getApp()))
                                val entry = UpdateLookup.toInstallEntry(download)
                                InstallManager.install(context, entry)
                            }
                        }
                    } else {
                        //主包安装
                        val installState = UpdateTaskState.getInstallState(realUp)
                        // With a parent present, the bean's own package is installed first under
                        // the same DONE and install-state guards.
                        val downloadState = UpdateTaskState.getDownloadState(realUp)
                        if (downloadState == DownloadEntry.State.DONE.state) {
                            if (installState != 101
                                && installState != 103
                                && installState != 100
                                && installState != 102) {
                                val download = DownloadManager2.queryEntry(realUp.softID,
                                    realUp.language, realUp.packageType, realUp.version, KvStore.getChannelId(Utils.getApp()))
                                val entry = UpdateLookup.toInstallEntry(download)
                                InstallManager.install(context, entry)
                            }
                        }

                        //补丁包安装
                        val download2 = DownloadManager2.queryEntry(realUp.parentPackage!!.softID,
                            realUp.parentPackage!!.language, realUp.parentPackage!!.packageType, realUp.parentPackage!!.version,KvStore.getChannelId(Utils.getApp()))
                        // The parent package is handled separately: it needs its own download
                        // record, a DONE download state and no install state from 100 to 103. The
                        // same callback can therefore start two installs.
                        if (download2 != null) {
                            val installState2 = UpdateTaskState.getInstallState(realUp.parentPackage!!)
                            val downloadState2 = UpdateTaskState.getDownloadState(realUp.parentPackage!!)
                            if (downloadState2 == DownloadEntry.State.DONE.state) {
                                if (installState2 != 101
                                    && installState2 != 103
                                    && installState2 != 100
                                    && installState2 != 102
                                ) {
                                    val entry2 = UpdateLookup.toInstallEntry(download2)
                                    InstallManager.install(context, entry2)
                                }
                            }
                        }
                    }
                } else {
                    // Below 100 the label shows the entry's current speed.
                    speedView?.text =  FileUtils.formatSize(downloadEntry.speed.toDouble()) + "/s"
                }
                // The row is refreshed even when an install was just started, so the list shows
                // DOWNLOAD_OK.
                downloadEntry.id ?: return
                val indexOfUpdates = UpdateLookup.indexOfUpdateById(
                    adapter?.data,
                    downloadEntry.id!!
                )
                Logger.info(TAG,"onProgressChange  index = $indexOfUpdates")
                adapter?.notifyItemChanged(indexOfUpdates)

            }
            // A bean already in DOWNLOAD_STOP returns early, so repeated pause callbacks do not
            // refresh the row again; the speed label is still reset to zero first.
            DownloadEntry.State.PAUSED -> {
                Logger.info(TAG,"onPause  taskId = ${downloadEntry.id}")
                speedView?.text = FileUtils.formatSize(0.toDouble()) + "/s"
                val updateBean = UpdateLookup
                    .findUpdateByAnyVersionId(adapter?.data, downloadEntry.id)
                    ?: return
                if (updateBean.state == UpdateBean.STATE.DOWNLOAD_STOP) {
                    return
                }
                updateBean.state = UpdateBean.STATE.DOWNLOAD_STOP
                updateBean.parentPackage?.state = UpdateBean.STATE.DOWNLOAD_STOP
                downloadEntry.id ?: return
                val indexOfUpdates = UpdateLookup
                    .indexOfUpdateById(adapter?.data, downloadEntry.id!!)
                adapter?.notifyItemChanged(indexOfUpdates)
            }
            // Unlike the pause branch, only the bean itself becomes DOWNLOAD_FAILED; its
            // parentPackage state is not changed.
            DownloadEntry.State.ERROR -> {
                speedView?.text = FileUtils.formatSize((0).toDouble()) + "/s"
                Logger.info(TAG,"onPause  taskId = ${downloadEntry.id}")
                val updateBean = UpdateLookup
                    .findUpdateByAnyVersionId(adapter?.data, downloadEntry.id)
                    ?: return
                if (updateBean.state == UpdateBean.STATE.DOWNLOAD_FAILED) {
                    return
                }
                updateBean.state = UpdateBean.STATE.DOWNLOAD_FAILED
                downloadEntry.id ?: return
                val indexOfUpdates = UpdateLookup
                    .indexOfUpdateById(adapter?.data, downloadEntry.id!!)
                adapter?.notifyItemChanged(indexOfUpdates)
            }
            else -> {}
        }
    }
}
