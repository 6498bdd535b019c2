/*
 * Drives the phone's main screen by tying the diagnostic link (VCI) connection, the stored vehicle
 * history and the running OBD app presenter to Compose state and two shared flows. When the link
 * comes up, updateVCIConnectState reads and stores device info if the VCI type is unknown, checks
 * for bootloader mode, and then calls startDiagnoseIfReady. That call launches the EOBD app only
 * when a vehicle has been found, the VCI is open and diagnosis is idle. After that, updateMessage
 * copies the presenter's message, DTC flag and first three live values into status, dtcExists and
 * dataItems. onItemClick gates every button behind login, binding, connection, refreshNeeded and
 * OBD-state checks before it dispatches. refreshFirmwareState and deleteAccount run separately and
 * report through upgradeAvailable and restartFlow.
 */
package com.raldarex.foxscan.phone.vm

import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.raldarex.app.diag.models.UnitConverterCache
import com.raldarex.businesslib.constans.Constans
import com.raldarex.businesslib.showToastRes
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.common.utils.StorageUtil
import com.raldarex.db.LocalFileManagerUtil
import com.raldarex.db.bean.DeviceInfo
import com.raldarex.db.bean.UserInfo
import com.raldarex.db.bean.VehicleSoftInfo
import com.raldarex.db.table.DeviceInfoTable
import com.raldarex.db.table.DiagReportTable
import com.raldarex.db.table.UpgradeInfoTable
import com.raldarex.db.table.UserComplaintTable
import com.raldarex.db.table.UserInfoTable
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.db.table.VehicleInfoTable
import com.raldarex.db.table.VehicleRelationTable
import com.raldarex.db.table.VehicleSoftInfoTable
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.diag.datas.OBDFunAppDiagData
import com.raldarex.diag.presenters.OBDFunAppPresenter
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.util.AccountHelp
import com.raldarex.foxscan.phone.util.DiagnoseUIControl
import com.raldarex.foxscan.phone.util.OBDFunEnum
import com.raldarex.unit.UnitType
import com.raldarex.updatemodule.service.FirmwareInfoUpdateService
import com.raldarex.vci.VCIServiceManager
import com.raldarex.vci.contants.COMMUNICATION_TYPE
import com.raldarex.vehicle.hvci.FirmwareHelper
import com.raldarex.vehicle.hvci.VCIBox
import com.raldarex.vehicle.hvci.transceiver.newfirmware.MVCIUpgradeManager
import com.raldarex.vehicle.hvci.transceiver.oldfirmware.VCIUpgradeManager
import java.io.File
import java.text.DecimalFormat
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import app.diag.launch.VehicleSoftLaunchManager
import action.log.ActionLogger
import app.firmware.LoginUtils
import app.state.DeviceBusyState
import app.storage.KvStore
import app.update4.BinVersionResolver

class MainActivityVM : ViewModel() {

    /**
     * With replay 1, a collector that subscribes after startVCIListener has emitted still receives
     * the latest value. Only true is ever emitted here.
     */
    private val vciReadyChannel = MutableSharedFlow<Boolean>(replay = 1)
    /**
     * Has no replay or buffer, so a restart request emitted while nothing is collecting is
     * dropped.
     */
    private val restartChannel = MutableSharedFlow<Boolean>()

    val vciReadyFlow: SharedFlow<Boolean> = vciReadyChannel
    val restartFlow: SharedFlow<Boolean> = restartChannel

    /**
     * Holds the vehicle description built by refresh, or the "no vehicle type was detected" text
     * when no history entry is selected.
     */
    var message by mutableStateOf("")
        private set
    var status: String by mutableStateOf(Utils.getApp().getString(R.string.searching_vci))
        private set

    /**
     * Becomes true through setVehicleFound or refresh. In this class, only the mainVehicleFound
     * setter can put it back to false.
     */
    private val vehicleFound = AtomicBoolean(false)

    /** Whether the OBD app reported the vehicle as bound (the vehicle-bind event). */
    var mainVehicleFound: Boolean
        get() = vehicleFound.get()
        set(value) = vehicleFound.set(value)

    /**
     * Holds the flag last passed to handleVciSearch. The reference is fixed and only its value
     * changes.
     */
    var vciSearchPending: AtomicBoolean = AtomicBoolean(false)
        private set

