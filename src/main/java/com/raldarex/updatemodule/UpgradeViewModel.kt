/*
 * Drives the download and install of the update packages held in updatesLiveData and reports their
 * progress to the UI. A download starts either from one row (downloadOne) or from a looper thread
 * run on a one-thread pool (startDownloadLooper, stopped by release), and both paths end in
 * startDownload, which builds DownloadManager requests with new download and install listeners.
 * The listeners look up the affected bean by version ID, change its state and progress while
 * holding a lock on the class object, and push row or list refreshes through LiveData and
 * LiveEventBus. When an install finishes, the package info is saved, and for TPMS or device
 * firmware the bean is cached and a firmware screen can be opened once no other work is pending.
 */
package com.raldarex.updatemodule

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.SDCardUtils
import com.raldarex.businesslib.constans.Constans
import com.raldarex.common.utils.BatteryUtils
import com.raldarex.common.utils.CacheUtils
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.common.utils.StorageUtil
import com.raldarex.common.utils.SystemUtils
import com.raldarex.db.BaseApplication
import com.raldarex.db.bean.VehicleSoftInfo
import com.raldarex.db.table.VehicleSoftInfoTable
import com.raldarex.download.DownloadManager
import com.raldarex.download.GetURLParam
import com.raldarex.download.OnDownloadListener
import com.raldarex.utils.InstallerUtil
import com.raldarex.webservice.model.UpdateBean
import app.storage.KvStore
import app.data.DiagTypes
import app.firmware.UpdateDataHelper
import app.log.Logger
import app.binfile.BinFileReader
import product.config.ProductConfig2
import ui.ToastHelper
import router.RouterManager
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Holds the update list and the shared flags for the update screen; the UpdateHelper repository
 * supplies parent packages for patches and builds the download parameters.
 */
class UpgradeViewModel(private val repository: UpdateHelper) : ViewModel() {
    /**
     * Uses the same lookup as findBeanForProgress, so an ID that belongs to a parent package also
     * returns the child bean that owns it.
     */
    private fun lookupBean(updateId: String): UpdateBean? = findBeanForProgress(updateId)

    // Emits true when the free disk space is low.
    private var checkDiskSpaceFlow: MutableSharedFlow<Boolean> = MutableSharedFlow<Boolean>()
    /**
     * A MutableSharedFlow built with default arguments has no replay, so a collector only receives
     * the warnings emitted while it is subscribed.
     */
    val diskSpaceStateFlow: SharedFlow<Boolean> = checkDiskSpaceFlow

    val installStateLiveData = MutableLiveData<Int?>()
    /**
     * onSuccess posts the finished version ID here; because it uses postValue, when several posts
     * arrive before the main thread runs, only the last is delivered.
     */
    val downloadSuccessIdLiveData = MutableLiveData<String?>()
    /**
     * Only the download failure codes -500, -101 and -100 are written here; other codes leave the
     * last value in place.
     */
    val errorCodeLiveData = MutableLiveData<Int?>()
    /**
     * Set to true when a download error message contains ENOSPC.
     */
    val diskFullLiveData = MutableLiveData<Boolean?>()
    val downloadFailedLiveData = MutableLiveData<String?>()
    /**
     * Set to "APP" or "OS" when an install of that soft type starts; other types change the row
     * state instead.
     */
    val softTypeLiveData = MutableLiveData<String?>()

    /**
     * Holds the list-wide refresh kind, DOWNLOAD_WAITING (1) or DOWNLOAD_ERROR (2), from the
     * companion object.
     */
    private val notifyDataChangedLiveData = MutableLiveData<Int>()
    val notifyDataChangedState: LiveData<Int> = notifyDataChangedLiveData

    /**
     * Holds the softID of the single row whose bean changed, so observers can refresh one item
     * instead of the whole list.
     */
    private val indexChangedLiveData = MutableLiveData<String>()
    val indexChangedState: LiveData<String> = indexChangedLiveData

    /**
     * The shared update list. The looper thread, every listener callback and downloadOne read it,
     * and modifyUpdates replaces it on the main thread.
     */
    private val updatesLiveData = MutableLiveData<MutableList<UpdateBean?>?>()
    val updatesState: LiveData<MutableList<UpdateBean?>?> = updatesLiveData

    private val refreshButtonLiveData = MutableLiveData<Boolean>()
    val refreshButtonState: LiveData<Boolean> = refreshButtonLiveData

    private val loadingLiveData = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> = loadingLiveData

    private val selectAllLiveData = MutableLiveData<Boolean>()
    val selectAllState: LiveData<Boolean> = selectAllLiveData

    private val updateBeanLiveData = MutableLiveData<UpdateBean>()
    val updateBeanState: LiveData<UpdateBean> = updateBeanLiveData

    private val refreshingListLiveData = MutableLiveData<Boolean?>()
    val refreshingListState: LiveData<Boolean?> = refreshingListLiveData

    // Version IDs remembered for the firmware packages being downloaded
    private var firmwareVersionId: Long = 0
    private var vciVersionId: Long = 0

    // firmwareDownloadRequested is set when VCI/TPMS firmware was installed so the firmware screen can be opened
    var hasSpecialSoftInstalled = false
    /**
     * Set when a CAR or SERVICE package finishes installing, and also just before the firmware
     * screen is opened.
     */
    var hasCarOrServiceInstalled = false
    /**
     * Raised when a TPMS or device firmware install finishes and cleared only when the firmware
     * screen is opened, so a blocked launch is tried again on the next install onFinish.
     */
    private var firmwareDownloadRequested = false

