/*
 * Shows TPMS home vehicle entries as plain text rows, each displaying the vehicleName of a
 * VehicleItems item; unlike the other adapters here, it is built without a RecyclerView.
 */
package com.raldarex.app.diag.adapters

import android.view.View
import android.widget.TextView
import app.recycler.AbstractRecyclerAdapter
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.diag.datas.DiagTPMSHomeData
import com.raldarex.foxscan.phone.R
import viewholder.BaseViewHolder2

@ContentLayout(resId = R.layout.item_tpms_home_layout)
class TPMSHomeAdapter : AbstractRecyclerAdapter() {

    override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder2 {
        return HomeViewHolder(itemView)
    }

    class HomeViewHolder(itemView: View) : BaseViewHolder2(itemView) {
        private val content: TextView = itemView.findViewById(R.id.tv_content)
        /**
         * Exposes the whole row view to callers of the holder.
         */
        val clRootItem: View = itemView

        init {
            // The tag is set once per holder, so it survives every rebind.
            content.tag = "ML-TRANSLATE-KEEP"
        }

        override fun onBind(
            position: Int,
            bean: Any?
        ) {
            // Items must be non-null VehicleItems; anything else makes the cast throw.
            bindVehicleItem(position, bean as DiagTPMSHomeData.VehicleInfo.VehicleItems)
        }

        private fun bindVehicleItem(position: Int, bean: DiagTPMSHomeData.VehicleInfo.VehicleItems) {
            content.text = bean.vehicleName
        }
    }
}
