/*
 * Writes the shared holder's pin 13 value, read at call time, into child 2 of its row.
 */
package com.raldarex.app.home

import android.widget.TextView

class PinVoltageSetPin13(
    private val activity: PinVoltageActivity,
    private val pin13Voltage: kotlin.jvm.internal.Ref.FloatRef
) {
    suspend operator fun invoke() {
        val tv = activity.pin13Row?.getChildAt(2) as TextView
        tv.text = pin13Voltage.element.toString()
    }
}
