package com.raldarex.foxscan.phone.util

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import com.raldarex.app.diag.fragments.OBDVehicleInfoFragment
import com.raldarex.foxscan.phone.R
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.unit.UnitConverManager
import com.raldarex.foxscan.phone.activity.DiagnoseActivity
import com.raldarex.foxscan.phone.activity.OBDConnectActivity
import com.raldarex.foxscan.phone.vm.OBDFunctionViewModel
import com.raldarex.diag.datas.OBDFunAppDiagData
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.vci.VCIService
import com.raldarex.vci.VCIServiceManager
import com.raldarex.vehicle.svci.SimulatedVehicle
import host.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The OBD functions the dashboard offers reach their phone screens: the vehicle software (the
 * simulated vehicle) sends a screen, DiagnoseActivity opens with DiagnoseFragment, which shows the
 * fragment DiagUIEnum names for it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ObdPhoneScreensTest {
    private val session = DiagnoseUIControlTest()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        session.setUp()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, VCIService::class.java),
            ComponentName(app, VCIService::class.java), DiagnoseUIControlTest.OpenedVci())
        VCIServiceManager.getInstance().bindVCIService(app)
        Robolectric.buildActivity(OBDConnectActivity::class.java).setup()
        // The unit table, as the main screen builds it before any session.
        UnitConverManager.INSTANCE.createUnitMap(LocaleUtils.getLanguage(app))
        await { if (VCIServiceManager.getInstance().isVCIOpened) true else null }
        VehicleDiagManager.getInstance().bindDiagService(app)
        await { if (VehicleDiagManager.getInstance().isServiceConnected) true else null }
        DiagnoseUIControl.launchEOBDApp(false)
        await { (DiagnoseUIControl.presenter?.data as? OBDFunAppDiagData)?.uiData }
    }

    @After
    fun tearDown() = session.tearDown()

    private fun <T> await(check: () -> T?): T {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            check()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** The screen DiagnoseFragment shows, once it is a [T]; the first one opens DiagnoseActivity. */
    private inline fun <reified T : Fragment> screen(): T = await {
        val started = shadowOf(app).peekNextStartedActivity()
        if (started?.component?.className == DiagnoseActivity::class.java.name) {
            Robolectric.buildActivity(DiagnoseActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        }
        (DiagnoseUIControl.diagnoseFragment.currentFragment as? T)?.takeIf { it.isResumed }
    }

    private fun shows(text: String) = await { if (Host.screenLines().any { it.contains(text) }) true else null }

    /** The dashboard's function, opened as the OBD function screen opens it. */
    private fun choose(function: OBDFunEnum) = OBDFunctionViewModel().selectFunction(function.functionId)

    /** Job 26: vehicle info shows the VIN the vehicle reports. */
    @Test
    fun vehicleInfoShowsTheVin() {
        choose(OBDFunEnum.VehicleInfo)
        screen<OBDVehicleInfoFragment>()
        shows(SimulatedVehicle.VIN)
        assertEquals(1, Host.screenLines().count { it.endsWith(SimulatedVehicle.VIN) })
    }
}
