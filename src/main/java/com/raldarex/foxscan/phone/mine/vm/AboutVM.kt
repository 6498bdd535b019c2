/*
 * ViewModel for an About screen: it asks the repository whether a newer app version exists,
 * downloads the APK through DownloadManager2 and opens the system installer once the app is in the
 * foreground. It also deletes the account, shows the bound device's hardware version, flags a VCI
 * firmware update and hands off to the VCI upgrade screen. Screen state lives in Compose
 * MutableState fields that the UI reads through getters. A download only reports progress and
 * installs through downloadListener after registerDownloadListener has run, and releaseDownload
 * detaches it. prepareDownload checks install permission and the system download provider before
 * showing the update dialog that leads to startUpgrade.
 */
package com.raldarex.foxscan.phone.mine.vm

import android.content.Intent
import app.update4.BinVersionResolver
import android.os.Build
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.AppUtils
import com.raldarex.businesslib.showToastRes
import com.raldarex.businesslib.bean.AppInfoBean
import com.raldarex.businesslib.constans.Constans
import com.raldarex.businesslib.http.busyWork
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.common.utils.NetworkSpeedUtil
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.db.table.DeviceInfoTable
import com.raldarex.db.table.UserInfoTable
import com.raldarex.downloadlib.DownloadEntry
import com.raldarex.vehicle.hvci.VCIBox
import com.raldarex.vehicle.hvci.transceiver.newfirmware.MVCIUpgradeManager
import com.raldarex.vehicle.hvci.transceiver.oldfirmware.VCIUpgradeManager
import com.raldarex.diag.VehicleDiagManager
import state.ViewState
import app.storage.KvStore
import about.AboutRepository
import response.isSuccess
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import router.RouterManager
import download.DownloadManager2
import download.DownloadWatcher
import app.firmware.LoginUtils
import res.AppStrings
import product.config.ProductConfig2

/**
 * AboutVM - 关于页面 ViewModel
 *
 * 包含关于、设备管理、固件版本及应用升级等功能。
 */
class AboutVM (private val repository: AboutRepository) : ViewModel() {

    private var appInfo: AppInfoBean? = null

    /**
     * Raised by prepareDownload when, on Android O or later, the app may not request package
     * installs; nothing in this class lowers it again.
     */
    private val needInstallPermission = mutableStateOf(false)
    /**
     * Raised by prepareDownload when the system download provider's enabled setting is 2, 3 or 4;
     * nothing here clears it.
     */
    private val downloadManagerDisabled = mutableStateOf(false)

    /**
     * Passed to busyWork only by checkAppVersion; resetLoadingState pushes Idle back into it.
     */
    private val _resetLoadingFlow = MutableStateFlow<ViewState>(ViewState.Idle)
    val resetLoadingFlow: StateFlow<ViewState> = _resetLoadingFlow

    /**
     * Filled from the server's upgradeDescribe or from prepareDownload's describe, with null
     * turned into "".
     */
    private var upgradeDescribe = mutableStateOf("")
    /**
     * URL used when a new DownloadEntry has to be created; it stays empty until a version check or
     * prepareDownload sets it.
     */
    private var downloadUrl: String = ""

    private val showUpdateDialog = mutableStateOf(false)
    private val showDownloadDialog = mutableStateOf(false)
    private val vciUpgrading = mutableStateOf(false)

    private var hardwareVersion = mutableStateOf("")
    private var loggedIn = mutableStateOf(false)
    /**
     * Fraction from 0 to 1, written by the listener, download() and the reset paths.
     */
    private val downloadProgress = mutableFloatStateOf(0f)
    private val downloading = mutableStateOf(false)

    private val hasAppUpdate = mutableStateOf(false)
    private val hasVciUpdate = mutableStateOf(false)

    /**
     * Login state and hardware version are read once at creation; refreshState reloads the
     * hardware version and update flags later.
     */
    init {
        viewModelScope.launch {
            loggedIn.value = LoginUtils.isLoggedIn(Utils.getApp())
            loadHardwareVersion()
        }
    }

