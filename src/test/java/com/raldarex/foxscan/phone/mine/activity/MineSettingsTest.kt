package com.raldarex.foxscan.phone.mine.activity

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.storage.KvStore
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.ToastText
import com.raldarex.foxscan.phone.mine.vm.LanguageVM
import com.raldarex.foxscan.phone.mine.vm.MineVM
import com.raldarex.unit.UnitType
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
import java.io.File

/** The phone's settings screen: its language, unit and clear data rows. */
@RunWith(RobolectricTestRunner::class)
class MineSettingsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun newDevice() {
        KvStore.getKv().clear()
    }

    private fun screenHas(text: String) = Host.screenLines().any { it.endsWith(" $text") }

    /** Starts the activity of an intent the app sent, as the system would. */
    private fun open(intent: Intent?): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent!!.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun settings(): SettingActivity {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        Host.settle(500)
        return activity
    }

    @Test
    fun pickingAnotherLanguageAsksToRestart() {
        val setting = settings()
        Host.click(app.getString(R.string.title_setting_language))
        val language = open(Host.settle(500)) as LanguageActivity
        Host.settle(500)
        val vm = ViewModelProvider(language).get(LanguageVM::class.java)
        assertFalse(vm.languages.isEmpty())

        Host.click(app.getString(R.string.lan_name_German))
        Host.settle(500)
        assertTrue(vm.showLanguageDialog.value)
        assertEquals(2, vm.selectedIndex)
        assertTrue(screenHas(app.getString(R.string.restart_app_message)))
        assertEquals(-1, KvStore.getKv().getInt("LANGUAGE", -1))

        KvStore.getKv().putLong("REFRESH_TIMESTAMP", 123L)
        Host.click(app.getString(R.string.ok))
        val restart = Host.settle()
        assertEquals(2, KvStore.getKv().getInt("LANGUAGE", -1))
        assertEquals(0L, KvStore.getKv().getLong("REFRESH_TIMESTAMP", -1L))
        // the app's launcher screen is started again, and what it starts now speaks German
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, restart!!.component)
        assertEquals("reboot", restart.getStringExtra("REBOOT"))
        assertTrue(language.isFinishing)
        assertEquals("de", open(restart).resources.configuration.locales[0].language)
    }

    @Test
    fun imperialIsStoredAndShownOnTheSettingsScreen() {
        val controller = Robolectric.buildActivity(SettingActivity::class.java).setup()
        Host.settle(500)
        assertTrue(screenHas(app.getString(R.string.setting_metric)))
        Host.click(app.getString(R.string.title_unit))
        val unit = open(Host.settle(500))
        Host.settle(500)

        Host.click(app.getString(R.string.setting_imperial))
        assertEquals(UnitType.BRITISH.value, KvStore.getKv().getInt("UNIT_TYPE", -1))
        unit.finish()
        controller.pause().resume()
        Host.settle(1000)
        assertTrue(Host.screenLines().toString(), screenHas(app.getString(R.string.setting_imperial)))
    }

    @Test
    fun clearingDataEmptiesTheCache() {
        val activity = settings()
        val vm = ViewModelProvider(activity).get(MineVM::class.java)
        val cached = File(activity.cacheDir, "old-report.tmp")
        assertTrue(cached.createNewFile())

        Host.click(app.getString(R.string.clear_app_data))
        Host.settle(500)
        assertTrue(screenHas(app.getString(R.string.clear_app_data_con)))
        Host.click(app.getString(R.string.ok))
        val done = app.getString(R.string.clear_app_data_success)
        for (i in 0 until 30) if (done != ToastText.latest()) Host.settle(100)
        assertEquals(done, ToastText.latest())
        assertFalse(cached.exists())
        assertEquals("0 B", vm.getCacheSize())
        Host.settle(500)
        assertTrue(screenHas("0 B"))
        assertFalse(screenHas(app.getString(R.string.clear_app_data_con)))
    }
}
