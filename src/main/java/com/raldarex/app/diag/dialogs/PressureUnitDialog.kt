/*
 * Lets the user choose a pressure unit from four radio buttons and saves the choice in
 * PressureUnitStore. onBuildContent inflates the layout and calls initViews, which binds the
 * buttons, checks the stored unit and creates the OK handler. The dialog buttons are added only
 * after that, so onOkListener is already set when it is passed to addButton. OK saves the checked
 * unit. Cancel falls back to defaultCallback, which returns true.
 */
package com.raldarex.app.diag.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.dialog.BaseDialog
import app.dialog.ButtonClickHandler
import com.raldarex.foxscan.phone.R
import com.raldarex.unit.PressureUnitStore
import com.raldarex.unit.UnitCategory.Pressure

class PressureUnitDialog : BaseDialog(), RadioGroup.OnCheckedChangeListener {
    private var onOkListener: ButtonClickHandler? = null
    private var onCancelListener: ButtonClickHandler? = null
    /**
     * Nothing in this class assigns onCancelListener, so the cancel button always gets this
     * handler.
     */
    private val defaultCallback: ButtonClickHandler = ButtonClickHandler { true }
    private var unitGroup: RadioGroup? = null
    private lateinit var kPaRB: RadioButton
    private lateinit var barRB: RadioButton
    private lateinit var psiRB: RadioButton
    private lateinit var inHgRB: RadioButton

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

    }

    /**
     * Starts from the stored unit. If no button is checked, the stored value is written back
     * unchanged.
     */
    private fun saveUnit() {
        var value = PressureUnitStore.getPressure()
        if (kPaRB.isChecked) {
            value = Pressure.kPa
        }
        if (barRB.isChecked) {
            value = Pressure.bar
        }
        if (psiRB.isChecked) {
            value = Pressure.psi
        }
        if (inHgRB.isChecked) {
            value = Pressure.inHg
        }
        PressureUnitStore.setPressure(value)
    }

    private fun checkDefaultButton() {
        // A stored unit other than these four leaves every button unchecked.
        when (PressureUnitStore.getPressure()) {
            Pressure.kPa -> kPaRB.isChecked = true
            Pressure.bar -> barRB.isChecked = true
            Pressure.psi -> psiRB.isChecked = true
            Pressure.inHg -> inHgRB.isChecked = true
            else -> {}
        }
    }

    private fun initViews(view: View) {
        unitGroup = view.findViewById(R.id.pressRG)
        unitGroup?.setOnCheckedChangeListener(this)
        kPaRB = view.findViewById(R.id.kPaRB)
        barRB = view.findViewById(R.id.barRB)
        psiRB = view.findViewById(R.id.psiRB)
        inHgRB = view.findViewById(R.id.inHgRB)

        checkDefaultButton()

        // Returns true after saving, the same result that defaultCallback gives.
        onOkListener = ButtonClickHandler {
            saveUnit()
            true
        }
    }

    override fun onBuildContent(context: Context, inflater: LayoutInflater, container: ViewGroup?) {
        val view = inflater.inflate(R.layout.layout_dialog_unit_select, container)
        val tv = view.findViewById<TextView>(R.id.tv_pressure)
        tv.text = getString(R.string.pressure) + ":"
        setMiddleView(view)
        initViews(view)
        setTitleRes(R.string.common_unit_settings)
        // Must run after initViews. Before it, onOkListener would still be null and OK would fall
        // back to defaultCallback without saving.
        addButton(1, R.string.dialog_btn_cancel, onCancelListener ?: defaultCallback)
        addButton(0, R.string.dialog_btn_ok, onOkListener ?: defaultCallback)
    }

    companion object
}
