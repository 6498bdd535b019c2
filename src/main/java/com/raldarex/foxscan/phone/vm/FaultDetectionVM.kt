/*
 * Backs a fault-detection home screen: three function slots are restored from a comma-separated
 * list of function ids in key-value storage, and taps on them are routed to the diagnosis
 * presenter. State comes from the presenter's OBDFunAppDiagData UIData and the VCI service, and is
 * pushed to the view through shared flows (item list, VCI state, status content, vehicle change,
 * tips) and ObservableFields (bind button, slots). The init block restores the slots and then
 * starts polling for the VCI service. The vciReady flag gates the status text, and
 * bindSetupStarted decides whether the bind button may be recomputed.
 */
package com.raldarex.foxscan.phone.vm

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.Utils
import com.raldarex.businesslib.constans.Constans
import com.raldarex.businesslib.showToastRes
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.diag.datas.OBDFunAppDiagData
import com.raldarex.diag.presenters.OBDFunAppPresenter
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.util.DiagnoseUIControl
import com.raldarex.foxscan.phone.util.OBDFunEnum
import com.raldarex.vci.VCIServiceManager
import app.firmware.LoginUtils
import router.RouterManager
import app.storage.KvStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

class FaultDetectionVM : ViewModel() {
    /**
     * Has no replay, so an emit that happens while nothing collects is dropped, and a collector
     * that subscribes later never sees it.
     */
    private val itemListSource = MutableSharedFlow<List<OBDFunAppDiagData.ItemInfo>>()
    private var vciReady: Boolean = false
    private val vciStateSource = MutableSharedFlow<Boolean>()
    private val vehicleChangeSource = MutableSharedFlow<Boolean>()
    /**
     * A replay of 1 makes this the only flow here that hands its latest value to a collector that
     * subscribes later, so the view always receives the current status text.
     */
    private val ctContentSource = MutableSharedFlow<String>(1)
    private val tipSource = MutableSharedFlow<Int>()
    val itemList: SharedFlow<List<OBDFunAppDiagData.ItemInfo>> = itemListSource
    val vciState: SharedFlow<Boolean> = vciStateSource
    val ctContent: SharedFlow<String> = ctContentSource
    val vehicleChange: SharedFlow<Boolean> = vehicleChangeSource
    val tipMsg: SharedFlow<Int> = tipSource
    val bindBtnVisible = ObservableField(true)
    val connectingVisible = ObservableField(true)
    val bindBtnText = ObservableField(FXPhoneApp.getApplication().getString(R.string.activate_the_binding_device))
    val statusText = ObservableField(FXPhoneApp.getApplication().getString(R.string.searching_vci))
    val slot2Visible = ObservableField(true)
    val slot3Visible = ObservableField(true)
    /**
     * The three slot fields are assigned only in init, and every branch there assigns all three so
     * each val is definitely initialised.
     */
    val slot1Function: ObservableField<OBDFunEnum>
    val slot2Function: ObservableField<OBDFunEnum>
    val slot3Function: ObservableField<OBDFunEnum>
    private var addingVehicle = AtomicBoolean(false)
    /**
     * showObdConnecting sets this to true once. updateVciConnected clears it again, and
     * refreshBindButton does nothing while it is true.
     */
    val bindSetupStarted = AtomicBoolean(false)

    init {
        // The stored value lists up to three functionIds, one per slot, in slot order.
        val saved = KvStore.getKv().getString("RECORD_FAULT_DETECTION_ACT_ID_PHONE", "")
        if (saved.isNullOrEmpty()) {
            slot1Function = ObservableField(OBDFunEnum.DTC)
            slot2Function = ObservableField(OBDFunEnum.LiveData)
            slot3Function = ObservableField(OBDFunEnum.ComponentTest)
        } else {
            val parts = saved.split(",")
            // A first entry that is missing from OBDFunEnum or isn't a number falls back to DTC.
            slot1Function = ObservableField(
                OBDFunEnum.entries.find { it.functionId == parts[0].toIntOrNull() } ?: OBDFunEnum.DTC
            )
            // The number of stored ids decides which slots are shown. For example, "3,6" gives two
            // parts, so slot 2 is resolved from 6 and slot 3 is hidden. A single id, or more than
            // three, goes to else and hides slots 2 and 3.
            when (parts.size) {
                2 -> {
                    slot2Function = ObservableField(
                        OBDFunEnum.entries.find { it.functionId == parts[1].toIntOrNull() } ?: OBDFunEnum.LiveData
                    )
                    slot3Function = ObservableField(OBDFunEnum.ComponentTest)
                    slot3Visible.set(false)
                }

                3 -> {
                    slot3Function = ObservableField(
                        OBDFunEnum.entries.find { it.functionId == parts[2].toIntOrNull() }
                            ?: OBDFunEnum.ComponentTest
                    )
                    slot2Function = ObservableField(
                        OBDFunEnum.entries.find { it.functionId == parts[1].toIntOrNull() } ?: OBDFunEnum.LiveData
                    )
                }

                else -> {
                    slot2Function = ObservableField(OBDFunEnum.LiveData)
                    slot3Function = ObservableField(OBDFunEnum.ComponentTest)
                    slot2Visible.set(false)
                    slot3Visible.set(false)
                }
            }
        }
        // Runs after all slot fields are assigned, since it launches a coroutine on
        // viewModelScope.
        startVci()
    }

