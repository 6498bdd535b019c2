package com.raldarex.app.home

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.raldarex.businesslib.activity.BaseV2Activity
import com.raldarex.foxscan.phone.R
import com.raldarex.vehicle.hvci.transceiver.newfirmware.MVCIFirmwareCMD
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Pin voltage check: reads the voltage of each pin of the vehicle's OBD connector through the VCI
 * (MVCIFirmwareCMD.readFloatValue, pin 4 and 16 left out), shows it at the pin, then the pins that
 * carry CAN (6 and 14) and the other pins that carry a voltage.
 */
class PinVoltageActivity : BaseV2Activity() {
    var refreshView: TextView? = null
    var voltageStatusView: TextView? = null
    var canLineView: TextView? = null
    var otherLineView: TextView? = null
    var pin1Row: LinearLayout? = null
    var pin2Row: LinearLayout? = null
    var pin3Row: LinearLayout? = null
    var pin4Row: LinearLayout? = null
    var pin5Row: LinearLayout? = null
    var pin6Row: LinearLayout? = null
    var pin7Row: LinearLayout? = null
    var pin8Row: LinearLayout? = null
    var pin9Row: LinearLayout? = null
    var pin10Row: LinearLayout? = null
    var pin11Row: LinearLayout? = null
    var pin12Row: LinearLayout? = null
    var pin13Row: LinearLayout? = null
    var pin14Row: LinearLayout? = null
    var pin15Row: LinearLayout? = null

    override fun getLayoutResId(): Int = R.layout.activity_pin_voltage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleRes(R.string.title_module_pin_voltage)
        refreshView = findViewById(R.id.tv_refresh)
        voltageStatusView = findViewById(R.id.tv_voltage_status)
        canLineView = findViewById(R.id.tv_can_line)
        otherLineView = findViewById(R.id.tv_other_line)
        val rows = findViewById<LinearLayout>(R.id.ll_pins)
        val row = { pin: Int -> rows.getChildAt(pin - 1) as LinearLayout }
        pin1Row = row(1); pin2Row = row(2); pin3Row = row(3); pin4Row = row(4); pin5Row = row(5)
        pin6Row = row(6); pin7Row = row(7); pin8Row = row(8); pin9Row = row(9); pin10Row = row(10)
        pin11Row = row(11); pin12Row = row(12); pin13Row = row(13); pin14Row = row(14); pin15Row = row(15)
        refreshView?.setOnClickListener { readPins() }
        readPins()
    }

    private fun readPins() {
        refreshView?.isEnabled = false
        lifecycleScope.launch {
            PinVoltageClearViews(this@PinVoltageActivity)()
            // A pin the VCI gives no reading for (-1) counts as no voltage.
            val voltages = Array(16) { Ref.FloatRef() }
            withContext(Dispatchers.IO) {
                val command = MVCIFirmwareCMD(3)
                for (pin in 1..15) {
                    if (pin != 4) voltages[pin].element = command.readFloatValue(pin).coerceAtLeast(0f)
                }
            }
            showPin1Voltage(voltages[1]); showPin2Voltage(voltages[2]); showPin3Voltage(voltages[3]); showPin5Voltage(voltages[5])
            showPin6Voltage(voltages[6]); showPin7Voltage(voltages[7]); showPin8Voltage(voltages[8])
            (pin9Row?.getChildAt(2) as TextView).text = voltages[9].element.toString()
            PinVoltageSetPin10(this@PinVoltageActivity, voltages[10])()
            PinVoltageSetPin11(this@PinVoltageActivity, voltages[11])()
            PinVoltageSetPin12(this@PinVoltageActivity, voltages[12])()
            PinVoltageSetPin13(this@PinVoltageActivity, voltages[13])()
            PinVoltageSetPin14(this@PinVoltageActivity, voltages[14])()
            PinVoltageSetPin15(this@PinVoltageActivity, voltages[15])()
            val can = listOf(6, 14).filter { voltages[it].element > 0f }
            val others = ArrayList((1..15).filter { it != 4 && it !in listOf(6, 14) && voltages[it].element > 0f })
            voltageStatusView?.isEnabled = true
            showVoltageSummary(voltages[1], voltages[2], voltages[3], voltages[5], voltages[6], voltages[7], voltages[8], voltages[9], voltages[10], voltages[11], voltages[12], voltages[13], voltages[14], voltages[15],
                StringBuilder(can.joinToString(",")), others)
        }
    }
}
