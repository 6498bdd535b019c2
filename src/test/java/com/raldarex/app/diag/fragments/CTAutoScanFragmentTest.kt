package com.raldarex.app.diag.fragments

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.fragment.app.FragmentActivity
import app.callback2.DeviceController
import app.diag.launch.VehicleSoftLaunchInfo
import app.diag.launch.VehicleSoftLaunchManager
import com.raldarex.app.constans.HistoryCategory
import com.raldarex.app.diag.DiagUIEnum
import com.raldarex.app.diag.launch.LaunchSource
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.db.bean.VehicleHistory
import com.raldarex.db.bean.VehicleSoftInfo
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.db.table.VehicleSoftInfoTable
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.util.DiagnoseUIControl
import com.raldarex.vci.IVciAdapter
import com.raldarex.vci.IVciService
import com.raldarex.vci.VCIService
import com.raldarex.vci.VCIServiceManager
import com.raldarex.vci.VCIStateListener
import com.raldarex.vci.contants.VCIState
import com.raldarex.vehicle.service.VehicleService
import com.raldarex.vehicle.svci.SimulatedVehicle
import host.Host
import mvp.BaseView
import mvp.DiagPresenter
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/**
 * A make's vehicle software (the simulated vehicle, launched as DiagnoseUIControl.launchDiagnose
 * launches it) scans the vehicle's systems on the screen DiagUIEnum names for "CTAutoScan". The phone's
 * diagnose page that hosts the screens (BaseDiagViewFragment) is not in the build yet, so the session's
 * view handler here does its two parts: it hands the screen that fragment and makes the presenter current.
 */
@RunWith(RobolectricTestRunner::class)
class CTAutoScanFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    /** What is on screen; the host draws no frames, so the layout a frame makes is run first (as Compose's test rule does). */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun lines(): List<String> {
        val windows = WindowManagerGlobal.getInstance()
        windows.viewRootNames.forEach { composeRoots(windows.getRootView(it)).forEach { root -> root.measureAndLayoutForTest() } }
        return Host.screenLines()
    }

    private fun composeRoots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun await(check: () -> Boolean) {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (check()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out on " + lines())
    }

    @After
    fun tearDown() {
        VehicleService.socketServer.shutdown()
        VehicleService.socketServer = null
    }

    @Test
    fun systemsAreScannedTheFaultDetailOpensAndErasedCodesAreScannedAgain() {
        val sn = "FX200A1234567"
        SerialNumberUtil.saveBindSerialNumber(app, sn)
        val dir = File(app.filesDir, "vehicles/BENZ/V1.00").apply { mkdirs() }
        File(dir, "Names.txt").writeText("{\"area\":\"EU\",\"info_list\":[]}")
        val benz = VehicleSoftInfo().apply {
            vehicleId = "BENZ"; vehiclesName = "Benz"; serialNum = sn; vehicleVersion = "V1.00"
            softLanguage = LocaleUtils.getLanguage(app); filePath = dir.absolutePath
        }
        VehicleSoftInfoTable.getInstance(app).insertOrUpdate(benz)
        // The vehicle the quick OBD diagnosis identified (startCTDiagnose begins from it).
        VehicleHistoryTable.getInstance(app).insert(VehicleHistory().apply {
            vehicleId = "EOBDAPP"; userId = 0L; specifySelect = 1; vinCode = SimulatedVehicle.VIN; model = "Benz"
        })
        val service = Robolectric.buildService(VehicleService::class.java).create().get()
        val vehicleIntent = Intent(app, VehicleService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(vehicleIntent,
            ComponentName(app, VehicleService::class.java), service.onBind(vehicleIntent))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, VCIService::class.java),
            ComponentName(app, VCIService::class.java), object : IVciService.Stub() {
                override fun registerCallback(listener: VCIStateListener?) {}
                override fun unregisterCallback(listener: VCIStateListener?) {}
                override fun getPrimaryAdapter(): IVciAdapter? = null
                override fun getAdapterByIndex(position: Int): IVciAdapter? = null
                override fun getAdapter(): IVciAdapter? = null
                override fun getStatus() = VCIState.Opened.state
                override fun getVersion() = 1
                override fun getAdapterCount() = 1
            })
        VCIServiceManager.getInstance().bindVCIService(app)
        await { VCIServiceManager.getInstance().isVCIOpened }
        VehicleDiagManager.getInstance().bindDiagService(app)
        await { VehicleDiagManager.getInstance().isServiceConnected }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DiagUIEnum.parse("CTAutoScan").newInstanceView() as CTAutoScanFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val source = LaunchSource.DIAGNOSE.value
        VehicleDiagManager.getInstance().setLaunchSource(source)
        VehicleDiagManager.getInstance().registerDataHandler(source, object : DeviceController {
            override fun connectTo(address: String?, port: Int) {}
            override fun setObserver(obs: DiagPresenter?) =
                ReflectionHelpers.setStaticField(DiagnoseUIControl::class.java, "presenter", obs)
            override fun start() {}
            override fun stop() {}
            override fun setEnabled(enabled: Boolean) {}
            override fun setDeviceId(channelNo: String?) {}
            override fun openChannel(channelNo: String?): BaseView = fragment
            override fun setHost(hostAddress: String?) {}
        })
        VehicleSoftLaunchManager.getInstance(app)
            .launchVehicleByInfo(app, VehicleSoftLaunchInfo(HistoryCategory.DIAGNOSE.value, benz, source))

        // The report: the scanned systems with their results, the engine's and the ABS's codes counted.
        val faults = app.getString(R.string.number_of_fault_codes, 3)
        await { lines().contains("[button] $faults") }
        assertTrue(lines().toString(), lines().containsAll(listOf(
            "text: " + app.getString(R.string.diag_scan_system_count, 5),
            "[button] Engine 2 DTC", "[button] ABS 1 DTC", "text: Radio", "text: OK")))

        // The count opens the fault detail; back returns to the report, the session goes on.
        Host.click(faults)
        await { lines().contains("[button] P0301") }
        assertTrue(lines().toString(), lines().containsAll(listOf(
            "text: " + SimulatedVehicle.VIN, "[button] P0301", "text: Cylinder 1 misfire detected")))
        fragment.presenter.onBackPressed()
        await { lines().contains("[button] $faults") }

        // Erasing the engine's codes: the vehicle clears and scans the engine again.
        Host.click("Engine")
        await { lines().contains("[button] " + app.getString(R.string.erase)) }
        Host.click(app.getString(R.string.erase))
        await { lines().contains("[button] " + app.getString(R.string.number_of_fault_codes, 1)) }
        assertTrue(lines().toString(), lines().containsAll(listOf("text: Engine", "[button] ABS 1 DTC")))
    }
}
