package com.raldarex.foxscan.phone.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import router.RouterManager

// Found by the router through its class name; fills the @Autowired fields from the intent
class `BindVehicleInfoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    /**
     * Looks up the serialization service but does not use it for the single long field.
     */
    override fun inject(`object`: Any?) {
        serializationService =
                RouterManager.getInstance().navigation(SerializationService::class.java) as SerializationService?
        val substitute: BindVehicleInfoActivity = `object` as BindVehicleInfoActivity
        // Keeps the current value as the default, so a missing extra leaves id at 0.
        substitute.id = substitute.intent.getLongExtra("_id", substitute.id)
    }
}
