/*
 * Implements ARouter's ISyringe for DataStreamDetailsActivity. inject reads the serializable
 * "itemInfo" extra from the activity's intent and assigns it to the activity's itemInfo field.
 */
package com.raldarex.app.diag

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.raldarex.app.diag.beans.DataStreamRouterBean

class `DataStreamDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast fails with ClassCastException for any other target. A missing extra leaves
        // itemInfo null.
        val substitute = target as DataStreamDetailsActivity
        substitute.itemInfo = substitute.intent.getSerializableExtra("itemInfo") as DataStreamRouterBean?

    }
}
