package com.raldarex.app.home

import android.widget.TextView
import kotlin.jvm.internal.Ref

/**
 * Shows pin 5's float in the layout's first child; the cast throws if it is not a TextView.
 */
internal fun PinVoltageActivity.showPin5Voltage(pin5Voltage: Ref.FloatRef) {
    pin5Row?.getChildAt(0).apply { (this as TextView).text = pin5Voltage.element.toString() }
}
