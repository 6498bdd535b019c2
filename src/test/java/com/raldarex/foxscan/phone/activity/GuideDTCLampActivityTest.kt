package com.raldarex.foxscan.phone.activity

import com.raldarex.foxscan.phone.R
import host.Host
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The lamp guide shows the three light groups, what a lamp that stays on means, and the lamps. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class GuideDTCLampActivityTest {
    @Test
    fun lampGuideShowsTheLightGroupsAndTheLamps() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(GuideDTCLampActivity::class.java).setup()
        Host.settle(300)
        val lines = Host.screenLines()
        for (text in listOf(
            R.string.warning_light_1, R.string.warning_light_2, R.string.operation_light, R.string.fault_light_mean,
            R.string.guide_lamp_engine, R.string.guide_lamp_oil_pressure, R.string.guide_lamp_battery,
            R.string.guide_lamp_coolant_temperature, R.string.guide_lamp_airbag, R.string.guide_lamp_brake, R.string.guide_lamp_abs,
        )) assertTrue(app.getString(text), lines.any { it.endsWith(app.getString(text)) })
    }
}
