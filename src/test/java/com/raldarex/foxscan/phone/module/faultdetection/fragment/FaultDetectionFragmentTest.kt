package com.raldarex.foxscan.phone.module.faultdetection.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import app.databinding.FaultDetectionBinding
import app.storage.KvStore
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.activity.LoginPhoneActivity
import com.raldarex.foxscan.phone.activity.MainActivity
import com.raldarex.foxscan.phone.activity.MaintenanceGuideActivity
import com.raldarex.foxscan.phone.mine.activity.SettingActivity
import com.raldarex.foxscan.phone.mine.activity.UnitSettingActivity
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
import org.robolectric.annotation.Config

/**
 * The home tab holds the fault-detection page (its bind button, the pinned functions, the
 * live values and the guides); its gates ask for login, then a bound vehicle; the edited pins show.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class FaultDetectionFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun newDevice() {
        KvStore.getKv().clear()
    }

    private fun page(): FaultDetectionFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.settle(500)
        // Compose lays a resized view out again on the next frame it draws; the host draws none.
        composeRoot(main.window.decorView)!!.requestLayout()
        Host.settle(300)
        return main.supportFragmentManager.fragments.filterIsInstance<FaultDetectionFragment>().single()
    }

    private fun composeRoot(view: View): View? = if (view is RootForTest) view else (view as? ViewGroup)?.let { group ->
        (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) }
    }

    private fun shown(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun homeTabShowsThePageAndBindingAsksForLogin() {
        val page = page()
        val texts = shown(page.requireView())
        for (text in listOf(
            R.string.activate_the_binding_device, R.string.fault_detection_phone, R.string.datastream_phone,
            R.string.component_inspection_phone, R.string.engine_rpm, R.string.coolant_temp, R.string.remaining_fuel,
            R.string.title_quick_guide,
        )) assertTrue(app.getString(text), texts.contains(app.getString(text)))
        assertEquals(3, texts.count { it == "-/-" })

        (page.mBinding as FaultDetectionBinding).confirmButton.performClick()
        assertEquals(LoginPhoneActivity::class.java.name, Host.settle(500)?.component?.className)
        page.requireView().findViewById<View>(R.id.moreCl).performClick()
        assertEquals(MaintenanceGuideActivity::class.java.name, Host.settle(500)?.component?.className)
    }

    @Test
    fun pinnedFunctionsFillTheSlotsAndAFunctionAsksForABoundVehicleAfterLogin() {
        KvStore.getKv().putString("RECORD_FAULT_DETECTION_ACT_ID_PHONE", "3,6")
        KvStore.getKv().putString("USER_TOKEN", "token")
        KvStore.getKv().putLong("USER_TOKEN_EXPIRED_TIME", System.currentTimeMillis() / 1000 + 3600)
        val page = page()
        val binding = page.mBinding as FaultDetectionBinding
        val texts = shown(page.requireView())
        assertFalse(texts.contains(app.getString(R.string.fault_detection_phone)))
        assertTrue(texts.contains(app.getString(R.string.component_inspection_phone)))
        assertEquals(View.GONE, binding.sectionLayout.visibility)

        binding.sectionLayout3.performClick()
        Host.settle(500)
        assertTrue(Host.screenLines().toString(), Host.screenLines().any { it.endsWith(app.getString(R.string.pls_add_vehicle_bind)) })
    }

    /** Imperial, chosen on the settings screen the home page opens, converts the home page's live values on return. */
    @Test
    fun liveValuesTakeTheUnitChosenInTheSettings() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        Host.settle(500)
        assertTrue(Host.screenLines().toString(), Host.screenLines().contains("text: \u2103"))
        Host.click(app.getString(R.string.title_setting))
        val setting = Robolectric.buildActivity(SettingActivity::class.java, Host.settle(500)).setup()
        main.pause()
        Host.settle(500)
        Host.click(app.getString(R.string.title_unit))
        val unit = Robolectric.buildActivity(UnitSettingActivity::class.java, Host.settle(500)).setup()
        Host.settle(500)
        Host.click(app.getString(R.string.setting_imperial))
        unit.pause().stop().destroy()
        setting.pause().stop().destroy()
        main.resume()
        Host.settle(500)
        assertTrue(Host.screenLines().toString(), Host.screenLines().contains("text: \u2109"))
    }
}
