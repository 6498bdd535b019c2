package com.raldarex.app.diag.fragments

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.storage.KvStore
import com.raldarex.app.MainActivity
import com.raldarex.app.diag.dialogs.InputDialog
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.db.bean.VehicleHistory
import com.raldarex.db.bean.VehicleSoftInfo
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.db.table.VehicleSoftInfoTable
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.foxscan.phone.R
import com.raldarex.vci.VCIServiceManager
import com.raldarex.vci.VciBoxLinkTest
import com.raldarex.vci.contants.VCIState
import com.raldarex.vehicle.service.VehicleService
import com.raldarex.vehicle.svci.SimulatedVehicle
import host.Host
import host.VciStandIn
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
 * On the tablet: the diagnosis module's VIN button opens the VIN page. Its automatic read
 * runs the VIN-reading software (AUTOVIN) on the vehicle through the VCI, whose VIN names the make
 * whose software is then launched; a vehicle that gives no VIN leaves the user at the manual entry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class VINFunctionFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sn = "FX200A1234567"
    private val toyotaVin = "JTDKB20U793123456"

    private fun await(check: () -> Boolean) {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (check()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out on " + Host.screenLines())
    }

    /** Taps the view showing [text] (the clickable view it sits in), as a finger would. */
    private fun tap(text: String) {
        var view = findOnScreen(text) ?: throw AssertionError("nothing shows \"$text\": " + Host.screenLines())
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun findOnScreen(text: String): View? {
        val windows = android.view.WindowManagerGlobal.getInstance()
        return windows.viewRootNames.reversed().firstNotNullOfOrNull { find(windows.getRootView(it), text) }
    }

    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && text.contentEquals(view.text) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Every fragment the main screen holds, nested ones too. */
    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private inline fun <reified T> shown(main: MainActivity): T? =
        fragments(main.supportFragmentManager).firstOrNull { it is T && it.isVisible } as T?

    /** A software as the download installs it: its version folder with the libraries, and its row. */
    private fun install(id: String, name: String) {
        val dir = File(app.filesDir, "vehicles/$id/V1.00").apply { mkdirs() }
        File(dir, "Names.txt").writeText("{\"area\":\"EU\",\"info_list\":[]}")
        listOf("lib$id.so", "lib${id}32.so", "libSTD.so", "libSTD32.so").forEach { File(dir, it).writeText("so") }
        VehicleSoftInfoTable.getInstance(app).insertOrUpdate(VehicleSoftInfo().apply {
            vehicleId = id; vehiclesName = name; serialNum = sn; vehicleVersion = "V1.00"
            softLanguage = LocaleUtils.getCurrentLanguage(app); filePath = dir.absolutePath
        })
    }

    @Before
    fun setUp() {
        KvStore.getKv().clear()
        ReflectionHelpers.setStaticField(VehicleDiagManager::class.java, "instance", null)
        ReflectionHelpers.setStaticField(VehicleClient::class.java, "instance", null)
        VCIServiceManager.instance = null
        SimulatedVehicle.vin = toyotaVin
        SerialNumberUtil.saveBindSerialNumber(app, sn)
        KvStore.setChannelId(app, sn)
        KvStore.getKv().putBoolean("APP_USE_DISCLAIMER", true)
        // The first start of the installed app loads its vehicle catalogue, with the makes' VIN prefixes.
        Host.firstTabletStart()
        // The vehicle the quick OBD diagnosis identified: a make's software is launched with its data.
        VehicleHistoryTable.getInstance(app).insert(VehicleHistory().apply {
            vehicleId = "EOBDAPP"; userId = 0L; specifySelect = 1; vinCode = SimulatedVehicle.VIN; model = "Ford"
        })
        install("AUTOVIN", "Auto VIN")
        install("TOYOTA", "Toyota")

        val service = Robolectric.buildService(VehicleService::class.java).create().get()
        val vehicleIntent = Intent(app, VehicleService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(vehicleIntent,
            ComponentName(app, VehicleService::class.java), service.onBind(vehicleIntent))
        VehicleDiagManager.getInstance().bindDiagService(app)
        await { VehicleDiagManager.getInstance().isServiceConnected }

        // The bound VCI in range, its link open: the page checks that it is the bound one.
        val box = VciStandIn.switchOn("i200-0001", "C0:FF:EE:00:05:00", -50, sn)
        KvStore.getKv().putString("BLUETOOTH_MAC", box.device.address)
        val manager = VciBoxLinkTest.bindService(app)
        manager.observeVCIOpenState().blockingFirst()
        VciBoxLinkTest.waitFor(manager, VCIState.Opened)
    }

    @After
    fun tearDown() {
        SimulatedVehicle.vin = SimulatedVehicle.VIN
        SimulatedVehicle.exitAll()
        VehicleService.socketServer.shutdown()
        VehicleService.socketServer = null
        // The session's end reaches the diagnosis page on the main thread: it runs in this test, not the next.
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The desktop's diagnosis tile, then the VIN button of its make list. */
    private fun openVinPage(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        tap(app.getString(R.string.title_diag))
        await { shown<VehicleInfoFragment2>(main) != null }
        // A device has been up for a while: the page's tap guard counts from the uptime, which starts near 0 on the host.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        shown<VehicleInfoFragment2>(main)!!.requireView().findViewById<View>(R.id.vinIv).performClick()
        await { shown<VINFunctionFragment>(main) != null && findOnScreen(app.getString(R.string.dialog_automatic_read)) != null }
        return main
    }

    @Test
    fun theVinReadFromTheVehicleLaunchesItsMakesSoftware() {
        val main = openVinPage()

        tap(app.getString(R.string.dialog_automatic_read))

        // The VIN read names a Toyota: its software's first screen takes the page.
        await { shown<CTAutoScanFragment>(main) != null && Host.screenLines().contains("text: Toyota(V1.00)") }
        assertEquals("TOYOTA", VehicleDiagManager.getInstance().vehicleId)
    }

    @Test
    fun aVehicleThatGivesNoVinLeavesTheUserAtTheManualEntry() {
        SimulatedVehicle.vin = ""
        val main = openVinPage()

        tap(app.getString(R.string.dialog_automatic_read))

        await { shown<InputDialog>(main) != null }
        assertEquals(app.getString(R.string.can_not_find_vehicle_by_vin), shown<InputDialog>(main)!!.inputView.hint.toString())
        assertTrue(shown<CTAutoScanFragment>(main) == null)
    }
}
