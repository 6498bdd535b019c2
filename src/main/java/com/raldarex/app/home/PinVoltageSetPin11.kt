/*
 * Writes the shared holder's pin 11 value, read at call time, into child 2 of its row.
 */
package com.raldarex.app.home

import android.widget.TextView

class PinVoltageSetPin11(
    private val activity: PinVoltageActivity,
    private val pin11Voltage: kotlin.jvm.internal.Ref.FloatRef
) {
    suspend operator fun invoke() {
        val tv = activity.pin11Row?.getChildAt(2) as TextView
        tv.text = pin11Voltage.element.toString()
    }
}
