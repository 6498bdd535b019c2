package com.raldarex.app.setting

import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import app.storage.KvStore
import com.alibaba.android.arouter.launcher.ARouter
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.common.utils.StorageUtil
import com.raldarex.db.bean.VehicleHistory
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.db.table.VehicleSoftInfoTable
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.activity.DownloadActivity
import com.raldarex.foxscan.phone.activity.MainActivity
import host.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * Job 45: Mine -> uninstall lists the vehicle software the app downloaded (from the server
 * stand-in); the picked one is removed with its folder and its rows, the other stays.
 */
@RunWith(RobolectricTestRunner::class)
class UninstallVehicleTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private val sn = "AB12CD34EF567"
    private lateinit var server: VendorServer

    /** A make's software package as the server holds it: its version folder with Names.txt, its texts and libraries. */
    private fun serverPackage(files: File, id: String, name: String, version: String) {
        val lang = LocaleUtils.getCurrentLanguage(app)
        val pkg = File(files, "CAR/$id/$version.zip").apply { parentFile.mkdirs() }
        ZipOutputStream(FileOutputStream(pkg)).use { zip ->
            fun put(file: String, text: String) {
                zip.putNextEntry(ZipEntry("$id/$version/$file"))
                zip.write(text.toByteArray())
            }
            put("Names.txt", """{"area":"EU","info_list":[{"language":"$lang","name":"$name","file":"${id}_$lang.txt"}]}""")
            put("Res/Text/${id}_$lang.txt", "texts")
            for (lib in listOf("lib$id.so", "libSTD.so", "lib${id}32.so", "libSTD32.so")) put(lib, "library")
        }
    }

    @Before
    fun setUp() {
        val files = tmp.newFolder("files")
        serverPackage(files, "BENZ", "Benz", "V10.20")
        serverPackage(files, "TOYOTA", "Toyota", "V1.00")
        server = ServerSetting.standIn(files)
        // The app's first start loads its vehicle catalogue; then the user binds the VCI and signs in.
        Host.firstStart()
        SerialNumberUtil.saveBindSerialNumber(app, sn)
        KvStore.setChannelId(app, sn)
        val user = ServerSetting.signIn(server, "driver@example.com", "Secret123")
        // the vehicle the OBD session identified, which the launch after a download reads
        VehicleHistoryTable.getInstance(app).insert(VehicleHistory().apply {
            vehicleId = "EOBDAPP"; userId = user.user_id; vinCode = "WDD2050421F123456"; specifySelect = 1
            model = "Benz"; subModel = "C 200"; year = "2015"
        })
        // mounted storage with free space, which the download checks before it starts
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 900_000, 900_000)
    }

    @After
    fun tearDown() {
        ShadowChoreographer.setPaused(false)
        server.stop()
        ServerSetting.clear()
    }

    private fun <T> await(check: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            check()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out on " + lines())
    }

    /** What is on screen; the host draws no frames, so the layout a frame makes is run first (the list composes its rows there). */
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

    private fun installed(id: String) = VehicleSoftInfoTable.getInstance(app).queryVehicleSoftList(id, sn, LocaleUtils.getCurrentLanguage(app))

    /**
     * The make's download screen, until its software is installed and the screen has closed (its
     * animations never end: frames come only as time moves on while it is open).
     */
    private fun download(id: String, name: String) {
        ARouter.getInstance().build("/phoneapp/DownloadActivity").withString("VehicleID", id).withString("VehicleName", name).navigation()
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(DownloadActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        await { installed(id).takeIf { it.isNotEmpty() } }
        await { if (screen.get().isFinishing) true else null }
        screen.pause().stop().destroy()
        ShadowChoreographer.setPaused(false)
    }

    @Test
    fun theDownloadedMakesAreListedAndThePickedOneUninstalled() {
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
        assertFalse(benz.exists())
    }
}
