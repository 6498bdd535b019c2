/*
 * Deletes installed vehicle package folders that are not in an authorised list, and handles the
 * preset vehicles of a single-vehicle product. Product type, the preset flag and the
 * comma-separated preset vehicle list are read from shared key-value storage under fixed keys.
 * manualReplaceEmptyCar picks one preset vehicle, sends it through replaceEmptyCarRequest, and
 * clears the preset flag once the server accepts it. appendPresetVehicles, filterVehiclesByProduct
 * and runIfPresetVehicle read the same stored list to widen the authorised list, narrow a vehicle
 * list, or choose which callback runs. showBuyCarDialog builds a message dialog whose buttons call
 * the two private handlers.
 */
package com.raldarex.app.diag

import android.text.TextUtils

import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.Utils
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.app.diag.models.VehicleHelper
import com.raldarex.businesslib.bean.base.BaseObjectBean
import com.raldarex.businesslib.constans.Constans.ProductType
import com.raldarex.businesslib.http.HttpClientManager
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.common.utils.ListUtils
import com.raldarex.common.utils.StorageUtil
import com.raldarex.db.bean.VehicleInfoExtra
import com.raldarex.db.table.VehicleRelationTable
import com.raldarex.db.table.VehicleSoftInfoTable
import com.raldarex.foxscan.phone.R

import app.dialog.MessageDialog
import app.storage.KvStore

import router.RouterManager

import retrofit2.Response
import retrofit2.awaitResponse

import java.io.File

/**
 * 单车型包处理器
 * 负责：单车型判断、车型数据处理等工具类相关方法
 */
object SingleVehicleWrapper {
    /**
     * Set inside the deletion loop whenever a folder is uninstalled, and reset before the vehicle
     * data is reloaded, so each call reloads at most once.
     */
    var hasDeletedVehicles  = false

    /**
     * 删除未授权的车型
     * 注意：路径中包含 EOBD、Public、OBFCM、DIESEL_OBD、AUTOVIN 的车型不删除
     */
    fun deleteIllegalVehicles(mAuthedVehicleList: List<String>?) {
        val vehiclesPath: String =
            StorageUtil.getVehiclesDir(KvStore.getChannelId(FXPhoneApp.getContext()))
        val dir = File(vehiclesPath)
        if (!dir.exists()) {
            return
        }
        val vehiclesArray = dir.listFiles()
        if (vehiclesArray == null || vehiclesArray.isEmpty()) {
            return
        }

        // 主动删除未授权的车型
        val hashMap = mAuthedVehicleList?.associateWith { true }
        for (file in vehiclesArray) {
            val vehicleName: String =
                if (file.name == "Public") "COMTXTLIB" else file.name
            if (hashMap?.get(vehicleName) == true) {
                continue
            }
            // The test is on the whole path text, so any folder whose path contains one of these
            // words is kept even when unauthorised.
            if (!file.path.contains("EOBD") &&
                !file.path.contains("Public") &&
                !file.path.contains("OBFCM") &&
                !file.path.contains("DIESEL_OBD") &&
                !file.path.contains("AUTOVIN")
            ) {
                VehicleHelper.uninstallVehiclesAndRestart(
                    Utils.getApp(),
                    listOf(vehicleName),
                    KvStore.getChannelId(Utils.getApp()),
                    true
                )
                hasDeletedVehicles = true
            }
        }
        //数据清除后重新加载车型数据
        if (hasDeletedVehicles) {
            hasDeletedVehicles = false
            VehicleSoftInfoTable.getInstance(Utils.getApp())
                .loadVehicleData(LocaleUtils.getCurrentLanguage(Utils.getApp()))
        }
    }

    /**
     * 是否是单车包
     */
    val isSingleProduct: Boolean
        get() = ProductType.SINGE.productType == KvStore.getKv().getInt(
            "KEY_PRODUCT_TYPE", ProductType.NORMAL.productType
        )

