package com.raldarex.foxscan.phone.util

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.raldarex.app.diag.dialogs.MessageDialog
import com.raldarex.app.diag.fragments.DTCPhoneFragment
import com.raldarex.app.diag.fragments.FreezeFramePhoneFragment
import com.raldarex.app.diag.fragments.OBDVehicleInfoFragment
import com.raldarex.foxscan.phone.R
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.unit.UnitConverManager
import com.raldarex.foxscan.phone.activity.DiagnoseActivity
import com.raldarex.foxscan.phone.activity.MainActivity
import com.raldarex.foxscan.phone.activity.OBDConnectActivity
import com.raldarex.foxscan.phone.vm.OBDFunctionViewModel
import com.raldarex.diag.datas.OBDFunAppDiagData
import com.raldarex.diag.presenters.OBDFunAppPresenter
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.vci.VCIService
import com.raldarex.vci.VCIServiceManager
import com.raldarex.vehicle.svci.SimulatedVehicle
import app.storage.KvStore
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
import org.robolectric.android.controller.ActivityController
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

    private val opened = ArrayList<ActivityController<DiagnoseActivity>>()

    /**
     * The screen DiagnoseFragment shows, once it is a [T]; DiagnoseActivity opens when the session
     * starts it, and is destroyed once the session finishes it (back on the dashboard).
     */
    private inline fun <reified T : Fragment> screen(): T = await {
        val started = shadowOf(app).peekNextStartedActivity()
        if (started?.component?.className == DiagnoseActivity::class.java.name) {
            opened += Robolectric.buildActivity(DiagnoseActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        }
        opened.filter { it.get().isFinishing }.forEach { opened -= it; it.pause().stop().destroy() }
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

    /** Job 20: the stored codes, a code's freeze frame, then the clear-codes function leaves none. */
    @Test
    fun faultCodesFreezeFrameAndClearing() {
        choose(OBDFunEnum.DTC)
        val codes = screen<DTCPhoneFragment>()
        shows(app.getString(R.string.dtc_page_fault_code_number, 2))
        shows("P0301")
        shows("P0420")

        Host.click(app.getString(R.string.freeze_frame))
        screen<FreezeFramePhoneFragment>()
        shows("2150 rpm")
        assertEquals(1, Host.screenLines().count { it.endsWith("64 km/h") })

        // The title bar's back, to the codes and then to the dashboard.
        val back = codes.requireActivity().findViewById<View>(R.id.iv_back)
        back.performClick()
        screen<DTCPhoneFragment>()
        back.performClick()
        await { DiagnoseUIControl.presenter as? OBDFunAppPresenter }
        choose(OBDFunEnum.CLEAR_DTC)
        screen<DTCPhoneFragment>()
        shows(app.getString(R.string.dtc_page_fault_code_number, 0))
        assertEquals(0, Host.screenLines().count { it.contains("P0301") || it.contains("P0420") })
    }

    /** Job 20 from the phone home: its fault-detection button opens the stored codes. */
    @Test
    fun homeFaultDetectionButtonOpensTheCodes() {
        KvStore.getKv().putString("USER_TOKEN", "token")
        KvStore.getKv().putLong("USER_TOKEN_EXPIRED_TIME", System.currentTimeMillis() / 1000 + 3600)
        // The OBD software has finished checking itself.
        await { if (DiagnoseUIControl.isOBDFuncInStateTwo() == false) true else null }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Host.click(app.getString(R.string.fault_detection_phone))
        screen<DTCPhoneFragment>()
        shows("P0301")
        shows("P0420")
    }

    private fun findButton(view: View, label: String): Button? = when {
        view is Button && view.text.toString() == label -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findButton(view.getChildAt(it), label) }
        else -> null
    }

    /** Job 19: a function the vehicle lacks gives a message box over the OBD screen; its OK goes back to the function menu. */
    @Test
    fun messageBoxOkReturnsToTheMenu() {
        choose(OBDFunEnum.ComponentTest)
        shows("This vehicle does not support the function.")
        val activity = ActivityUtils.getTopActivity() as FragmentActivity
        val box = activity.supportFragmentManager.findFragmentByTag(MessageDialog::class.java.name) as MessageDialog
        await { box.view?.let { findButton(it, "OK") } }.performClick()

        await { if (!box.isAdded && DiagnoseUIControl.presenter is OBDFunAppPresenter) true else null }
    }
}
