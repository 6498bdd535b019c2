/*
 * Runs the main screen's start-up checks and the per-product vehicle configuration, reading and
 * writing flags in KvStore and publishing the results to observers. Boolean LiveData events for
 * the disclaimer, the register prompt and the TPMS upgrade are set with postValue, so they can be
 * raised from IO coroutines. SharedFlows carry one-shot signals such as the changed single-vehicle
 * list and the empty-car dialog. The start-up chain runs checkDisclaimer, then
 * getUserBySerialNumber once the disclaimer is accepted, which may end in checkRegisterPrompt.
 * querySingleEmpty fills SINGLE_VEHICLE_LIST_DATA from the server and loadVehicleCfg fills it from
 * local product data; both then refresh VehicleInfoView and prune vehicles missing from the list.
 */
package com.raldarex.app

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldarex.app.datamanager.DataManagerModuleFragment
import com.raldarex.app.diag.DiagnosisHistoyModuleFragment
import com.raldarex.app.diag.SingleVehicleWrapper
import com.raldarex.app.diag.TPMSModuleFragment
import com.raldarex.app.diag.TPMSNewModuleFragment
import com.raldarex.app.diag.TpmsOEModuleFragment
import com.raldarex.app.feedback.FeedbackModuleFragment
import com.raldarex.app.home.EiaTestingModuleFragment
import com.raldarex.app.home.TpmsKeyFrequencyDetectionModuleFragment
import com.raldarex.app.home.TpmsSensorInfoQueryModuleFragment
import com.raldarex.app.setting.SettingModuleFragment
import com.raldarex.businesslib.constans.Constans
import com.raldarex.businesslib.http.HttpClientManager
import com.raldarex.common.utils.CollectionUtils
import com.raldarex.common.utils.NetworkSpeedUtil
import com.raldarex.common.utils.ValidationUtils
import com.raldarex.db.table.VehicleInfoView
import com.raldarex.diag.VehicleDiagManager
import com.jeremyliao.liveeventbus.LiveEventBus
import product.config.ProductConfig2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import app.log.Logger
import app.firmware.LoginUtils
import retrofit2.awaitResponse
import java.io.IOException
import app.shop.history.ShopHistoryFragment
import constants.SkinViewFactory
import app.storage.KvStore

