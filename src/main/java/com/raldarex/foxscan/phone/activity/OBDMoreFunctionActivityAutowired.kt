/*
 * Fills OBDMoreFunctionActivity.funList from the FUNCTION extra of its intent. The cast fails if
 * target is any other type, and a missing extra leaves funList null.
 */
package com.raldarex.foxscan.phone.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.raldarex.diag.datas.OBDFunAppDiagData
import router.RouterManager

class `OBDMoreFunctionActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = RouterManager.getInstance().navigation(SerializationService::class.java)
    val substitute = target as OBDMoreFunctionActivity
    substitute.funList = substitute.intent.getSerializableExtra("FUNCTION") as java.util.ArrayList<OBDFunAppDiagData.Function>?
  }
}
