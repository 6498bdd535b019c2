/*
 * Shows vehicle information in a RecyclerView, one TextView per row. setItems stores the list and
 * redraws every row. onBindViewHolder renders only VehicleInfoBean entries, as "label: value" with
 * the separator and value tinted dark grey, and leaves other item types unbound.
 */
package app.diag.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raldarex.diag.datas.DiagEIAReportData
import com.raldarex.foxscan.phone.R

class EiaReportAdapter2(private val context: Context) : RecyclerView.Adapter<EiaReportAdapter2.VehicleViewHolder>() {

    private var items: List<Any>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_eia_report_vehicle_layout, parent, false)
        return VehicleViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: VehicleViewHolder, position: Int) {
        if (items != null) {
            when (val item = items!![position]) {
                is DiagEIAReportData.UIData.VehicleInfoBean -> {
                    val vehicleInfo = item
                    val spannableStringBuilder = SpannableStringBuilder(vehicleInfo.label + ": " + vehicleInfo.value)
                    val valueColorStyle = ForegroundColorSpan(Color.parseColor("#262626"))
                    // The span starts at the label's length, or at 2 when the label is null, and
                    // runs to the end. For label "VIN" and value "ABC" the text is "VIN: ABC", 8
                    // chars, so indices 3 to 8, ": ABC", take the colour.
                    spannableStringBuilder.setSpan(
                        valueColorStyle,
                        vehicleInfo.label?.length ?: 2,
                        spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    holder.textView.text = spannableStringBuilder
                }
            }
        }
    }

    override fun getItemCount(): Int = items?.size ?: 0

    fun setItems(items: List<Any>?) {
        this.items = items
        notifyDataSetChanged()
    }

    inner class VehicleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The inflated layout's root must itself be a TextView, or this cast throws when a holder
         * is created.
         */
        val textView = itemView as TextView
    }
}
