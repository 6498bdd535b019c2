/*
 * Writes the shared holder's pin 14 value, read at call time, into child 2 of its row.
 */
package com.raldarex.app.home

import android.widget.TextView

class PinVoltageSetPin14(
    private val activity: PinVoltageActivity,
    private val pin14Voltage: kotlin.jvm.internal.Ref.FloatRef
) {
    suspend operator fun invoke() {
        val tv = activity.pin14Row?.getChildAt(2) as TextView
        tv.text = pin14Voltage.element.toString()
    }
}
