package com.raldarex.foxscan.phone.activity

import android.os.Looper
import android.view.View
import com.raldarex.app.setting.ModuleSettingsFragment
import com.raldarex.app.setting.PrintSettingFragment
import com.raldarex.app.setting.SettingsHubTest
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.common.utils.StorageUtil
import com.raldarex.foxscan.phone.R
import app.storage.KvStore
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The start from the launcher, the home page's first tip gate and its tab, the settings hub, the mine page's rows. */
@RunWith(RobolectricTestRunner::class)
class PhoneStartJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun newDevice() {
        KvStore.getKv().clear()
    }

    private fun startFromLauncher(): String? {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(SplashActivity::class.java, launcher).setup()
        return Host.settle()?.component?.className
    }

    private fun screenHas(text: String) = Host.screenLines().any { it.endsWith(" $text") }

    @Test
    fun firstStartLoadsTheConfigAndOpensMainASecondStartDoesNotReload() {
        val sn = "AB12CD34EF567"
        SerialNumberUtil.saveBindSerialNumber(app, sn)
        assertEquals(MainActivity::class.java.name, startFromLauncher())
        // The load runs in the background and stores the version it loaded for last.
        for (i in 0 until 100) if (KvStore.getKv().getInt("VERSION_CODE", 0) == 0) Thread.sleep(100)
        assertEquals(1, KvStore.getKv().getInt("VERSION_CODE", 0))
        val obd = File(StorageUtil.getVehiclesDir(sn), "OBDII")
        assertTrue(obd.isDirectory)
        assertTrue(File(StorageUtil.getVehiclesDir(sn), "Public").isDirectory)

        obd.delete()
        assertEquals(MainActivity::class.java.name, startFromLauncher())
        Thread.sleep(500)
        assertFalse(obd.exists())
    }

    @Test
    fun mainShowsTheFaultDetectionPageAndItsFirstGateAsksForLogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.settle()
        assertTrue(screenHas(main.getString(R.string.welcome_obd_intelligent_terminal)))
        assertTrue(screenHas(main.getString(R.string.no_vehicle_type_was_detected)))
        assertFalse(screenHas(main.getString(R.string.tip_login_check)))
        Host.click(main.getString(R.string.title_diag))
        Host.settle(500)
        assertTrue(Host.screenLines().toString(), screenHas(main.getString(R.string.tip_login_check)))
    }

    @Test
    fun theHomeTabShowsItsPageAgainAfterMine() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.settle()
        Host.click(main.getString(R.string.title_mine))
        Host.settle(500)
        assertFalse(screenHas(main.getString(R.string.welcome_obd_intelligent_terminal)))
        Host.click(main.getString(R.string.fault_detection_phone))
        Host.settle(500)
        assertTrue(Host.screenLines().toString(), screenHas(main.getString(R.string.welcome_obd_intelligent_terminal)))
    }

    @Test
    fun theGatesAfterLoginAskForTheSerialNumberThenTheVci() {
        KvStore.getKv().putString("USER_TOKEN", "token")
        KvStore.getKv().putLong("USER_TOKEN_EXPIRED_TIME", System.currentTimeMillis() / 1000 + 3600)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.settle()
        Host.click(main.getString(R.string.fault_detection_phone))
        Host.settle(500)
        assertTrue(screenHas(main.getString(R.string.tip_activate_obd)))
        SerialNumberUtil.saveBindSerialNumber(app, "AB12CD34EF567")
        Host.click(main.getString(R.string.fault_detection_phone))
        Host.settle(500)
        assertTrue(screenHas(main.getString(R.string.tip_user_can_not_find_ble)))
    }

    @Test
    fun mineRowsOpenWhatTheyNameAndFeedbackAsksForLogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.settle()
        Host.click(main.getString(R.string.title_mine))
        Host.settle(500)
        fun tap(id: Int): String? {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            main.findViewById<View>(id).performClick()
            return Host.settle(500)?.component?.className
        }
        assertEquals(SettingActivity::class.java.name, tap(R.id.iv_setting))
        assertEquals(DataManagerActivity::class.java.name, tap(R.id.btn_data_manager))
        assertEquals(LoginPhoneActivity::class.java.name, tap(R.id.btn_feedback))
        assertEquals(LoginPhoneActivity::class.java.name, tap(R.id.btn_exit))
    }

    /** Mine's settings icon opens the settings hub; back leaves a page opened from it, then the hub. */
    @Test
    fun settingsIconOpensTheSettingsHub() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.settle()
        Host.click(main.getString(R.string.title_mine))
        Host.settle(500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        main.findViewById<View>(R.id.iv_setting).performClick()
        val setting = Robolectric.buildActivity(SettingActivity::class.java, Host.settle(500)).setup().get()
        Host.settle(500)
        assertTrue(screenHas(app.getString(R.string.title_setting_unit)))
        val hub = SettingsHubTest.find(setting.supportFragmentManager, ModuleSettingsFragment::class.java) as ModuleSettingsFragment
        SettingsHubTest.tap(hub, R.string.title_setting_print)
        assertTrue(SettingsHubTest.find(setting.supportFragmentManager, PrintSettingFragment::class.java) != null)

        setting.onBackPressedDispatcher.onBackPressed()
        Host.settle(500)
        assertFalse(setting.isFinishing)
        assertTrue(screenHas(app.getString(R.string.title_setting_unit)))
        setting.onBackPressedDispatcher.onBackPressed()
        assertTrue(setting.isFinishing)
    }
}
