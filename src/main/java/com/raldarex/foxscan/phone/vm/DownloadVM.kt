/*
 * Downloads, unpacks and then opens the vehicle software packages for one vehicle id, and exposes
 * progress, phase and message as Compose state for a screen. After startListening registers the
 * download watcher and the database listener, startDownload asks the repository for the update
 * list, and parseData turns the packages not yet installed into download entries that it starts,
 * resumes or unpacks at once. Watcher callbacks report each entry's bytes, and a finished entry
 * goes through executeUnZip to unpackPackage on the IO dispatcher. When every tracked package is
 * unpacked, the serial config is loaded, and the vehicles-data-ready callback marks the run
 * complete and launches diagnosis. Every step shares the per-entry maps keyed by entry id,
 * totalBytes and pendingCount, and stopListening clears them.
 */
package com.raldarex.foxscan.phone.vm

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.SDCardUtils
import com.blankj.utilcode.util.Utils
import com.raldarex.businesslib.bean.BatchGetDownloadUrlBean
import com.raldarex.businesslib.bean.UpdateNetDataBean
import com.raldarex.businesslib.http.busyWork
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.common.utils.NetworkSpeedUtil
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.common.utils.StorageUtil
import com.raldarex.common.utils.ZipUtils
import com.raldarex.db.BaseApplication
import com.raldarex.db.DataReadyListener
import com.raldarex.db.LocalFileManagerUtil
import com.raldarex.db.bean.VehicleSoftInfo
import com.raldarex.db.table.VehicleRelationTable
import com.raldarex.db.table.VehicleSoftInfoTable
import com.raldarex.downloadlib.DownloadEntry
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.util.DiagnoseUIControl
import com.raldarex.foxscan.phone.util.VehicleUtils
import app.error.ErrorCodeMessages
import app.diag.launch.VehicleSoftLaunchManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import app.account.UserRegistrationService
import download.DownloadManager2
import download.DownloadWatcher
import app.storage.KvStore as Kv
import state.ViewState

class DownloadVM(private val repository: UserRegistrationService) : ViewModel() {
    /**
     * Sum of soft_size over every package queued in parseData. It is the denominator of the
     * download percentage.
     */
    private var totalBytes: Long = 0
    /**
     * Recomputed from zero on every progress update, not added to step by step.
     */
    private val downloadedBytes = AtomicLong(0)
    /**
     * Counts finished unpacks. notifyScanFile compares it with the number of tracked entries.
     */
    private val pendingCount = AtomicInteger(0)
    private var vehicleId: String? = null

    /**
     * Bytes downloaded per entry id. Only ids in this map count as part of the current run, so the
     * watcher ignores all other entries.
     */
    private val downloadProgressById = linkedMapOf<String, Long>()
    private val unzipProgressById = linkedMapOf<String, Float>()
    /**
     * Holds false while an entry still waits for unpacking and true once an unpack has claimed it,
     * which stops a second unpack of the same entry.
     */
    private val unzipDoneById = linkedMapOf<String, Boolean>()
    /**
     * Compose state backs the public properties so the UI recomposes when they change.
     */
    private val progressState = mutableIntStateOf(0)
    private val stateHolder = mutableStateOf(DownloadState.INIT)
    private val messageHolder = mutableStateOf("")

    /**
     * Handed to busyWork in startDownload. It stays Idle because the block ends with
     * ViewState.Idle.
     */
    private val resultFlow = MutableStateFlow<ViewState>(ViewState.Idle)
    val result: StateFlow<ViewState> = resultFlow

    var state: DownloadState
        get() = stateHolder.value
        private set(value) { stateHolder.value = value }

    var message: String
        get() = messageHolder.value
        private set(value) { messageHolder.value = value }

    /**
     * Percentage from 0 to 100. It shows download bytes first and the average unpack progress
     * later.
     */
    var progress: Int
        get() = progressState.intValue
        set(value) { progressState.intValue = value }

    enum class DownloadState {
        INIT,
        DOWNLOADING,
        UNZIP,
        ERROR,
        COMPLETE,
    }