    /**
     * Starts with three placeholders, in order RPM, coolant temperature and remaining fuel.
     * updateMessage overwrites them by index 0 to 2, so the list must keep at least three entries.
     */
    val dataItems = SnapshotStateList<OBDFunAppDiagData.ItemInfo>()
    /**
     * Written only by updateVCIConnectState. updateMessage does nothing while it is false, and
     * refresh uses it to pick the welcome status.
     */
    private var vciConnected = false

    /**
     * tipState and tipVisible always change together, through showTip and resetTip.
     */
    var tipState by mutableStateOf(TipEnum.UNKNOWN)
        private set
    var tipVisible by mutableStateOf(false)
        private set

    var dtcExists by mutableStateOf(false)
        private set

    /**
     * The lazy init is not synchronized, so the converter cache is only touched from init and from
     * viewModelScope coroutines, which run on the main thread.
     */
    private val unitHelper by lazy(LazyThreadSafetyMode.NONE) { UnitConverterCache() }

    /**
     * Set when the device is upgrading or the VCI is in bootloader mode. While it is set,
     * onItemClick shows TIP_CONNECT_OBD. updateMessage, onScreenResumed and a disconnect clear it.
     */
    var refreshNeeded by mutableStateOf(false)
        private set

    var upgradeAvailable by mutableStateOf(false)
        private set

    /**
     * Shown by the DIAG button when a history exists, and filled together with vehicleInfoPairs.
     */
    var historyDialogShown by mutableStateOf(false)
        private set
    val vehicleInfoPairs = ArrayList<Pair<String, String>>()

    /**
     * The placeholders use "-/-" as their value and pass through refreshUnits at once, so their
     * units already follow the stored unit preference.
     */
    init {
        dataItems.add(
            OBDFunAppDiagData.ItemInfo(Utils.getApp().getString(R.string.engine_rpm), "-/-", "Rpm")
        )
        dataItems.add(
            OBDFunAppDiagData.ItemInfo(Utils.getApp().getString(R.string.coolant_temp), "-/-", "\u2103")
        )
        dataItems.add(
            OBDFunAppDiagData.ItemInfo(Utils.getApp().getString(R.string.remaining_fuel), "-/-", "L")
        )
        refreshUnits()
    }

    /**
     * The default of true continues into startCTDiagnose. Passing false only hides the dialog.
     */
    fun closeHistoryDialog(bContinue: Boolean = true) {
        historyDialogShown = false
        if (bContinue) { //继续进行诊断
            startCTDiagnose()
        }
    }

    /**
     * The download screen receives the vehicle ID and name as "VehicleID" and "VehicleName"
     * extras.
     */
    private fun navigateToDownload(vehicleId: String, vehicleName: String) {
        ARouter.getInstance().build("/phoneapp/DownloadActivity").withString("VehicleID",vehicleId)
            .withString("VehicleName",vehicleName)
            .navigation()
    }

    fun showTip(state: TipEnum) {
        tipState = state
        tipVisible = true
    }

    fun resetTip() {
        tipVisible = false
        tipState = TipEnum.UNKNOWN
    }

    enum class TipEnum {
        UNKNOWN,
        TIP_LOGIN,
        TIP_ACTIVE_VCI,
        TIP_CONNECT_VCI,
        TIP_BIND_VEHICLE,
        TIP_WAIT_OBD_CHECK_SELF,
        TIP_CONNECT_OBD,
        TIP_OPEN_BLE,
        TIP_OPEN_GPS,
        TIP_VCI_BOOT
    }

    /**
     * During a firmware upgrade this only marks refreshNeeded. Otherwise it needs all three
     * conditions (vehicle found, VCI open, diagnosis idle) and silently does nothing if any is
     * missing.
     */
    fun startDiagnoseIfReady() {
        if (DeviceBusyState.getInstance().isUpgrading) {
            requestRefresh()
            return
        }
        if (vehicleFound.get() && VCIServiceManager.getInstance().isVCIOpened &&
            VehicleDiagManager.getInstance().isIdle) {
            updateMessage()
            // The status listener is registered before the EOBD app starts, so the first status
            // codes are not missed.
            startVehicleListener()
            DiagnoseUIControl.launchEOBDApp()
        }
    }

