/*
 * Writes the shared holder's pin 15 value, read at call time, into child 2 of its row.
 */
package com.raldarex.app.home

import android.widget.TextView

class PinVoltageSetPin15(
    private val activity: PinVoltageActivity,
    private val pin15Voltage: kotlin.jvm.internal.Ref.FloatRef
) {
    suspend operator fun invoke() {
        val tv = activity.pin15Row?.getChildAt(2) as TextView
        tv.text = pin15Voltage.element.toString()
    }
}
