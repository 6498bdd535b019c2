/*
 * Shows each WMSInfo row's name in a RecyclerView item whose layout comes from the ContentLayout
 * annotation.
 */
package com.raldarex.app.setting.adapters

import android.view.View
import android.widget.TextView

import com.raldarex.common.annotations.ContentLayout
import com.raldarex.db.bean.WMSInfo
import com.raldarex.foxscan.phone.R

import app.recycler.AbstractRecyclerAdapter
import viewholder.BaseViewHolder2

@ContentLayout(resId = R.layout.item_wms_manage_layout)
class WMSManageAdapter : AbstractRecyclerAdapter() {

    override fun createViewHolder(parent: View, viewType: Int): WmsViewHolder {
        return WmsViewHolder(parent)
    }

    inner class WmsViewHolder(itemView: View) : BaseViewHolder2(itemView) {
        /**
         * Holder creation fails if the layout lacks tv_name.
         */
        private val nameView: TextView = itemView.findViewById(R.id.tv_name)!!
        override fun bind(position: Int, `object`: Any?) {
            // The cast fails for null or any item that is not a WMSInfo, so the adapter must hold
            // only WMSInfo.
            val data = `object` as WMSInfo
            bindData(position,data)
        }

        fun bindData(position: Int, data: WMSInfo) {

            nameView.text=data.name
        }

    }
}