    /**
     * Runs a chain of checks on the user's current OBD history. A bad vehicle record ends in a
     * toast, missing or outdated software in any step opens the download screen, and only when
     * every check passes does it launch diagnosis.
     */
    fun startCTDiagnose() {
        viewModelScope.launch {
            val userId = KvStore.getKv().getLong("USER_ID", 0L)
            val vehicleHistory = VehicleHistoryTable.getInstance(FXPhoneApp.getApplication())
                .queryOBDAPPByUserId(userId) ?: return@launch
            val customData = vehicleHistory.customData
            // The second ";"-separated field of customData is the vehicle ID, so "a;B12;c" gives
            // "B12". A missing field gives an empty ID, which leads to the toast.
            val vehicleId = customData?.split(";")?.getOrNull(1).orEmpty()
            if (vehicleId.isEmpty()
                || null == VehicleInfoTable.getInstance(Utils.getApp()).queryInfoByVehicleID(vehicleId)
            ) {
                R.string.vehicle_soft_file_error.showToastRes()
                return@launch
            }
            // The vehicle has no local software entry until it has been downloaded, so a missing
            // entry sends the user to download.
            var vehicleInfoExtra = LocalFileManagerUtil.vehicleInfoExtras_ALL.find { item -> item.vehicleId == vehicleId }
            if (null == vehicleInfoExtra) {
                navigateToDownload(vehicleId, vehicleHistory.model)
                return@launch
            }
            val topVersion = vehicleInfoExtra.topVersion ?: ""
            val lastVersion = vehicleInfoExtra.lastVersion ?: ""
            // Versions are compared by their numbers, so "V10" is newer than "V9"; a null version
            // becomes an empty string, which sorts lowest and never triggers a download on its own.
            if(BinVersionResolver.compareVersion(topVersion, lastVersion) > 0) {
                //低版本也需要更新
                navigateToDownload(vehicleId, vehicleHistory.model)
                return@launch
            }
            //检查兼容性车型的版本是不是也是低版本的
            val parentId = VehicleRelationTable.getInstance(Utils.getApp())
                .getParentVehicleId(vehicleId)
            if (!parentId.isNullOrEmpty() && parentId != vehicleId) {
                val vehicleInfoExtraOther = LocalFileManagerUtil.vehicleInfoExtras_ALL.find { item -> item.vehicleId == parentId }
                if (null == vehicleInfoExtraOther) {
                    navigateToDownload(vehicleId, vehicleHistory.model)
                    return@launch
                } else {
                    if (BinVersionResolver.compareVersion(vehicleInfoExtraOther.topVersion
                            ?: "", vehicleInfoExtraOther.lastVersion ?: "") > 0
                    ) {
                        navigateToDownload(vehicleId, vehicleHistory.model)
                        return@launch
                    }
                }
            }

            //检查软文件信息
            val vehicleSoftInfo = VehicleSoftInfoTable.getInstance(FXPhoneApp.getApplication())
                .queryVehicleSoftInfo(
                    vehicleInfoExtra.vehicleId,
                    vehicleInfoExtra.serialNumber,
                    vehicleInfoExtra.softLanguage
                )
                ?: let {
                    navigateToDownload(vehicleId, vehicleHistory.model)
                    return@launch
                }
            // The library is resolved from a clone of the stored row. Launching also needs a
            // non-empty library ID and a library file that checkFile accepts.
            val launchInfo = VehicleSoftLaunchManager.getInstance(FXPhoneApp.getApplication())
                .resolveLibrary(VehicleSoftInfo.clone(vehicleSoftInfo), vehicleSoftInfo.serialNum, vehicleSoftInfo.softLanguage)
            if (launchInfo.libId.isNullOrEmpty() || !LocalFileManagerUtil.checkFile(launchInfo.libPath)) {
                navigateToDownload(vehicleId, vehicleHistory.model)
                return@launch
            }
            DiagnoseUIControl.launchDiagnose(launchInfo)
        }
    }

