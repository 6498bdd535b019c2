/*
 * Fills HomeFunctionEditActivity.funList from the intent's "FUNCTION" serializable extra when the
 * activity calls ARouter's inject.
 */
package com.raldarex.foxscan.phone.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.raldarex.diag.datas.OBDFunAppDiagData

class `HomeFunctionEditActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = `object` as HomeFunctionEditActivity
        // Becomes null when the extra is absent.
        substitute.funList =
            substitute.intent.getSerializableExtra("FUNCTION") as ArrayList<OBDFunAppDiagData.Function>?
    }
}