    /**
     * 预装车型包：选取第一个未绑定的预装车型，请求服务器替换空车型，成功后清除预装标记
     */
    suspend fun manualReplaceEmptyCar() {
        val preset = KvStore.getKv().getBoolean("SINGLE_VEHICLE_IS_PRESET", false)
        if (!preset) {
            return
        }
        // A stored value such as "EOBD,BMW" splits into EOBD and BMW.
        val vehiclesId = KvStore.getKv().getString("SINGLE_VEHICLE_LIST_DATA", null) ?: return
        val vehicles = vehiclesId.split(",")
        if (vehicles.isEmpty()) {
            return
        }
        var id: String? = null
        for (vehicle in vehicles) {
            when (vehicle) {
                "Public",
                "DIESEL_OBD",
                "DEMO",
                "EOBD",
                "EMPTY",
                "AUTOVIN",
                "OBFCM",
                "COMTXTLIB" -> {
                    // Generic, demo and placeholder ids are never chosen for replacement.
                    continue
                }
                else -> {
                    //兼容数据库已经存在的处理,如果存在,且父子车型不相同
                    val vehicleTables = VehicleRelationTable.getInstance(Utils.getApp())
                        .queryLinkVehicleId(vehicle)
                    // A vehicle is chosen if it has no linked relation rows, or if its first
                    // linked row names the vehicle itself as parent. With "EOBD,BMW", EOBD is
                    // skipped and BMW is chosen when it has no links.
                    if (vehicleTables == null || vehicleTables.isEmpty() || vehicleTables[0].parent == vehicle) {
                        id = vehicle
                        break
                    }
                }
            }
        }
        if (id == null) {
            return
        }
        val response = replaceEmptyCarRequest(id)
        // The flag is cleared only on an HTTP success whose body code is 1. Otherwise it stays
        // true, so the next call tries again.
        if (response.isSuccessful) {
            val body = response.body()
            //预装车型绑定成功
            if (body != null && body.code == 1) {
                KvStore.getKv().encode("SINGLE_VEHICLE_IS_PRESET", false)
            }
        }
    }

    /**
     * 如果是预装车型，则填充预装车型
     */
    fun appendPresetVehicles(authedList: String): String {
        // Example: authorised "A,B" with stored "B,C" gives "A,B,C". Authorised "" with stored
        // "B,C" gives "B,C".
        val preset = KvStore.getKv().getBoolean("SINGLE_VEHICLE_IS_PRESET", false)
        if (!preset) {
            return authedList
        }
        val vehicleString = KvStore.getKv().getString("SINGLE_VEHICLE_LIST_DATA", null) ?: return authedList
        val vehicleIds = vehicleString.split(",")
        if (vehicleIds.isEmpty()) {
            return authedList
        }
        var result = authedList
        val authed = authedList.split(",")
        for (vehicle in vehicleIds) {
            // Vehicles are matched as whole ids against the authorised list, and each missing id
            // is appended comma separated.
            if (vehicle.isNotEmpty() && !authed.contains(vehicle)) {
                result += if (result.isEmpty()) vehicle else ",$vehicle"
            }
        }
        return result
    }

    /**
     * 单车包时只保留预装车型以及 EOBD、OBFCM、DIESEL_OBD，其他产品返回原列表的副本
     */
    @Synchronized
    fun filterVehiclesByProduct(src: MutableList<VehicleInfoExtra>?): MutableList<VehicleInfoExtra> {
        // A null or empty input gives a new empty list. The method holds the lock of the wrapper
        // object while it runs.
        if(ListUtils.isEmpty(src)){
            return mutableListOf<VehicleInfoExtra>()
        }

        //copy
        var copyList = src!!.toMutableList()
        val productType = KvStore.getKv().getInt("KEY_PRODUCT_TYPE", ProductType.NORMAL.productType)
        var preset_vehicles = KvStore.getKv().getString("SINGLE_VEHICLE_LIST_DATA", "")?:""
        //只有单车包才添加 EOBD、OBFCM、DIESEL_OBD
        if (ProductType.SINGE.getProductType() == productType) {
            // Each generic id is added only when its text is missing from the stored string. For
            // example, "BMW" becomes "BMW,EOBD,OBFCM,DIESEL_OBD".
            if (!preset_vehicles.contains("EOBD")) {
                preset_vehicles += ",EOBD"
            }
            if (!preset_vehicles.contains("OBFCM")) {
                preset_vehicles += ",OBFCM"
            }
            if (!preset_vehicles.contains("DIESEL_OBD")) {
                preset_vehicles += ",DIESEL_OBD"
            }
            if(TextUtils.isEmpty(preset_vehicles)){
                return mutableListOf<VehicleInfoExtra>()
            }
            // The ids become map keys, so duplicate ids in the stored string do no harm.
            val vehicle_map = HashMap<String, Boolean>()
            for (vehicleId in TextUtils.split(
                preset_vehicles,
                ","
            )) {
                vehicle_map[vehicleId] = true
            }
            val vehicleSoftExtraInfoList: MutableList<VehicleInfoExtra> = ArrayList()

            // Items are kept in the order they have in the source list.
            for (info in copyList) {
                if (vehicle_map[info.vehicleId] == true) {
                    vehicleSoftExtraInfoList.add(info)
                }
            }
            return vehicleSoftExtraInfoList
        }
        return copyList
    }

