package com.raldarex.foxscan.phone.module.depthdetection.fragment

import com.raldarex.db.bean.VehicleSoftInfo
import com.raldarex.foxscan.phone.util.DiagnoseUIControl

/**
 * Suspends until DiagnoseUIControl.launchDiagnose returns, so callers must run it from a coroutine.
 */
suspend fun diagnoseSoftInfo(softInfo: VehicleSoftInfo) {
    DiagnoseUIControl.launchDiagnose(softInfo)
}
