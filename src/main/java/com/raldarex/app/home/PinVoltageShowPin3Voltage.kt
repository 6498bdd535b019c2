/*
 * Writes pin 3's float, via toString, into pin3Row's first child, which the cast requires to be a
 * TextView.
 */
package com.raldarex.app.home

import android.widget.TextView
import kotlin.jvm.internal.Ref

internal fun PinVoltageActivity.showPin3Voltage(pin3Voltage: Ref.FloatRef) {
    pin3Row?.getChildAt(0).apply { (this as TextView).text = pin3Voltage.element.toString() }
}
