/*
 * Thin wrapper that asks ProductAction for a vehicle's function data, passing the numeric vehicle
 * id as its decimal string.
 */
package com.raldarex.app

import android.content.Context
import com.raldarex.webservicev2.action.ProductAction
import com.raldarex.webservicev2.response.QueryVehicleFuncResponseBean

class VehicleFunctionQuery(val context: Context) {
    companion object
    fun queryVehicleFunction2(
        sn: String,
        token: String,
        mVehicleId: Long
    ): QueryVehicleFuncResponseBean? {
        return ProductAction().queryVehicleFunction(sn, token, mVehicleId.toString())
    }
}
