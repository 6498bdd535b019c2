/*
 * Shows one row per tire comparing two sensor ids from TpmsIdCompareData.ItemInfo: the id read
 * from the sensor and the id held by the ECU. The sensor id turns orange when the two differ and
 * black when they match. Colors are resolved through the RecyclerView's context, which the adapter
 * keeps as a public property.
 */
package com.raldarex.app.diag.adapters

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raldarex.common.annotations.ContentLayout
import com.raldarex.diag.datas.TpmsIdCompareData
import com.raldarex.foxscan.phone.R
import color.ColorResolver
import viewholder.BaseViewHolder2
import app.recycler.AbstractRecyclerAdapter

/**
 * The RecyclerView is both handed to the base adapter and kept here as the source of the context
 * for colors.
 */
@ContentLayout(resId = R.layout.item_tpms_id_compare_layout)
@SuppressLint("NonConstantResourceId")
class TpmsIdCompareAdapter(val recyclerView: RecyclerView) :
    AbstractRecyclerAdapter(recyclerView) {
    inner class IdCompareViewHolder(itemView: View) : BaseViewHolder2(itemView) {
        private var tireView: TextView? = null
        private var sensorIdView: TextView? = null
        private var ecuSensorIdView: TextView? = null

        init {
            tireView = itemView.findViewById(R.id.tv_tire)
            sensorIdView = itemView.findViewById(R.id.tv_sensorId)
            ecuSensorIdView = itemView.findViewById(R.id.tv_ecusensorId)
        }

        override fun bind(position: Int, data: Any?) {
            bindData(position, data as TpmsIdCompareData.ItemInfo)
        }

        /**
         * Rows alternate backgrounds: position 0 becomes row 1 and gets the grey drawable,
         * position 1 becomes row 2 and gets the blue one.
         */
        fun bindData(position: Int, data: TpmsIdCompareData.ItemInfo) {
            val index = position + 1
            if (index % 2 == 0) {
                itemView.setBackgroundResource(R.drawable.sel_list_item_bg_no_selected_blue)
            } else {
                itemView.setBackgroundResource(R.drawable.sel_list_item_bg_grey_to_white_blue)
            }
            // All three texts are assigned on every bind, so a reused row never shows another
            // item's values.
            tireView!!.text = data.label
            sensorIdView!!.text = data.sensorId
            ecuSensorIdView!!.text = data.ecuSensorId
            // Kotlin != compares the values, so two equal ids held as separate strings still count
            // as a match, and two nulls count as a match too.
            if (data.sensorId != data.ecuSensorId) {
                // Both branches set a color, so a reused row that was orange returns to black once
                // its ids match.
                val color = ColorResolver.getColor(recyclerView.context,
                    R.color.color_orange_6316)
                sensorIdView!!.setTextColor(color)
            } else {
                val color = ColorResolver.getColor(recyclerView.context,
                    R.color.color_black)
                sensorIdView!!.setTextColor(color)
            }
        }
    }

    override fun createViewHolder(view: View, viewType: Int): BaseViewHolder2 = IdCompareViewHolder(view)
}
