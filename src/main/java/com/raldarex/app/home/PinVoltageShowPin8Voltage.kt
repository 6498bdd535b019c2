/*
 * Writes pin 8's float, via toString, into pin8Row's first child, which the cast requires to be a
 * TextView.
 */
package com.raldarex.app.home

import android.widget.TextView
import kotlin.jvm.internal.Ref

internal fun PinVoltageActivity.showPin8Voltage(pin8Voltage: Ref.FloatRef) {
    pin8Row?.getChildAt(0).apply { (this as TextView).text = pin8Voltage.element.toString() }
}
