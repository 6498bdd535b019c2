/*
 * Resolves the function type for a vehicle. Supported ids go to VehicleSystemFunction, others are
 * looked up in a cached server list, and the current application function is the fallback.
 */
package com.raldarex.app

import app.data.DiagTypes
import com.raldarex.app.diag.VehicleSystemFunction
import com.raldarex.webservicev2.response.QueryVehicleFuncResponseBean.DataBean.VehicleFuncDetailBean

object VehicleFunctionCache {
    private var cachedFunctions: List<VehicleFuncDetailBean>? = null

    fun getVehicleFunction(vehicleID : String):Int
    {
        if (DiagTypes.isSupported(vehicleID)) {
            return VehicleSystemFunction.getFunctionType(vehicleID)
        }
        if (VehicleFunctionCache.cachedFunctions != null && VehicleFunctionCache.cachedFunctions!!.isNotEmpty()) {
            var cache_function: VehicleFuncDetailBean? = null
            // Linear scan: the first entry whose soft_id equals the id wins, so any later
            // duplicates are ignored.
            for (cache in VehicleFunctionCache.cachedFunctions!!) {
                if (cache.soft_id == vehicleID) {
                    cache_function = cache
                    break
                }
            }
            return cache_function?.vehicleFunction ?: currentFunction
        } else {
            return currentFunction
        }
    }
    fun setCachedFunctions(functions: List<VehicleFuncDetailBean>?) {
        // A null or empty list turns the lookup off.
        cachedFunctions = functions
    }

    /**
     * Recomputed on every read rather than stored.
     */
    val currentFunction: Int
    get()
    {
        return VehicleSystemFunction.getCurrentFunction(FXApplication.getApplication())
    }
}