    /**
     * Bound to the looper of the pool thread; release sends it message -1, which quits that
     * looper.
     */
    private var handler: Handler? = null
    /**
     * Computed on first use and then kept, so a language change made later is not seen by
     * findVehicleSoftInfo.
     */
    private val mCurrentLan: String? by lazy {
        LocaleUtils.getCurrentLanguage(
            Utils.getApp()
        )
    }

    private var pendingUpdates = HashMap<String, UpdateBean?>()
    /**
     * Single-thread pool that hosts the looper thread; release shuts it down and clears it.
     */
    private var executor: ThreadPoolExecutor? = null


     /**
      * Runs on the pool thread. It prepares a looper, queues every outdated bean, starts their
      * downloads in list order and then blocks in Looper.loop until release sends message -1.
      */
     private fun runDownloadLooper() {
        Looper.prepare()
        // Message -1 quits this thread's looper and sets the interrupt flag, which lets
        // Looper.loop return and the pool task end.
        handler = Handler(Looper.myLooper()!!) { msg ->
            if (msg.what == -1) {
                Looper.myLooper()?.quit()
                Thread.currentThread().interrupt()
            }
            true
        }

        val updateBeans = updatesLiveData.value

        // A null or empty list returns before Looper.loop, so the pool thread is freed at once
        // while handler still points at this looper.
        if (updateBeans.isNullOrEmpty()) return

        // The first pass only marks beans as waiting and the list is refreshed once, so every
        // queued row shows as waiting before the first download is requested.
        for (update in updateBeans) {
            // For a null entry both safe calls give null, so the versions compare equal and the
            // entry is skipped before the non-null assertion.
            if (update?.currentVersion != update?.version) {
                // Stopped downloads are queued again, together with ones never started; failed
                // ones are not.
                if (update!!.state == UpdateBean.STATE.NOT_DOWNLOAD || update.state == UpdateBean.STATE.DOWNLOAD_STOP) {
                    update.state = UpdateBean.STATE.DOWNLOAD_WAITING
                }
            }
        }
        notifyDownloadState()
         // The list index becomes the position, which startDownload turns into a delay of index
         // times 10, so beans further down the list start later.
         for (updates in updateBeans.withIndex()) {
             val i = updates.index
             val update = updates.value
             if (update?.currentVersion != update?.version) {
                 // Picks up the beans marked in the first pass and any bean already waiting, such
                 // as one queued by downloadOne.
                 if (UpdateBean.STATE.DOWNLOAD_WAITING== update!!.state) {
                     startDownload(i, update)
                 }
             }
         }


        // Blocks the pool thread until message -1 arrives, which keeps the single worker busy so
        // that no other task in this pool can run meanwhile.
        Looper.loop()
    }

    /**
     * With no argument the list refresh carries the waiting kind (1); the failure paths pass
     * DOWNLOAD_ERROR (2).
     */
    private fun notifyDownloadState(type: Int = DOWNLOAD_WAITING) {
        modifyNotifyDataChanged(type)
    }

    fun checkDiskSpace() {
        // Runs in viewModelScope, so a check that is still pending is cancelled when the ViewModel
        // is cleared.
        viewModelScope.launch {
            // This emits true only when the free external space is below three times
            // SystemUtils.GIGABYTE. Nothing is emitted when space is sufficient.
            if (SDCardUtils.getExternalAvailableSize() < (3 * SystemUtils.GIGABYTE)) {
                checkDiskSpaceFlow.emit(true)
            }
        }
    }


    fun startDownloadLooper() {
        // Any earlier looper and its pool are released first, so the task never queues behind a
        // running looper and a new single-thread pool is created.
        release()
        var threadPoolExecutor = executor
        // After release() executor is null, so this branch builds the pool. With core size 0 and
        // an unbounded queue, the pool still starts one worker for the first task, and that worker
        // becomes the looper thread.
        if (threadPoolExecutor == null || threadPoolExecutor.isTerminating || threadPoolExecutor.isTerminated || threadPoolExecutor.isShutdown) {
            threadPoolExecutor = ThreadPoolExecutor(
                0, 1, 10, TimeUnit.MILLISECONDS,
                LinkedBlockingQueue<Runnable?>()
            )
        }
        executor =threadPoolExecutor
        // runDownloadLooper reads updatesLiveData.value on this worker, so the list must already
        // be set, which happens only once modifyUpdates has run on the main thread.
        executor?.execute(Runnable { this.runDownloadLooper() })
    }

