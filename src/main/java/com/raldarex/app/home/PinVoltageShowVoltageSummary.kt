/*
 * Re-enables the refresh control, then either fills the CAN-line and other-line labels from the
 * caller's readings or, when every passed pin reads exactly 0f, blanks them and shows a long
 * toast.
 */
package com.raldarex.app.home

import com.raldarex.foxscan.phone.R
import kotlin.jvm.internal.Ref
import ui.ToastHelper

internal fun PinVoltageActivity.showVoltageSummary(pin1Voltage: Ref.FloatRef, pin2Voltage: Ref.FloatRef, pin3Voltage: Ref.FloatRef, pin5Voltage: Ref.FloatRef, pin6Voltage: Ref.FloatRef, pin7Voltage: Ref.FloatRef, pin8Voltage: Ref.FloatRef, pin9Voltage: Ref.FloatRef, pin10Voltage: Ref.FloatRef, pin11Voltage: Ref.FloatRef, pin12Voltage: Ref.FloatRef, pin13Voltage: Ref.FloatRef, pin14Voltage: Ref.FloatRef, pin15Voltage: Ref.FloatRef, sb: StringBuilder, pins: ArrayList<Int>) {
    // Refresh is restored before the zero check, so it comes back on both the warning path and the
    // normal path.
    refreshView?.isEnabled = true
    refreshView?.text = getString(R.string.mine_account_refresh)
    // No pin returned a voltage: clear both line summaries and warn the user
    if (pin1Voltage.element == 0f && pin2Voltage.element == 0f && pin3Voltage.element == 0f && pin5Voltage.element == 0f && pin6Voltage.element == 0f && pin7Voltage.element == 0f && pin8Voltage.element == 0f && pin9Voltage.element == 0f && pin10Voltage.element == 0f && pin11Voltage.element == 0f && pin12Voltage.element == 0f && pin13Voltage.element == 0f && pin14Voltage.element == 0f && pin15Voltage.element == 0f) {
        // The labels keep their format strings but get an empty argument, so earlier values are
        // cleared.
        canLineView?.text = getString(R.string.can_line, "")
        otherLineView?.text = getString(R.string.other_line, "")
        ToastHelper.showLongMessage(this, getString(R.string.reading_voltage_is_abnormal_vci))
        return
    }
    // sb arrives already built by the caller and is shown unchanged.
    canLineView?.text = getString(R.string.can_line, sb.toString())
    val sbOthers = StringBuilder()
    // Joins pins with commas and no trailing separator, so [3, 7] gives "3,7" and an empty list
    // gives "".
    pins.forEachIndexed { index, pin ->
        sbOthers.append(pin)
        if (index != pins.size - 1) {
            sbOthers.append(",")
        }
    }
    otherLineView?.text = getString(R.string.other_line, sbOthers.toString())
}