    /**
     * Called by VehicleSoftInfoTable once its vehicles data is ready, and ends the run.
     */
    private val dbListener = object : DataReadyListener {
        override fun onVehiclesDataReady() {
            viewModelScope.launch {
                state = DownloadState.COMPLETE
                // The AUTOVIN_I200 package only resets its download state and never launches
                // diagnosis.
                if (vehicleId == "AUTOVIN_I200") {
                    DiagnoseUIControl.resetDownloadAutoVINI200State()
                    return@launch
                }
                // Looks up the installed software for this vehicle, bound serial and current
                // language off the main thread, and resolves a clone of the first match. It yields
                // null when nothing matches, and then nothing is launched.
                val vehicleSoftInfo = withContext(Dispatchers.Default) {
                    val vsn = SerialNumberUtil.getBindSerialNumber()
                    val language =
                        LocaleUtils.getCurrentLanguage(FXPhoneApp.getApplication())
                    val vehicleSoftList = VehicleSoftInfoTable.getInstance(Utils.getApp())
                        .queryVehicleSoftList(vehicleId, vsn, language)
                    if (vehicleSoftList.isNullOrEmpty()) {
                        null
                    } else {
                        val software = vehicleSoftList[0]
                        VehicleSoftLaunchManager.getInstance(FXPhoneApp.getApplication())
                            .resolveLibrary(VehicleSoftInfo.clone(software), vsn, software.softLanguage)
                    }
                }
                if (vehicleSoftInfo != null) {
                    DiagnoseUIControl.launchDiagnose(vehicleSoftInfo)
                }
            }
        }

        override fun onSpecialFunctionsDataReady() {}

        override fun onSpecialFunctionVehiclesDataReady(functionKey: String?) {}
    }

    /**
     * Turns download manager events for tracked entries into progress, failure or unpacking.
     */
    private val downloadListener = object : DownloadWatcher {
        override fun onChanged(entry: DownloadEntry?) {
            if (entry == null) return
            // Entries that startDownload or parseData did not register are ignored.
            if (downloadProgressById[entry.id] == null) return
            if (downloadProgressById.isEmpty()) return
            when (entry.state) {
                DownloadEntry.State.ING -> putDownloadProgress(entry.id, entry.currentLength)
                // A single failed package cancels every download and fails the whole run.
                DownloadEntry.State.ERROR -> {
                    DownloadManager2.cancelAll()
                    showDownloadFailed()
                }
                // DONE may arrive more than once. executeUnZip checks unzipDoneById so the entry
                // is unpacked only once.
                DownloadEntry.State.DONE -> executeUnZip(entry)
                else -> Unit
            }
        }
    }

    /**
     * Must run before startDownload, or the progress, DONE and data-ready callbacks are never
     * received.
     */
    fun startListening() {
        DownloadManager2.addWatcher(downloadListener)
        VehicleSoftInfoTable.getInstance(Utils.getApp()).addDataReadyListener(dbListener)
    }

    /**
     * Called after each successful unpack. With two tracked packages, the first call reaches count
     * 1 and returns, and the second reaches 2 and loads the config.
     */
    private fun notifyScanFile(serialNumber: String) {
        // Only scan once every tracked package has been unpacked.
        if (pendingCount.incrementAndGet() != downloadProgressById.size) return
        viewModelScope.launch (){
            if (vehicleId != "AUTOVIN_I200") {
                message = Utils.getApp().getString(R.string.starting_vehicle_ct_diagnose)
            }
            VehicleUtils.loadSerialConfig(serialNumber)
        }
    }

