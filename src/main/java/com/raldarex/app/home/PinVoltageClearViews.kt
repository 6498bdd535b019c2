/*
 * Resets the pin voltage screen: the status view is disabled and shows the reading message, each
 * pin row's value text is blanked, and the CAN and other line labels get an empty value. Pins 1 to
 * 8 keep their value in child 0 of their row and pins 9 to 15 in child 2; a missing row makes its
 * TextView cast throw.
 */
package com.raldarex.app.home

import android.widget.TextView
import com.raldarex.foxscan.phone.R

class PinVoltageClearViews(
    private val activity: PinVoltageActivity,
) {
    suspend operator fun invoke() {
        activity.apply {
            val statusText = voltageStatusView
            // A null status view skips both updates.
            statusText?.isEnabled = false
            statusText?.text = getString(R.string.voltage_reading)
            // Clear the reading shown in every pin row
            (pin1Row?.getChildAt(0) as TextView).text = ""
            (pin2Row?.getChildAt(0) as TextView).text = ""
            (pin3Row?.getChildAt(0) as TextView).text = ""
            (pin4Row?.getChildAt(0) as TextView).text = ""
            (pin8Row?.getChildAt(0) as TextView).text = ""
            (pin5Row?.getChildAt(0) as TextView).text = ""
            (pin6Row?.getChildAt(0) as TextView).text = ""
            (pin7Row?.getChildAt(0) as TextView).text = ""
            (pin9Row?.getChildAt(2) as TextView).text = ""
            (pin10Row?.getChildAt(2) as TextView).text = ""
            (pin11Row?.getChildAt(2) as TextView).text = ""
            (pin12Row?.getChildAt(2) as TextView).text = ""
            (pin13Row?.getChildAt(2) as TextView).text = ""
            (pin14Row?.getChildAt(2) as TextView).text = ""
            (pin15Row?.getChildAt(2) as TextView).text = ""
            canLineView?.text = getString(R.string.can_line, "")
            otherLineView?.text = getString(R.string.other_line, "")
        }
    }
}
