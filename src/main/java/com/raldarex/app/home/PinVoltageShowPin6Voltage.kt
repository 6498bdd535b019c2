/*
 * Writes pin 6's float, via toString, into pin6Row's first child, which the cast requires to be a
 * TextView.
 */
package com.raldarex.app.home

import android.widget.TextView
import kotlin.jvm.internal.Ref

internal fun PinVoltageActivity.showPin6Voltage(pin6Voltage: Ref.FloatRef) {
    pin6Row?.getChildAt(0).apply { (this as TextView).text = pin6Voltage.element.toString() }
}
