/*
 * Checks a server for newer device firmware, vehicle packages and the EOBDAPP app, queues the
 * downloads, and unzips them once they finish. onStartCommand starts two independent checks:
 * reportSoftwareVersions takes an RxJava path through ModuleListObserver for the device module and
 * TPMS ids, while requestVehicleSoftwareUpdates builds package ids from vehicle history and runs
 * requestVehicle coroutines in batches. Finished downloads reach downloadWatcher, which picks a
 * destination folder and hands the entry to unzipEntry, and unzipEntry drops the entry once
 * unzipping ends. The watcher is registered in onCreate and removed in onDestroy, which also
 * cancels the shared scope so unfinished coroutine work stops.
 */
package com.raldarex.updatemodule.service

import android.content.Intent
import app.update4.BinVersionResolver
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import app.api.AccountApi
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.raldarex.businesslib.bean.BatchGetDownloadUrlBean
import com.raldarex.businesslib.bean.FirmwareInfo
import com.raldarex.businesslib.bean.UpdateNetDataBean
import com.raldarex.businesslib.bean.base.BaseObjectBean
import com.raldarex.businesslib.http.HttpClientManager
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.common.utils.NetworkSpeedUtil
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.common.utils.StorageUtil
import com.raldarex.common.utils.ZipUtils
import com.raldarex.db.BaseApplication
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.db.table.VehicleRelationTable
import com.raldarex.db.table.VehicleSoftInfoTable
import com.raldarex.downloadlib.DownloadEntry
import com.jeremyliao.liveeventbus.LiveEventBus
import product.config.ProductConfig2
import dagger.hilt.android.AndroidEntryPoint
import download.DownloadManager2
import download.DownloadWatcher
import app.firmware.LoginUtils
import app.firmware.UpdateDataHelper
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger
import app.storage.KvStore
import app.binfile.BinFileReader

/**
 * @abstract 车型库、app、固件(蓝牙升级固件的安卓)更新检测的服务
 */
@AndroidEntryPoint
class FirmwareInfoUpdateService : Hilt_FirmwareInfoUpdateService() {

    /**
     * Hilt fills this in during super.onCreate(), so it is set before onStartCommand runs; only
     * requestVehicle uses it.
     */
    @Inject
    lateinit var api: AccountApi
    /**
     * The watcher's unzip jobs and every requestVehicle batch share this scope. Because of the
     * SupervisorJob, one failed child does not cancel the others, and onDestroy cancels all of
     * them at once.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * 下载状态监听，下载完成后自动解压 [unzipEntry]
     */
    val downloadWatcher = object : DownloadWatcher {
        // Only DONE and ERROR are acted on. Every other state is ignored, so paused or running
        // entries stay as they are.
        override fun onChanged(entry: DownloadEntry?) {
            entry ?: return
            // Entries with the id "999999" are neither unzipped nor deleted here.
            if (entry.id == "999999") return
            when (entry.state) {
                DownloadEntry.State.DONE -> {
                    // Unzipping runs on the IO dispatcher inside scope, so it does not block the
                    // download manager's callback and stops when the service is destroyed.
                    scope.launch(Dispatchers.IO) {
                        Logger.debug(
                            TAG,
                            "unZip id ----> ${entry.id}"
                        )
                        // The first matching branch wins. The VCI softId goes to destPath, the
                        // alternate softId to altDestPath, and the device name to the update bin
                        // folder. Any other id goes to the vehicles folder of the bound serial
                        // number. If the device name equals the VCI softId, the VCI branch is
                        // taken.
                        val destPath = when (entry.softId) {
                            BinFileReader.vciType.softId -> {
                                BinFileReader.vciType.destPath
                            }
                            BinFileReader.vciType.altSoftId -> {
                                BinFileReader.vciType.altDestPath
                            }
                            KvStore.getDeviceName(Utils.getApp()) ->{
                                StorageUtil.getUpdateBinDir()
                            }
                            else -> {
                                StorageUtil.getVehiclesDir(SerialNumberUtil.getBindSerialNumber())
                            }
                        }
                        // With no destination there is nowhere to unzip to, so the entry is
                        // removed from the download manager and nothing is extracted.
                        if (destPath.isEmpty()) {
                            DownloadManager2.deleteEntry(entry)
                            return@launch
                        }

                        Logger.debug(
                            TAG,
                            "unZip destPath ----> ${destPath}"
                        )
                        unzipEntry(entry, destPath)
                    }
                }
                // Failed downloads are dropped rather than retried here. A retry happens only if a
                // later update check starts the download again.
                DownloadEntry.State.ERROR -> {
                    DownloadManager2.deleteEntry(entry)
                }
                else -> {}
            }
        }
    }