    /**
     * Chooses the status content in three steps: the VCI-searching text until vciReady, the
     * entering-OBD text while no presenter exists, and otherwise the presenter's UIData message. A
     * presenter of any other type gives an empty string.
     */
    fun refreshStatusText() {
        if (!vciReady) {
            updateCtContent(FXPhoneApp.getApplication().getString(R.string.searching_vci))
            return
        }
        val presenter = DiagnoseUIControl.presenter
        if (presenter == null) {
            updateCtContent(FXPhoneApp.getApplication().getString(R.string.entering_obd))
        } else {
            if (presenter is OBDFunAppPresenter) {
                val diagData = presenter.getDiagData() as? OBDFunAppDiagData
                val uiData= diagData?.uiData as? OBDFunAppDiagData.UIData
                // A null message, or a missing UIData, becomes an empty string in updateCtContent.
                updateCtContent(uiData?.message)
            } else {
                updateCtContent("")
            }
        }
    }

    fun setVehicleAdding(adding: Boolean) {
        addingVehicle.set(adding)
    }

    fun showObdConnecting() {
        // compareAndSet lets only the first call after a reset switch the UI into the connect-OBD
        // state. Later calls return at once until updateVciConnected clears the flag.
        if (!bindSetupStarted.compareAndSet(false, true)) return
        bindBtnVisible.set(true)
        connectingVisible.set(false)
        bindBtnText.set(FXPhoneApp.getApplication().getString(R.string.connect_obd_system))
        statusText.set("")
    }

    fun refreshVehicleInfo() {
        // Only raises vciReady to true and never clears it; clearing happens only in
        // updateVciConnected.
        if (!vciReady && VCIServiceManager.getInstance().isVCIOpened) {
            vciReady = true
        }
        refreshStatusText()
        viewModelScope.launch {
            val presenter = DiagnoseUIControl.presenter as? OBDFunAppPresenter ?: return@launch
            val uiData = (presenter.getDiagData() as? OBDFunAppDiagData)?.uiData as? OBDFunAppDiagData.UIData ?: return@launch
            if (!uiData.vehicleId.isNullOrEmpty()) {
                // Copies a non-empty vehicleId into Constans.cachedServerUrl, writing only when
                // the value changed.
                if (Constans.cachedServerUrl != uiData.vehicleId) {
                    Constans.cachedServerUrl = uiData.vehicleId
                }
            }
            val localSaved = KvStore.getKv().getString("KEY_OBD_APP_VEHICLE_INFO", "")
            if (!uiData.title.isNullOrEmpty()) {
                // Emits a vehicle change only when a non-empty title differs from the stored one,
                // and the new title is stored first.
                if (localSaved != uiData.title) {
                    KvStore.getKv().putString("KEY_OBD_APP_VEHICLE_INFO", uiData.title)
                    vehicleChangeSource.emit(true)
                }
            }
            val itemInfos = uiData.itemInfoList ?: return@launch
            if (itemInfos.isNullOrEmpty()) return@launch
            // Publishes at most the first three items. For example, five items emit indices 0 to 2
            // as a subList view, while two items are emitted as they are.
            if (itemInfos.size >= 3) {
                itemListSource.emit(itemInfos.subList(0, 3))
            } else {
                itemListSource.emit(itemInfos)
            }
        }
    }

