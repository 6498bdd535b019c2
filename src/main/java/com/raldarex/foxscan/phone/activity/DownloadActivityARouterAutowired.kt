/*
 * Fills DownloadActivity's two routed fields from its intent extras when ARouter injects it.
 */
package com.raldarex.foxscan.phone.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DownloadActivity$$ARouter$$Autowired`() : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // A target other than DownloadActivity makes this cast throw.
    val substitute = target as DownloadActivity
    // The field's current value is the fallback, so a missing key or missing extras bundle leaves
    // it unchanged.
    substitute.vehicleID = substitute.intent.extras?.getString("VehicleID",
        substitute.vehicleID) ?: substitute.vehicleID
    substitute.vehicleName = substitute.intent.extras?.getString("VehicleName",
        substitute.vehicleName) ?: substitute.vehicleName
  }
}
