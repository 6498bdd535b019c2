/*
 * Shows a fixed grid of 16 rows for automatic sensor ID creation. Each row shows either a spinner
 * with a percentage while its sensorId is blank, or the finished ID in hex or decimal. The item
 * count stays 16 whatever the list holds, and rows bound with a null bean show only their
 * background. displayMode is read on each bind, so a change appears after the rows are rebound.
 */
package com.raldarex.app.diag.adapters

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.recycler.AbstractRecyclerAdapter
import com.raldarex.app.diag.TpmsHexMode
import com.raldarex.app.diag.UnitConverter
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.diag.datas.DiagTPMSData
import com.raldarex.foxscan.phone.R
import viewholder.BaseViewHolder2

@ContentLayout(resId = R.layout.item_tpms_program_auto_create_layout)
@SuppressLint("NonConstantResourceId")
class TPMSProgramAutoCreateAdapter : AbstractRecyclerAdapter() {

    /**
     * When this equals TpmsHexMode.Hex.getHexMode(), IDs are shown as stored; any other value
     * shows them converted to decimal.
     */
    var displayMode = 0

    override fun getItemCount(): Int {
        // Fixed regardless of how many items the list holds.
        return 16
    }

    override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder2 {
        return AutoCreateViewHolder(itemView)
    }

    inner class AutoCreateViewHolder(itemView: View) : BaseViewHolder2(itemView) {
        private val pb: ProgressBar = itemView.findViewById(R.id.pb)
        private val content: TextView = itemView.findViewById(R.id.tv_content)

        override fun onBind(position: Int, bean: Any?) {
            bindProgram(position, bean as DiagTPMSData.UIData.TPMSAutoProgramBean?)
        }

        private fun bindProgram(position: Int, bean: DiagTPMSData.UIData.TPMSAutoProgramBean?) {
            // Background alternates in groups of four rows
            val group = (position / 4)
            if (group % 2 == 0) {
                itemView.setBackgroundResource(R.drawable.sel_list_item_bg_no_selected_blue)
            } else {
                itemView.setBackgroundResource(R.drawable.sel_list_item_bg_grey_to_white_blue)
            }
            // Rows with no bean yet keep only their background; the previous content is cleared.
            if (bean == null) {
                pb.visibility = View.INVISIBLE
                content.text = ""
                return
            }
            pb.visibility = if (bean.sensorId.isNullOrBlank()) View.VISIBLE else View.INVISIBLE
            if (bean.sensorId.isNullOrBlank()) {
                // Multiplying before dividing keeps whole-number fields from truncating early:
                // progress 3 of maxValue 6 gives 300 / 6 = 50, shown as "50%".
                val progress = bean.progress * 100 / bean.maxValue
                content.text = String.format("%s%%", progress)
            } else {
                if (TpmsHexMode.Hex.getHexMode() == displayMode) {
                    content.text = bean.sensorId
                } else {
                    content.text =
                        if (TextUtils.isEmpty(bean.sensorId)) bean.sensorId else UnitConverter.hexToDecimal(
                            bean.sensorId
                        )
                }
            }
        }
    }
}
