/*
 * Helpers for single-vehicle product mode, built on key-value settings. A preset flag and a
 * comma-separated vehicle list drive the work. manualReplaceEmptyCar picks a vehicle from that
 * list and sends it to the server through replaceEmptyCarBySoftware2. It clears the flag once the
 * server answers code 1, so later calls and appendPresetVehicles return early.
 */
package com.raldarex.updatemodule.fragment

import com.blankj.utilcode.util.Utils
import com.raldarex.businesslib.bean.base.BaseObjectBean
import com.raldarex.businesslib.constans.Constans
import com.raldarex.businesslib.http.HttpClientManager
import com.raldarex.db.table.VehicleRelationTable
import retrofit2.Response
import retrofit2.awaitResponse
import app.storage.KvStore

/**
 * 单车型化封装
 */
object SingleVehicleWrapper {

    /**
     * 是否单车型化
     */
    fun isSingleProduct(): Boolean {
        // A missing setting defaults to NORMAL, so the mode is off until SINGE is stored.
        val productType = KvStore.getKv().getInt(
            "KEY_PRODUCT_TYPE",
            Constans.ProductType.NORMAL.getProductType()
        )
        return Constans.ProductType.SINGE.getProductType() == productType
    }

    /**
     * manual替换车型
     */
    suspend fun manualReplaceEmptyCar() {
        val preset = KvStore.getKv().getBoolean("SINGLE_VEHICLE_IS_PRESET", false)
        if (!preset) return
        val vehiclesV = KvStore.getKv().decodeString("SINGLE_VEHICLE_LIST_DATA") ?: return
        val vehicles = vehiclesV.split(",")
        if (vehicles.isEmpty()) return
        // first preset vehicle, skipping built-in entries, that has no links or is its own parent
        val currentVehicle = vehicles.firstOrNull {
            when (it) {
                "Public", "DEMO", "EOBD", "EMPTY", "AUTOVIN", "COMTXTLIB" -> false
                else -> {
                    val linkedList = VehicleRelationTable.getInstance(Utils.getApp())
                        .queryLinkVehicleId(it)
                    linkedList.isNullOrEmpty() || linkedList[0].parent == it
                }
            }
        } ?: return
        // A non-2xx response or an empty body leaves the flag set, so the replacement is tried
        // again on the next call.
        val result = replaceEmptyCarBySoftware2(currentVehicle)
        if (!result.isSuccessful) return
        val value = result.body() ?: return
        if (value.code == 1) {
            KvStore.getKv().putBoolean("SINGLE_VEHICLE_IS_PRESET", false)
        }
    }

    /**
     * 增加预设车型数据
     */
    fun appendPresetVehicles(vehicles: String): String {
        // Preset vehicles are appended comma separated, and only ids not already in the given
        // list are added.
        var setData = vehicles
        val preset = KvStore.getKv().getBoolean("SINGLE_VEHICLE_IS_PRESET", false)
        if (!preset) return setData
        val vehiclesV =
            KvStore.getKv().decodeString("SINGLE_VEHICLE_LIST_DATA") ?: return setData
        val presetVehicles = vehiclesV.split(",")
        if (presetVehicles.isEmpty()) return setData
        // Example: given "A,B" and the preset list "B,C", the result is "A,B,C". Given "", the
        // result is "B,C", because an empty start takes no leading comma.
        val given = vehicles.split(",")
        for (item in presetVehicles) {
            if (item.isNotEmpty() && !given.contains(item)) {
                setData += if (setData.isEmpty()) item else ",$item"
            }
        }
        return setData
    }

    /**
     * 单车型矫正2
     */
    suspend fun replaceEmptyCarBySoftware2(target: String?): Response<BaseObjectBean<Any>> {
        // A missing token defaults to empty and a missing user id to 0; the !! assertion throws
        // only if getString returns null.
        val uid = KvStore.getKv().getString("USER_TOKEN", "")
        val userId = KvStore.getKv().getLong("USER_ID", 0)
        val channelId = KvStore.getChannelId(Utils.getApp())
        // awaitResponse suspends until the call completes and returns the raw Response, so HTTP
        // errors come back as unsuccessful responses while network failures throw.
        return HttpClientManager.getInstance().apiService.replaceEmptyCarBySoftware(
            userId.toString(),
            uid!!,
            channelId,
            target
        ).awaitResponse()
    }
}
