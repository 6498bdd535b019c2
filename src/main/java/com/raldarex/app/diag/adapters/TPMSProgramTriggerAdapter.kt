/*
 * Fills each row of a trigger-based sensor programming list from a DiagTPMSData.UIData.TireBean,
 * showing the tire name and icon, the original sensor id, and either the programmed id or a
 * progress or result text. Formatting depends on the adapter-level unit and hexMode, which each
 * bind reads afresh. Each holder builds one text color list for the selected state at creation,
 * and onSelected switches the trigger and copy icons between select and normal drawables.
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
class TPMSProgramTriggerAdapter : AbstractRecyclerAdapter() {

    /**
     * Handed to TyreUtils together with the tire value to pick both the row label and its icon;
     * defaults to 4.
     */
    var unit = 4
    /**
     * Equal to TpmsHexMode.Hex.hexMode means ids are displayed as stored; any other value converts
     * each non-empty id with UnitConverter.hexToDecimal.
     */
    var hexMode = TpmsHexMode.Hex.hexMode
    var displayMode = 0
    var trigger = false

    inner class ProgramTriggerViewHolder(itemView: View) : BaseViewHolder2(itemView) {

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

            // Two specs in priority order: state_selected maps to white, and the 0-only spec
            // matches every state, so it serves as the default and has to come second.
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
         * The icons are swapped by hand because they are image resources; the text colors follow
         * each text view's selected state through textColors.
         */
        override fun onSelected(isSel: Boolean) {
            super.onSelected(isSel)
            if (isSel) {
                triggerIcon!!.setImageResource(R.drawable.ic_tpms_trigger_select)
                copyIcon!!.setImageResource(R.drawable.ic_tpms_copy_select)
            } else {
                triggerIcon!!.setImageResource(R.drawable.ic_tpms_trigger_normal)
                copyIcon!!.setImageResource(R.drawable.ic_tpms_copy_normal)
            }
        }

        fun bindData(position: Int, data: DiagTPMSData.UIData.TireBean) {
            // Striping by position: even positions (row 1, 3, ...) get the grey drawable and odd
            // positions (row 2, 4, ...) the blue one.
            if ((position + 1) % 2 == 0) {
                itemView.setBackgroundResource(R.drawable.sel_list_item_bg_no_selected_blue)
            } else {
                itemView.setBackgroundResource(R.drawable.sel_list_item_bg_grey_to_white_blue)
            }
            indexView!!.text = TyreUtils.getTireName(indexView!!.context, data.tire, unit)
            val tireDrawableRes = TyreUtils.getTireIconRes(data.tire, unit)
            indexView!!.setCompoundDrawablesWithIntrinsicBounds(tireDrawableRes, 0, 0, 0)

            val originalId = data.oSensorId
            // In any non-hex mode an empty or null original id is shown unchanged and never
            // reaches hexToDecimal.
            codeView!!.text = if (TpmsHexMode.Hex.hexMode == hexMode) {
                originalId
            } else {
                if (TextUtils.isEmpty(originalId)) originalId else UnitConverter.hexToDecimal(
                    originalId)
            }
            // The bar shows only for proState 1; every other state hides it with GONE, so it takes
            // no layout space.
            progressBar!!.visibility = if (data.proState == 1) View.VISIBLE else View.GONE

            val programingId = data.pSensorId
            // Branches on proState: 1 gives "title...N%", 2 and 3 give fixed literal texts, and
            // anything else falls back to the programmed id with the same hex handling as the
            // original id.
            programIdView!!.text = when (data.proState) {
                1 -> {
                    val resources = itemView.resources
                    // The divisor maxValue must be non-zero in this state; for integer values,
                    // progress 1 of maxValue 3 gives 100 / 3 = 33, so the fraction is dropped and
                    // the text ends in "...33%".
                    val percent =
                        data.progress * 100 / data.maxValue
                    resources.getString(R.string.title_programming) + "..." + percent + "%"
                }
                // These two results are literal strings here, while the in-progress text comes
                // from R.string.title_programming.
                2 -> "编程成功"
                3 -> "编程失败"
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
     * A single holder type serves every viewType.
     */
    override fun createViewHolder(view: View, viewType: Int): BaseViewHolder2 = ProgramTriggerViewHolder(view)
}