    /**
     * A logged-out user, or a user with no bound serial number, sees the activate-binding text. A
     * bound user with no stored vehicle title who is not currently adding one sees the add-car
     * text. In every other case the button is hidden.
     */
    fun refreshBindButton() {
        viewModelScope.launch {
            if (bindSetupStarted.get()) return@launch
            // A user id of 0 means no one is logged in.
            val userId = KvStore.getKv().getLong("USER_ID", 0L)
            if (userId != 0L) {
                val vin = SerialNumberUtil.getBindSerialNumberFromContext(FXPhoneApp.getApplication())
                if (vin.isNullOrEmpty()) {
                    bindBtnVisible.set(true)
                    bindBtnText.set(FXPhoneApp.getApplication().getString(R.string.activate_the_binding_device))
                } else {
                    val localSaved = KvStore.getKv().getString("KEY_OBD_APP_VEHICLE_INFO", "")
                    if (localSaved.isNullOrEmpty() && !addingVehicle.get()) {
                        bindBtnText.set(FXPhoneApp.getApplication().getString(R.string.adding_a_car_model_bind))
                        bindBtnVisible.set(true)
                    } else {
                        bindBtnVisible.set(false)
                    }
                }
            } else {
                bindBtnVisible.set(true)
                bindBtnText.set(FXPhoneApp.getApplication().getString(R.string.activate_the_binding_device))
            }
        }
    }

    fun setStatusText(content: String) {
        statusText.set(content)
    }

    /**
     * Maps the stored ids to functions that the presenter currently lists, keeping the stored
     * order and dropping ids it doesn't list, and then to OBDFunEnum entries. For example,
     * "3,99,6" with 99 not listed leaves two functions, so slot 3 is hidden and slots 1 and 2 take
     * the functions for 3 and 6.
     */
    fun refreshFunButtons() {
        viewModelScope.launch {
            val presenter = DiagnoseUIControl.presenter as? OBDFunAppPresenter ?: return@launch
            val uiData = (presenter.getDiagData() as? OBDFunAppDiagData)?.uiData as? OBDFunAppDiagData.UIData
            val list = uiData?.functionList ?: return@launch
            val raw = KvStore.getKv().getString("RECORD_FAULT_DETECTION_ACT_ID_PHONE", "")
            if (raw.isNullOrEmpty()) return@launch
            val userActIds = raw.split(",")
            var fNullList = userActIds.map { id -> list.find { it.functionId == id.toIntOrNull() } }
            fNullList = fNullList.filterNotNull()
            if (fNullList.isEmpty()) return@launch
            val newIds = fNullList.map { it.functionId }
            val newAct = newIds.mapNotNull { id -> OBDFunEnum.entries.find { it.functionId == id } }
            // When none of the remaining functions are in OBDFunEnum, or more than three remain,
            // no branch matches and the slots stay unchanged.
            when (newAct.size) {
                1 -> {
                    if (slot3Visible.get() == true) slot3Visible.set(false)
                    if (slot2Visible.get() == true) slot2Visible.set(false)
                    // Fields are written only when their values differ, so unchanged slots don't
                    // notify the view.
                    if (slot1Function.get() !== newAct[0]) slot1Function.set(newAct[0])
                }

                2 -> {
                    if (slot3Visible.get() == true) slot3Visible.set(false)
                    if (slot2Visible.get() != true) slot2Visible.set(true)
                    if (slot2Function.get() !== newAct[1]) slot2Function.set(newAct[1])
                    if (slot1Function.get() !== newAct[0]) slot1Function.set(newAct[0])
                }

                3 -> {
                    if (slot3Visible.get() != true) slot3Visible.set(true)
                    if (slot2Visible.get() != true) slot2Visible.set(true)
                    if (slot3Function.get() !== newAct[2]) slot3Function.set(newAct[2])
                    if (slot2Function.get() !== newAct[1]) slot2Function.set(newAct[1])
                    if (slot1Function.get() !== newAct[0]) slot1Function.set(newAct[0])
                }
            }
        }
    }

    fun requestFunction(funCode: Int) {
        val presenter = DiagnoseUIControl.presenter as? OBDFunAppPresenter ?: return
        val uiData = (presenter.getDiagData() as? OBDFunAppDiagData)?.uiData as? OBDFunAppDiagData.UIData
        val functionList = uiData?.functionList ?: return
        // Falls back to treating the code as a list index when no function has that id
        val targetFunc = functionList.find { it.functionId == funCode } ?: if (funCode in functionList.indices) functionList[funCode] else null
        // Sends the resolved functionId as a single-element Long list. Any miss in the lookups
        // returns without calling the presenter.
        val params = targetFunc?.functionId?.toLong()?.let { listOf(it) } ?: return
        presenter.buttonClickReply(params, false)
    }

    fun sendTipMessage(msg: Int) {
        viewModelScope.launch { tipSource.emit(msg) }
    }

