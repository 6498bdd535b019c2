package com.raldarex.app

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.storage.KvStore
import com.raldarex.app.diag.fragments.CTAutoScanFragment
import com.raldarex.app.diag.fragments.DiagnosisHistoryItemFragment
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.db.bean.VehicleHistory
import com.raldarex.db.bean.VehicleSoftInfo
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.db.table.VehicleSoftInfoTable
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.activity.DiagnoseActivity
import com.raldarex.foxscan.phone.fragment.DiagnoseFragment
import com.raldarex.foxscan.phone.util.DiagnoseUIControl
import com.raldarex.vci.VCIService
import com.raldarex.vci.VCIServiceManager
import com.raldarex.vehicle.service.VehicleService
import com.raldarex.vehicle.svci.SimulatedVehicle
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
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import zalnobex.VehicleClient
import java.io.File
import java.time.Duration

/**
 * The desktop's history module (code 8) lists the diagnosis records under their month,
 * and a tapped record relaunches its vehicle software (the simulated vehicle) on the VCI.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class DiagnosisHistoryModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sn = "FX200A1234567"

    private fun <T> await(check: () -> T?): T {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            check()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out on " + Host.screenLines())
    }

    @Before
    fun setUp() {
        // Each test starts with the app's stores and session singletons as a fresh process has them.
        KvStore.getKv().clear()
        ReflectionHelpers.setStaticField(VehicleDiagManager::class.java, "instance", null)
        ReflectionHelpers.setStaticField(VehicleClient::class.java, "instance", null)
        VCIServiceManager.instance = null
        DiagnoseUIControl.diagnoseFragment = DiagnoseFragment()
        SerialNumberUtil.saveBindSerialNumber(app, sn)
        KvStore.setChannelId(app, sn)
        KvStore.getKv().putBoolean("APP_USE_DISCLAIMER", true)
        // The make's software as the download installs it, and a diagnosis of it as its session recorded it.
        val dir = File(app.filesDir, "vehicles/BENZ/V1.00").apply { mkdirs() }
        File(dir, "Names.txt").writeText("{\"area\":\"EU\",\"info_list\":[]}")
        listOf("libBENZ.so", "libBENZ32.so", "libSTD.so", "libSTD32.so").forEach { File(dir, it).writeText("so") }
        VehicleSoftInfoTable.getInstance(app).insertOrUpdate(VehicleSoftInfo().apply {
            vehicleId = "BENZ"; vehiclesName = "Benz"; serialNum = sn; vehicleVersion = "V1.00"
            softLanguage = LocaleUtils.getLanguage(app); filePath = dir.absolutePath
        })
        VehicleHistoryTable.getInstance(app).insert(VehicleHistory().apply {
            vehicleId = "BENZ"; vehicleVersion = "V1.00"; serialNumber = sn; vehicleLanguage = LocaleUtils.getVehicleLanguage(app)
            vinCode = SimulatedVehicle.VIN; model = "Benz"; title = "Benz C"; userId = 0L; dateSubmit = System.currentTimeMillis()
        })
        // The VCI link open and the vehicle software's service bound.
        val service = Robolectric.buildService(VehicleService::class.java).create().get()
        val vehicleIntent = Intent(app, VehicleService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(vehicleIntent,
            ComponentName(app, VehicleService::class.java), service.onBind(vehicleIntent))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, VCIService::class.java),
            ComponentName(app, VCIService::class.java), SpecialFunctionModulesTest.OpenedVci())
        VCIServiceManager.getInstance().bindVCIService(app)
        await { if (VCIServiceManager.getInstance().isVCIOpened) true else null }
        VehicleDiagManager.getInstance().bindDiagService(app)
        await { if (VehicleDiagManager.getInstance().isServiceConnected) true else null }
    }

    @After
    fun tearDown() {
        SimulatedVehicle.exitAll()
        VehicleService.socketServer.shutdown()
        VehicleService.socketServer = null
        // The session's end reaches the diagnosis page on the main thread: it runs in this test, not the next.
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun theRecordIsListedUnderItsMonthAndRelaunchesAScanWhoseRecordKeepsItsCodes() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val history = { TabletShellTest.tile(TabletShellTest.shown(main).view, app.getString(R.string.title_history)).performClick() }
        val list = {
            main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.flatMap { it.childFragmentManager.fragments }
                .first { it is DiagnosisHistoryItemFragment && it.isVisible }.requireView().findViewById<RecyclerView>(R.id.diagnosisHistoryItemRv)
        }
        history()

        // The month opens with its count, the record under it.
        await { if (Host.screenLines().containsAll(listOf("text: " + app.getString(R.string.several_records, "1"), "text: BENZ/Benz C"))) true else null }
        list().getChildAt(1).findViewById<View>(R.id.ll_model_root).performClick()

        // The record's software runs again: its system scan on the diagnosis screen.
        val run = await { shadowOf(app).nextStartedActivity }
        assertEquals(DiagnoseActivity::class.java.name, run.component!!.className)
        val diagnosis = Robolectric.buildActivity(DiagnoseActivity::class.java, run).setup()
        await { if (DiagnoseUIControl.diagnoseFragment.currentFragment is CTAutoScanFragment) true else null }
        assertEquals("BENZ", VehicleDiagManager.getInstance().vehicleId)
        assertTrue(Host.screenLines().toString(), Host.screenLines().contains("text: Benz(V1.00)"))

        // The scan's report counts its codes; back ends the diagnosis, and the history opened again lists
        // the scan's record first with those codes, the older one following as the list scrolls.
        val faults = app.getString(R.string.number_of_fault_codes, 3)
        await { Host.frame(); if (Host.screenLines().contains("[button] $faults")) true else null }
        diagnosis.get().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        diagnosis.get().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        await { if (diagnosis.get().isFinishing) true else null }
        diagnosis.pause().stop().destroy()
        TabletShellTest.shown(main).requireView().findViewById<View>(R.id.iv_back).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        history()
        await { if (Host.screenLines().containsAll(listOf("text: " + app.getString(R.string.several_records, "2"), "text: $faults"))) true else null }
        assertEquals(3, list().adapter!!.itemCount)
    }
}
