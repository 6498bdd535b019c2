/*
 * Lists saved vehicles, each with a name assembled from its model fields and a checkbox drawn from
 * its specifySelect flag.
 */
package com.raldarex.foxscan.phone.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldarex.db.bean.VehicleHistory
import com.raldarex.foxscan.phone.R

class SelectVehicleAdapter(
) : BaseQuickAdapter<VehicleHistory,BaseViewHolder>(R.layout.item_select_vehicle_layout_phone) {
    override fun convert(holder: BaseViewHolder, item: VehicleHistory) {
        bindVehicle(holder,item)
    }

    private fun bindVehicle(holder: BaseViewHolder, item: VehicleHistory) {
        // Uses year only when yearType is null or empty, so model M, empty subModel, empty
        // yearType and year Y give "M Y".
        holder.getView<TextView>(R.id.vehicleNameTv).text= arrayOf(
            item.model,
            item.subModel,
            if(item.yearType.isNullOrEmpty())item.year else item.yearType
        ).filter {
            // Null and empty parts are dropped, so no double spaces appear.
            it?.isNotEmpty() ?: false
        }.joinToString(" ")
        // Only specifySelect equal to 1 shows as checked.
        holder.setImageResource(
            R.id.iv_pic,
            if (item.specifySelect==1)R.drawable.check_box_selected else R.drawable.check_box_normal
        )
    }
}
