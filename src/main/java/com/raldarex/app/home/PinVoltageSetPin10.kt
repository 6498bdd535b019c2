/*
 * Writes the shared holder's pin 10 value, read at call time, into child 2 of its row.
 */
package com.raldarex.app.home

import android.widget.TextView

class PinVoltageSetPin10(
    private val activity: PinVoltageActivity,
    private val pin10Voltage: kotlin.jvm.internal.Ref.FloatRef
) {
    suspend operator fun invoke() {
        val tv = activity.pin10Row?.getChildAt(2) as TextView
        tv.text = pin10Voltage.element.toString()
    }
}
