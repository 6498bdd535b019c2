/*
 * Writes the shared holder's pin 12 value, read at call time, into child 2 of its row.
 */
package com.raldarex.app.home

import android.widget.TextView

class PinVoltageSetPin12(
    private val activity: PinVoltageActivity,
    private val pin12Voltage: kotlin.jvm.internal.Ref.FloatRef
) {
    suspend operator fun invoke() {
        val tv = activity.pin12Row?.getChildAt(2) as TextView
        tv.text = pin12Voltage.element.toString()
    }
}