/**
 * The repository supplies queryVehicleFunction2 for queryVehicleFunction, and every coroutine runs
 * in viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
class MainViewModel(val repository: VehicleFunctionQuery) : ViewModel() {

    private val disclaimerEvent = MutableLiveData<Boolean>()
    val disclaimerState: LiveData<Boolean> = disclaimerEvent

    private val registerPromptEvent = MutableLiveData<Boolean>()
    val registerPromptState: LiveData<Boolean> = registerPromptEvent

    private val tpmsUpgradeEvent = MutableLiveData<Boolean>()
    val tpmsUpgradeState: LiveData<Boolean> = tpmsUpgradeEvent

    /**
     * It has no replay and no buffer, so emit suspends until current collectors take the value,
     * and a value emitted while nobody collects is lost.
     */
    private val singleCarDialogFlow = MutableSharedFlow<Any?>()
    val singleCarDialogFlowView: SharedFlow<Any?> = singleCarDialogFlow

    /**
     * Carries the raw server vehicle id list only when the stored list changed; the element type
     * is Any?, so collectors must cast.
     */
    private val singleVehicleFlow = MutableSharedFlow<Any?>()
    val singleVehicleFlowView: SharedFlow<Any?> = singleVehicleFlow

    /**
     * isSupportedClass matches against fully qualified names, so moving or renaming one of these
     * classes changes the string it must match.
     */
    val supportedClassNames =listOf(
        SkinViewFactory::class.java.name,
        ShopHistoryFragment::class.java.name,
        FeedbackModuleFragment::class.java.name,
        DataManagerModuleFragment::class.java.name,
        SettingModuleFragment::class.java.name,
        TpmsOEModuleFragment::class.java.name,
        TPMSModuleFragment::class.java.name,
        TPMSNewModuleFragment::class.java.name,
        EiaTestingModuleFragment::class.java.name,
        DiagnosisHistoyModuleFragment::class.java.name,
        TpmsSensorInfoQueryModuleFragment::class.java.name,
        TpmsKeyFrequencyDetectionModuleFragment::class.java.name
    )

    /**
     * An empty or missing user name counts as not registered unless the user opted out; nothing is
     * posted otherwise, so observers never receive false from here.
     */
    private fun checkRegisterPrompt() {
        val userName = KvStore.getKv().getString("USER_NAME", "")
        val noPrompt = KvStore.getKv().getBoolean("REGISTER_NO_PROMPT", false)
        if (!noPrompt && TextUtils.isEmpty(userName)) {
            registerPromptEvent.postValue(true)
        }
    }

    /**
     * Each guard below returns without touching any state; needPopDialog only decides whether the
     * dialog flow fires at the end.
     */
    fun querySingleEmpty(needPopDialog: Boolean = false) {
        //如果没打开缓存功能 就不请求车系版本
        if (!Constans.cacheEnabled) {
            return
        }
        //无网络 不请求车系版本
        if (!NetworkSpeedUtil.ensureNetwork(FXApplication.getApplication(), false)) {
            return
        }

        if(!LoginUtils.isLoggedIn(FXApplication.getApplication())){
            return
        }

        // An unset product type falls back to NORMAL, so only devices explicitly stored as SINGE
        // go on.
        val type =
            KvStore.getKv().decodeInt("KEY_PRODUCT_TYPE", Constans.ProductType.NORMAL.productType)
        if (Constans.ProductType.SINGE.productType != type) {
            return
        }
        viewModelScope.launch {
            // This runs before the request, so it takes effect even when the request later fails.
            SingleVehicleWrapper.manualReplaceEmptyCar()
            val channelId = KvStore.getChannelId(FXApplication.getApplication())
            val request = HttpClientManager.getInstance().apiService.searchSoftwareByserialCall(channelId)
            // Only IOException is caught here; HTTP error statuses are dropped through
            // isSuccessful below.
            val result = try {
                request.awaitResponse()
            } catch (e: IOException) {
                return@launch
            }
            if (!result.isSuccessful) {
                return@launch
            }
            val responseBean = result.body() ?: return@launch
            // The server marks success with code 1; any other code leaves the stored list and
            // flags unchanged.
            if (1 != responseBean.code) {
                return@launch
            }
            // A null data list also yields null, which counts as a received car below.
            val emptyCar = responseBean.data?.firstOrNull { it.soft_id == "EMPTY" }
            if (SingleVehicleWrapper.isSingleProduct) {
                val vehicleList = mutableListOf<String>()
                responseBean.data?.forEach {
                    // Only CAR and COMTXTLIB entries become vehicle ids, in server order; entries
                    // CAR A, APP X and COMTXTLIB B give "A,B".
                    if ("CAR" == it.soft_type || "COMTXTLIB" == it.soft_type) {
                        val softId = it.soft_id
                        vehicleList.add(softId)
                    }
                }
                val src = vehicleList.joinToString(",")
                val dest = SingleVehicleWrapper.appendPresetVehicles(src)
                val vehicleData = KvStore.getKv().decodeString("SINGLE_VEHICLE_LIST_DATA")
                // Comparing with the stored string avoids a rescan and a re-emit when nothing
                // changed; the emitted list lacks the preset vehicles added to dest.
                if (vehicleData != dest) {
                    KvStore.getKv().encode("SINGLE_VEHICLE_LIST_DATA",dest)
                    VehicleInfoView.getInstance(FXApplication.getContext())
                        .notifyAfterScanFiles()
                    singleVehicleFlow.emit(vehicleList)
                }
                // Pruning runs whether or not the list changed.
                SingleVehicleWrapper.deleteIllegalVehicles(vehicleList)
            }
            // This runs even when isSingleProduct is false; the flag is stored and also broadcast
            // on LiveEventBus, true meaning no EMPTY entry came back.
            val needShowDialog = emptyCar != null
            KvStore.getKv().putBoolean("SINGLE_PRODUCT_RECEIVED_CAR", !needShowDialog)
            LiveEventBus.get<Boolean>("SINGLE_PRODUCT_RECEIVED_CAR")
                .post(!needShowDialog)
            if (needPopDialog && needShowDialog) {
                singleCarDialogFlow.emit(true)
            }
        }
    }

    /**
     * block is called on the IO dispatcher, at most twice: once when the cached VCI list differs
     * from the stored preference, and once after the server update.
     */
    fun queryVehicleFunction(
        connect: Boolean, block: () -> Unit
    ) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val serialNumber =
                    KvStore.getChannelId(FXApplication.getApplication())
                Logger.debug("FXProductFunc", "sn = $serialNumber")
                // 1. SN验证
                if (!ValidationUtils.isSerialNumber(serialNumber)) return@withContext
                val oldVciMethod = KvStore.getKv().getString("KEY_PRODUCT_VCI_METHOD", "")
                val oldProductFuncData = ProductFuncUtils.loadProductFunc(serialNumber!!)
                // For example, a cached list of BT and USB against a stored "BT" joins to
                // "BT,USB", which differs, so block runs.
                if (oldProductFuncData != null) {
                    if (oldProductFuncData.vciConnect.joinToString(",") != oldVciMethod) {
                        block.invoke()
                    }
                }
                // 2. 不需要联网查询时直接返回
                if (!connect) {
                    return@withContext
                }
                //重新取值
                val curVciMethod = KvStore.getKv().getString("KEY_PRODUCT_VCI_METHOD", "")
                val token = KvStore.getKv().getString("USER_TOKEN", "")
                val userName = KvStore.getKv().getString("USER_NAME", "")
                val userId = KvStore.getKv().getLong("USER_ID", 0L)
                // Both token and name must be present; userId falls back to 0 when absent.
                if (token.isNullOrEmpty() || userName.isNullOrEmpty()) return@withContext
                val responseBean = repository.queryVehicleFunction2(serialNumber, token, userId)
                    ?: return@withContext

                if (responseBean.code != 1) return@withContext
                val data = responseBean.data ?: return@withContext
                // 4. 更新缓存数据（车辆功能配置）
                VehicleFunctionCache
                    .setCachedFunctions(data.vehicleFuncDetailList)
                // 5. 写入产品信息
                val product = data.extraData
                if (product != null) {
                    // When the server omits vciConnect it is filled from the preference; an empty
                    // preference splits into a list holding one empty string, and only a null
                    // preference reaches the ArrayList fallback.
                    if (CollectionUtils.isEmpty(product.vciConnect)) {
                        val vciMethod = KvStore.getKv().getString("KEY_PRODUCT_VCI_METHOD", "")
                        product.vciConnect = vciMethod?.split(",")
                        if (product.vciConnect == null) {
                            product.vciConnect = ArrayList()
                        }
                    }
                    ProductFuncUtils.writeFuncToVendor(
                        product.productAlias,
                        product.productName,
                        serialNumber,
                        product.vehicleFuncId,
                        product.vciConnect,
                        data.vehicleFuncDetailList,
                        product.market,
                        product.modules,
                        product.productType
                    )
                    // The second call needs a changed function id, cached data for this same
                    // serial and a VCI list differing from curVciMethod; with no cached data the
                    // sn comparison fails, so block does not run.
                    val isSameFunc = oldProductFuncData?.func == product.vehicleFuncId
                    //功能ID不一致 且 VciConnect 有变化
                    if (!isSameFunc && oldProductFuncData?.sn == serialNumber &&
                        product.vciConnect.joinToString(",") != curVciMethod
                    ) {
                        block.invoke()
                    }
                }
            }
        }
    }

    /**
     * The default is true, so keep-alive stays on until the flag is stored as false.
     */
    fun updateVoltageSetting(){
        //是否检测电池
        val isCheckBattery = KvStore.getKv().getBoolean("IS_UPDATE_VOLTAGE", true)
        VehicleDiagManager.getInstance().setKeepAlive(isCheckBattery)
    }

    /**
     * The serial check runs on the caller's thread; the write is moved to IO and isPreset is
     * passed through unchanged.
     */
    fun updateVehicleCfg(vehicles: List<String>, isPreset: Boolean = false) {
        val serialNo = KvStore.getChannelId(FXApplication.getApplication())
        if (!ValidationUtils.isSerialNumber(serialNo)) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            ProductFuncUtils.writeSingleVehicles(serialNo, vehicles, isPreset)
        }
    }

    /**
     * An exact, case-sensitive match against the full class name.
     */
    fun isSupportedClass(className: String) = supportedClassNames.contains(className)

    /**
     * The order matters: voltage setting first, then a pending TPMS upgrade, which suppresses the
     * register prompt, then the user name check.
     */
    fun getUserBySerialNumber() {
        viewModelScope.launch(Dispatchers.IO) {
            updateVoltageSetting()
            if (ProductConfig2.getInstance().isSupportTpmsPref) {
                // The default is true, so only an explicit false raises the upgrade event.
                val upgradeDone = KvStore.getKv().getBoolean("TPMS_UPGRADE_COMPLETE", true)
                if (!upgradeDone) {
                    tpmsUpgradeEvent.postValue(true)
                    return@launch
                }
            }
            val userName = KvStore.getKv().getString("USER_NAME", "")
            if (!TextUtils.isEmpty(userName)) {
                return@launch
            }
            val sn = KvStore.getChannelId(FXApplication.getApplication())
            if (!ValidationUtils.isSerialNumber(sn)) {
                checkRegisterPrompt()
                return@launch
            }
            //没网络
            if (!NetworkSpeedUtil.ensureNetwork(FXApplication.getApplication(), false)) {
                checkRegisterPrompt()
                return@launch
            }
            checkRegisterPrompt()
        }
    }

    /**
     * getUserBySerialNumber runs only once the disclaimer flag is stored as true; otherwise only
     * the disclaimer event is posted.
     */
    fun checkDisclaimer() {
        val disclaimerAccepted = KvStore.getKv().getBoolean("APP_USE_DISCLAIMER", false)
        if (!disclaimerAccepted) {
            disclaimerEvent.postValue(true)
        } else {
            getUserBySerialNumber()
        }
    }

    /**
     * Mirrors the locally stored single-vehicle list into SINGLE_VEHICLE_LIST_DATA; a list of A
     * and B is stored as "A,B".
     */
    fun loadVehicleCfg() {
        if (!SingleVehicleWrapper.isSingleProduct) {
            return
        }
        val serialNo = KvStore.getChannelId(FXApplication.getApplication())
        if (!ValidationUtils.isSerialNumber(serialNo)) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val resp = ProductFuncUtils.loadSingleVehicle(serialNo)
            // No stored data clears the list and prunes against an empty list, then refreshes and
            // returns early.
            if (resp == null) {
                KvStore.getKv().encode("SINGLE_VEHICLE_LIST_DATA","")
                VehicleInfoView
                    .getInstance(FXApplication.getContext())
                    .notifyAfterScanFiles()
                val allVin = arrayListOf<String>()
                SingleVehicleWrapper.deleteIllegalVehicles(allVin)
                return@launch
            }
            if (CollectionUtils.isEmpty(resp.list)) {
                KvStore.getKv().encode("SINGLE_VEHICLE_LIST_DATA","")
                val allVin = arrayListOf<String>()
                SingleVehicleWrapper.deleteIllegalVehicles(allVin)
            } else {
                KvStore.getKv().encode(
                    "SINGLE_VEHICLE_LIST_DATA",
                    resp.list?.joinToString(",")
                )
                SingleVehicleWrapper.deleteIllegalVehicles(resp.list)
            }
            VehicleInfoView
                .getInstance(FXApplication.getContext())
                .notifyAfterScanFiles()
        }
    }

    /**
     * Lets the UI set or reset the dialog state; emit suspends inside the launched coroutine until
     * collectors take the value.
     */
    fun modifySingleCarDialogState(boolean: Boolean) {
        viewModelScope.launch {
            singleCarDialogFlow.emit(boolean)
        }
    }

}