    /**
     * Keeps only packages newer than the installed ones, fetches their URLs and starts their
     * downloads. An empty list fails the run.
     */
    private suspend fun parseData(serialNumber: String?, updateData: List<UpdateNetDataBean>?) {
        val insertIds = ArrayList<Long>()
        val updateBeans = ArrayList<UpdateNetDataBean>()
        if (updateData.isNullOrEmpty()) {
            showDownloadFailed()
            return
        }
        for (data in updateData) {
            // The installed record must match both the software id and the current app language.
            val vehicleInfo = LocalFileManagerUtil.vehicleInfoExtras_ALL.firstOrNull {
                it.vehicleId == data.soft_id &&
                    it.softLanguage == LocaleUtils.getCurrentLanguage(Utils.getApp())
            }
            if (vehicleInfo != null) {
                // Versions are compared as strings. If the installed one is equal or greater, the
                // package is skipped.
                if (vehicleInfo.lastVersion.compareTo(data.version) >= 0) continue
                // Deletes the folder of the older installed version, vehiclesDir + vehicleId +
                // separator + lastVersion, before the new one is fetched.
                if (!vehicleInfo.lastVersion.isNullOrEmpty()) {
                    withContext(Dispatchers.IO) {
                        StorageUtil.deleteRecursively(
                            File(
                                StorageUtil.getVehiclesDir(SerialNumberUtil.getBindSerialNumber()) +
                                    vehicleInfo.vehicleId +
                                    File.separator +
                                    vehicleInfo.lastVersion,
                            ),
                        )
                    }
                }
            }
            insertIds.add(data.id)
            updateBeans.add(data)
            // A patch whose version equals the package version is downloaded together with it.
            if (!data.patch_version.isNullOrEmpty()) {
                val patchBean = data.patch_version.firstOrNull { it.version == data.version }
                if (patchBean != null) {
                    insertIds.add(patchBean.id)
                    updateBeans.add(patchBean)
                }
            }
        }

        // ArrayList.toString sends the ids as "[12, 34]". A null response ends parsing with no
        // error state.
        val langUpdate = repository.batchGetDownloadUrl(insertIds.toString(), serialNumber.orEmpty()) ?: return
        // Code 1 means success here, as it does in startDownload.
        if (langUpdate.code != 1) {
            showDownloadFailed()
            return
        }
        val downloadUrlBean = langUpdate.data as BatchGetDownloadUrlBean
        for (urlBean in downloadUrlBean.softWareList) {
            // URLs whose id matches no requested bean are skipped.
            val updateBean = updateBeans.firstOrNull { it.id == urlBean.id } ?: continue
            // Reuses an existing entry with the same id, language, package type, version and
            // channel, so partial or finished downloads carry over.
            var entry = DownloadManager2.queryEntry(
                updateBean.soft_id,
                updateBean.lang_code,
                updateBean.package_type,
                updateBean.version,
                Kv.getChannelId(Utils.getApp()),
            )
            if (entry == null) {
                entry = DownloadEntry.obtain(
                    updateBean.id.toString(),
                    urlBean.url,
                    updateBean.soft_id,
                    updateBean.version,
                    LocaleUtils.getCurrentLanguage(BaseApplication.getApplication()),
                    updateBean.soft_type,
                    updateBean.package_type,
                    Kv.getChannelId(Utils.getApp()),
                )
            }
            // Added before the space check, so the check covers this package together with all
            // earlier ones.
            totalBytes += updateBean.soft_size
            downloadProgressById.put(entry.id, entry.currentLength)
            unzipDoneById.put(entry.id, false)
            // Require eight times the total package size in free space.
            if ((totalBytes * 8) >= SDCardUtils.getExternalAvailableSize()) {
                state = DownloadState.ERROR
                message = Utils.getApp().getString(R.string.error_no_space_left)
                return
            }

            // Chooses how to continue each entry from the state it already has.
            when (entry.state) {
                DownloadEntry.State.PAUSED, DownloadEntry.State.WAIT -> {
                    DownloadManager2.resume(entry)
                }
                // A failed entry is cancelled and restarted after two seconds.
                DownloadEntry.State.ERROR -> {
                    DownloadManager2.cancel(entry)
                    delay(2000)
                    DownloadManager2.start(entry)
                }
                // A finished entry with its file on disk is unpacked at once. If the file is
                // missing, the entry is reset to IDLE and fetched again.
                DownloadEntry.State.DONE -> {
                    if (entry.file.exists()) {
                        executeUnZip(entry)
                    } else {
                        DownloadManager2.cancel(entry)
                        delay(2000)
                        entry.state = DownloadEntry.State.IDLE
                        DownloadManager2.start(entry)
                    }
                }
                DownloadEntry.State.CANCELLED, DownloadEntry.State.IDLE -> {
                    DownloadManager2.start(entry)
                }
                else -> Unit
            }
        }
    }

    /**
     * Entry point for one vehicle. A missing id or no network ends in ERROR before any request is
     * made.
     */
    fun startDownload(vehicleId: String?, vehicleName: String?) {
        if (vehicleId.isNullOrEmpty()) {
            showDownloadFailed()
            return
        }
        this.vehicleId = vehicleId
        if (!NetworkSpeedUtil.isNetworkAvailable(Utils.getApp())) {
            state = DownloadState.ERROR
            message = Utils.getApp().getString(R.string.update_error_network)
            return
        }
        // Clears the maps so entries from an earlier run are not counted or unpacked again.
        downloadProgressById.clear()
        unzipProgressById.clear()
        unzipDoneById.clear()
        state = DownloadState.DOWNLOADING
        message = if (vehicleId == "AUTOVIN_I200") {
            Utils.getApp().getString(R.string.download_autovin_i200_file)
        } else {
            Utils.getApp().getString(R.string.tip_download_vehicle, vehicleName ?: vehicleId)
        }
        busyWork(resultFlow) {
            val vsn = SerialNumberUtil.getBindSerialNumber()
            // A parent vehicle is fetched as well. For parent "A" and vehicle "B", the ids are
            // "A,B".
            val parentVehicleId = VehicleRelationTable.getInstance(Utils.getApp()).getParentVehicleId(vehicleId)
            val ids = if (!parentVehicleId.isNullOrEmpty() && parentVehicleId != vehicleId) {
                "$parentVehicleId,$vehicleId"
            } else {
                vehicleId
            }
            // A null response throws instead of continuing.
            val langUpdate = repository.querySoftUpdateList(vsn, ids) ?: throw Throwable()
            if (langUpdate.code == 1) {
                parseData(vsn, langUpdate.data as List<UpdateNetDataBean>?)
            } else {
                showDownloadFailed()
                // Set after showDownloadFailed so a code-specific message replaces the generic
                // one.
                message = ErrorCodeMessages.getInstance().getMessageOrDefault(
                    Utils.getApp(),
                    langUpdate.code,
                    Utils.getApp().getString(R.string.download_status_download_failed),
                )
            }
            ViewState.Idle
        }
    }