    /**
     * 单车包时，只有预装车型列表中包含该车型才执行 runBlock，否则执行 elseBlock；
     * 非单车包直接执行 runBlock
     */
    fun runIfPresetVehicle(
        vehicleId: String,
        runBlock: () -> Unit,
        elseBlock: (() -> Unit)?
    ) {
        // Other product types always run runBlock. For a single-vehicle product, a missing stored
        // list or a vehicleId not found in it runs elseBlock instead, and nothing runs if
        // elseBlock is null.
        if (isSingleProduct) {
            val s = KvStore.getKv().getString("SINGLE_VEHICLE_LIST_DATA", null)
            if (s == null) {
                elseBlock?.invoke()
                return
            }
            // This is a text search on the raw stored string; it does not split the string on
            // commas.
            if (!s.contains(vehicleId)) {
                elseBlock?.invoke()
                return
            }
        }
        runBlock()
    }
    /**
     * 发送请求的
     */
    suspend fun replaceEmptyCarRequest(vehicleId:String):Response<BaseObjectBean<Any>>{
        // Missing credentials are sent as an empty token and user id 0.
        val userToken = KvStore.getKv().getString("USER_TOKEN", "")!!
        val userId = KvStore.getKv().getLong("USER_ID", 0L)
        val channelId = KvStore.getChannelId(Utils.getApp())
        // awaitResponse suspends until the call finishes and returns the Response, including for
        // non-success HTTP codes.
        return HttpClientManager.getInstance().apiService.replaceEmptyCarBySoftware(userId.toString(), userToken, channelId,vehicleId)
       .awaitResponse()
    }

    /**
     * 单纯跳转 play store
     */
    private fun openPlayStore(strawManager: Int):Boolean{
        // The parameter type matches the callback form that the dialog's positive button is given.
        RouterManager.getInstance().build("/playStore/PlayStoreActivity").navigation()
        return true
    }

    /**
     * 忽略点击
     */
    private fun ignoreClick(strawManager: Int):Boolean{
        return true
    }

    /**
     * 显示购车
     *
     * @param vehicleId   车型标题
     * @param fragmentManager FragmentManager
     */
    fun showBuyCarDialog(vehicleId: String, fragmentManager: FragmentManager) {
        // The vehicle id is wrapped in a coloured font tag and passed as the format argument of
        // the message string.
        val content = """ <font color='#3372E5'>$vehicleId</font> """
        val strawManager = MessageDialog()
        strawManager.setMessage(FXPhoneApp.getContext().getString(R.string.play_store_display_buy_car, content))
        strawManager.setTitleResId(R.string.vci_upgrade_title)
        // Method references bind the private handlers as button callbacks: yes opens the store
        // screen, no only returns true.
        strawManager.setPositiveButton(R.string.mine_product_yes, ::openPlayStore)
        strawManager.setNegativeButton(R.string.mine_product_no, ::ignoreClick)
        strawManager.showSafely(fragmentManager)
    }
}
