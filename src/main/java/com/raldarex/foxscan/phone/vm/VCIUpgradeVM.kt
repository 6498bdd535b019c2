/*
 * Runs a firmware upgrade of a connected VCI box and exposes its state to a screen as Compose
 * state. startVCI waits for the VCI service, emits a ready event and, if the dock is open, starts
 * upgrade; onDockConnectionChanged can also start it. Both automatic paths claim upgradeStarted
 * first, so only one of them launches a run until updateState clears the flag. upgrade checks the
 * battery and firmware type, waits for the firmware file and validates its header. It then takes
 * the device through boot mode, version, length, CRC and package writes, and back to app mode.
 * Every outcome passes through updateState, which sets the mode, the status text and the upgrading
 * flag together.
 */
package com.raldarex.foxscan.phone.vm

import android.content.Intent
import app.update4.BinVersionResolver
import androidx.annotation.StringRes
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.storage.KvStore
import com.blankj.utilcode.util.Utils
import com.raldarex.businesslib.constans.Constans
import com.raldarex.common.utils.BatteryUtils
import com.raldarex.common.utils.NetworkSpeedUtil
import com.raldarex.db.bean.DeviceInfo
import com.raldarex.db.table.DeviceInfoTable
import com.raldarex.foxscan.phone.R
import com.raldarex.updatemodule.service.FirmwareInfoUpdateService
import com.raldarex.vci.VCIServiceManager
import com.raldarex.vci.contants.COMMUNICATION_TYPE
import com.raldarex.vehicle.hvci.VCIBox
import com.raldarex.vehicle.hvci.transceiver.newfirmware.MVCIUpgradeManager
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class VCIUpgradeVM : ViewModel() {
    /**
     * FIRMWARE_DOWNLOAD is shown while the firmware file is missing. SUCCESS is also used when no
     * upgrade is needed, paired with the version-error text.
     */
    enum class VCIUpgradeMode {
        INIT, UPGRADING, SUCCESS, FAILED, FIRMWARE_DOWNLOAD,
    }

    private val mode = mutableStateOf(VCIUpgradeMode.INIT)
    private val statusText = mutableStateOf("")
    private val progress = mutableFloatStateOf(0f)
    private val dockConnected = mutableStateOf(false)
    private val batteryLow = mutableStateOf(false)
    private val upgradePending = mutableStateOf(false)
    /**
     * This is not Compose state because it only gates starts through compareAndSet(false, true).
     * updateState clears it only on FAILED or INIT, so after SUCCESS no further automatic start
     * happens.
     */
    private val upgradeStarted = AtomicBoolean(false)
    private val upgrading = mutableStateOf(false)

    /**
     * replay = 1 lets a collector that subscribes late still receive the true emitted by startVCI.
     */
    private val upgradeEvents = MutableSharedFlow<Boolean>(replay = 1)
    val upgradeEventFlow: SharedFlow<Boolean> = upgradeEvents

    fun getStatusText() = statusText.value

    fun setBatteryLow(value: Boolean) {
        batteryLow.value = value
    }

    private fun setDockConnected(value: Boolean) {
        dockConnected.value = value
    }

    fun setUpgradePending(value: Boolean) {
        upgradePending.value = value
    }

    fun setProgress(value: Float) {
        progress.floatValue = value
    }

    fun setMode(value: VCIUpgradeMode) {
        mode.value = value
    }

    fun setStatusText(value: String) {
        statusText.value = value
    }

    private fun setUpgrading(value: Boolean) {
        upgrading.value = value
    }

    fun startVCI() {
        viewModelScope.launch {
            // Polls every 100 ms until the service connects. isActive ends the loop if
            // viewModelScope is cancelled.
            while (!VCIServiceManager.getInstance().isServiceConnected && isActive) {
                delay(100)
            }
            upgradeEvents.emit(true)
            setDockConnected(VCIServiceManager.getInstance().isVCIOpened())
            if (isDockConnected() && upgradeStarted.compareAndSet(false, true)) {
                upgrade()
            }
        }
    }

    /**
     * Every device command here returns 0 on success, so any other value counts as a failure.
     */
    private fun hasError(result: Int): Boolean {
        return result != 0
    }

    /**
     * This 15000 ms window is used only to bound the retries of enterBootMode.
     */
    private fun isTimedOut(startTime: Long): Boolean {
        return System.currentTimeMillis() - startTime > 15000
    }

    fun isUpgrading() = upgrading.value

    /**
     * The row is keyed by the channel id stored as its serial number. When no row exists, a new
     * DeviceInfo is built with that key before the version and timestamp are set.
     */
    private fun saveHardwareVersion(hardwareVersion: String) {
        val channel = KvStore.getChannelId(Utils.getApp())
        val deviceInfoTable = DeviceInfoTable.getInstance(Utils.getApp())

        var bean = deviceInfoTable.queryDeviceInfoBySerialNumber(channel)
        if (bean == null) {
            bean = DeviceInfo()
            bean.serialNumber = channel
        }
        bean.hardwareVersion = hardwareVersion
        bean.lastUseDate = System.currentTimeMillis()

        deviceInfoTable.update(bean)
    }

    /**
     * The progress reset runs in a separate coroutine after 200 ms, so the bar briefly keeps its
     * last value when a run fails or is reset.
     */
    private fun updateState(newMode: VCIUpgradeMode, @StringRes messageRes: Int) {
        val message = Utils.getApp().getString(messageRes)
        setStatusText(message)
        setMode(newMode)
        setUpgrading(newMode == VCIUpgradeMode.UPGRADING)
        if (newMode == VCIUpgradeMode.FAILED || newMode == VCIUpgradeMode.INIT) {
            // Clearing the flag lets the next dock connection or startVCI begin a new run.
            upgradeStarted.compareAndSet(true, false)
            viewModelScope.launch {
                delay(200)
                setProgress(0f)
            }
        }
    }

    fun onDockConnectionChanged(connected: Boolean) {
        setDockConnected(connected)
        if (isDockConnected() && upgradeStarted.compareAndSet(false, true)) {
            upgrade()
        }
    }

    fun isDockConnected() = dockConnected.value

    fun isUpgradePending() = upgradePending.value

    /**
     * fromUser only decides whether the download service is started when the firmware file is
     * missing.
     */
    fun upgrade(fromUser: Boolean = false) {
        if (!isBatteryEnough()) {
            setBatteryLow(true)
            return
        }

        val deviceName = KvStore.getDeviceName(Utils.getApp())
        // An older-firmware device ends as SUCCESS, not FAILED, so upgradeStarted stays set.
        if (!VCIBox.isNewFirmware(deviceName)) {
            updateState(
                VCIUpgradeMode.SUCCESS,
                R.string.vci_upgrade_version_error
            )
            return
        }

        // Runs on IO because the file checks and device commands block.
        viewModelScope.launch(Dispatchers.IO) {
            if (!MVCIUpgradeManager.binFileExist(deviceName)) {
                updateState(
                    VCIUpgradeMode.FIRMWARE_DOWNLOAD,
                    R.string.vci_upgrade_updating
                )
                if (fromUser) {
                    Utils.getApp()
                        .startService(
                            Intent(Utils.getApp(), FirmwareInfoUpdateService::class.java)
                        )
                }
            }

            var networkError = false
            // Wait for the firmware file, giving up when the network goes away
            withTimeoutOrNull(60000) {
                // Checks once per second. A timeout leaves networkError false, so a file that is
                // still missing is caught by the check below instead.
                while (!MVCIUpgradeManager.binFileExist(deviceName)) {
                    delay(1000)
                    if (!NetworkSpeedUtil.isNetworkAvailable(Utils.getApp())) {
                        networkError = true
                        break
                    }
                }
            }
            if (networkError) {
                updateState(VCIUpgradeMode.FAILED, R.string.update_error_network)
                return@launch
            }

            if (!MVCIUpgradeManager.binFileExist(deviceName)) {
                updateState(
                    VCIUpgradeMode.FAILED,
                    R.string.vci_upgrade_file_update_fail
                )
                return@launch
            }

            val upgradeManager = MVCIUpgradeManager(deviceName)
            val binFile = upgradeManager.checkBinFile()
            if (binFile == null) {
                updateState(
                    VCIUpgradeMode.FAILED,
                    R.string.vci_upgrade_file_error
                )
                return@launch
            }

            val fields = upgradeManager.getFields(binFile)
            if (fields == null) {
                updateState(
                    VCIUpgradeMode.FAILED,
                    R.string.vci_upgrade_file_error
                )
                return@launch
            }

            // The header must give at least a product type at index 0 and a version at index 1.
            if (fields.size < 2) {
                updateState(
                    VCIUpgradeMode.FAILED,
                    R.string.vci_upgrade_file_error
                )
                return@launch
            }
            val newProductType = fields[0]
            val newVersion = fields[1]
            if (newProductType == null || newVersion == null) {
                updateState(
                    VCIUpgradeMode.FAILED,
                    R.string.vci_upgrade_product_type_error
                )
                return@launch
            }
            setUpgrading(true)
            updateState(
                VCIUpgradeMode.UPGRADING,
                R.string.vci_upgrade_waiting
            )

            // A device that reports no product type is treated as an I200
            var oldProductType = upgradeManager.getProductType(5)
            // The empty flag is kept so isFirmwareOutdated can force the upgrade without reading
            // the device version.
            val empty = oldProductType.isNullOrEmpty()
            if (empty) {
                oldProductType = "I200"
            }
            if (newProductType != oldProductType) {
                updateState(
                    VCIUpgradeMode.FAILED,
                    R.string.vci_upgrade_product_type_error
                )
                return@launch
            }

            // If the device reports "1.2" and the file holds "1.3", compareVersion is negative and
            // the upgrade goes on. Equal or newer device versions end as SUCCESS.
            if (!isFirmwareOutdated(empty, upgradeManager, newVersion)) {
                updateState(VCIUpgradeMode.SUCCESS, R.string.vci_upgrade_version_error)
                return@launch
            }

            // This one-element array acts as an out-parameter. Its value is read after
            // getTotalPackages and sent to the device by writeTotalLength.
            val fileLength = intArrayOf(0)
            // The transport type is passed to getTotalPackages, so the package count depends on
            // whether the link is BLE.
            val isBle =
                (VCIServiceManager.getInstance().getCommunicationType() == COMMUNICATION_TYPE.BLUETOOTH_LE)
            val total: Short =
                upgradeManager.getTotalPackages(binFile, fileLength, isBle)

            val startTime = System.currentTimeMillis()
            var result: Int = -1;
            // enterBootMode is retried back to back until it returns 0 or 15 s pass. The -1 start
            // value means a loop that never ran still counts as a failure.
            while (!isTimedOut(startTime)) {
                result = upgradeManager.enterBootMode(2)
                if (result == 0) break
            }
            if (hasError(result)) {
                updateState(VCIUpgradeMode.FAILED, R.string.vci_upgrade_failed)
                return@launch
            }
            // Waits 2 s after boot mode is entered before the next command.
            delay(2000)

            result = upgradeManager.setFirmwareVersion(newVersion, 2)
            if (hasError(result)) {
                updateState(VCIUpgradeMode.FAILED, R.string.vci_upgrade_failed)
                return@launch
            }

            result = upgradeManager.enterBinUpgradeMode(2)
            if (hasError(result)) {
                updateState(VCIUpgradeMode.FAILED, R.string.vci_upgrade_failed)
                return@launch
            }

            result = upgradeManager.writeTotalLength(fileLength[0], 2)
            if (hasError(result)) {
                updateState(VCIUpgradeMode.FAILED, R.string.vci_upgrade_failed)
                return@launch
            }

            val crc32 = upgradeManager.getCRC32Value(binFile)
            result = upgradeManager.writeCRC32Value(crc32, 2)
            if (hasError(result)) {
                updateState(VCIUpgradeMode.FAILED, R.string.vci_upgrade_failed)
                return@launch
            }

            var index = 0
            // Packages are sent in order from index 0. For example, with total 200, after index 99
            // progress is 0.99 * 100 / 200 = 0.495. The last package brings it to 0.99, and 1f is
            // set only after enterAppMode succeeds.
            while (index < total) {
                val packageData = upgradeManager.getPackageData(binFile, index)
                result = upgradeManager.writeBinData(packageData, 2)
                if (hasError(result)) {
                    updateState(VCIUpgradeMode.FAILED, R.string.vci_upgrade_failed)
                    return@launch
                }
                setProgress(0.99f * (index + 1) / total)
                index++
            }

            result = upgradeManager.enterAppMode(2)
            if (hasError(result)) {
                updateState(VCIUpgradeMode.FAILED, R.string.vci_upgrade_failed)
                return@launch
            }

            // The short delay lets the full bar show before the success state replaces it.
            setProgress(1f)
            delay(200)
            updateState(
                VCIUpgradeMode.SUCCESS,
                R.string.vci_upgrade_success
            )
            // The version is stored only after a complete run. The downloaded file is then
            // deleted, so the next upgrade needs a fresh download.
            saveHardwareVersion(newVersion)
            LiveEventBus.get<Any>("LiveEventBus_FIRMWARE_VCI")
                .post(Constans.GsonCacheKeys.cachedUrls)
            upgradeManager.deleteBinFileExist()
        }
    }

    /**
     * At least 20% charge is required, unless the device is charging, in which case any level is
     * accepted.
     */
    private fun isBatteryEnough(): Boolean {
        return BatteryUtils.getBatteryLevel(Utils.getApp()) >= 20 || BatteryUtils.isCharging(
            Utils.getApp()
        )
    }

    private fun isFirmwareOutdated(
        emptyProductType: Boolean,
        manager: MVCIUpgradeManager?,
        newVersion: String?
    ): Boolean {
        // A device without a product type is always upgraded, and its version is not read.
        if (emptyProductType) {
            return true
        }
        // When the device reports a version, it is compared segment by segment, numerically where
        // both segments are numbers. So "1.10" sorts after "1.9", and a null device version counts
        // as not outdated.
        val appVersion = manager!!.getFirmwareVersion(2)
        // A null device version returns false, so upgrade ends as SUCCESS with the version-error
        // text.
        return appVersion != null && BinVersionResolver.compareVersion(appVersion, newVersion!!) < 0
    }

    fun isBatteryLow() = batteryLow.value

    fun getProgress() = progress.floatValue

    fun getMode() = mode.value
}