    /**
     * 清除过期的固件版本 AUTOVIN_I200
     */
    fun removeOutdatedFirmware(serial: String?, latestVersion: String?) {
        // Without a server version there is nothing to compare against, so the local folder is
        // always kept.
        if (latestVersion.isNullOrEmpty()) return
        // The firmware folder sits under the vehicles folder of the given serial number, the same
        // root that requestVehicle unzips DONE entries into.
        val destPath = StorageUtil.getVehiclesDir(serial)
        val vciDirFirmware = File(destPath, "AUTOVIN_I200")
        if (!vciDirFirmware.exists()) return

        // Files are sorted by version name in descending order, so index 0 holds the highest,
        // e.g. "V1.10" before "V1.9".
        val listFilesInDirSorted = FileUtils.listFilesInDir(vciDirFirmware) { f0, f1 ->
            compareFileNames(f0,f1)
        }
        // An empty or unreadable folder leaves nothing to compare, so nothing is deleted.
        if (listFilesInDirSorted.isNullOrEmpty()) return

        val latestLocalFile = listFilesInDirSorted[0]
        // Component-wise version comparison: "10.0" sorts above "9.0". The folder is deleted
        // only when the server version is strictly greater than the highest local file name, so an
        // equal or newer local copy keeps it.
        if (BinVersionResolver.compareVersion(latestVersion, latestLocalFile.name) <= 0) return

        // The whole AUTOVIN_I200 folder is removed, including every older version file, not just
        // the outdated ones.
        StorageUtil.deleteRecursively(vciDirFirmware)
    }

    /**
     * 向服务器查询设备固件版本信息，有更新则下载
     */
    fun reportSoftwareVersions(){
        // Both checks must pass before any request is sent. If either fails, this update pass
        // skips the firmware query without retrying.
        if (!LoginUtils.isLoggedIn(this)) return
        if (!NetworkSpeedUtil.isNetworkAvailable(this)) return

        // The stored device name serves as the module's soft id in the query and again later when
        // matching the response.
        val moduleName = KvStore.getDeviceName(Utils.getApp())
        val tpmsVersion = KvStore.getKv().getString("KEY_TPMS_UPDATE_FILE_NAME", "")

        val sb = StringBuilder()
        // Every id is followed by a comma. For a device name "M", TPMS support and a TPMS name
        // "T", the builder holds "M,<vci softId>,T,".
        if (!TextUtils.isEmpty(moduleName)) sb.append(moduleName).append(",")

        if (ProductConfig2.getInstance().isSupportTpmsPref) {
            sb.append(BinFileReader.vciType.softId).append(",")
            if (!TextUtils.isEmpty(tpmsVersion)) sb.append(tpmsVersion).append(",")
        }
        // The builder is empty only when there is no device name and TPMS is not supported, so no
        // query is sent.
        if (sb.isEmpty()) return

        // Drops the trailing comma, turning "M,<vci softId>,T," into "M,<vci softId>,T".
        val softIds = sb.substring(0, sb.toString().length-1)
        // The response goes to ModuleListObserver, whose empty onError means a failed request is
        // silently ignored.
        HttpClientManager.getInstance().apiService
            .searchModuleFirmware("1", softIds)
            .subscribe(ModuleListObserver())
    }

    /**
     * This is a nested class, not an inner one, so it cannot reach the service instance and relies
     * only on static helpers.
     */
    class ModuleListObserver : Observer<BaseObjectBean<*>> {

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(t: BaseObjectBean<*>) {
            this.handleModuleList(t as BaseObjectBean<FirmwareInfo>)
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
        }

