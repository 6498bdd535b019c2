package com.raldarex.foxscan.phone.activity

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.raldarex.diag.datas.OBDFunAppDiagData
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.util.OBDFunEnum
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The common-functions screen lists every function the vehicle offers but the CT auto
 * scan; it and the pin editor each open on their own route.
 */
@RunWith(RobolectricTestRunner::class)
class OBDMoreFunctionActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun listsTheVehiclesFunctionsButTheAutoScan() {
        val functions = arrayListOf(OBDFunEnum.DTC, OBDFunEnum.LiveData, OBDFunEnum.VehicleInfo, OBDFunEnum.AutoCTVehicle)
            .map { OBDFunAppDiagData.Function().apply { functionId = it.functionId } }
        val intent = Intent(app, OBDMoreFunctionActivity::class.java).putExtra("FUNCTION", ArrayList(functions))
        Robolectric.buildActivity(OBDMoreFunctionActivity::class.java, intent).setup()
        Host.settle(300)
        val lines = Host.screenLines()
        for (text in listOf(R.string.fault_detection_phone, R.string.datastream_phone, R.string.report_title_car_info)) {
            assertTrue(lines.toString(), lines.any { it.endsWith(app.getString(text)) })
        }
        assertFalse(lines.any { it.endsWith(app.getString(R.string.function_clear_dtc)) })
    }

    @Test
    fun theEditorAndTheCommonFunctionsHaveTheirOwnRoutes() {
        ARouter.getInstance().build("/phoneapp/HomeFunctionEditActivity").navigation()
        assertEquals(HomeFunctionEditActivity::class.java.name, Host.settle(300)?.component?.className)
        ARouter.getInstance().build("/phoneapp/OBDMoreFunctionActivity").navigation()
        assertEquals(OBDMoreFunctionActivity::class.java.name, Host.settle(300)?.component?.className)
    }
}
