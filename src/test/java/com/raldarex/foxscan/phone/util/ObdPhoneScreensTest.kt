package com.raldarex.foxscan.phone.util

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.raldarex.app.diag.dialogs.MessageDialog
import com.raldarex.app.diag.fragments.DTCPhoneFragment
import com.raldarex.app.diag.fragments.DataStreamProxyFragment
import com.raldarex.app.diag.fragments.FreezeFramePhoneFragment
import com.raldarex.app.diag.fragments.OBDVehicleInfoFragment
import com.raldarex.foxscan.phone.R
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.unit.UnitConverManager
import com.raldarex.foxscan.phone.activity.DiagnoseActivity
import com.raldarex.foxscan.phone.activity.MainActivity
import com.raldarex.foxscan.phone.activity.OBDMoreFunctionActivity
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
import org.junit.Assert.assertTrue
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
import java.util.Collections
import java.util.IdentityHashMap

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
        follow()
        (DiagnoseUIControl.diagnoseFragment.currentFragment as? T)?.takeIf { it.isResumed }
    }

    /** Sets up the DiagnoseActivity the session starts and destroys the one it finished, as the system does. */
    private fun follow() {
        val started = shadowOf(app).peekNextStartedActivity()
        if (started?.component?.className == DiagnoseActivity::class.java.name) {
            opened += Robolectric.buildActivity(DiagnoseActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        }
        opened.filter { it.get().isFinishing }.forEach { opened -= it; it.pause().stop().destroy() }
    }

    private fun shows(text: String) = await { if (Host.screenLines().any { it.contains(text) }) true else null }

    /** The dashboard's function, opened as the OBD function screen opens it. */
    private fun choose(function: OBDFunEnum) = OBDFunctionViewModel().selectFunction(function.functionId)

    /** Vehicle info shows the VIN the vehicle reports, and no button. */
    @Test
    fun vehicleInfoShowsTheVin() {
        choose(OBDFunEnum.VehicleInfo)
        screen<OBDVehicleInfoFragment>()
        shows(SimulatedVehicle.VIN)
        assertEquals(1, Host.screenLines().count { it.endsWith(SimulatedVehicle.VIN) })
        // The vehicle software's screen carries no button, so the page shows no bind button.
        assertEquals(0, Host.screenLines().count { it == "[button] bind" })
    }

    /** The stored codes, a code's freeze frame, then the clear-codes function leaves none. */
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

    /** From the phone home: its fault-detection button opens the stored codes. */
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

    /**
     * After seconds on the common functions, the first tap on live data opens it within 2 s of
     * the vehicle software's pace; the back key returns to the menu, and the finished live-data
     * screen goes without a throw.
     */
    @Test
    fun aTapAfterSecondsOnTheMenuOpensLiveDataAndBackReturnsToIt() {
        KvStore.getKv().putString("USER_TOKEN", "token")
        KvStore.getKv().putLong("USER_TOKEN_EXPIRED_TIME", System.currentTimeMillis() / 1000 + 3600)
        await { if (DiagnoseUIControl.isOBDFuncInStateTwo() == false) true else null }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Host.click(app.getString(R.string.title_common_functions))
        val menu = Robolectric.buildActivity(OBDMoreFunctionActivity::class.java, Host.settle(500)).setup().get()
        // Some seconds on the menu, as the vehicle software sends its screens.
        Host.settle(10000)
        // The vehicle software sends the menu every 500 ms, and the page must open within 2 s of
        // that pace: counted in the menu screens it sends from the tap on (the one shown at the
        // tap included), not in the test machine's clock, which a busy machine slows.
        val menuPresenter = DiagnoseUIControl.presenter as OBDFunAppPresenter
        val menuScreens = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
        tap(menu, app.getString(R.string.datastream_phone))
        val live = await {
            menuPresenter.data?.let { menuScreens += it }
            follow()
            (DiagnoseUIControl.diagnoseFragment.currentFragment as? DataStreamProxyFragment)?.takeIf { it.isResumed }
        }
        assertTrue("live data opened after ${menuScreens.size} menu screens", menuScreens.size <= 4)

        live.requireActivity().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        live.requireActivity().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // The menu's screen comes back, then the system destroys the finished live-data screen.
        await { DiagnoseUIControl.presenter as? OBDFunAppPresenter }
        follow()
        assertTrue(opened.isEmpty())
    }

    /** Taps the Compose node showing [text] in [activity]'s window, as Host.click does in the first window that has one. */
    private fun tap(activity: Activity, text: String) {
        fun root(view: View): RootForTest? = view as? RootForTest ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) }
        }
        root(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(true).first {
            it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true
        }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun findButton(view: View, label: String): Button? = when {
        view is Button && view.text.toString() == label -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findButton(view.getChildAt(it), label) }
        else -> null
    }

    /** A function the vehicle lacks gives a message box over the OBD screen; its OK goes back to the function menu. */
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
