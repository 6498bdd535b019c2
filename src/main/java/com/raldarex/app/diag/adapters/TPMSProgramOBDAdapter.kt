/*
 * Fills each row of a tire-sensor programming list from a DiagTPMSData.UIData.TireBean: the tire
 * name and icon, the original sensor id, and either the programmed id or a progress or result
 * text. The adapter-level unit and hexMode are read on every bind, so a change shows only on rows
 * bound after it. Each holder builds one selection-aware text color list when it is created, and
 * onSelected swaps its two icons between select and normal drawables.
 */
package com.raldarex.app.diag.adapters

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.raldarex.app.diag.TpmsHexMode
import com.raldarex.app.diag.TyreUtils
import com.raldarex.app.diag.UnitConverter
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.diag.datas.DiagTPMSData
import com.raldarex.foxscan.phone.R
import color.ColorResolver
import viewholder.BaseViewHolder2
import app.recycler.AbstractRecyclerAdapter

@ContentLayout(resId = R.layout.item_tpms_program_trigger_layout)
@SuppressLint("NonConstantResourceId")
class TPMSProgramOBDAdapter : AbstractRecyclerAdapter() {

    /**
     * Passed to TyreUtils on every bind to choose the tire name and icon; the default is 4.
     */
    var unit = 4
    /**
     * Compared with TpmsHexMode.Hex.hexMode: when equal, sensor ids are shown as stored; any other
     * value sends non-empty ids through UnitConverter.hexToDecimal.
     */
    var hexMode = TpmsHexMode.Hex.hexMode

    inner class ProgramOBDViewHolder(itemView: View) : BaseViewHolder2(itemView) {

        private var progressBar: ProgressBar? = null
        private var codeView: TextView? = null
        private var programIdView: TextView? = null
        private var indexView: TextView? = null
        private var triggerIcon: AppCompatImageView? = null
        private var copyIcon: AppCompatImageView? = null
        private var textColors: ColorStateList? = null

        init {
            progressBar = itemView.findViewById(R.id.pb)
            codeView = itemView.findViewById(R.id.tv_code)
            programIdView = itemView.findViewById(R.id.tv_program_id)
            indexView = itemView.findViewById(R.id.tv_index)
            triggerIcon = itemView.findViewById(R.id.iv_trigger)
            copyIcon = itemView.findViewById(R.id.iv_copy)

            // Selected views get white and all others the dark color; the first matching spec
            // wins, and the spec holding only 0 matches any state, so it must stay last as the
            // fallback.
            textColors = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(0)),
                intArrayOf(
                    ColorResolver.getColor(itemView.context, R.color.color_white),
                    ColorResolver.getColor(itemView.context, R.color.color_black_3A)
                )
            )
            codeView!!.setTextColor(textColors)
            programIdView!!.setTextColor(textColors)
            indexView!!.setTextColor(textColors)
        }

        override fun bind(position: Int, data: Any?) {
            bindData(position, data as DiagTPMSData.UIData.TireBean)
        }

        /**
         * Only the two icons are swapped here; the three text views change color through
         * textColors, which follows their own selected state.
         */
        override fun onSelected(isSel: Boolean) {
            super.onSelected(isSel)
            if (isSel) {
                triggerIcon!!.setImageResource(R.drawable.ic_tpms_obd_select)
                copyIcon!!.setImageResource(R.drawable.ic_tpms_copy_select)
            } else {
                triggerIcon!!.setImageResource(R.drawable.ic_tpms_obd_normal)
                copyIcon!!.setImageResource(R.drawable.ic_tpms_copy_normal)
            }
        }

        fun bindData(position: Int, data: DiagTPMSData.UIData.TireBean) {
            // Rows alternate backgrounds by position: position 0 is row 1 and gets the grey
            // drawable, position 1 is row 2 and gets the blue one.
            if ((position + 1) % 2 == 0) {
                itemView.setBackgroundResource(R.drawable.sel_list_item_bg_no_selected_blue)
            } else {
                itemView.setBackgroundResource(R.drawable.sel_list_item_bg_grey_to_white_blue)
            }
            indexView!!.text = TyreUtils.getTireName(indexView!!.context, data.tire, unit)
            val tireDrawableRes = TyreUtils.getTireIconRes(data.tire, unit)

            indexView!!.setCompoundDrawablesWithIntrinsicBounds(tireDrawableRes, 0, 0, 0)

            val undefinedId = data.oSensorId
            // The original id is shown raw in hex mode; otherwise an empty or null id is passed
            // through unchanged, so hexToDecimal is only called on a non-empty value.
            codeView!!.text = if (TpmsHexMode.Hex.hexMode == hexMode) {
                undefinedId
            } else {
                if (TextUtils.isEmpty(undefinedId)) undefinedId else UnitConverter.hexToDecimal(
                    undefinedId)
            }
            // The bar is visible only while proState is 1, the same state that shows the
            // percentage text below.
            progressBar!!.visibility = if (data.proState == 1) View.VISIBLE else View.GONE

            val programingId = data.pSensorId
            // proState picks the second column: 1 shows a progress percentage, 2 and 3 show fixed
            // texts, and any other value shows the programmed id under the same hex rule as the
            // code column.
            programIdView!!.text = when (data.proState) {
                1 -> {
                    val resources = itemView.resources
                    // maxValue is the divisor, so it must be non-zero while proState is 1; with
                    // integer values, progress 37 of maxValue 50 gives 3700 / 50 = 74, shown as
                    // the resource title followed by "...74%".
                    val p =
                        data.progress * 100 / data.maxValue
                    resources.getString(R.string.title_programming) + "..." + p + "%"
                }
                // States 2 and 3 use hard-coded literals, unlike state 1, which reads its title
                // from a string resource.
                2 -> "\u7f16\u7a0b\u6210\u529f"
                3 -> "\u7f16\u7a0b\u5931\u8d25"
                else -> if (TpmsHexMode.Hex.hexMode == hexMode) {
                    programingId
                } else {
                    if (TextUtils.isEmpty(programingId)) programingId else UnitConverter.hexToDecimal(
                        programingId)
                }
            }
        }
    }

    /**
     * viewType is ignored, so every row gets a ProgramOBDViewHolder.
     */
    override fun createViewHolder(view: View, viewType: Int): BaseViewHolder2 = ProgramOBDViewHolder(view)
}
