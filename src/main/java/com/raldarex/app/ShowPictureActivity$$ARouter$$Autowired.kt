/*
 * Copies the picList, position and fromTS intent extras into a ShowPictureActivity's fields. A
 * missing position or fromTS keeps the field's current value, while a missing picList yields null.
 */
package com.raldarex.app

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import router.RouterManager

class `ShowPictureActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = RouterManager.getInstance().getService(SerializationService::class.java)
        // Any other target type throws ClassCastException.
        val substitute = target as ShowPictureActivity


        substitute.picList = substitute.intent.getSerializableExtra("picList") as ArrayList<String>?

        substitute.position = substitute.intent.getIntExtra("position", substitute.position)

        substitute.fromTS = substitute.intent.getBooleanExtra("fromTS", substitute.fromTS)
    }
}