    /**
     * Polls isServiceConnected every 100 ms for up to 5000 ms, which is about 50 checks. On
     * timeout it unbinds diagnosis and then VCI, rebinds VCI and then diagnosis, and waits 1 s. A
     * single final check decides whether true is emitted; if that check fails, nothing is emitted.
     */
    fun startVCIListener() {
        // VCI 服务绑定监听
        viewModelScope.launch {
            try {
                withTimeout(5000) {
                    while (!VCIServiceManager.getInstance().isServiceConnected) {
                        // Together with the cancellable delay, this ends the loop when
                        // viewModelScope is cancelled.
                        if (!isActive)
                            break
                        delay(100)
                    }
                }
            } catch (e: TimeoutCancellationException) {
                // step-1: 按顺序解绑所有服务
                VehicleDiagManager.getInstance().unbindServiceSafely(Utils.getApp())
                VCIServiceManager.getInstance().unbindVCIService(Utils.getApp())
                // step-2: 按顺序重新绑定
                VCIServiceManager.getInstance().bindVCIService(Utils.getApp())
                VehicleDiagManager.getInstance().bindDiagService(Utils.getApp())

                // Gives the rebinding one second before the single final connection check.
                delay(1000)
            }

            if (VCIServiceManager.getInstance().isServiceConnected) {
                vciReadyChannel.emit(true)
            }
        }
    }

    /**
     * Each call replaces any earlier statusListener. Only process code 4 causes a reply, sent 1 s
     * later on the main-scope coroutine.
     */
    private fun startVehicleListener() {
        DiagnoseUIControl.statusListener = { processCode ->
            if (4 == processCode) {
                viewModelScope.launch {
                    delay(1000)
                    DiagnoseUIControl.replyOBDFuncButtonFFF0()
                }
            }
        }
    }

    private fun saveDeviceInfo(hardwareVersion: String?, productionDate: String?) {
        val deviceInfo = DeviceInfo()
        //清空bindCurrent,bindCurrent为true代表当前用户绑定解析盒
        val userId = KvStore.getKv().getLong("USER_ID", 0L)
        // The clear runs before the write, so the record written below is the one left with
        // bindCurrentUser set for this user.
        DeviceInfoTable.getInstance(Utils.getApp()).removeBindCurrentUserVCI(userId.toString())
        //刷新时间
        deviceInfo.serialNumber = SerialNumberUtil.getBindSerialNumber()
        // refreshFirmwareState compares this stored hardwareVersion against the firmware bin
        // version.
        deviceInfo.hardwareVersion = hardwareVersion
        deviceInfo.productionDate = productionDate
        // Stored as epoch milliseconds.
        deviceInfo.lastUseDate = System.currentTimeMillis()
        deviceInfo.vciType = SerialNumberUtil.getVciType(Utils.getApp())
        deviceInfo.userId = userId.toString()
        // The name and MAC fall back to "" when the key-value store has no Bluetooth pairing
        // saved.
        deviceInfo.name = KvStore.getKv().getString("BLUETOOTH_NAME", "")
        deviceInfo.mac = KvStore.getKv().getString("BLUETOOTH_MAC", "")
        deviceInfo.bindCurrentUser = true
        DeviceInfoTable.getInstance(Utils.getApp()).update(deviceInfo)
    }

    fun requestRefresh() {
        refreshNeeded = true
    }

    fun setVehicleFound() {
        vehicleFound.set(true)
    }

    /**
     * Uses the first history entry with specifySelect == 1 and joins its model, sub-model and
     * yearType (or year when yearType is empty), dropping empty parts. For example, "M", "", ""
     * and "Y" give "M Y". Finding such an entry also marks the vehicle as found.
     */
    fun refresh() {
        viewModelScope.launch {
            val userId = KvStore.getKv().getLong("USER_ID", 0L)
            val histories = VehicleHistoryTable.getInstance(FXPhoneApp.getApplication())
                .queryAllOBDAPPByUserId(userId)
            message = histories.firstOrNull { it.specifySelect == 1 }?.let {
                setVehicleFound()
                listOf(
                    it.model,
                    it.subModel,
                    if (it.yearType.isNullOrEmpty()) it.year else it.yearType).filter { it.isNotEmpty() }
                    .joinToString(" ")
            } ?: run {
                // A compareAndSet from false to false never changes the value. It only returns
                // true when no vehicle has been found yet.
                if (vehicleFound.compareAndSet(false, false)) {
                    // With no bound serial number, or with the VCI already connected, the status
                    // shows the welcome text. A bound but unconnected VCI shows "searching".
                    status = if (SerialNumberUtil.getBindSerialNumber()
                            .isNullOrEmpty() || vciConnected
                    ) Utils.getApp().getString(R.string.welcome_obd_intelligent_terminal) else Utils.getApp().getString(
                        R.string.searching_vci
                    )
                }
                Utils.getApp().getString(R.string.no_vehicle_type_was_detected)
            }
        }
    }