        private fun handleModuleList(firmwareInfoBaseObjectBean: BaseObjectBean<FirmwareInfo>) {
            // A code of 1 with non-null data is the only response treated as success; anything
            // else is dropped.
            if (firmwareInfoBaseObjectBean.code == 1 && firmwareInfoBaseObjectBean.data != null) {
                val firmwareInfo = firmwareInfoBaseObjectBean.data
                val moduleList = firmwareInfo!!.moduleList
                if (moduleList != null) {
                    Log.d("FirmwareInfoUpdateService", "onNext: moduleList = $moduleList")
                    val larr = ArrayList<Long>()
                    // Only entries whose soft_name or soft_id equals the device name can be
                    // queued, so the other ids sent in the query are never downloaded through this
                    // path.
                    for (moduleListBean in moduleList) {
                        //当前车型库版本
                        if (moduleListBean.soft_name == KvStore.getDeviceName(Utils.getApp())
                            || moduleListBean.soft_id == KvStore.getDeviceName(Utils.getApp())
                        ) {
                            val localVersion = UpdateDataHelper.resolveCurrentBinVersion(
                                moduleListBean.soft_id,
                                moduleListBean.soft_name
                            )
                            // Component-wise numeric comparison decides what counts as newer:
                            // local "1.9" vs server "1.10" is < 0, so an update is requested.
                            if (BinVersionResolver.compareVersion(localVersion, moduleListBean.version) < 0) {
                                // Ids are collected so that all the download URLs come back from
                                // one batch request.
                                larr.add(moduleListBean.id)
                            }
                        }
                    }
                    Log.d("FirmwareInfoUpdateService", "onNext: ids = $larr")

                    if (larr.isNotEmpty()) {
                        val serial: String = SerialNumberUtil.getBindSerialNumberFromContext(Utils.getApp())
                        // The ids are sent in ArrayList's toString form, so [12, 34] becomes the
                        // string "[12, 34]".
                        HttpClientManager.getInstance().apiService
                            .downloadBatch("1", larr.toString(), serial)
                            .subscribe(object : Observer<BaseObjectBean<*>> {
                                override fun onSubscribe(d: Disposable) {
                                }

                                override fun onNext(bean: BaseObjectBean<*>) {
                                    // Each returned URL is matched back to its module entry by id.
                                    // A matching pair always creates a fresh DownloadEntry and
                                    // starts it, with none of the existing-entry lookup that
                                    // requestVehicle performs.
                                    if (bean.code == 1) {
                                        for (softWareListBean in (bean.data as BatchGetDownloadUrlBean).softWareList) {
                                            for (updateNetDataBean in moduleList) {
                                                if (softWareListBean.id == updateNetDataBean.id) {
                                                    val entry: DownloadEntry = DownloadEntry.obtain(
                                                        updateNetDataBean.id.toString(),
                                                        softWareListBean.url, updateNetDataBean.soft_id,
                                                        updateNetDataBean.version,
                                                        LocaleUtils.getCurrentLanguage(BaseApplication.getApplication()),
                                                        updateNetDataBean.soft_type,
                                                        updateNetDataBean.package_type,
                                                        KvStore.getChannelId(Utils.getApp())
                                                    )
                                                    DownloadManager2.start(entry)
                                                }
                                            }
                                        }
                                    }
                                }

                                override fun onError(e: Throwable) {
                                }

                                override fun onComplete() {
                                }
                            })
                    }
                }
            }
        }
    }


    /**
     * 向服务器发起请求检测app、车型库、固件最新版本
     */
    fun requestVehicleSoftwareUpdates() {
        // 校验登录状态与网络可用性
        if (!LoginUtils.isLoggedIn(this)) return
        // The same login and network checks as the firmware query; if either fails, the vehicle
        // check is skipped for this start.
        if (!NetworkSpeedUtil.isNetworkAvailable(this)) return

        // 获取各种参数：USER_ID、车辆历史、当前设备序列号
        val userId = KvStore.getKv().getLong("USER_ID", 0L)
        val vehicleHistoryTable = VehicleHistoryTable.getInstance(Utils.getApp())
        val carHistoryBeans = vehicleHistoryTable.queryAllOBDAPPByUserId(userId)
        val serialNumber = SerialNumberUtil.getBindSerialNumber()

        // 若任一必要参数缺失则直接返回
        if (userId == 0L || carHistoryBeans.isNullOrEmpty() || serialNumber.isNullOrEmpty()) return

        // 提取自定义数据中的车型ID，形成list
        val modelIds = carHistoryBeans.map { bean ->
            bean.customData?.split(";")?.takeIf { list -> list.size >= 2 }?.get(1) ?: ""
        }

        // 固定软件包 + 动态车型ID，并查询父ID列表，整合为最终请求列表
        val softIds = mutableListOf("EOBDAPP", "AUTOVIN_I200").apply {
            modelIds.forEach { modelId ->
                add(modelId)
                val parentId = VehicleRelationTable.getInstance(Utils.getApp())
                    .getParentVehicleId(modelId)
                if (!parentId.isNullOrEmpty() && parentId != modelId) {
                    add(parentId)
                }
            }
        }

        /**
         * 按每批 [BATCH_SEARCH_SIZE] 个软件包ID分批请求
         */
        softIds.chunked(BATCH_SEARCH_SIZE).forEach { batch ->
            requestVehicle(serialNumber, batch)
        }
    }

