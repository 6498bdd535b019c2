package guide

import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R

/**
 * The dashboard lamps the lamp guide shows under its card, each a picture and its name: the engine
 * lamp, then the red warnings, then the brake-system lamps.
 */
object LampGuideData {
    fun lampItems(): List<Pair<Int, String>> = listOf(
        R.drawable.ic_guide_lamp_engine to R.string.guide_lamp_engine,
        R.drawable.ic_guide_lamp_oil_pressure to R.string.guide_lamp_oil_pressure,
        R.drawable.ic_guide_lamp_battery to R.string.guide_lamp_battery,
        R.drawable.ic_guide_lamp_coolant_temperature to R.string.guide_lamp_coolant_temperature,
        R.drawable.ic_guide_lamp_airbag to R.string.guide_lamp_airbag,
        R.drawable.ic_guide_lamp_brake to R.string.guide_lamp_brake,
        R.drawable.ic_guide_lamp_abs to R.string.guide_lamp_abs,
    ).map { (img, text) -> img to FXPhoneApp.getApplication().getString(text) }
}