    /**
     * First compares the firmware bin version with the stored device version on the IO dispatcher.
     * If that does not set upgradeAvailable, it then compares the stored requested app version
     * with the installed one.
     */
    fun refreshFirmwareState() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val vciType = SerialNumberUtil.getVciType(FXPhoneApp.getApplication())
                if (!VCIUpgradeManager.binFileExist(vciType)) {
                    upgradeAvailable = false
                    // Both this return and the one for a missing device record leave only the
                    // withContext block, so the app-version check still runs afterwards. A missing
                    // device record keeps the earlier value of upgradeAvailable.
                    return@withContext
                }

                val serialNumber = SerialNumberUtil.getBindSerialNumber()
                val deviceInfo = DeviceInfoTable.getInstance(
                    FXPhoneApp.getApplication()
                ).queryDeviceInfoBySerialNumber(serialNumber) ?: return@withContext

                // The VCI type decides whether the old or the new firmware upgrade manager reads
                // the bin version.
                val binVersion = if (VCIBox.isOldFirmware(vciType)) {
                    VCIUpgradeManager(vciType).versionOfBin
                } else {
                    MVCIUpgradeManager(vciType).versionOfBin
                }

                if (binVersion.isNullOrEmpty()
                    || deviceInfo.hardwareVersion.isNullOrEmpty()
                ) {
                    upgradeAvailable = false
                    return@withContext
                }