    /**
     * 向服务器发起请求检测[softIdList]的服务
     */
    fun requestVehicle(serialNumber: String, softIdList: List<String>) {
        // CoroutineErrorHandler is registered under the exception-handler key, so any exception
        // thrown in this batch, such as from a failed cast, ends only this coroutine. The
        // SupervisorJob keeps the other batches running.
        scope.launch(CoroutineErrorHandler(CoroutineExceptionHandler.Key)) {
            withContext(Dispatchers.IO) {

                // A null response ends this batch without changing anything.
                val suspend = api.searchAppSoftwareSuspend(
                    "1", serialNumber, softIdList.joinToString(",")
                ) ?: return@withContext

                /**
                 * searchAppSoftwareSuspend 结果不为1时返回
                 */
                if(suspend.code != 1) return@withContext

                // If data is null, the !! below throws, and the handler above swallows it.
                val appList = suspend.data as List<UpdateNetDataBean>?

                /** 构建全局更新列表  */
                UpdateDataHelper.buildUpdateList(appList!!)

                /** 清理本地旧固件  */
                val soft = appList.firstOrNull { bean -> bean.soft_id == "AUTOVIN_I200" }
                // AUTOVIN_I200 is second in the fixed list, so only a response to the first batch
                // of 20 can contain it.
                if (soft != null) {
                    removeOutdatedFirmware(serialNumber, soft.version)
                }

                // Like AUTOVIN_I200, EOBDAPP can only come back in the first batch; every other
                // batch stops here after the update list is built.
                val appBean : UpdateNetDataBean = appList.firstOrNull { it.soft_id == "EOBDAPP" }
                    ?: return@withContext

                val lang = LocaleUtils.getCurrentLanguage(Utils.getApp())
                val localInfo =
                    VehicleSoftInfoTable.getInstance(Utils.getApp())
                        .queryVehicleSoftList(
                            "EOBDAPP",
                            serialNumber,
                            lang
                        )
                // Only the first stored row for EOBDAPP, this serial and this language is used as
                // the local version. With no stored row, the version is "".
                val localVersion = if (localInfo.isNullOrEmpty()) "" else localInfo[0].vehicleVersion
                // Uses component-wise version comparison. An empty local version means any
                // non-empty server version counts as newer.
                if (BinVersionResolver.compareVersion(appBean.version, localVersion!!) <= 0) return@withContext

                // The two lists hold the same items in the same order: the app first, then its
                // patch if one exists. The ids are sent to the server, and the beans are used to
                // match the returned URLs.
                val sbIds: MutableList<Long> = ArrayList()
                val list = ArrayList<UpdateNetDataBean>()
                sbIds.add(appBean.id)
                list.add(appBean)
                // Only a patch whose version exactly equals the new app version is downloaded with
                // it.
                val patchBean = appBean.patch_version.firstOrNull { it.version == appBean.version }
                if (patchBean != null) {
                    sbIds.add(patchBean.id)
                    list.add(patchBean)
                }

                // As in the firmware path, the ids go out in bracket form, such as "[5, 6]".
                val loadUrlBag = api.downloadBatchSuspend("1", sbIds.toString(), serialNumber)
                if(loadUrlBag == null) return@withContext
                if(loadUrlBag.code != 1) return@withContext

                val data = loadUrlBag.data as BatchGetDownloadUrlBean
                for (softWareListBean in data.softWareList) {
                    // URLs whose id is not in the requested list are skipped.
                    val bean = list.firstOrNull { it.id == softWareListBean.id } ?: continue

                    // An existing entry is reused when soft id, the bean's lang_code, package
                    // type, version and channel all match. A new entry is built with the current
                    // app language instead of lang_code.
                    var entry = DownloadManager2.queryEntry(bean.soft_id, bean.lang_code, bean.package_type, bean.version, KvStore.getChannelId(Utils.getApp()))
                    if (entry == null) {
                        entry = DownloadEntry.obtain(
                            bean.id.toString(),
                            softWareListBean.url, bean.soft_id, bean.version,
                            LocaleUtils.getCurrentLanguage(BaseApplication.getApplication()),
                            bean.soft_type, bean.package_type, KvStore.getChannelId(Utils.getApp())
                        )
                    }

                    when (entry.state) {
                        DownloadEntry.State.PAUSED, DownloadEntry.State.WAIT -> {
                            DownloadManager2.resume(entry)
                        }
                        // The failed entry is removed and, after a 2-second pause, the same object
                        // is started again.
                        DownloadEntry.State.ERROR -> {
                            DownloadManager2.deleteEntry(entry)
                            delay(2000)
                            DownloadManager2.start(entry)
                        }
                        // A DONE entry with its file present is unzipped here straight into the
                        // vehicles folder, without going through the watcher's destination choice.
                        // If the file is missing, the entry is removed, reset to IDLE after 2
                        // seconds and downloaded again.
                        DownloadEntry.State.DONE -> {
                            val srcFile: File = entry.getFile()
                            if (srcFile.exists()) {
                                unzipEntry(entry, StorageUtil.getVehiclesDir(serialNumber))
                            } else {
                                DownloadManager2.deleteEntry(entry)
                                delay(2000)
                                entry.state = DownloadEntry.State.IDLE
                                DownloadManager2.start(entry)
                            }
                        }
                        // Cancelled or never-started entries are simply started.
                        DownloadEntry.State.CANCELLED, DownloadEntry.State.IDLE -> {
                            DownloadManager2.start(entry)
                        }
                        else -> {

                        }
                    }
                }

            }
        }
    }

