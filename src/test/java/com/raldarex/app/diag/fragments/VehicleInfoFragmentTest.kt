package com.raldarex.app.diag.fragments

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.fragment.app.Fragment
import app.storage.KvStore
import com.raldarex.app.AppUiController
import com.raldarex.app.MainActivity
import com.raldarex.app.TabletShellTest
import com.raldarex.app.WorkshopManagerTest
import com.raldarex.app.shop.fragments.CopyVehicleHistoryFragment
import com.raldarex.app.shop.fragments.VehicleHistoryDiagFragment
import androidx.recyclerview.widget.RecyclerView
import app.dialog.MessageDialog
import com.raldarex.app.diag.DiagnoseModuleFragment
import com.raldarex.app.diag.DiagnosisHistoyModuleFragment
import com.raldarex.app.home.HomeFragment
import com.raldarex.app.home.DiagnoseEntryFragment
import com.raldarex.app.setting.VehicleLoadManager
import com.raldarex.businesslib.constans.Constans
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.common.utils.StorageUtil
import com.raldarex.db.VehicleLoadSort
import com.raldarex.db.bean.UpgradeInfo
import com.raldarex.db.bean.UseFrequencyInfo
import com.raldarex.db.bean.VehicleHistory
import com.raldarex.db.bean.VehicleInfoExtra
import com.raldarex.db.scan.service.ScanFilesService
import com.raldarex.db.table.UpgradeInfoTable
import com.raldarex.db.table.UseFrequencyInfoTable
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.db.usefrequency.UseFrequencyType
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.foxscan.phone.R
import com.raldarex.vci.IVciAdapter
import com.raldarex.vci.IVciService
import com.raldarex.vci.VCIService
import com.raldarex.vci.VCIServiceManager
import com.raldarex.vci.VCIStateListener
import com.raldarex.vci.contants.VCIState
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
 * On the tablet: desktop code 30 opens the diagnose entry, whose main page
 * (VehicleMainPagerFragment) shows the installed makes of the area chosen in its drawer, one
 * VehicleInfoFragment per area; a tap on a make launches its vehicle software, the simulated vehicle.
 * The desktop's diagnosis tile lists the makes too; each list after a start whose scan loads them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class VehicleInfoFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sn = "FX200A1234567"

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

    /** Taps the view showing [text] (the clickable view it sits in), as a finger would. */
    private fun tap(root: View, text: String) {
        var view = find(root, text) ?: throw AssertionError("nothing shows \"$text\": " + lines())
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && text.contentEquals(view.text) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** A make's software as the download leaves it: its version folder with Names.txt, its text and the libraries. */
    private fun install(id: String, name: String) {
        val dir = File(StorageUtil.getVehiclesDir(sn), "$id/V1.00").apply { File(this, "Res/Text").mkdirs() }
        File(dir, "Names.txt").writeText("{\"area\":\"EU\",\"info_list\":[{\"language\":\"EN\",\"name\":\"$name\",\"file\":\"${id}_EN.txt\"}]}")
        listOf("Res/Text/${id}_EN.txt", "lib$id.so", "lib${id}32.so", "libSTD.so", "libSTD32.so").forEach { File(dir, it).writeText("so") }
    }

    /**
     * A later start of the installed version, a new process (the welcome screen opens the desktop, no
     * config load): the desktop starts the scan of the installed software, run as the system runs it.
     */
    private fun laterStart(): MainActivity {
        AppUiController.instance = null
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val scan = shadowOf(app).allStartedServices.single { it.component?.className == ScanFilesService::class.java.name }
        Robolectric.buildService(ScanFilesService::class.java, scan).create().startCommand(0, 1)
        return main
    }

    @Before
    fun setUp() {
        // Each test starts with the app's stores and session singletons as a fresh process has them.
        KvStore.getKv().clear()
        ReflectionHelpers.setStaticField(VehicleDiagManager::class.java, "instance", null)
        ReflectionHelpers.setStaticField(VehicleClient::class.java, "instance", null)
        VCIServiceManager.instance = null
        SerialNumberUtil.saveBindSerialNumber(app, sn)
        KvStore.setChannelId(app, sn)
        KvStore.getKv().putBoolean("APP_USE_DISCLAIMER", true)
        // The first start of the installed app loads its vehicle catalogue (the makes and their areas).
        Host.firstTabletStart()
        // The vehicle the quick OBD diagnosis identified: a make's software is launched for it.
        VehicleHistoryTable.getInstance(app).insert(VehicleHistory().apply {
            vehicleId = "EOBDAPP"; userId = 0L; specifySelect = 1; vinCode = SimulatedVehicle.VIN; model = "Benz"
        })
        val service = Robolectric.buildService(VehicleService::class.java).create().get()
        val vehicleIntent = Intent(app, VehicleService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(vehicleIntent,
            ComponentName(app, VehicleService::class.java), service.onBind(vehicleIntent))
        // The diagnosis service is bound before the tap: the launch waits for it with SystemClock.sleep,
        // which does not wait on the host.
        VehicleDiagManager.getInstance().bindDiagService(app)
        await { VehicleDiagManager.getInstance().isServiceConnected }
    }

    @After
    fun tearDown() {
        SimulatedVehicle.exitAll()
        VehicleService.socketServer.shutdown()
        VehicleService.socketServer = null
        // The session's end reaches the diagnosis page on the main thread: it runs in this test, not the next.
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun connectVci() {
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
    }

    /** The desktop's code 30 after a later start. */
    private fun openDiagnoseEntry(): MainActivity {
        val main = laterStart()
        AppUiController.getInstance().openModule(main, 30)
        await { page(main)?.adapter?.itemCount ?: 0 > 0 }
        // A device has been up for a while: the page's tap guard counts from the uptime, which starts near 0 on the host.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return main
    }

    private fun entry(main: MainActivity): DiagnoseEntryFragment? =
        main.supportFragmentManager.fragments.firstOrNull { it is DiagnoseEntryFragment && it.isVisible } as DiagnoseEntryFragment?

    private fun shown(main: MainActivity): List<Fragment> = entry(main)?.childFragmentManager?.fragments.orEmpty()

    /** The make list of the area the main page shows. */
    private fun page(main: MainActivity): VehicleInfoFragment? =
        (shown(main).firstOrNull { it is VehicleMainPagerFragment } as VehicleMainPagerFragment?)?.currentFragment as VehicleInfoFragment?

    private fun makes(main: MainActivity) = page(main)!!.adapter.items2.map { (it as VehicleInfoExtra).vehicleId }

    @Test
    fun aTappedMakeLaunchesItsVehicleSoftware() {
        install("BENZ", "Benz")
        connectVci()
        val main = openDiagnoseEntry()
        val root = main.window.decorView
        assertTrue(lines().toString(), lines().containsAll(listOf("[button] " + app.getString(R.string.title_history),
            "[button] " + app.getString(R.string.title_all), "[button] " + app.getString(R.string.title_europe), "text: BENZ")))

        tap(root, "BENZ")

        // The software's first screen takes the page: its scan of the vehicle's systems, under the make's name and version.
        val faults = "[button] " + app.getString(R.string.number_of_fault_codes, 3)
        await { shown(main).any { it is CTAutoScanFragment } && lines().contains(faults) }
        assertTrue(lines().toString(), lines().containsAll(listOf("text: Benz(V1.00)", "text: " + app.getString(R.string.diag_scan_system_count, 5))))
        assertEquals("BENZ", VehicleDiagManager.getInstance().vehicleId)
    }

    /** A user no quick OBD diagnosis has identified a vehicle for: the make tapped launches its software all the same. */
    @Test
    fun aTappedMakeLaunchesWithoutAnIdentifiedVehicle() {
        VehicleHistoryTable.getInstance(app).deleteById(VehicleHistoryTable.getInstance(app).queryOBDAPPByUserId(0L).id)
        install("BENZ", "Benz")
        connectVci()
        val main = openDiagnoseEntry()

        tap(main.window.decorView, "BENZ")

        await { shown(main).any { it is CTAutoScanFragment } && lines().contains("[button] " + app.getString(R.string.number_of_fault_codes, 3)) }
        assertEquals("BENZ", VehicleDiagManager.getInstance().vehicleId)
    }

    /** A make installed at V9.00 whose newest version is V10.00 shows the upgrade mark on its tile. */
    @Test
    fun aMakeWithANewerVersionShowsTheUpgradeMark() {
        install("BENZ", "Benz")
        assertTrue(File(StorageUtil.getVehiclesDir(sn), "BENZ/V1.00").renameTo(File(StorageUtil.getVehiclesDir(sn), "BENZ/V9.00")))
        UpgradeInfoTable.getInstance(app).insert(UpgradeInfo(null, "BENZ", "Benz", null, "MAIN", 2, 0, -1, null, "V10.00", "EN", sn, 0, 0, null, false))
        val main = openDiagnoseEntry()

        var tile = find(main.window.decorView, "BENZ")!!
        while (tile.parent !is androidx.recyclerview.widget.RecyclerView) tile = tile.parent as View
        assertEquals(View.VISIBLE, tile.findViewById<View>(R.id.iv_upgrade_tip).visibility)
    }

    /** The desktop's diagnosis tile (DiagnoseModuleFragment) lists the installed makes its start's scan loaded. */
    @Test
    fun theDiagnosisTileListsTheInstalledMakes() {
        install("BENZ", "Benz")
        val main = laterStart()

        tap(main.window.decorView, app.getString(R.string.title_diag))

        await { find(main.window.decorView, "Benz") != null }
    }

    /**
     * The device's back key on the desktop tile's scan goes back in the vehicle software, as the title bar's
     * back does: the session ends on the make list; a second back returns to the desktop, whose tiles open again.
     */
    @Test
    fun theBackKeyOnTheScanEndsTheSessionOnTheMakeList() {
        install("NISSAN", "Nissan")
        install("HONDA", "Honda")
        connectVci()
        val main = laterStart()
        val root = main.window.decorView
        tap(root, app.getString(R.string.title_diag))
        await { find(root, "Nissan") != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val earlier = vehicleThreads()
        tap(root, "Nissan")
        await { lines().contains("[button] " + app.getString(R.string.number_of_fault_codes, 3)) }
        val vehicle = vehicleThreads() - earlier
        assertTrue(vehicle.isNotEmpty())

        TabletShellTest.pressBack(main)
        await { VehicleDiagManager.getInstance().isIdle && vehicleThreads().none { it in vehicle } }
        await { find(root, "Nissan") != null && find(root, "Honda") != null }
        assertTrue(main.supportFragmentManager.fragments.any { it is DiagnoseModuleFragment && it.isVisible })

        // The user presses again a moment later: the module's back guard drops a second back within 1.2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        TabletShellTest.pressBack(main)
        await { main.supportFragmentManager.fragments.any { it is HomeFragment && it.isVisible } }
        tap(root, app.getString(R.string.title_history))
        await { main.supportFragmentManager.fragments.any { it is DiagnosisHistoyModuleFragment && it.isVisible } }
    }

    /** The threads the simulated vehicle's sessions run on (an earlier test's may be left blocked). */
    private fun vehicleThreads() = Thread.getAllStackTraces().filterValues { trace ->
        trace.any { it.className == SimulatedVehicle::class.java.name } }.keys

    /** With no VCI link the page starts the software all the same (only a Bluetooth VCI gets the firmware check); the session ends and the page says so. */
    @Test
    fun withoutTheVciLinkTheSessionEndsWithTheServiceError() {
        install("BENZ", "Benz")
        val main = openDiagnoseEntry()

        tap(main.window.decorView, "BENZ")

        await { lines().contains("[button] " + app.getString(R.string.error_diag_service_exception_exit)) }
        assertEquals(0, VehicleDiagManager.getInstance().diagState)
        assertTrue(lines().toString(), lines().contains("text: BENZ"))
        assertTrue(shown(main).none { it is CTAutoScanFragment })
    }

    /** The drawer's areas each list their own makes; the sort the settings choose reorders the shown list, with the letter bar only for the letter sort. */
    @Test
    fun areasListTheirMakesAndTheChosenSortOrdersThem() {
        listOf("AUDI" to "Audi", "BENZ" to "Benz", "BMW" to "BMW", "VW" to "VW", "FORD" to "Ford", "GM" to "GM", "GEELY" to "Geely",
            "HONDA" to "Honda", "HYUNDAI" to "Hyundai", "NISSAN" to "Nissan", "TOYOTA" to "Toyota").forEach { install(it.first, it.second) }
        UseFrequencyInfoTable.getInstance(app).insertOrUpdate(UseFrequencyInfo().apply {
            vehicleId = "FORD"; serialNum = sn; softLanguage = LocaleUtils.getCurrentLanguage(app); useCount = 3L
            lastUseDate = 1L; type = UseFrequencyType.NORMAL.useFrequencyType
        })
        val main = openDiagnoseEntry()
        val root = main.window.decorView

        assertEquals(listOf("AUDI", "BENZ", "BMW", "FORD", "GEELY", "GM", "HONDA", "HYUNDAI", "NISSAN", "TOYOTA", "VW"), makes(main))
        assertEquals(View.VISIBLE, page(main)!!.quickIndexBar.visibility)

        // The settings' sort by use: the most used make first, the letter bar gone.
        KvStore.getKv().putInt("LOAD_VEHICLE_SORT", VehicleLoadSort.USE.sort)
        VehicleLoadManager.getInstance().notifySortChanged(VehicleLoadSort.USE)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("FORD", makes(main)[0])
        assertEquals(View.GONE, page(main)!!.quickIndexBar.visibility)

        tap(root, app.getString(R.string.title_europe))
        await { makes(main) == listOf("AUDI", "BENZ", "BMW", "VW") }
        tap(root, app.getString(R.string.title_america))
        await { makes(main) == listOf("FORD", "GM") }
    }

    /** Back on the page after leaving it on the Europe area: Europe's makes show, and a tap on "All" lists all makes. */
    @Test
    fun backOnThePageTheSavedAreaShowsAndAnotherAreaSwitches() {
        install("BENZ", "Benz")
        install("FORD", "Ford")
        val main = openDiagnoseEntry()
        val root = main.window.decorView
        tap(root, app.getString(R.string.title_europe))
        await { makes(main) == listOf("BENZ") }
        TabletShellTest.pressBack(main)
        await { main.supportFragmentManager.fragments.any { it is HomeFragment && it.isVisible } }

        AppUiController.getInstance().openModule(main, 30)
        await { page(main)?.adapter?.items2?.map { (it as VehicleInfoExtra).vehicleId } == listOf("BENZ") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        tap(root, app.getString(R.string.title_all))

        await { makes(main) == listOf("BENZ", "FORD") }
    }

    /**
     * The user on the Europe area opens the VIN page; meanwhile the product becomes a single-vehicle one, whose page
     * lists two areas (history, all): back from the VIN page, the page shows all makes, not the area it no longer lists.
     */
    @Test
    fun backFromTheVinPageAfterTheProductBecameSingleShowsAllMakes() {
        install("BENZ", "Benz")
        val main = openDiagnoseEntry()
        val root = main.window.decorView
        tap(root, app.getString(R.string.title_europe))
        val pager = shown(main).single { it is VehicleMainPagerFragment } as VehicleMainPagerFragment
        assertTrue(page(main) === pager.tabItems[4].fragment)
        root.findViewById<View>(R.id.iv_vin).performClick()
        await { shown(main).any { it is VINFunctionFragment && it.isVisible } }

        KvStore.getKv().putInt("KEY_PRODUCT_TYPE", Constans.ProductType.SINGE.productType)
        TabletShellTest.pressBack(main)

        await { pager.isVisible }
        assertTrue(page(main) === pager.tabItems[1].fragment)
    }

    /** The page's history area lists the stored records; all picked in multi-select and deleted, they leave the database and the list. */
    @Test
    fun aRecordDeletedOnTheHistoryAreaLeavesTheList() {
        install("BENZ", "Benz")
        val id = WorkshopManagerTest.storeHistory(app, "Brakes")
        val main = openDiagnoseEntry()
        tap(main.window.decorView, app.getString(R.string.title_history))
        val page = ((shown(main).single { it is VehicleMainPagerFragment } as VehicleMainPagerFragment).tabItems[0].fragment as VehicleHistoryDiagFragment).generalPage
        await { find(page.requireView(), "Brakes") != null }

        press(page.recyclerView, 1000)
        page.requireView().findViewById<View>(R.id.fb_select_all).performClick()
        page.requireView().findViewById<View>(R.id.fb_delete).performClick()
        await { page.childFragmentManager.fragments.any { it is MessageDialog } }
        (page.childFragmentManager.fragments.single { it is MessageDialog }).requireView().findViewById<View>(1).performClick()

        await { VehicleHistoryTable.getInstance(app).queryById(id) == null && page.adapter.itemCount == 0 }
    }

    /** The history area searched down to one of two records, which is deleted: it leaves the list, though the other (hidden by the search) is as many rows. */
    @Test
    fun aSearchedRecordDeletedOnTheHistoryAreaLeavesTheList() {
        install("BENZ", "Benz")
        VehicleHistoryTable.getInstance(app).deleteAll() // records an earlier test in this process left
        WorkshopManagerTest.storeHistory(app, "Brakes")
        val oil = WorkshopManagerTest.storeHistory(app, "Oil")
        val main = openDiagnoseEntry()
        tap(main.window.decorView, app.getString(R.string.title_history))
        val pager = shown(main).single { it is VehicleMainPagerFragment } as VehicleMainPagerFragment
        val page = (pager.tabItems[0].fragment as VehicleHistoryDiagFragment).generalPage
        await { find(page.requireView(), "Brakes") != null }
        listOf(R.id.et_search, R.id.et_search_max).map { pager.requireView().findViewById<EditText>(it) }.first { it.isShown }.setText("Oil")
        await { page.adapter.itemCount == 1 && find(page.requireView(), "Oil") != null }

        press(page.recyclerView, 1000)
        page.requireView().findViewById<View>(R.id.fb_select_all).performClick()
        page.requireView().findViewById<View>(R.id.fb_delete).performClick()
        await { page.childFragmentManager.fragments.any { it is MessageDialog } }
        (page.childFragmentManager.fragments.single { it is MessageDialog }).requireView().findViewById<View>(1).performClick()

        await { VehicleHistoryTable.getInstance(app).queryById(oil) == null && page.adapter.itemCount == 0 }
    }

    /** A finger on the list's first row for [ms] (the list's gesture detector: a tap, or a long press). */
    private fun press(list: RecyclerView, ms: Long) {
        val row = list.getChildAt(0)
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.left + 10f, row.top + 10f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, row.left + 10f, row.top + 10f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The custom history's copy row opens the copy screen, which lists the records there are to copy. */
    @Test
    fun theCopyRowOfTheCustomHistoryListsTheRecordsToCopy() {
        install("BENZ", "Benz")
        WorkshopManagerTest.storeHistory(app, "Brakes")
        val main = openDiagnoseEntry()
        tap(main.window.decorView, app.getString(R.string.title_history))
        val history = (shown(main).single { it is VehicleMainPagerFragment } as VehicleMainPagerFragment).tabItems[0].fragment as VehicleHistoryDiagFragment
        history.requireView().findViewById<View>(R.id.custonBtn).performClick()
        await { history.customPage.recyclerView.childCount == 1 }

        press(history.customPage.recyclerView, 50)

        await { shown(main).any { it is CopyVehicleHistoryFragment && find(it.requireView(), "Brakes") != null } }
    }
}
