/*
 * Writes pin 2's float, via toString, into pin2Row's first child, which the cast requires to be a
 * TextView.
 */
package com.raldarex.app.home

import android.widget.TextView
import kotlin.jvm.internal.Ref

internal fun PinVoltageActivity.showPin2Voltage(pin2Voltage: Ref.FloatRef) {
    pin2Row?.getChildAt(0).apply { (this as TextView).text = pin2Voltage.element.toString() }
}