    // ==================== 注册下载监听 ====================
    private val downloadListener = object : DownloadWatcher {
        // Reacts only to entries whose softId is "i200APP", the same id download() queries and
        // creates, so other downloads in the manager are ignored.
        override fun onChanged(entry: DownloadEntry?) {
            if (entry != null && entry.softId == "i200APP") {
                when (entry.state) {
                    DownloadEntry.State.ING -> {
                        // Example: 25 of 100 bytes gives 0.25; with totalLength 0 and some bytes
                        // read, the quotient is infinite and clamps to 1.
                        val progress = (entry.currentLength * 1f / entry.totalLength).coerceIn(0f, 1f)
                        setDownloadProgress(progress)
                    }

                    // Progress is pinned to 1 before installAPK, which may wait until the app is
                    // in the foreground.
                    DownloadEntry.State.DONE -> {
                        setDownloadProgress(1f)
                        val file = entry.file
                        installAPK(file)
                    }

                    DownloadEntry.State.ERROR -> {
                        // cancelAll stops every download held by DownloadManager2, not just this
                        // entry; the failure path then clears the downloading flag and progress
                        // and shows a toast.
                        DownloadManager2.cancelAll()
                        onDownloadFailed()

                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Call before startUpgrade; without the watcher, progress and completion of a download started
     * here are never seen, except for a file that download() already finds complete.
     */
    fun registerDownloadListener() {
        DownloadManager2.addWatcher(downloadListener)
    }

    // ==================== 应用版本检查 ====================
    fun checkAppVersion() {

        // Without a network the check stops here with a toast and no request.
        if (!NetworkSpeedUtil.isNetworkAvailable(Utils.getApp())) {
            AppStrings.update_error_network.showToastRes()
            return
        }

        // Version name prefixed with "V", e.g. 2.3.1 becomes "V2.3.1", and compared with the
        // server's version string.
        val version =
            "V${
                Utils.getApp().packageManager.getPackageInfo(Utils.getApp().packageName, 0).versionName
            }"

        val type = "1"

        val name = "i200APP"

        // The block's result, ViewState.Idle, is what busyWork receives when the query finishes.
        busyWork(_resetLoadingFlow) {
            val bean =
                repository.queryAppVersion(
                    version,
                    type,
                    name
                )

            // Only a successful response is used; the time of the check is stored under the
            // expired-time key.
            bean?.takeIf { it.isSuccess }?.let {
                KvStore.getKv().putLong(
                    "KEY_REQUEST_UPGRADE_APP_EXPIRED_TIME",
                    System.currentTimeMillis()
                )

                // The dialog and the update flag appear only when the URL is non-blank and
                // compareVersion(current, server) is negative; otherwise the user gets the
                // latest-version toast.
                if (!it.data.downloadUrl.isNullOrBlank()) {
                    if (BinVersionResolver.compareVersion(
                            version,
                            it.data.version.orEmpty()
                        ) < 0
                    ) {
                        appInfo = it.data
                        upgradeDescribe.value = appInfo?.upgradeDescribe.orEmpty()
                        // The non-blank check above means the URL exists when the !! is evaluated.
                        downloadUrl = appInfo?.downloadUrl!!
                        setShowUpdateDialog(true)
                        setHasUpdate(true)
                    } else {
                        AppStrings.apk_the_latest_version.showToastRes()
                    }
                } else {
                    AppStrings.apk_the_latest_version.showToastRes()
                }

                // The server version is stored even when it is not newer; checkHasUpdate and
                // download() read it later.
                KvStore.getKv().putString(
                    "KEY_REQUEST_UPGRADE_APP_VERSION",
                    it.data.version
                )
            } ?: Throwable()

            ViewState.Idle
        }
    }

    // ==================== 删除账号 ====================
    fun deleteAccount() {

        // Same network gate as the version check: toast and return without a request.
        if (!NetworkSpeedUtil.isNetworkAvailable(Utils.getApp())) {
            AppStrings.update_error_network.showToastRes()
            return
        }

        busyWork {

            // Missing values fall back to 0 for the id and "" for the token and name.
            val uid =
                KvStore.getKv().getLong("USER_ID", 0L)

            val token =
                KvStore.getKv().getString(
                    "USER_TOKEN",
                    ""
                )

            val userName =
                KvStore.getKv().getString(
                    "USER_NAME",
                    ""
                )

            // Only a null token skips the request; an empty token is still sent.
            token?.let { userToken ->

                val bean =
                    repository.deleteAccount(
                        uid.toString(),
                        userToken
                    )

                bean?.let {
                    // Only code 1 counts as success; it clears the stored firmware version, the
                    // shown hardware version, login state, local user rows with this name and the
                    // token, then broadcasts the region.
                    if (it.code == 1) {

                        KvStore.getKv().putString(
                            "KEY_BT50_FIRMWARE_VERSION",
                            ""
                        )

                        hardwareVersion.value = ""

                        loggedIn.value = false

                        UserInfoTable.getInstance(Utils.getApp())
                            .queryByUserName(userName)?.forEach { info ->

                                UserInfoTable.getInstance(
                                    Utils.getApp()
                                ).delete(info)
                            }

                        LoginUtils.clearToken()

                        sendAreaBroadcast()

                        AppStrings.close_an_account_status_success.showToastRes()
                    } else {
                        AppStrings.close_an_account_status_failed.showToastRes()
                    }
                }
            } ?: Throwable()

            ViewState.Idle
        }
    }

    // ==================== 下载 APK ====================
    private suspend fun download() {

        // All entry lookup and manager calls run on the IO dispatcher, and so does the delay on
        // the error and missing-file paths.
        withContext(Dispatchers.IO) {

            // A download handed over through prepareDownload has only its URL: it is kept under the
            // last version the server named.
            val info = appInfo ?: AppInfoBean(
                downloadUrl = downloadUrl,
                version = KvStore.getKv().getString("KEY_REQUEST_UPGRADE_APP_VERSION", "")
            )

            val currentLanguage =
                LocaleUtils.getCurrentLanguage(
                    Utils.getApp()
                )

            // Entries are looked up by softId, language, "MAIN", version and channel, so a changed
            // language or version finds no entry and starts a new download.
            var entry =
                DownloadManager2.queryEntry(
                    "i200APP",
                    currentLanguage,
                    "MAIN",
                    info.version,
                    KvStore.getChannelId(
                        Utils.getApp()
                    )
                )

            if (entry == null) {

                entry = DownloadEntry.obtain(
                    "999999",
                    downloadUrl,
                    "i200APP",
                    info.version,
                    currentLanguage,
                    "APP",
                    "MAIN",
                    KvStore.getChannelId(
                        Utils.getApp()
                    )
                )
            }

            // Paused or waiting entries resume, failed ones are cancelled and restarted after 2 s,
            // idle or cancelled ones start, and any other state, such as a running one, is left
            // alone so a repeated tap does not restart it.
            when (entry.state) {

                DownloadEntry.State.PAUSED,
                DownloadEntry.State.WAIT -> {
                    DownloadManager2.resume(entry)
                }

                DownloadEntry.State.ERROR -> {
                    DownloadManager2.cancel(entry)
                    delay(2000)
                    DownloadManager2.start(entry)
                }

                DownloadEntry.State.DONE -> {

                    // A finished record is trusted only if its file still exists; otherwise the
                    // entry is cancelled, set back to IDLE and started again.
                    val outFile = entry.file

                    if (outFile.exists()) {
                        // 文件已下载完成，直接安装
                        setDownloadProgress(1f)
                        installAPK(outFile)
                    } else {
                        // 记录已完成但文件被删除，重新下载
                        DownloadManager2.cancel(entry)
                        delay(2000)
                        // The entry still says DONE after cancel, so its state is set back to IDLE
                        // before start.
                        entry.state = DownloadEntry.State.IDLE
                        DownloadManager2.start(entry)
                    }
                }

                DownloadEntry.State.CANCELLED,
                DownloadEntry.State.IDLE -> {
                    DownloadManager2.start(entry)
                }

                else -> {
                    // ignore
                }
            }
        }
    }

    /**
     * Clears the downloading flag and progress so the UI leaves the progress view, then shows a
     * failure toast.
     */
    private fun onDownloadFailed() {
        setDownloading(false)
        setDownloadProgress(0f)
        AppStrings.download_status_download_failed.showToastRes()
    }

    // ==================== 固件版本 ====================
    /**
     * 供 Compose UI 直接观察使用（MutableState）
     */
    fun getHardwareVersion2() = hardwareVersion

    /**
     * 供 Compose UI 直接观察使用（MutableState）
     */
    fun getUpgradeDescribe2() = upgradeDescribe

    /**
     * 供 Compose UI 直接观察使用
     */
    fun isShowUpdateDialog() = showUpdateDialog.value

    /**
     * 供 Compose UI 直接观察使用
     */
    fun getLoggedIn() = loggedIn

    /**
     * 供 Compose UI 直接观察使用
     */
    fun getNeedInstallPermission() = needInstallPermission

    /**
     * 供 Compose UI 直接观察使用
     */
    fun getDownloadProgress() = downloadProgress.floatValue

    /**
     * 供 Compose UI 直接观察使用
     */
    fun getShowDownloadDialog() = showDownloadDialog

    /**
     * 供 Compose UI 直接观察使用
     */
    fun getDownloadManagerDisabled() = downloadManagerDisabled

    /**
     * 供 Compose UI 直接观察使用
     */
    fun isHasAppUpdate() = hasAppUpdate.value

    /**
     * 供 Compose UI 直接观察使用
     */
    fun isHasVciUpdate() = hasVciUpdate.value

    /**
     * 供 Compose UI 直接观察使用
     */
    fun isDownloading() = downloading.value

    /**
     * 供 Compose UI 直接观察使用
     */
    fun isVciUpgrading() = vciUpgrading.value

    private fun loadHardwareVersion() {
        // Example: stored hardware version "1.0.5" with VCI type "T1" shows "1.0.5(T1)"; with no
        // record or an empty version the old value stays, which is "" after deleteAccount.
        val currentSerialNumber = SerialNumberUtil.getBindSerialNumber()
        val deviceInfo =
            DeviceInfoTable.getInstance(Utils.getApp())
                .queryDeviceInfoBySerialNumber(currentSerialNumber)
        deviceInfo?.hardwareVersion?.takeIf { it.isNotEmpty() }?.let { hv ->
            val vciType = SerialNumberUtil.getVciType(Utils.getApp())
            hardwareVersion.value = "$hv($vciType)"
        }
    }

    // ==================== 下载状态管理 ====================
    fun resetDownloadState() {
        // Only hides the dialog and clears progress; a running download is not cancelled.
        setShowUpdateDialog(false)
        setDownloading(false)
        setDownloadProgress(0f)
    }

    private fun installAPK(apkFile: File) {
        // Polls every 2 s until the app is in the foreground before starting the installer; the
        // loop runs in viewModelScope and stops when the ViewModel is cleared.
        viewModelScope.launch {
            while (!AppUtils.isAppForeground()) {
                delay(2000)
            }
            val intent = IntentUtils.getInstallAppIntent(apkFile)
            Utils.getApp().startActivity(intent)
            // The APK path is recorded after the install intent has been started.
            KvStore.getKv().putString(
                "RECORD_INSTALL_APK_FILE_PATH",
                apkFile.absolutePath
            )
        }
    }

    fun refreshAppInfo() {
        KvStore.getKv()
            .getString(
                "KEY_REQUEST_UPGRADE_APP_VERSION",
                ""
            )
        KvStore.getKv()
            .getLong(
                "KEY_REQUEST_UPGRADE_APP_EXPIRED_TIME",
                0L
            )
        System.currentTimeMillis()

        // The rest repeats checkAppVersion without the network gate, the loading flow or toasts:
        // when no newer version is found, the dialog is hidden instead.
        val version =
            "V${
                Utils.getApp().packageManager.getPackageInfo(Utils.getApp().packageName, 0).versionName
            }"

        val type = "1"

        val name = "i200APP"
        busyWork {
            val bean =
                repository.queryAppVersion(
                    version,
                    type,
                    name
                )

            bean?.takeIf { it.isSuccess }?.let {
                KvStore.getKv()
                    .putLong(
                        "KEY_REQUEST_UPGRADE_APP_EXPIRED_TIME",
                        System.currentTimeMillis()
                    )

                if (!it.data.downloadUrl.isNullOrBlank()) {
                    if (BinVersionResolver.compareVersion(
                            version,
                            it.data.version.orEmpty()
                        ) < 0
                    ) {
                        appInfo = it.data
                        upgradeDescribe.value =
                            appInfo?.upgradeDescribe.orEmpty()
                        downloadUrl = appInfo?.downloadUrl!!
                        setShowUpdateDialog(true)
                        setHasUpdate(true)
                    } else {
                        setShowUpdateDialog(false)
                    }
                } else {
                    setShowUpdateDialog(false)
                }

                KvStore.getKv()
                    .putString(
                        "KEY_REQUEST_UPGRADE_APP_VERSION",
                        it.data.version
                    )

                // Posted after every successful query, whether or not a newer version was found.
                LiveEventBus.get<Boolean>("LIVEEVENTBUS_VCI_FIRMWARE_NOTIFY")
                    .post(true)
            } ?: Throwable()
        }
    }

    private fun checkVciUpgrade() {
        // With no firmware bin file for this VCI type, the flag is cleared at once.
        val vciType = SerialNumberUtil.getVciType(Utils.getApp())
        val isBinFileExist =
            VCIUpgradeManager.binFileExist(vciType)

        if (!isBinFileExist) {
            setHasVciUpdate(false)
            return
        }

        val bindSerialNumber =
            SerialNumberUtil.getBindSerialNumber()

        val deviceInfo =
            DeviceInfoTable.getInstance(Utils.getApp())
                .queryDeviceInfoBySerialNumber(
                    bindSerialNumber
                ) ?: return

        // The firmware version is read through the old-firmware or new-firmware manager, depending
        // on VCIBox.isOldFirmware for the VCI type.
        val versionOfBin =
            if (VCIBox.isOldFirmware(vciType)) {
                VCIUpgradeManager(vciType).versionOfBin
            } else {
                MVCIUpgradeManager(vciType).versionOfBin
            }

        if (!versionOfBin.isNullOrEmpty() && !deviceInfo.hardwareVersion.isNullOrEmpty()) {
            // An update is flagged only when compareVersion(bin, device hardware) is positive; a
            // missing version on either side clears the flag.
            val hasUpdate = BinVersionResolver.compareVersion(versionOfBin, deviceInfo.hardwareVersion.toString()) > 0
            setHasVciUpdate(hasUpdate)
        } else {
            setHasVciUpdate(false)
        }
    }

    fun refreshState() {
        // Runs in order: hardware version display, then the app update flag from the stored
        // version, then the VCI update flag.
        viewModelScope.launch {
            loadHardwareVersion()
            checkHasUpdate()
            checkVciUpgrade()
        }
    }

    private fun checkHasUpdate() {
        val storedVersion =
            KvStore.getKv().getString(
                "KEY_REQUEST_UPGRADE_APP_VERSION",
                ""
            )
        val currentAppVersion =
            "V${
                Utils.getApp().packageManager
                    .getPackageInfo(
                        Utils.getApp().packageName,
                        0
                    ).versionName
            }"
        // Before any successful check the stored version is empty and the flag stays as it was.
        if (storedVersion.isNullOrEmpty()) return
        // Arguments are (stored, current) here, so a positive result means the server named a
        // newer version.
        setHasUpdate(BinVersionResolver.compareVersion(storedVersion, currentAppVersion) > 0)
    }

    // ==================== 释放资源 ====================
    fun releaseDownload() {
        // The watcher is removed first, so the cancellation that follows is not reported back to
        // this ViewModel.
        DownloadManager2.removeWatcher(downloadListener)
        DownloadManager2.cancelAll()
    }

    fun resetLoadingState() {
        viewModelScope.launch {
            // Returns the loading flow used by checkAppVersion to Idle.
            _resetLoadingFlow.emit(ViewState.Idle)
        }
    }

    fun sendAreaBroadcast() {
        val context = Utils.getApp()
        val accountIntent = Intent(Constans.deleteAccountAction)
        // The extra carries "cn" when ProductConfig2 reports the China region and "us" otherwise.
        accountIntent.putExtra(
            "AREA",
            if (ProductConfig2.getInstance()
                    .isChinaRegion()
            ) "cn" else "us"
        )
        accountIntent.putExtra(
            Constans.originExtraKey,
            Constans.originValue
        )
        context.sendBroadcast(accountIntent)
    }

    // ==================== setter ====================
    fun setShowUpdateDialog(value: Boolean) { showUpdateDialog.value = value }
    fun setDownloadProgress(value: Float) { downloadProgress.floatValue = value }
    fun setHasUpdate(value: Boolean) { hasAppUpdate.value = value }
    fun setHasVciUpdate(value: Boolean) { hasVciUpdate.value = value }
    fun setDownloading(value: Boolean) { downloading.value = value }

    // ==================== 启动升级 ====================
    fun startUpgrade() {

        // Without a network nothing starts; otherwise the downloading flag is set before
        // download() runs.
        if (!NetworkSpeedUtil.isNetworkAvailable(
                Utils.getApp()
            )
        ) {

            AppStrings.update_error_network.showToastRes()
            return
        }

        setDownloading(true)

        viewModelScope.launch { download() }
    }

    fun startVCIUpgrade() {
        viewModelScope.launch {
            // When diagnosis is running, the upgrading flag is raised and the IO loop posts the
            // upgrade event every 100 ms until the diagnosis manager reports idle; otherwise the
            // code goes straight on.
            if (VehicleDiagManager.getInstance().isDiagRunning()) {
                vciUpgrading.value = true
                withContext(Dispatchers.IO) {
                    while (!VehicleDiagManager.getInstance().isIdle()) {
                        delay(100)
                        LiveEventBus.get<Boolean>("LIVEEVENTBUS_VCI_UPGRADE").post(true)
                    }
                }
            }
            // After the wait the flag is cleared, the vehicle-quit event is posted and the VCI
            // upgrade screen is opened.
            vciUpgrading.value = false
            LiveEventBus.get<Boolean>(
                "LIVEEVENTBUS_EOBDAPP_VEHICLE_QUIT"
            ).post(true)

            RouterManager.getInstance()
                .build(
                    "/phoneapp/VCIUpgradePhoneActivity"
                ).navigation()
        }
    }

    fun setVciUpgrading(value: Boolean) { vciUpgrading.value = value }

    fun setShowDownloadDialog(value: Boolean) { showDownloadDialog.value = value }

    fun prepareDownload(url: String, describe: String?) {
            // On Android O and later, a missing install permission stops here and only raises the
            // flag for the UI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                !Utils.getApp().packageManager
                .canRequestPackageInstalls()) {
                needInstallPermission.value = true
                return
            }
            val state = Utils.getApp()
                .packageManager
                .getApplicationEnabledSetting(
                    "com.android.providers.downloads"
                )
            // An enabled setting of 2, 3 or 4 for the system download provider stops here with the
            // disabled flag raised.
            if (2 == state || 3 == state || 4 == state) {
                downloadManagerDisabled.value = true
                return
            }
            // appInfo is left as it is, so a version found by an earlier check still names the
            // entry that download() creates.
            downloadUrl = url
            upgradeDescribe.value = describe.orEmpty()
            setShowUpdateDialog(true)
        }
}