    fun showDownloadFailed() {
        state = DownloadState.ERROR
        message = Utils.getApp().getString(R.string.download_status_download_failed)
    }

    /**
     * Serializes claims on unzipDoneById and writes to unzipProgressById across coroutines.
     */
    private val unzipMutex = Mutex()

    private fun executeUnZip(downloadEntry: DownloadEntry) {
        viewModelScope.launch {
            unzipMutex.withLock {
                // Only an entry that is tracked and not yet claimed goes ahead. null (untracked)
                // and true both skip.
                if (unzipDoneById[downloadEntry.id] == false) {
                    unzipDoneById[downloadEntry.id] = true
                    // Stores the final byte count so the download percentage includes this
                    // completed entry.
                    putDownloadProgress(downloadEntry.id, downloadEntry.currentLength)
                    // Switches to UNZIP only once every tracked entry has been claimed.
                    checkUnzipComplete()
                    // Started as a separate coroutine, so the lock is released without waiting for
                    // the unpack.
                    viewModelScope.launch(Dispatchers.IO) {
                        unzipPackage(downloadEntry)
                    }
                }
            }
        }
    }

    /**
     * Blocking unpack into the vehicles directory of the bound serial. It is only called on the IO
     * dispatcher.
     */
    private fun unzipPackage(downloadEntry: DownloadEntry) {
        val vsn = SerialNumberUtil.getBindSerialNumber()
        val result = ZipUtils.unzipFile(
            downloadEntry.id,
            downloadEntry.file.absolutePath,
            StorageUtil.getVehiclesDir(vsn),
            false,
            object : ZipUtils.UnzipListener {
                override fun onStart(id: String) = Unit
                override fun onProgress(id: String, progress: Float, sourceFile: String, saveFullPath: String, toastMsg: String) {
                    updateUnzipProgress(downloadEntry.id, progress)
                }
                override fun onFinish(id: String, sourceFile: String, saveFullPath: String, toastMsg: String) = Unit
                override fun onError(id: String, error: ZipUtils.ERROR, msg: String) {
                    // A missing source file counts as fully unpacked for the progress display.
                    if (msg == "srcFile not found!") {
                        updateUnzipProgress(downloadEntry.id, 100f)
                    }
                }
            },
        )
        // On success the entry is marked 100%, handed to DownloadManager2.cancel, and counted
        // toward the final step.
        if (result) {
            updateUnzipProgress(downloadEntry.id, 100f)
            DownloadManager2.cancel(downloadEntry)
            notifyScanFile(vsn)
        } else {
            showDownloadFailed()
        }
    }

    private fun putDownloadProgress(id: String, progress: Long) {
        downloadProgressById[id] = progress
        updateTotalProgress()
    }

    /**
     * Example: with totalBytes 1000 and entries at 300 and 200, progress becomes 50.
     */
    private fun updateTotalProgress() {
        downloadedBytes.set(0)
        for (value in downloadProgressById.values) {
            downloadedBytes.addAndGet(value)
        }
        progress = ((100 * downloadedBytes.get()) / totalBytes).toInt()
    }

    /**
     * Records one package's unpack percentage. Once all packages are claimed, progress becomes
     * their average: 100 and 50 give 75.
     */
    private fun updateUnzipProgress(id: String, itemProgress: Float) {
        viewModelScope.launch {
            unzipMutex.withLock {
                unzipProgressById[id] = itemProgress
            }
            // Until every entry is claimed, the percentage stays on download bytes.
            if (unzipDoneById.values.any { !it }) return@launch
            var totalProgress = 0f
            for (progress in unzipProgressById.values) {
                totalProgress += progress
            }
            progress = (totalProgress / unzipProgressById.size).toInt()
        }
    }

    /**
     * Unregisters both listeners, cancels every download and forgets the tracked entries.
     */
    fun stopListening() {
        DownloadManager2.removeWatcher(downloadListener)
        VehicleSoftInfoTable.getInstance(Utils.getApp()).removeDataReadyListener(dbListener)
        DownloadManager2.cancelAll()
        downloadProgressById.clear()
        unzipProgressById.clear()
        unzipDoneById.clear()
    }

    /**
     * Runs after each claim and moves to UNZIP only once no tracked entry is still unclaimed.
     */
    private fun checkUnzipComplete() {
        if (unzipDoneById.values.any { !it }) return
        state = DownloadState.UNZIP
        message = Utils.getApp().getString(R.string.tip_download_unzipping)
    }
}