                // Compared per dotted part as numbers, so "V1.10" is above "V1.9".
                if (BinVersionResolver.compareVersion(binVersion, deviceInfo.hardwareVersion) > 0) {
                    upgradeAvailable = true
                }
            }

            // Once a firmware upgrade has been found, the app-version check is skipped so it
            // cannot reset the flag to false.
            if (upgradeAvailable) return@launch

            // The installed version gets a "V" prefix, so versionName "2.3.1" becomes "V2.3.1".
            val current = "V" + Utils.getApp().packageManager.getPackageInfo(
                Utils.getApp().packageName, 0
            ).versionName
            // A null from the store collapses to "", the same as a missing key.
            val requestUpgrade =
                KvStore.getKv().getString("KEY_REQUEST_UPGRADE_APP_VERSION", "")
                    ?: ""

            // An empty stored request leaves upgradeAvailable false.
            upgradeAvailable = BinVersionResolver.compareVersion(requestUpgrade, current) > 0
        }
    }

    fun showUpgradeAvailable() {
        upgradeAvailable = true
    }

    /**
     * Looks the function up by ID first, then falls back to treating the ID as a list index. For
     * example, ID 5 with no match and eight entries picks entry 5 and replies with that entry's
     * own functionId.
     */
    fun selectFunction(functionId: Int) {
        val presenter = DiagnoseUIControl.presenter ?: return
        if (presenter !is OBDFunAppPresenter) {
            return
        }
        // A null presenter data or UI data ends the call without a reply.
        val functionList = (presenter.diagData as OBDFunAppDiagData?)?.uiData?.functionList
        if (null == functionList) {
            return
        }

        val target = functionList.find { it.functionId == functionId }
            ?: functionList.getOrNull(functionId)

        if (null == target)
            return

        presenter.buttonClickReply(listOf(target.functionId.toLong()), false)
    }

    /**
     * Clears refreshNeeded first, even when the VCI is disconnected and nothing else is updated.
     * With no presenter the status shows "entering OBD", and a presenter of another type blanks
     * it.
     */
    fun updateMessage() {
        if (refreshNeeded) refreshNeeded = false
        if (!vciConnected) return
        val presenter = DiagnoseUIControl.presenter
        if (null == presenter) {
            status = Utils.getApp().getString(R.string.entering_obd)
            return
        }
        if (presenter !is OBDFunAppPresenter) {
            status = ""
            return
        }
        status = (presenter.diagData as OBDFunAppDiagData?)?.uiData?.message ?: ""
        dtcExists = (presenter.diagData as OBDFunAppDiagData?)?.uiData?.isExistDTC ?: false
        viewModelScope.launch {
            val decimalFormat = DecimalFormat("#")
            val itemInfoList = (presenter.diagData as OBDFunAppDiagData?)?.uiData?.run {
                // A non-empty vehicleId that differs from Constans.cachedServerUrl is copied into
                // that field.
                this.vehicleId
                    ?.takeIf { it.isNotEmpty() && Constans.cachedServerUrl != it }
                    ?.let { Constans.cachedServerUrl = it }
                this.itemInfoList
            }
            // Only the first three items are used. With only two items, entries 0 and 1 are
            // replaced and entry 2 keeps its previous value.
            itemInfoList?.subList(0, if (itemInfoList.size >= 3) 3 else itemInfoList.size)
                ?.apply {
                    forEachIndexed { index, it ->
                        unitHelper.cacheOBDFunAppUnit(it)
                        val unit = unitHelper.getConverter(it.unit)
                        it.unit = unit?.displayUnit ?: it.unit
                        it.value = unit?.convertTextWithFormat(it.value, decimalFormat) ?: it.value
                        // The presenter's own item objects are changed in place and then stored in
                        // the state list.
                        dataItems[index] = it
                    }
                }
        }
    }

    /**
     * Reads UNIT_TYPE, falling back to metric, and switches the converter cache to it. Each item
     * is rebuilt as a new ItemInfo and the list is replaced through clear and addAll.
     */
    fun refreshUnits() {
        val unitPref: Int =
            KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.value)
        unitHelper.changeUnit(UnitType.init(unitPref))
        val decimalFormat = DecimalFormat("#")
        val updating = ArrayList<OBDFunAppDiagData.ItemInfo>(dataItems.size)
        dataItems.forEach {
            unitHelper.cacheOBDFunAppUnit(it)
            val unit = unitHelper.getConverter(it.unit)
            updating.add(
                OBDFunAppDiagData.ItemInfo(
                    it.label,
                    unit?.convertTextWithFormat(it.value, decimalFormat) ?: it.value,
                    unit?.displayUnit ?: it.unit
                )
            )
        }

        dataItems.clear()
        dataItems.addAll(updating)
    }

    fun modifyRestartState(state: Boolean) {
        viewModelScope.launch {
            restartChannel.emit(state)
        }
    }

    /**
     * On connect, an existing diagnosis session only refreshes the message. Otherwise it sets the
     * status, reads device info if the VCI type is still unknown, and then checks for bootloader
     * mode. On disconnect it resets the DTC flag, refreshNeeded and the status.
     */
    fun updateVCIConnectState(isConnect: Boolean) {
        this.vciConnected = isConnect
        if (isConnect) {
            // 已有在线诊断
            if (VehicleDiagManager.getInstance().isDiagRunning) {
                updateMessage()
                return
            }

            status = if (vehicleFound.get()) {
                Utils.getApp().getString(R.string.entering_obd)
            } else {
                Utils.getApp().getString(R.string.welcome_obd_intelligent_terminal)
            }

            viewModelScope.launch {
                if (SerialNumberUtil.getVciType(FXPhoneApp.getApplication()).isNullOrEmpty()) {
                    // Awaiting at once makes this step finish before the bootloader check below
                    // reads the VCI type.
                    async(Dispatchers.IO) {
                        // Waits one second before querying the firmware.
                        delay(1000)
                        var productType =
                            FirmwareHelper.getInstance().getProductType(true, 3)
                        if (productType.isNullOrEmpty()) {
                            // Falls back to "I200" when no product type can be read.
                            productType = "I200"
                        }
                        val firmwareVersion = FirmwareHelper.getInstance().getFirmwareVersion(
                            true, productType,
                            1
                        )
                        val sn = FirmwareHelper.getInstance().getSerialNumber(true, productType, 1)
                        //存储机型信息
                        if (!firmwareVersion.isNullOrEmpty()) {
                            // The type is saved only when a firmware version was read, so a failed
                            // read leaves it empty and the next connect repeats this block.
                            SerialNumberUtil.saveVciType(FXPhoneApp.getApplication(), productType)
                        }

                        // The device row is written and the update service started even when the
                        // reads returned null.
                        saveDeviceInfo(firmwareVersion, sn)
                        Utils.getApp().startService(
                            Intent(
                                Utils.getApp(),
                                FirmwareInfoUpdateService::class.java
                            )
                        )
                    }.await()
                }

                // 把cpu操作 移出主线程
                val deferredTask = async(Dispatchers.IO) {
                    // The bootloader query only runs when diagnosis is idle and no upgrade is in
                    // progress. Otherwise the result counts as not in bootloader.
                    if (VehicleDiagManager.getInstance().isIdle && !DeviceBusyState.getInstance().isUpgrading) FirmwareHelper.getInstance().isInBootloader(
                        true,
                        SerialNumberUtil.getVciType(Utils.getApp()),
                        3
                    ) else false
                }
                val result = deferredTask.await()

                // Bootloader mode shows TIP_VCI_BOOT and blocks item clicks through refreshNeeded.
                // Any other result tries to start diagnosis.
                if (result) {
                    showTip(TipEnum.TIP_VCI_BOOT)
                    requestRefresh()
                } else {
                    startDiagnoseIfReady()
                }
            }
        } else {
            dtcExists = false
            refreshNeeded = false
            status = Utils.getApp().getString(R.string.searching_vci)
        }
    }

    /**
     * With no vehicle found it shows the welcome text, a closed VCI shows "searching", and an open
     * VCI tries to start diagnosis.
     */
    fun onScreenResumed() {
        refreshNeeded = false
        if (!vehicleFound.get()) {
            status = Utils.getApp().getString(R.string.welcome_obd_intelligent_terminal)
        } else
            if (!VCIServiceManager.getInstance().isVCIOpened) {
                status = Utils.getApp().getString(R.string.searching_vci)
            } else {
                startDiagnoseIfReady()
            }
    }

    fun handleVciSearch(bBack: Boolean) {
        vciSearchPending.set(bBack)
        if (!VCIServiceManager.getInstance().isVCIOpened) {
            status = Utils.getApp().getString(R.string.searching_vci)
            return
        }
        startDiagnoseIfReady()
    }

    /**
     * Guards run in a fixed order: login, bound serial number, service and VCI connection,
     * refreshNeeded, then the OBD function state. Each failure shows its tip and stops, and only
     * after all of them does the button index take effect.
     */
    fun onItemClick(index: Int) {
        if (!LoginUtils.isLoggedIn(Utils.getApp())) {
            showTip(TipEnum.TIP_LOGIN)
            return
        }

        val sn = SerialNumberUtil.getBindSerialNumberFromContext(Utils.getApp())
        if (sn.isNullOrEmpty()) {
            showTip(TipEnum.TIP_ACTIVE_VCI)
            return
        }

        // VCI未连接
        if (!VCIServiceManager.getInstance().isServiceConnected
            || !VCIServiceManager.getInstance().isVCIOpened
        ) {
            showTip(TipEnum.TIP_CONNECT_VCI)
            return
        }

        if (refreshNeeded) {
            showTip(TipEnum.TIP_CONNECT_OBD)
            return
        }
        // Null means the OBD state is unknown. The bind-vehicle tip appears only when the user has
        // no OBD history; otherwise the click is ignored.
        val uiStateActive = DiagnoseUIControl.isOBDFuncInStateTwo()
        if (null == uiStateActive) {
            val userId = KvStore.getKv().getLong("USER_ID", 0L)
            if (VehicleHistoryTable.getInstance(FXPhoneApp.getApplication())
                    .queryOBDAPPByUserId(userId) == null
            ) {
                showTip(TipEnum.TIP_BIND_VEHICLE)
            }

            return
        }

        if (uiStateActive) {
            showTip(TipEnum.TIP_WAIT_OBD_CHECK_SELF)
            return
        }

        // 处理其他全局点击
        when (index) {
            0 -> { // DIAG按钮
                val userId = KvStore.getKv().getLong("USER_ID", 0L)
                // With no history the OBD app gets the FFF4 reply. Otherwise the four VIN, brand,
                // model and year rows are filled and the dialog shown, and closing it with
                // continue runs startCTDiagnose.
                var history = VehicleHistoryTable.getInstance(FXPhoneApp.getApplication())
                    .queryOBDAPPByUserId(userId)
                if (history == null) {
                    DiagnoseUIControl.replyOBDFuncButtonFFF4()
                } else {
                    vehicleInfoPairs.clear()
                    vehicleInfoPairs.add(Pair("VIN", history.vinCode))
                    vehicleInfoPairs.add(Pair(Utils.getApp().getString(R.string.title_brand), history.model))
                    vehicleInfoPairs.add(Pair(Utils.getApp().getString(R.string.title_model), history.subModel))
                    vehicleInfoPairs.add(Pair(Utils.getApp().getString(R.string.title_years), history.year))
                    historyDialogShown = true
                }
            }


            1 -> { // DTC按钮
                // DTC goes through selectFunction by its functionId, and the label of the function
                // is logged whether or not a matching function was found.
                val function = OBDFunEnum.DTC
                selectFunction(function.functionId)
                // 添加日志
                ActionLogger.logEntry(
                    "OBD",
                    Utils.getApp().getString(function.resText)
                )
            }

            else -> { //编辑按钮
                // The more-functions screen opens only when the presenter has a non-empty function
                // list. Null entries are dropped before the list is passed on.
                val presenter = DiagnoseUIControl.presenter ?: return
                if (presenter !is OBDFunAppPresenter) return
                val functionList = (presenter.diagData as OBDFunAppDiagData?)?.uiData?.functionList
                    ?: return
                if (functionList.isEmpty()) {
                    return
                }
                ARouter.getInstance().build("/phoneapp/OBDMoreFunctionActivity")
                    .withParcelableArrayList("FUNCTION", ArrayList(functionList.filterNotNull()))
                    .navigation()
            }

        }
    }

    /**
     * Clears the stored password, user name, account, matching user row, serial binding, VCI type
     * and Bluetooth keys, resets USER_ID to 0 and clears the token only when fromOther is true. It
     * then notifies the BLE device, wipes four tables and the PDF directory, and asks for a
     * restart last.
     */
    fun deleteAccount(fromOther: Boolean) {
        viewModelScope.launch {
            val helper = AccountHelp

            // 清除数据逻辑
            helper.setAccountUserData("PASS", "")
            KvStore.getKv().putString("USER_NAME", "")
            val account = helper.accountEmail
            helper.removeAccount(account)

            // 数据库操作
            val list = UserInfoTable.getInstance(FXPhoneApp.getApplication()).queryAll()
            val find =
                list.find { value: UserInfo -> value.userName == account }
            if (find != null) {
                UserInfoTable.getInstance(FXPhoneApp.getApplication()).delete(find)
            }
            //退出登陆
            if (fromOther) {
                LoginUtils.clearToken()
            }

            // The MAC is read before BLUETOOTH_MAC is cleared, so the BLE message below still
            // carries the old address.
            val bindSNMac = KvStore.getKv().getString("BLUETOOTH_MAC", "")
            SerialNumberUtil.saveBindSerialNumber(FXPhoneApp.getApplication(), "")
            SerialNumberUtil.saveVciType(FXPhoneApp.getApplication(), "")
            KvStore.getKv().putString("BLUETOOTH_NAME", "")
            KvStore.getKv().putString("BLUETOOTH_MAC", "")
            KvStore.getKv().putString("KEY_OBD_APP_VEHICLE_INFO", "")
            KvStore.getKv().putLong("REFRESH_TIMESTAMP", 0L)
            // Zero is the same default that every USER_ID read in this class falls back to.
            KvStore.getKv().putLong("USER_ID", 0L)

            //给蓝牙通道发消息
            val transportHub = VCIServiceManager.getInstance()
                .getDevice(COMMUNICATION_TYPE.BLUETOOTH_LE.getType())
            if (transportHub != null) {
                var intent = Intent()
                intent.putExtra("MAC", bindSNMac)
                transportHub.transmit(intent)
            }

            VehicleHistoryTable.getInstance(FXPhoneApp.getApplication()).deleteAll()
            UserComplaintTable.getInstance(FXPhoneApp.getApplication()).deleteAll()
            UpgradeInfoTable.getInstance(FXPhoneApp.getApplication()).deleteAll()
            DiagReportTable.getInstance(FXPhoneApp.getApplication()).deleteAll()
            StorageUtil.deleteRecursively(File(StorageUtil.getPdfDir()))

            // Emitted last so the restart follows all wipes. Because restartFlow has no replay, a
            // restart emitted while nothing collects is lost.
            modifyRestartState(true)
        }
    }
}