    fun startVci() {
        viewModelScope.launch {
            // Polls every 100 ms until the VCI service connects and then emits true once.
            // Cancelling viewModelScope stops the loop.
            while (!VCIServiceManager.getInstance().isServiceConnected && this.isActive) delay(100)
            vciStateSource.emit(true)
        }
    }

    fun updateCtContent(content: String?) {
        viewModelScope.launch {
            ctContentSource.emit(content ?: "")
        }
    }

    fun updateVciConnected(connected: Boolean) {
        // The flag is reset only while no diagnosis is running. It must be cleared before
        // refreshBindButton is called, because refreshBindButton returns early while the flag is
        // set.
        if (!VehicleDiagManager.getInstance().isDiagRunning && bindSetupStarted.compareAndSet(true, false)) {
            refreshBindButton()
        }
        // Set before refreshStatusText so the text reflects the new connection state.
        vciReady = connected
        refreshStatusText()
    }

    // 首页功能按钮点击处理
    fun onFunctionClicked(funcId: Int) {
        // Checks run in a fixed order: login, a stored vehicle for the user, the VCI service and
        // device, and finally the OBD state. The first check that fails shows its own tip and
        // stops.
        if (!LoginUtils.isLoggedIn(Utils.getApp())) {
            R.string.mine_product_has_not_login.showToastRes()
            RouterManager.getInstance()
                .build("/phoneapp/LoginPhoneActivity")
                .navigation()
            return
        }
        // When no vehicle record exists, the tip depends on addingVehicle: users who are adding a
        // vehicle are asked to connect the VCI, and the rest are asked to add a vehicle.
        if (VehicleHistoryTable.getInstance(FXPhoneApp.getApplication()).queryOBDAPPByUserId(KvStore.getKv().getLong("USER_ID", 0L)) == null) {
            if (addingVehicle.get()) {
                sendTipMessage(R.string.pls_connect_vci)
            } else {
                sendTipMessage(R.string.pls_add_vehicle_bind)
            }
            return
        }
        if (!VCIServiceManager.getInstance().isServiceConnected || !VCIServiceManager.getInstance().isVCIOpened) {
            sendTipMessage(R.string.pls_connect_vci)
            return

        }
        val isUiStateActive = DiagnoseUIControl.isOBDFuncInStateTwo()
        // A null state leads to the connect-OBD tip and true leads to the wait tip; only false
        // goes on to run a function.
        if (isUiStateActive == null) {
            sendTipMessage(R.string.tip_connect_obd_system)
            return
        }
        if (isUiStateActive) {
            sendTipMessage(R.string.tip_wait_obd_check)
            return
        }
        when (funcId) {
            // Values 0 to 2 are slot positions. With nothing stored, slots 0, 1 and 2 request
            // codes 0, 3 and 6. With "3,6" stored, slot 1 requests 6, and slot 2 is out of range
            // and returns.
            0, 1, 2 -> {
                val saved = KvStore.getKv().getString("RECORD_FAULT_DETECTION_ACT_ID_PHONE", "")
                if (saved.isNullOrEmpty()) {
                    when (funcId) {
                        1 -> {
                            requestFunction(3)
                        }

                        2 -> {
                            requestFunction(6)
                        }

                        else -> {
                            requestFunction(funcId)
                        }
                    }
                } else {
                    val parts = saved.split(",")
                    if (funcId < 0 || funcId >= parts.size) return
                    // An entry that isn't a number is requested as code 0, which requestFunction
                    // may match by id or by list index.
                    val code = parts[funcId].toIntOrNull() ?: 0
                    requestFunction(code)
                }
            }

            4 -> {
                requestFunction(OBDFunEnum.LiveData.functionId)
            }

            else -> {
                // 编辑按钮
                val presenter = DiagnoseUIControl.presenter as? OBDFunAppPresenter ?: return
                // Every funcId other than 0, 1, 2 and 4, including 3, opens the editor. The editor
                // receives a non-null copy of the presenter's function list under "FUNCTION", or
                // nothing opens when that list is empty.
                val uiData = (presenter.getDiagData() as? OBDFunAppDiagData)?.uiData as? OBDFunAppDiagData.UIData
                val list = uiData?.functionList
                if (list.isNullOrEmpty()) return
                RouterManager.getInstance()
                    .build("/phoneapp/HomeFunctionEditActivity")
                    .withParcelableArrayList("FUNCTION", ArrayList(list.filterNotNull()))
                    .navigation()
            }
        }
    }
}
