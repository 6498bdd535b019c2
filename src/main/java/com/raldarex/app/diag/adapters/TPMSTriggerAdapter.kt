/*
 * Lists per-tire sensor readings from DiagTPMSData.UIData.TireBean, one row per tire: tire name
 * and icon, sensor id, sensor value, rf, temperature and battery state. Display settings come from
 * the adapter's constructor properties, which every bind reads, so changing them affects rows
 * bound later. Selection is shown by setting the selected state on each child of the row, and the
 * text color list built in each holder then switches those texts to white.
 */
package com.raldarex.app.diag.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raldarex.app.diag.TpmsHexMode
import com.raldarex.app.diag.TyreUtils
import com.raldarex.app.diag.UnitConverter
import com.raldarex.businesslib.formatDecimal
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.diag.datas.DiagTPMSData
import com.raldarex.foxscan.phone.R
import viewholder.BaseViewHolder2
import app.recycler.AbstractRecyclerAdapter

/**
 * unit, hexMode, sensorFormat and temperatureUnit control how rows are shown; the context supplies
 * tire names and the colors built in each holder.
 */
@ContentLayout(resId = R.layout.item_tpms_trigger_layout)
@SuppressLint("NonConstantResourceId")
class TPMSTriggerAdapter(
    val context: Context,
    private val recyclerView: RecyclerView,
    var unit: Int = 4,
    var hexMode: Int = TpmsHexMode.Hex.hexMode,
    var sensorFormat: Int = 0,
    var temperatureUnit: Int = 0,
    var labelFormat: Int = 0,
    var valueFormat: Int = 0,
    var extraFormat: Int = 0
) : AbstractRecyclerAdapter(recyclerView) {

    /**
     * Runs once at construction, on the same RecyclerView that is also passed to the base adapter.
     */
    init {
        attachGestureListener(recyclerView)
    }

    inner class TriggerViewHolder(itemView: View) : BaseViewHolder2(itemView) {
        /**
         * Holds itemView so onSelected can walk its children when the row is a LinearLayout.
         */
        internal var rowView: View? = null
        private var tireView: TextView? = null
        private var barView: TextView? = null
        private var freqView: TextView? = null
        private var temperatureView: TextView? = null
        private var batteryView: TextView? = null
        private var indexView: TextView? = null
        private var lineView: View? = null
        private var textColors: ColorStateList? = null

        init {
            rowView = itemView
            tireView = itemView.findViewById(R.id.tv_tire)
            barView = itemView.findViewById(R.id.tv_bar)
            freqView = itemView.findViewById(R.id.tv_freq)
            temperatureView = itemView.findViewById(R.id.tv_temperature)
            batteryView = itemView.findViewById(R.id.tv_battery)
            indexView = itemView.findViewById(R.id.tv_index)
            lineView = itemView.findViewById(R.id.view_line)

            // Selected children get white and others the 60 black; the 0-only spec matches any
            // state, so it works as the default only because it is listed after state_selected.
            textColors = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected),
                intArrayOf(0)),
                intArrayOf(context.resources.getColor(R.color.color_white),
                    context.resources.getColor(R.color.color_black_60))
            )
            tireView!!.setTextColor(textColors)
            barView!!.setTextColor(textColors)
            freqView!!.setTextColor(textColors)
            temperatureView!!.setTextColor(textColors)
            batteryView!!.setTextColor(textColors)
            indexView!!.setTextColor(textColors)
        }

        override fun bind(position: Int, data: Any?) {
            bindData(position, data as DiagTPMSData.UIData.TireBean)
        }

        /**
         * Only direct children of a LinearLayout row are marked; nested views keep their own
         * state, and a row of any other type is left unchanged.
         */
        override fun onSelected(isSel: Boolean) {
            super.onSelected(isSel)
            if (rowView is LinearLayout) {
                val childCount = (rowView as LinearLayout).childCount
                for (index in 0 until childCount) {
                    (rowView as LinearLayout).getChildAt(index).isSelected = isSel
                }
            }
        }

        fun bindData(position: Int, data: DiagTPMSData.UIData.TireBean) {
            // index is 1-based: position 0 is row 1, an odd row, and gets the grey background.
            val index = position + 1
            if (index % 2 == 0) {
                itemView.setBackgroundResource(R.drawable.sel_list_item_bg_no_selected_blue)
            } else {
                itemView.setBackgroundResource(R.drawable.sel_list_item_bg_grey_to_white_blue)
            }
            indexView!!.text = TyreUtils.getTireName(context, data.tire, unit)
            val tireDrawableRes = TyreUtils.getTireIconRes(data.tire, unit)
            indexView!!.setCompoundDrawablesWithIntrinsicBounds(tireDrawableRes, 0, 0, 0)

            // When unit is 1, the index cell's padding is cleared; other units leave whatever
            // padding the view already has.
            if (1 == unit) {
                indexView!!.setPadding(0, 0, 0, 0)
            }

            // An empty id is cleared explicitly so a reused row does not keep the previous tire's
            // id.
            if (TextUtils.isEmpty(data.aSensorId)) {
                tireView!!.text = ""
            } else {
                tireView!!.text = if (TpmsHexMode.Hex.hexMode == hexMode) {
                    data.aSensorId
                } else {
                    UnitConverter.hexToDecimal(data.aSensorId)
                }
            }

            // An empty or null sensor value is shown as it is; otherwise sensorFormat picks the
            // conversion: 0 raw, 1 percentToFraction, and any other value kpaToPsi.
            if (TextUtils.isEmpty(data.sensor)) {
                barView!!.text = data.sensor
            } else {
                var sensor = ""
                when (sensorFormat) {
                    0 -> sensor = data.sensor.toString()
                    1 -> sensor = UnitConverter.percentToFraction(data.sensor)
                    else -> sensor = UnitConverter.kpaToPsi(data.sensor)
                }
                // Each branch's result goes through formatDecimal before display.
                barView!!.text = sensor.formatDecimal()
            }

            // rf is shown through String.valueOf, so a null value appears as "null".
            freqView!!.text = java.lang.String.valueOf(data.rf)

            // Same pattern as the sensor value: empty passes through, and temperatureUnit 0 shows
            // the value as stored, while any other value converts it with celsiusToFahrenheit.
            if (TextUtils.isEmpty(data.temperature)) {
                temperatureView!!.text = data.temperature
            } else {
                var temp = ""
                if (temperatureUnit == 0) {
                    temp = data.temperature.toString()
                } else {
                    temp = UnitConverter.celsiusToFahrenheit(data.temperature)
                }
                temperatureView!!.text = temp.formatDecimal()
            }

            // "low" and "normal" are matched ignoring case and replaced by localized strings, so
            // "LOW" also maps; any other battery text is shown raw.
            batteryView!!.text = when {
                "low".equals(data.battery, true) -> batteryView!!.resources.getString(R.string.tpms_bt_vol_low)
                "normal".equals(data.battery, true) -> batteryView!!.resources.getString(R.string.tpms_bt_vol_normal)
                else -> data.battery
            }

            // The separator line is shown only under the last row
            lineView!!.visibility = if (index == itemCount - 1) View.VISIBLE else View.GONE
        }
    }

    override fun createViewHolder(view: View, viewType: Int): BaseViewHolder2 = TriggerViewHolder(view)
}