    /**
     * Starts one row right away, then its linked parent vehicle and every necessary package that
     * is outdated and not yet downloaded.
     */
    fun downloadOne(position: Int, bean: UpdateBean) {
        // Download the given item, its linked parent vehicle and the necessary updates
        bean.state = UpdateBean.STATE.DOWNLOAD_WAITING
        // The list is read at call time, so the parent and necessary-package searches below use
        // this snapshot even if modifyUpdates replaces the list before the coroutine runs.
        val list = updatesLiveData.value
        // viewModelScope dispatches on the main thread, so startDownload and the repository calls
        // inside it run there for this path.
        viewModelScope.launch {
            startDownload(position, bean)
            val isLinkVehicle =
                com.raldarex.db.LocalFileManagerUtil.isLinkVehicle(bean.getSoftID())
            if (isLinkVehicle) {
                val parentId =
                    com.raldarex.db.LocalFileManagerUtil.getLinkVehicleParentVehicleId(
                        bean.getSoftID()
                    )

                if (list != null) {
                    for (updates in list.withIndex()) {
                        val index = updates.index
                        val update = updates.value

                        // The parent is matched by softID, not by version ID; each matching entry
                        // is checked, not only the first.
                        if (update != null && update.getSoftID() == parentId) {
                            val currentVersion =
                                update.getCurrentVersion()
                            val version = update.getVersion()
                            if (currentVersion < version) {
                                // Only NOT_DOWNLOAD qualifies here: a parent that is stopped,
                                // failed or already waiting is left alone, unlike in
                                // runDownloadLooper, which also queues stopped beans again.
                                if ((update.getState() == UpdateBean.STATE.NOT_DOWNLOAD)) {
                                    update.setState(UpdateBean.STATE.DOWNLOAD_WAITING)
                                    startDownload(index, update)
                                }
                            }
                        }
                    }
                }
            }
            if (list != null) {
                for (updates in list.withIndex()) {
                    val i = updates.index
                    val update = updates.value
                    // Necessary packages are queued along with any single download; for example, a
                    // necessary bean at index 4 that is outdated and NOT_DOWNLOAD becomes waiting
                    // and starts with delay 40.
                    if (update != null && update.isNecessary()) {
                        val currentVersion =
                            update.getCurrentVersion()
                        val version = update.getVersion()
                        if (currentVersion < version) {
                            if ((update.getState() == UpdateBean.STATE.NOT_DOWNLOAD)) {
                                update.setState(UpdateBean.STATE.DOWNLOAD_WAITING)
                                startDownload(i, update)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The first bean matches when the ID is its own versionID or its parent package's versionID. A
     * parent match returns the child, so callers update both packages through one bean. A missing
     * list or no match gives null.
     */
    private fun findBeanForProgress(id: String): UpdateBean? {
        val beans = updatesLiveData.value ?: return null
        for (bean in beans) {
            if (bean!!.versionID.toString() == id) return bean
            if (bean.parentPackage?.versionID?.toString() == id) return bean
        }
        return null
    }

    /**
     * Queries the saved vehicle software for this softID, the current channel and the cached
     * language, and returns the first entry whose vehicleVersion equals version exactly; a null
     * query result or no match gives null.
     */
    fun findVehicleSoftInfo(softID: String, version: String): VehicleSoftInfo? {
        val channelID = KvStore.getChannelId(Utils.getApp())
        val vehicles = VehicleSoftInfoTable.getInstance(Utils.getApp())
            .queryVehicleSoftListInner(softID, channelID, mCurrentLan)
            ?: return null
        for (info in vehicles) if (info.vehicleVersion == version) return info
        return null
    }

    /**
     * The LiveData write is dispatched to the main thread while the bus post runs on the caller's
     * thread, so observers of the two can receive the value in either order. The same pattern
     * applies to the other modify methods that also post to the bus.
     */
    fun modifyBtnRefresh(isEnabled: Boolean) {
        viewModelScope.launch(Dispatchers.Main) { refreshButtonLiveData.setValue(isEnabled) }
        LiveEventBus.get<Boolean>(LiveEventBusKeys.btnRefreshEvent)
            .post(isEnabled)
    }

    fun modifyIvCheckAll(isSelectAll: Boolean) {
        viewModelScope.launch(Dispatchers.Main) { selectAllLiveData.setValue(isSelectAll) }
        LiveEventBus.get<Boolean>(LiveEventBusKeys.selectAllEvent).post(isSelectAll)
    }

    fun modifyLoadObserver(isLoadingData: Boolean) {
        viewModelScope.launch(Dispatchers.Main) { loadingLiveData.setValue(isLoadingData) }
        LiveEventBus.get<Boolean>(LiveEventBusKeys.loadStatusEvent)
            .post(isLoadingData)
    }

    /**
     * Only notifies the observers; the beans are changed before this is called, by the caller.
     */
    fun modifyNotifyDataChanged(type: Int) {
        viewModelScope.launch(Dispatchers.Main) { notifyDataChangedLiveData.setValue(type) }
    }

    /**
     * The value is the softID, not a list position, so observers must locate the row themselves.
     */
    fun modifyNotifyDataChangedIndex(softId: String) {
        viewModelScope.launch(Dispatchers.Main) { indexChangedLiveData.setValue(softId) }
    }

    /**
     * Always publishes true; nothing in this code resets it to false.
     */
    fun modifyRefreshingListState() {
        viewModelScope.launch(Dispatchers.Main) { refreshingListLiveData.setValue(true) }
        LiveEventBus.get<Boolean>(LiveEventBusKeys.refreshingListStateEvent)
            .post(true)
    }

    /**
     * The write is dispatched, so updatesLiveData.value read from another thread shows the new
     * list only after this block has run on the main thread.
     */
    fun modifyUpdates(updateBeans: MutableList<UpdateBean?>) {
        viewModelScope.launch(Dispatchers.Main) {
            updatesLiveData.value= updateBeans
        }
    }

    fun modifyDownloadingToDownloaded(updateBean: UpdateBean) {
        viewModelScope.launch(Dispatchers.Main) {
            updateBeanLiveData.value = updateBean
        }
    }

    /**
     * A fresh listener is created for every download request; its callbacks receive the version ID
     * of the package being transferred as a string.
     */
    private fun newOnDownloadListener() = object : OnDownloadListener {
            // Maps the failure onto the UI flags, stops the affected package pair and marks the
            // bean and its parent failed, then triggers a list-wide error refresh.
            override fun onFailure(id: String, code: Int, error: String?) {
                println("UpgradeViewModel id = " + id + " , code = " + code + " , onFailure: " + error)

                if (-500 == code) {
                    viewModelScope.launch(Dispatchers.Main) { errorCodeLiveData.value = -500 }
                } else if (-101 == code) {
                    viewModelScope.launch(Dispatchers.Main) { errorCodeLiveData.value = -101 }
                } else if (-100 == code) {
                    viewModelScope.launch(Dispatchers.Main) { errorCodeLiveData.value = -100 }
                }

                if (!error.isNullOrEmpty()) {
                    // Out of space: app caches are cleared on the IO pool while the disk-full flag
                    // is raised on the main thread, so the two do not wait for each other.
                    if (error.contains("ENOSPC")) {
                        ThreadUtils.getIoPool().execute(Runnable {
                            CacheUtils.clearAllCache(
                                Utils.getApp(),
                                true
                            )
                        })
                        viewModelScope.launch(Dispatchers.Main) { diskFullLiveData.setValue(true) }
                    } else if (error.contains("UnknownHostException")) {
                        // A name-resolution failure stops every download and cancels all installs,
                        // not only this package, then shows the raw error text.
                        viewModelScope.launch(Dispatchers.Main) {
                            stopAllDownloads()
                            ToastHelper.showShortMessage(Utils.getApp(), error)
                        }
                    }
                }

                val item = lookupBean(id)
                item?.let {
                    // Stops this version and, for a patch, its main package before the bean is
                    // marked failed.
                    stopBeanDownload(it)
                    it.isRun =false
                    it.state = UpdateBean.STATE.DOWNLOAD_FAILED
                    if (it.getParentPackage() != null) {
                        it.getParentPackage().setRun(false)
                        it.getParentPackage()
                            .setState(UpdateBean.STATE.DOWNLOAD_FAILED)
                    }
                    // For example, code -101 with error "timeout" gives "download code=-101 ,
                    // error=timeout".
                    it.errorInfo = "download code=" + code + " , error=" + error
                    modifyNotifyDataChangedIndex(it.softID)
                }

                notifyDownloadState(DOWNLOAD_ERROR)
            }

            // Checks the free space after each finished transfer, so a low-space warning can
            // follow any download.
            override fun onFinish(id: String) {
                Logger.debug("DownloadFragment", "OnDownloadListener: onFinish: id = ", id)
                checkDiskSpace()
            }

            // The lock on the class object is also taken by onSuccess and by install onProgress
            // and onFinish, so progress and state changes from different callbacks do not
            // interleave. The lock is shared by every instance of this class.
            override fun onProgress(id: String, bytesRead: Long, totalSize: Long) {
                synchronized(UpgradeViewModel::class.java)
                {
                    Logger.debug("UpgradeViewModel", "onProgress: id = ", id)
                    val item = findBeanForProgress(id)
                    item?.let {
                        // update bean progress
                        if (it.getVersionID().toString() == id) {
                            it.setDownloadBytes(bytesRead)
                            if (it.getParentPackage() != null) {
                                if (it.getTotalSize() + it.getParentPackage()
                                        .getTotalSize() > 0
                                ) {
                                    it.setProgress(
                                        ((it.getDownloadBytes() + it.getParentPackage()
                                            .getDownloadBytes()) * 100f / (it.getTotalSize() + it.getParentPackage()
                                            .getTotalSize()))
                                    )
                                }
                            } else {
                                // A total size of 0 leaves the progress unchanged rather than
                                // dividing by zero.
                                if (it.getTotalSize() > 0) it.setProgress(
                                    it.getDownloadBytes() * 100f / it.getTotalSize()
                                )
                            }
                        } else if (it.getParentPackage() != null && it.getParentPackage()
                                .getVersionID().toString() == id
                        ) {
                            // Parent bytes 400 of 800 give the parent 50%, and with the child at 0
                            // of 200 the child shows (0 + 400) * 100 / 1000 = 40%.
                            it.getParentPackage().setDownloadBytes(bytesRead)
                            if (it.getParentPackage().getTotalSize() > 0) it.getParentPackage()
                                .setProgress(
                                    it.getParentPackage()
                                        .getDownloadBytes() * 100f / it.getParentPackage()
                                        .getTotalSize()
                                )
                            if (it.getTotalSize() + it.getParentPackage()
                                    .getTotalSize() > 0
                            ) it.setProgress(
                                (it.getDownloadBytes() + it.getParentPackage()
                                    .getDownloadBytes()) * 100f / (it.getTotalSize() + it.getParentPackage().getTotalSize())
                            )
                        }
                        // Snaps values such as 99.995 to 100, since onSuccess only marks a
                        // download done when progress.toInt() is at least 100.
                        if (it.progress > 99.99f) it.progress = 100f
                        if (it.getParentPackage() != null) {
                            if (it.getParentPackage().progress > 99.99f
                            ) it.getParentPackage().progress = 100f
                        }
                        // update ui
                        modifyNotifyDataChangedIndex(it.getSoftID())
                    }

                }

            }

            // Marks the owning bean as downloading even when the ID belongs to its parent package.
            override fun onStart(id: String) {
                Log.e("UpgradeViewModel", "onStart: thread" + Thread.currentThread().name)
                val item = lookupBean(id)
                item?.let {
                    it.state = UpdateBean.STATE.DOWNLOADING
                    modifyNotifyDataChangedIndex(it.softID)
                }

            }

            // A bean becomes DOWNLOAD_OK only after its progress reached 100. For a patch both
            // packages must have reached 100, so the first of the pair's success callbacks can
            // leave the states as they are, and the later one sets both.
            override fun onSuccess(id: String, filePath: String) {
                Logger.debug("UpgradeViewModel", "updates.value.size= ", updatesState.value?.size)
                synchronized(UpgradeViewModel::class.java)
                {
                    val item = findBeanForProgress(id)
                    item?.let {
                        if (it.getParentPackage() == null) {
                            if (it.getProgress().toInt() >= 100) it.setState(UpdateBean.STATE.DOWNLOAD_OK)
                        } else {
                            if (it.getProgress().toInt() >= 100 && it.getParentPackage()
                                    .getProgress().toInt() >= 100
                            ) {
                                it.setState(UpdateBean.STATE.DOWNLOAD_OK)
                                it.getParentPackage().setState(UpdateBean.STATE.DOWNLOAD_OK)
                            }
                        }
                        modifyNotifyDataChangedIndex(it.getSoftID())
                        // Posted whenever a bean is found, even when the checks above left its
                        // state unchanged.
                        downloadSuccessIdLiveData.postValue(id)
                        Log.e(
                            "UpgradeViewModel",
                            "onSuccess id = $id , filePath: $filePath"
                        )
                    }

                }

            }
        }


    /**
     * A fresh install listener is attached to every download request; its callbacks receive the
     * version ID as a string, like the download listener.
     */
    private fun newOnInstallListener() = object : InstallerUtil.InstallListener {
            // A low-battery error also shows a toast; any install error marks the bean, and its
            // parent if present, as failed.
            override fun onError(id: String, errorCode: InstallerUtil.CODE_ERROR, error: String?) {
                println("UpgradeViewModel  UpgradeViewModel onError id = $id , code = $errorCode , message = $error")
                if (InstallerUtil.CODE_ERROR.CODE_LOWEST_BATTERY_CAPACITY == errorCode) {
                    viewModelScope.launch(Dispatchers.Main) {
                        ToastUtils.showShort(
                            "OS " + BaseApplication.getApplication()
                                .getString(R.string.tip_lower_battery)
                        )
                    }
                }

                val item = lookupBean(id)
                item?.let {
                    it.state = UpdateBean.STATE.INSTALL_FAILED
                    it.errorInfo = ("install code=" + errorCode + " , error=" + error)

                    it.isRun = (false)

                    // reset current bean progress
                    it.downloadBytes = 0
                    it.installProgress = 0f
                    it.progress = 0f

                    // reset parent bean progress
                    if (it.getParentPackage() != null) {
                        it.getParentPackage().isRun =(false)
                        it.getParentPackage().state =UpdateBean.STATE.INSTALL_FAILED

                        it.getParentPackage().downloadBytes = 0
                        it.getParentPackage().installProgress = 0f
                        it.getParentPackage().progress = 0f
                    }
                    modifyNotifyDataChangedIndex(it.softID)
                }
                notifyDownloadState(DOWNLOAD_ERROR)
            }

            // Records the install only when install onProgress has already set INSTALL_OK, on the
            // bean itself or, for a patch, on its parent package.
            override fun onFinish(
                id: String,
                vehicleName: String?,
                version: String?,
                versionPath: String?,
                softType: InstallerUtil.SOFT_TYPE?
            ) {
                synchronized(UpgradeViewModel::class.java)
                {
                    val item = lookupBean(id)
                    item?.let {
                        var saveAlive = false
                        if (it.getParentPackage() == null) {
                            if (it.state== UpdateBean.STATE.INSTALL_OK) saveAlive = true
                        } else {
                            if (it.getParentPackage().state== UpdateBean.STATE.INSTALL_OK) saveAlive = true
                        }
                        if (saveAlive) {
                            val channelID = KvStore.getChannelId(Utils.getApp())

                            // Fall back to the bean's version when no version was reported
                            val newVersionName =
                                if (!version.isNullOrEmpty()) version else it.version
                            UpdateDataHelper.saveVehicleSoftInfo(
                                Utils.getApp(),
                                vehicleName,
                                it.name,
                                newVersionName!!,
                                versionPath,
                                it.language,
                                it.releaseDate,
                                System.currentTimeMillis(),
                                channelID!!,
                                updatesState.value
                            )
                            if (DiagTypes.isSupported(it.softID)) {
                                hasSpecialSoftInstalled = true
                            }
                            // softType is compared as a plain string, so only the exact values CAR
                            // and SERVICE set the flag.
                            if (it.softType == "CAR" || it.softType == "SERVICE") {
                                hasCarOrServiceInstalled = true
                            }
                            it.state = (UpdateBean.STATE.INSTALL_OK)
                            it.isRun =(false)
                            it.isEnable = (false)
                            if (it.getParentPackage() != null) {
                                it.getParentPackage()
                                    .state = UpdateBean.STATE.INSTALL_OK
                                it.getParentPackage()
                                    .isRun = false
                                it.getParentPackage()
                                    .isEnable = false
                            }
                            // update viewholder
                            modifyNotifyDataChangedIndex(it.softID)
                            // Firmware handling runs only for FIRMWARE or FIRMWARE-NEW installs.
                            // The matching bean is cached as JSON, added to the static lists and
                            // posted on the bus, so the firmware screens can pick it up.
                            if (Objects.equals(
                                    softType?.key,
                                    "FIRMWARE"
                                ) || Objects.equals(softType?.key, "FIRMWARE-NEW")
                            ) {
                                val updates = updatesState.value
                                if (updates != null) {
                                    for (updateBean in updates) {
                                        // The bean must match the finished version ID exactly and
                                        // also be of a firmware soft type.
                                        if (updateBean != null && updateBean.getVersionID().toString() == id && (Objects.equals(
                                                updateBean.getSoftType(),
                                                "FIRMWARE"
                                            ) || Objects.equals(updateBean.getSoftType(), "FIRMWARE-NEW"))
                                        ) {
                                            // A TPMS match goes into the retry and ignored lists
                                            // and into the txGsonKey cache entry.
                                            if (Objects.equals(
                                                    updateBean.getName(),
                                                    BinFileReader.getTpmsSoftId()
                                                ) || Objects.equals(
                                                    updateBean.getSoftID(),
                                                    BinFileReader.getTpmsSoftId()
                                                )
                                            ) {
                                                firmwareDownloadRequested = true
                                                val bean = lookupBean(id)
                                                if (Objects.equals(
                                                        updateBean.getName(),
                                                        BinFileReader.getTpmsSoftId()
                                                    ) || Objects.equals(
                                                        updateBean.getSoftID(),
                                                        BinFileReader.getTpmsSoftId()
                                                    )
                                                ) {
                                                    KvStore.getKv().putString(
                                                        Constans.GsonCacheKeys.txGsonKey,
                                                        Gson().toJson(bean)
                                                    )
                                                }
                                                Constans.GsonCacheKeys.retryUrls.add(bean)
                                                Constans.GsonCacheKeys.ignoredUrls.add(bean)
                                                LiveEventBus.get<Any>("LiveEventBus_FIRMWARE_TPMS")
                                                    .post(Constans.GsonCacheKeys.retryUrls)
                                                LiveEventBus.get<Any>(
                                                    "LiveEventBus_FIRMWARE"
                                                ).post(Constans.GsonCacheKeys.ignoredUrls)
                                            }
                                            // A match on the stored device name goes into the
                                            // cached and ignored lists and into the vciGsonKey
                                            // cache entry.
                                            if (Objects.equals(
                                                    updateBean.getName(),
                                                    KvStore.getDeviceName(Utils.getApp())
                                                ) || Objects.equals(
                                                    updateBean.getSoftID(),
                                                    KvStore.getDeviceName(Utils.getApp())
                                                )
                                            ) {
                                                firmwareDownloadRequested = true
                                                val bean = lookupBean(id)
                                                KvStore.getKv().putString(
                                                    Constans.GsonCacheKeys.vciGsonKey,
                                                    Gson().toJson(bean)
                                                )
                                                Constans.GsonCacheKeys.cachedUrls.add(bean)
                                                Constans.GsonCacheKeys.ignoredUrls.add(bean)
                                                LiveEventBus.get<Any>("LiveEventBus_FIRMWARE")
                                                    .post(Constans.GsonCacheKeys.ignoredUrls)
                                                LiveEventBus.get<Any>(
                                                    "LiveEventBus_FIRMWARE_VCI"
                                                ).post(Constans.GsonCacheKeys.cachedUrls)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Once the bean is found, this list-wide refresh carries the
                        // DOWNLOAD_ERROR kind (2) whether or not the install was recorded.
                        notifyDownloadState(DOWNLOAD_ERROR)

                        // verify that there are no firmware being updated
                        if (Constans.GsonCacheKeys.ignoredUrls.size != 0) {
                            var hasUnfinished = false
                            val updates = updatesState.value
                            if (updates != null) {
                                for (updateBean in updates) {
                                    // Any bean still waiting, downloading, installing or
                                    // downloaded counts as unfinished work.
                                    if (updateBean != null && (updateBean.getState() == UpdateBean.STATE.DOWNLOAD_WAITING || updateBean.getState() == UpdateBean.STATE.DOWNLOADING
                                        || updateBean.getState() == UpdateBean.STATE.INSTALLING || updateBean.getState() == UpdateBean.STATE.DOWNLOADED
                                        || updateBean.getState() == UpdateBean.STATE.DOWNLOAD_OK)
                                    ) hasUnfinished = true
                                }
                            }
                            // The states are trusted only while both the installer and
                            // DownloadManager report activity. For example, a bean left in
                            // DOWNLOADING after DownloadManager stopped does not block navigation.
                            if (hasUnfinished && (!InstallerUtil.isExecutorRunning() || !DownloadManager.getInstance()
                                    .isDownloading)
                            ) hasUnfinished = false
                            Logger.debug(
                                "UpgradeViewModel",
                                " result = $hasUnfinished , Constans.GsonCacheKeys.ignoredUrls.size = " + Constans.GsonCacheKeys.ignoredUrls.size
                            )
                            // The battery must be above 10 percent; at exactly 10 nothing opens,
                            // and the request flag stays set for a later install onFinish.
                            if (!hasUnfinished && firmwareDownloadRequested && BatteryUtils.getBatteryLevel(Utils.getApp()) > 10) {
                                hasCarOrServiceInstalled = true
                                firmwareDownloadRequested = false
                                // Devices with the TPMS preference open the firmware manager; all
                                // others open the VCI upgrade screen.
                                if (ProductConfig2.getInstance().isSupportTpmsPref()) RouterManager.getInstance()
                                    .build("/firmwareManager/FirmwareManagerActivity").navigation() else RouterManager.getInstance()
                                    .build("/firmwareManager/VCIUpgradeActivity").navigation()
                            }
                        }
                    }

                }
            }

            // Stores the reported progress on the child or the parent package, chosen by which
            // version ID matches, and sets INSTALL_OK once it passes 99.99. The install onFinish
            // check relies on that state.
            override fun onProgress(
                id: String,
                softProgress: Float,
                vehicleName: String,
                version: String,
                versionPath: String,
                softType: InstallerUtil.SOFT_TYPE
            ) {
                synchronized(UpgradeViewModel::class.java)
                {
                    Logger.debug("UpgradeViewModel", "updates.value.size= ", updatesState.value?.size)
                    Logger.debug("UpgradeViewModel", "onProgress 1 zip: id = $id , progress = $softProgress")

                    val item = findBeanForProgress(id)
                    item?.let {
                        // update bean progress
                        if (it.getVersionID().toString() == id) {
                            it.installProgress = softProgress
                        } else if (it.getParentPackage() != null && it.getParentPackage()
                                .getVersionID().toString() == id
                        ) {
                            it.getParentPackage().installProgress = softProgress
                        }
                        // For example, a reported 99.995 is stored as 100 and the bean becomes
                        // INSTALL_OK.
                        if (it.installProgress > 99.99f) {
                            it.installProgress = 100f
                            it.state = UpdateBean.STATE.INSTALL_OK
                        }
                        if (it.getParentPackage() != null) {
                            if (it.getParentPackage().installProgress > 99.99f
                            ) {
                                it.getParentPackage().installProgress = 100f
                                it.getParentPackage().state = UpdateBean.STATE.INSTALL_OK
                            }
                        }

                        Logger.debug(
                            "UpgradeViewModel",
                            "onProgress 2 zip: id = " + id + " , item.installProgress = " + it.installProgress
                        )

                        if (it.getParentPackage() != null) {
                            Logger.debug(
                                "UpgradeViewModel",
                                "onProgress 2 zip: id = " + id + " , item.parentPackage.installProgress = " + it.getParentPackage().installProgress
                            )
                        }

                        // update ui
                        modifyNotifyDataChangedIndex(it.getSoftID())
                    }

                }


            }

            // APP and OS installs only publish their type and leave the row state unchanged; every
            // other type is marked as installing.
            override fun onStart(id: String) {
                val item = lookupBean(id)
                item?.let {
                    if (it.getSoftType() == "APP") {
                        viewModelScope.launch(Dispatchers.Main) { softTypeLiveData.setValue("APP") }
                    } else if (it.getSoftType() == "OS") {
                        viewModelScope.launch(Dispatchers.Main) { softTypeLiveData.setValue("OS") }
                    } else {
                        it.setState(UpdateBean.STATE.INSTALLING)
                        modifyNotifyDataChangedIndex(it.getSoftID())
                    }
                }

            }
        }

    /**
     * Sending -1 quits the looper and ends the looper task; shutdownNow then interrupts the worker
     * and drops any queued tasks. Both fields are cleared, so calling this a second time does
     * nothing.
     */
    fun release() {
        if (handler != null) {
            handler!!.obtainMessage(-1).sendToTarget()
                      handler=null
        }

          if (executor != null) {
            executor!!.shutdownNow()
            executor =null
        }
    }

    /**
     * Stops the download of this version; for a patch whose parent is known, the main package
     * download is stopped too.
     */
    fun stopBeanDownload(item: UpdateBean) {
        DownloadManager.getInstance().stop(item.getVersionID())
        // stop main while patch stop
        if (item.getPackageType() == "PATCH") {
            if (item.getParentPackage() != null) {
                DownloadManager.getInstance().stop(item.getParentPackage().getVersionID())
            }
        }
    }

    /**
     * Stops every download and cancels all installs. Each bean that is not already installed
     * becomes DOWNLOAD_STOP, not running and disabled; runDownloadLooper puts such beans back in
     * the queue.
     */
    fun stopAllDownloads() {
        DownloadManager.getInstance().stop()
        InstallerUtil.cancelAll()
        updatesState.value?.forEach {
            if (it != null && it.state != UpdateBean.STATE.INSTALL_OK) {
                it.isEnable = false
                it.isRun =false
                it.state = UpdateBean.STATE.DOWNLOAD_STOP
            }
        }
        notifyDownloadState()
    }


    /**
     * Builds the download requests for one bean and hands them to DownloadManager. A patch is sent
     * together with its main package as a pair, and any other package is sent alone with a target
     * folder chosen by soft type and ID.
     */
    private fun startDownload(position: Int, item: UpdateBean) {
        // Checked VCI or TPMS items only record their version IDs here; the download below runs
        // whether or not the item is checked.
        if (item.isCheck()) {
            if (item.softID == BinFileReader.getVciSoftId() || item.softID == BinFileReader.getTpmsSoftId()) {
                // Remember versionId in case of tpms firmware
                if (item.softID == BinFileReader.getTpmsSoftId()) {
                    firmwareVersionId = item.versionID
                }
                if (item.softID == BinFileReader.getVciSoftId()) {
                    vciVersionId = item.versionID
                }
            }
        }
        // The !! uses below require the channel ID to be non-null.
        val channelID = KvStore.getChannelId(Utils.getApp())
        if (item.getParentPackage() == null) {
            // A patch without a parent package gets one from the repository, looked up by its
            // parent version ID.
            if (item.getPackageType() == "PATCH") {
                item.setParentPackage(
                    repository.queryUpdateBean(
                        channelID!!,
                        item.getParentVersionID().toString()
                    )
                )
            }
        }
        if (item.getPackageType()  == "PATCH") {
            val paramPatchDown = repository.buildDownloadParam(channelID!!, item.getParentPackage())
            val paramCurrentDown = repository.buildDownloadParam(channelID, item)

            paramPatchDown?.setOnInstallListener(newOnInstallListener())
            paramPatchDown?.setDownloadListener(newOnDownloadListener())

            paramCurrentDown?.setOnInstallListener(newOnInstallListener())
            paramCurrentDown?.setDownloadListener(newOnDownloadListener())
            paramPatchDown?.setDelayTime(position * 10) // down delay => 0,10,20 ...
            paramCurrentDown?.setDelayTime(position * 10) // down delay => 0,10,20 ...

            // without a main package param only the current package is downloaded
            if (paramPatchDown == null) {
                DownloadManager.getInstance().asyncDownload(paramCurrentDown)
            } else {
                // When the main package is already on disk, it is shown as complete and the patch
                // progress starts from the parent's share. Parent 800 and patch 200 give 800 * 100
                // / 1000 = 80%.
                if (DownloadManager.getInstance().isMainPackageDownloaded(
                        item.getParentPackage().getSoftID(),
                        item.getParentPackage().getVersion(),
                        item.getParentPackage().getTotalSize()
                    )
                ) {
                    // set main package to target
                    item.getParentPackage().setDownloadBytes(
                        item.getParentPackage().getTotalSize()
                    )
                    item.getParentPackage().setProgress(100f)
                    item.getParentPackage().setInstallProgress(0f)
                    item.getParentPackage().setState(UpdateBean.STATE.DOWNLOAD_OK)

                    // set patch package to target
                    val totalPatchSize =
                        item.getParentPackage().getTotalSize() + item.getTotalSize()
                    item.setDownloadBytes(0)
                    if (totalPatchSize != 0L)
                        item.setProgress(item.getParentPackage().getDownloadBytes() * 100f / totalPatchSize)
                    item.setInstallProgress(0f)
                    item.setState(UpdateBean.STATE.DOWNLOAD_WAITING)

                    // update viewholder
                    modifyNotifyDataChangedIndex(item.getSoftID())
                }
                // The main package is cached in the update main package folder and unpacked into
                // the main cache folder, and the patch goes to the patch cache folder.
                paramPatchDown.setCachePath(StorageUtil.getUpdateMainPackageDir())
                paramPatchDown.setTargetPath(StorageUtil.getMainCacheDir())
                paramCurrentDown?.setTargetPath(StorageUtil.getPatchCacheDir())
                DownloadManager.getInstance().asyncDownloadByPair(
                    Pair<GetURLParam, GetURLParam>(paramPatchDown, paramCurrentDown)
                )
            }
        } else {
            val paramCurrentDown = repository.buildDownloadParam(channelID!!, item)
            // Firmware targets are chosen by softID: VCI, then the secondary ID, then the general
            // firmware path. Non-firmware packages go to the vehicles folder of the current
            // channel.
            if ((item.getSoftType() == "FIRMWARE") || (item.getSoftType() == "FIRMWARE-NEW")) {
                if (item.getSoftID() == BinFileReader.getVciSoftId()) {
                    paramCurrentDown?.setTargetPath(BinFileReader.getVciTargetPath())
                } else if (item.getSoftID() == BinFileReader.getSecondarySoftId()) {
                    paramCurrentDown?.setTargetPath(BinFileReader.getSecondaryTargetPath())
                } else {
                    paramCurrentDown?.setTargetPath(BinFileReader.getFirmwareTargetPath())
                }
            } else {
                paramCurrentDown?.setTargetPath(StorageUtil.getVehiclesDir(channelID))
            }
            paramCurrentDown?.setOnInstallListener(newOnInstallListener())
            paramCurrentDown?.setDownloadListener(newOnDownloadListener())
            paramCurrentDown?.setDelayTime(position * 10) // down delay => 0,10,20 ...
            DownloadManager.getInstance().asyncDownload(paramCurrentDown)
        }
    }

    /**
     * Values carried by notifyDataChangedState: 1 for a waiting refresh, 2 for an error refresh.
     */
    companion object {
        private const val DOWNLOAD_ERROR = 2

        private const val DOWNLOAD_WAITING = 1
    }
}
