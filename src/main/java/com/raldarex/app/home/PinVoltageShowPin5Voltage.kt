package com.raldarex.app.home

import android.widget.TextView
import kotlin.jvm.internal.Ref

/**
 * Unlike the others, pin 5 writes to child index 2, not 0.
 */
internal fun PinVoltageActivity.showPin5Voltage(pin5Voltage: Ref.FloatRef) {
    pin5Row?.getChildAt(2).apply { (this as TextView).text = pin5Voltage.element.toString() }
}
