package com.raldarex.foxscan.phone.activity

import android.os.Environment
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.common.utils.StorageUtil
import com.raldarex.db.bean.VehicleHistory
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.db.table.VehicleSoftInfoTable
import com.raldarex.foxscan.phone.vm.DownloadVM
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
 * Job 41: the per-vehicle download on the server stand-in, which serves the vehicle's package from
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

    @Before
    fun setUp() {
        val files = tmp.newFolder("files")
        val lang = LocaleUtils.getCurrentLanguage(app)
        val pkg = File(files, "CAR/BENZ/V10.20.zip").apply { parentFile.mkdirs() }
        ZipOutputStream(FileOutputStream(pkg)).use { zip ->
            fun put(name: String, text: String) {
                zip.putNextEntry(ZipEntry("BENZ/V10.20/$name"))
                zip.write(text.toByteArray())
            }
            put("Names.txt", """{"area":"EU","info_list":[{"language":"$lang","name":"Benz","file":"BENZ_$lang.txt"}]}""")
            put("Res/Text/BENZ_$lang.txt", "texts")
            for (lib in listOf("libBENZ.so", "libSTD.so", "libBENZ32.so", "libSTD32.so")) put(lib, "library")
        }
        server = ServerSetting.standIn(files)
        SerialNumberUtil.saveBindSerialNumber(app, sn)
        val user = ServerSetting.signIn(server, "driver@example.com", "Secret123")
        // the vehicle the OBD session identified, which the launch after the download reads
        VehicleHistoryTable.getInstance(app).insert(VehicleHistory().apply {
            vehicleId = "EOBDAPP"
            userId = user.user_id
            model = "Benz"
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

    @Test
    fun theVehiclesPackageIsDownloadedUnpackedAndInstalled() {
        ARouter.getInstance().build("/phoneapp/DownloadActivity")
            .withString("VehicleID", "BENZ").withString("VehicleName", "Benz").navigation()
        val intent = shadowOf(app).nextStartedActivity
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(DownloadActivity::class.java, intent).setup().get()
        val vm = ViewModelProvider(screen)[DownloadVM::class.java]

        val installed = await {
            VehicleSoftInfoTable.getInstance(app).queryVehicleSoftList("BENZ", sn, LocaleUtils.getCurrentLanguage(app))
                .takeIf { it.isNotEmpty() }
        }
        assertEquals("V10.20", installed[0].vehicleVersion)
        assertTrue(File(StorageUtil.getVehiclesDir(sn), "BENZ/V10.20/libSTD.so").isFile)
        await { if (vm.state == DownloadVM.DownloadState.COMPLETE) true else null }
        await { if (screen.isFinishing) true else null }
        val crashes = File(StorageUtil.getOemPicDir("") + File.separator + "Crash").list()
        assertTrue(crashes?.joinToString().orEmpty(), crashes.isNullOrEmpty())
    }
}
