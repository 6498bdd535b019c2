/*
 * Shows one row per tyre with its name and icon, plus the OBD, sensor and programmed IDs,
 * converting the stored hex IDs to decimal unless displayMode equals the hex mode. unitMode,
 * displayMode and obdVisible are read on every bind, so a change shows only after the rows are
 * rebound. Binding also writes the shown programmed ID back into each item's input field, so that
 * field follows the mode of the last bind.
 */
package com.raldarex.app.diag.adapters

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.recycler.AbstractRecyclerAdapter
import com.raldarex.app.diag.TpmsHexMode
import com.raldarex.app.diag.TyreUtils
import com.raldarex.app.diag.UnitConverter
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.diag.datas.DiagTPMSData
import com.raldarex.foxscan.phone.R
import viewholder.BaseViewHolder2

@ContentLayout(resId = R.layout.item_tpms_program_layout)
@SuppressLint("NonConstantResourceId")
class TPMSProgramAdapter(
    private val recyclerView: RecyclerView,
    var unitMode: Int = 4,
    var displayMode: Int = TpmsHexMode.Hex.getHexMode(),
    var layoutStyle: Int = 0,
    var sortOrder: Int = 8,
    var obdVisible: Boolean = false,
) : AbstractRecyclerAdapter(recyclerView) {

    override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder2 {
        return ProgramViewHolder(itemView)
    }

    inner class ProgramViewHolder(itemView: View) : BaseViewHolder2(itemView) {
        private val code: TextView = itemView.findViewById(R.id.tv_code)
        private val obd: TextView = itemView.findViewById(R.id.tv_obd)
        private val sensor: TextView = itemView.findViewById(R.id.tv_sensor)
        private val index: TextView = itemView.findViewById(R.id.tv_index)
        private val dividerView: View = itemView.findViewById(R.id.view_line)
        /**
         * Shared by all four text views: white while the row is selected, color_black_3A
         * otherwise.
         */
        private val colorList: ColorStateList

        init {
            // The second entry holds only 0, which ColorStateList treats as matching any state, so
            // it acts as the default after the selected state.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(0)
            )

            val colors = intArrayOf(
                ContextCompat.getColor(itemView.context, R.color.color_white),
                ContextCompat.getColor(itemView.context, R.color.color_black_3A)
            )
            colorList = ColorStateList(states, colors)
            code.setTextColor(colorList)
            obd.setTextColor(colorList)
            sensor.setTextColor(colorList)
            index.setTextColor(colorList)
        }

        override fun onBind(position: Int, bean: Any?) {
            bindTire(position, bean as DiagTPMSData.UIData.TireBean)
        }

        private fun bindTire(position: Int, bean: DiagTPMSData.UIData.TireBean) {
            // p counts rows from one: position 0 gives p = 1 and the grey_to_white_blue
            // background. With four tyres, position 3 gives p = 4, which equals the item count, so
            // only that row shows the divider.
            val p = position + 1
            if (p % 2 == 0) {
                itemView.setBackgroundResource(R.drawable.sel_list_item_bg_no_selected_blue)
            } else {
                itemView.setBackgroundResource(R.drawable.sel_list_item_bg_grey_to_white_blue)
            }
            index.text = TyreUtils.getTireName(index.context, bean.tire, unitMode)
            index.setCompoundDrawablesWithIntrinsicBounds(
                TyreUtils.getTireIconRes(
                    bean.tire,
                    unitMode
                ), 0, 0, 0
            )
            // Only unitMode 1 clears the index padding; other modes keep whatever the layout or an
            // earlier bind left.
            if (1 == unitMode) {
                index.setPadding(0, 0, 0, 0)
            }
            obd.visibility = if (obdVisible) View.VISIBLE else View.GONE
            if (TpmsHexMode.Hex.getHexMode() == displayMode) {
                obd.text = bean.oSensorId
                sensor.text = bean.aSensorId
                // In hex mode, input takes pSensorId unchanged, and the code column below shows
                // input.
                bean.input = bean.pSensorId
            } else {
                // Null or empty IDs are passed through as they are instead of being converted.
                val obdValue =
                    if (TextUtils.isEmpty(bean.oSensorId)) bean.oSensorId else UnitConverter.hexToDecimal(
                        bean.oSensorId
                    )
                obd.text = obdValue
                val sensorValue =
                    if (TextUtils.isEmpty(bean.aSensorId)) bean.aSensorId else UnitConverter.hexToDecimal(
                        bean.aSensorId
                    )
                sensor.text = sensorValue
                val codeValue =
                    if (TextUtils.isEmpty(bean.pSensorId)) bean.pSensorId else UnitConverter.hexToDecimal(
                        bean.pSensorId
                    )
                // Decimal mode stores the converted text in input, replacing any hex value an
                // earlier bind put there.
                bean.input = codeValue
            }
            code.text = bean.input
            // The divider is only shown under the last row
            dividerView.visibility = if (p == getItemCount()) View.VISIBLE else View.GONE
        }
    }
}
