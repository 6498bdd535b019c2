/*
 * Writes pin 7's float, via toString, into pin7Row's first child, which the cast requires to be a
 * TextView.
 */
package com.raldarex.app.home

import android.widget.TextView
import kotlin.jvm.internal.Ref

internal fun PinVoltageActivity.showPin7Voltage(pin7Voltage: Ref.FloatRef) {
    pin7Row?.getChildAt(0).apply { (this as TextView).text = pin7Voltage.element.toString() }
}
