/*
 * Shows vehicle-area tabs as a drawer list in which each row is a single TextView.
 * createViewHolder wraps each view in a VehicleAreaViewHolder. bind casts the row data to TabInfo
 * and sets its title. onSelected switches the caret and background between the selected and
 * unselected looks.
 */
package com.raldarex.app.diag.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recycler.AbstractRecyclerAdapter
import app.view.inflater.ResourceHelper
import com.raldarex.app.diag.models.TabInfo
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.foxscan.phone.R
import product.config.ProductConfig2
import viewholder.BaseViewHolder2

@ContentLayout(resId = R.layout.item_vehicle_category)
class VehicleAreaDrawerAdapter(recyclerView: RecyclerView) :
    AbstractRecyclerAdapter(recyclerView) {
    override fun createViewHolder(view: View?, viewType: Int): BaseViewHolder2? {
        // A null view gets no holder, and any other view is wrapped.
        return if (view == null) {
            null
        } else VehicleAreaViewHolder(view)
    }

    inner class VehicleAreaViewHolder(itemView: View) : BaseViewHolder2(itemView) {
        val itemView: View
        val textView: TextView

        init {
            this.itemView = itemView;
            // The cast throws ClassCastException unless the row layout's root view is a TextView.
            textView = itemView as TextView
        }

        override fun bind(position: Int, data: Any?) {
            // The data must be a TabInfo or null, because any other type throws on this cast.
            bindItem(position, data as TabInfo?)
        }

        override fun onSelected(isSelect: Boolean) {
            super.onSelected(isSelect)
            // Only the end slot gets the caret, and only when the row is selected; the zeros clear
            // the other three slots.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, if (isSelect) R.drawable.ic_arrow_caret_right else 0, 0
            )
            textView.setTextColor(ResourceHelper.getColorStateList(R.drawable.sel_home_online_text_color))
            if (isSelect) {
                textView.background = ResourceHelper.getDrawable(R.drawable.bg_drawer_select)
            } else {
                // An unselected row gets a transparent background, so a row that was selected
                // loses its highlight.
                textView.setBackgroundResource(R.color.transparent)
            }
        }

        fun bindItem(position: Int, item: TabInfo?) {
            // A missing item leaves the row without text.
            if (item != null) textView.setText(item.titleResId) else textView.text = "";
            // The extra end margin is set only on large screens with the China-region config; all
            // other rows keep the layout's margin.
            if (ResourceHelper.isLargeScreen() && ProductConfig2.getInstance().isChinaRegion) {
                val layoutParams = textView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.marginEnd =
                    textView.resources.getDimensionPixelOffset(R.dimen.common_grid_view_padding)
            }
        }
    }
}
