package com.raldarex.foxscan.phone.util

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.raldarex.app.diag.dialogs.MessageDialog
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.diag.datas.OBDFunAppDiagData
import com.raldarex.diag.presenters.OBDFunAppPresenter
import com.raldarex.foxscan.phone.activity.OBDConnectActivity
import com.raldarex.foxscan.phone.vm.OBDFunctionViewModel
import com.raldarex.unit.UnitConverManager
import com.raldarex.vci.VCIService
import com.raldarex.vci.VCIServiceManager
import host.Host
import org.junit.After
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
 * A message box of the phone's OBD session: the simulated vehicle answers a function it lacks with
 * a message box over the OBD screen, and its button takes the session back to the function menu.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class DiagSessionPhoneTest {
    private val session = DiagnoseUIControlTest()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        session.setUp()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, VCIService::class.java),
            ComponentName(app, VCIService::class.java), DiagnoseUIControlTest.OpenedVci())
        VCIServiceManager.getInstance().bindVCIService(app)
        Robolectric.buildActivity(OBDConnectActivity::class.java).setup()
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

    private fun findButton(view: android.view.View, label: String): Button? = when {
        view is Button && view.text.toString() == label -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findButton(view.getChildAt(it), label) }
        else -> null
    }

    /** Job 19 on the phone: the message box shows the vehicle's message; its OK goes back to the function menu. */
    @Test
    fun messageBoxOkReturnsToTheMenu() {
        OBDFunctionViewModel().selectFunction(OBDFunEnum.ComponentTest.functionId)
        await { if (Host.screenLines().any { it.contains("This vehicle does not support the function.") }) true else null }
        val activity = ActivityUtils.getTopActivity() as FragmentActivity
        val box = activity.supportFragmentManager.findFragmentByTag(MessageDialog::class.java.name) as MessageDialog
        await { box.view?.let { findButton(it, "OK") } }!!.performClick()

        await { if (!box.isAdded && DiagnoseUIControl.presenter is OBDFunAppPresenter) true else null }
    }
}