    /**
     * 解压[entry]文件至[destDir]
     */
    fun unzipEntry(entry: DownloadEntry, destDir: String) {
        // Passes the entry id so that listener callbacks can identify it, along with the
        // downloaded file path and the target folder.
        ZipUtils.unzipFile(
            //文件id
            entry.id,
            //压缩文件路径
            entry.getFile().absolutePath,
            //解压后的文件路径
            destDir,
            true,
            //解压回调
            object : ZipUtils.UnzipListener {
                override fun onStart(id: String) {
                }

                override fun onProgress(
                    unzipId: String?,
                    unzipProgress: Float,
                    vehicleName: String?,
                    vehicleVersion: String?,
                    destPath: String?
                ) {

                }

                // Finishing always removes the entry. Only the device firmware package posts the
                // firmware notification event, because vehicle and app packages do not.
                override fun onFinish(id: String, vehicleName: String, version: String, versionPath: String) {
                    DownloadManager2.deleteEntry(entry)
                    if (entry.softId == KvStore.getDeviceName(Utils.getApp())) {
                        // 通知固件已更新
                        LiveEventBus.get<Boolean>("LIVEEVENTBUS_VCI_FIRMWARE_NOTIFY").post(true)
                    }
                }

                // A failed unzip also removes the entry, so nothing retries it until a later check
                // starts the download again.
                override fun onError(id: String, code: ZipUtils.ERROR, message: String) {
                    DownloadManager2.deleteEntry(entry)
                }
            })
    }

    /**
     * 不支持绑定，返回 null
     */
    override fun onBind(intent: Intent?): IBinder? {
        // Returning null makes this a started-only service that cannot be bound.
        return null
    }

    /**
     * The watcher is registered after super.onCreate(), so download callbacks can reach it only
     * once injection has happened.
     */
    override fun onCreate() {
        super.onCreate()
        DownloadManager2.addWatcher(downloadWatcher)
    }

    /**
     * Removing the watcher stops new unzip jobs, and cancelling scope stops running batches and
     * unzips at their next suspension point.
     */
    override fun onDestroy() {
        super.onDestroy()
        DownloadManager2.removeWatcher(downloadWatcher)
        scope.cancel()
    }

    /**
     * Every start command runs both checks again, and neither waits for the other.
     * requestVehicle's batches continue asynchronously after this method returns.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        /**
         * 向服务器查询固件最新版本
         */
        reportSoftwareVersions()

        /**
         * 向服务器查询软件最新版本
         */
        requestVehicleSoftwareUpdates()


        // Keeps Service's default restart behaviour for the returned start mode.
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        private const val TAG = "FirmwareInfoUpdateServiceM"
        /**
         * Each server query carries at most 20 soft ids; 45 ids, for example, are sent as batches
         * of 20, 20 and 5.
         */
        private const val BATCH_SEARCH_SIZE = 20

        /**
         * The arguments are swapped to get descending order: for "V1.9" and "V1.10", comparing the
         * second against the first puts "V1.10" first.
         */
        private fun compareFileNames(file1: File, file2: File): Int {
            return BinVersionResolver.compareVersion(file2.name, file1.name)
        }
    }

    /**
     * Used only to absorb exceptions from requestVehicle coroutines, so they neither crash the app
     * nor reach the default handler.
     */
    class CoroutineErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(
        key
    ), CoroutineExceptionHandler {
        /**
         * Exceptions are dropped without logging, so a failed batch leaves no trace.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // 异常在此忽略
        }
    }
}
