/*
 * Writes pin 1's float, via toString, into pin1Row's first child, which the cast requires to be a
 * TextView.
 */
package com.raldarex.app.home

import android.widget.TextView
import kotlin.jvm.internal.Ref

internal fun PinVoltageActivity.showPin1Voltage(pin1Voltage: Ref.FloatRef) {
    pin1Row?.getChildAt(0).apply { (this as TextView).text = pin1Voltage.element.toString() }
}
