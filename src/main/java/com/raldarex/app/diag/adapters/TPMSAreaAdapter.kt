/*
 * Lists TPMS areas as single text rows with alternating backgrounds, binding each item as a
 * nullable TPMSAreaBean.
 */
package com.raldarex.app.diag.adapters

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recycler.AbstractRecyclerAdapter
import com.raldarex.app.diag.beans.TPMSAreaBean
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.foxscan.phone.R
import viewholder.BaseViewHolder2

@ContentLayout(resId = R.layout.item_tpms_area_layout)
@SuppressLint("NonConstantResourceId")
class TPMSAreaAdapter(recyclerView: RecyclerView) : AbstractRecyclerAdapter(recyclerView) {
    override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder2 {
        return AreaViewHolder(itemView)
    }

    class AreaViewHolder(itemView: View) : BaseViewHolder2(itemView) {
        private val label: TextView = itemView.findViewById(R.id.tv_label)

        override fun onBind(position: Int, bean: Any?) {
            bindArea(position, bean as TPMSAreaBean?)
        }

        private fun bindArea(position: Int, bean: TPMSAreaBean?) {
            // A null bean or a null area shows an empty label, so a recycled row never keeps old
            // text.
            label.text = bean?.area ?: ""
            // Rows are counted from one: position 0 is row 1 and gets the no_selected background,
            // while position 1 gets grey_to_white.
            if ((position + 1) % 2 == 0) {
                itemView.setBackgroundResource(R.drawable.sel_list_item_bg_grey_to_white)
            } else {
                itemView.setBackgroundResource(R.drawable.sel_list_item_bg_no_selected)
            }
        }
    }
}
