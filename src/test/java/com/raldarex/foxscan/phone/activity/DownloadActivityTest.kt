package com.raldarex.foxscan.phone.activity

import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.storage.KvStore
import com.alibaba.android.arouter.launcher.ARouter
import com.raldarex.app.setting.UninstallVehicleActivity
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.common.utils.StorageUtil
import com.raldarex.db.bean.VehicleHistory
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.db.table.VehicleSoftInfoTable
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.vm.DownloadVM
import host.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import vendorserver.ServerSetting
import vendorserver.VendorServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The per-vehicle download on the server stand-in, which serves the vehicle's package from
 * its files folder. The screen's animations never end: with the choreographer paused, frames come
 * only as the test moves device time on in bounded steps.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private val sn = "AB12CD34EF567"
    private lateinit var server: VendorServer

    private lateinit var files: File

    /** The make's package at [version] in the server's files folder. */
    private fun serve(make: String, name: String, version: String) {
        val lang = LocaleUtils.getCurrentLanguage(app)
        val pkg = File(files, "CAR/$make/$version.zip").apply { parentFile.mkdirs() }
        ZipOutputStream(FileOutputStream(pkg)).use { zip ->
            fun put(entry: String, text: String) {
                zip.putNextEntry(ZipEntry("$make/$version/$entry"))
                zip.write(text.toByteArray())
            }
            put("Names.txt", """{"area":"EU","info_list":[{"language":"$lang","name":"$name","file":"${make}_$lang.txt"}]}""")
            put("Res/Text/${make}_$lang.txt", "texts")
            for (lib in listOf("lib$make.so", "libSTD.so", "lib${make}32.so", "libSTD32.so")) put(lib, "library")
        }
    }

    @Before
    fun setUp() {
        files = tmp.newFolder("files")
        serve("BENZ", "Benz", "V10.20")
        server = ServerSetting.standIn(files)
        // the app's first start loads the preset vehicle table, whose rows place a make in its area
        Host.firstStart()
        SerialNumberUtil.saveBindSerialNumber(app, sn)
        val user = ServerSetting.signIn(server, "driver@example.com", "Secret123")
        // the vehicle the OBD session identified, which the launch after the download reads
        VehicleHistoryTable.getInstance(app).insert(VehicleHistory().apply {
            vehicleId = "EOBDAPP"
            userId = user.user_id
            model = "Benz"
            subModel = "C 200"
            year = "2015"
            vinCode = "WDD2050421F123456"
            specifySelect = 1
        })
        // mounted storage with free space, which the download checks before it starts
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 900_000, 900_000)
    }

    @After
    fun tearDown() {
        server.stop()
        ServerSetting.clear()
    }

    private fun <T> await(check: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            check()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** Opens the download screen for [make] and waits for its end: the package installed, the screen closed. */
    private fun download(make: String, name: String) {
        ARouter.getInstance().build("/phoneapp/DownloadActivity")
            .withString("VehicleID", make).withString("VehicleName", name).navigation()
        val intent = shadowOf(app).nextStartedActivity
        ShadowChoreographer.setPaused(true)
        val controller = Robolectric.buildActivity(DownloadActivity::class.java, intent).setup()
        val vm = ViewModelProvider(controller.get())[DownloadVM::class.java]
        await { if (vm.state == DownloadVM.DownloadState.COMPLETE) true else null }
        await { if (controller.get().isFinishing) true else null }
        controller.pause().stop().destroy()
        // the frame the screen had asked for comes before the next test, which would wait for it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        ShadowChoreographer.setPaused(false)
    }

    @Test
    fun theVehiclesPackageIsDownloadedUnpackedAndInstalled() {
        download("BENZ", "Benz")
        val installed =
            VehicleSoftInfoTable.getInstance(app).queryVehicleSoftList("BENZ", sn, LocaleUtils.getCurrentLanguage(app))
        assertEquals("V10.20", installed[0].vehicleVersion)
        assertTrue(File(StorageUtil.getVehiclesDir(sn), "BENZ/V10.20/libSTD.so").isFile)
        val crashes = File(StorageUtil.getOemPicDir("") + File.separator + "Crash").list()
        assertTrue(crashes?.joinToString().orEmpty(), crashes.isNullOrEmpty())
    }

    @Test
    fun updatingAnInstalledMakeLeavesOnlyTheNewVersion() {
        serve("TOYOTA", "Toyota", "V2.20")
        download("TOYOTA", "Toyota")
        serve("TOYOTA", "Toyota", "V2.31")
        download("TOYOTA", "Toyota")

        assertEquals(listOf("V2.31"), File(StorageUtil.getVehiclesDir(sn), "TOYOTA").list()?.toList())
        val rows =
            VehicleSoftInfoTable.getInstance(app).queryVehicleSoftList("TOYOTA", sn, LocaleUtils.getCurrentLanguage(app))
        assertEquals(listOf("V2.31"), rows.map { it.vehicleVersion })
    }

    /** What is on screen, laid out as a drawn frame would (the uninstall list composes its rows there). */
    private fun lines(): List<String> {
        Host.frame()
        return Host.screenLines()
    }

    /** Mine -> uninstall lists the makes the app downloaded; the picked one goes with its folder and rows, the other stays. */
    @Test
    fun theDownloadedMakesAreListedAndThePickedOneUninstalled() {
        KvStore.setChannelId(app, sn)
        serve("TOYOTA", "Toyota", "V1.00")
        download("BENZ", "Benz")
        download("TOYOTA", "Toyota")
        val benz = File(StorageUtil.getVehiclesDir(sn), "BENZ")
        assertTrue(benz.isDirectory)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.settle()
        Host.click(main.getString(R.string.title_mine))
        Host.settle(500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        main.findViewById<View>(R.id.btn_uninstall).performClick()
        val uninstall = Host.settle(500)!!
        assertEquals(UninstallVehicleActivity::class.java.name, uninstall.component!!.className)
        Robolectric.buildActivity(UninstallVehicleActivity::class.java, uninstall).setup()
        await { if (lines().containsAll(listOf("[button] Benz", "[button] Toyota"))) true else null }

        Host.click("Benz")
        await { if (lines().contains("[button] " + app.getString(R.string.delete))) true else null }
        Host.click(app.getString(R.string.delete))
        await { if (lines().contains("[button] " + app.getString(R.string.ok))) true else null }
        Host.click(app.getString(R.string.ok))

        await { if (!benz.exists() && installed("BENZ").isEmpty()) true else null }
        await { if (!lines().contains("[button] Benz")) true else null }
        assertTrue(lines().toString(), lines().contains("[button] Toyota"))
        assertEquals(1, installed("TOYOTA").size)
    }

    private fun installed(id: String) = VehicleSoftInfoTable.getInstance(app).queryVehicleSoftList(id, sn, LocaleUtils.getCurrentLanguage(app))
}
