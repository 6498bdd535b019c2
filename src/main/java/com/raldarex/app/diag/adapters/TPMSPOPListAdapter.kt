/*
 * Binds a list of string options into data-binding rows, passing each row its position, its text,
 * this adapter and whether it is the selected one. selectedPosition is fixed at construction, so
 * moving the highlight needs a new adapter. fullWidth switches between taller rows that may set
 * the visible flag and compact rows that never do.
 */
package com.raldarex.app.diag.adapters

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.DataBindingUtil
import app.databinding.TpmsPopListItemBinding
import app.recycler.AbstractRecyclerAdapter
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.foxscan.phone.R
import callback.ItemClickCallback
import viewholder.BaseViewHolder2

@ContentLayout(resId = R.layout.item_tpms_pop_list_layout)
@SuppressLint("NonConstantResourceId")
class TPMSPOPListAdapter(
    private val selectedPosition: Int = 0,
    val fullWidth: Boolean = false,
    val paddingStart: Int = 0,
    val paddingEnd: Int = 0,
    val block: ItemClickCallback
) : AbstractRecyclerAdapter() {

    override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder2 {
        return POPListViewHolder(itemView)
    }

    inner class POPListViewHolder(itemView: View) : BaseViewHolder2(itemView) {
        /**
         * bind returns null when the view has no binding, and bindItem then leaves the row
         * untouched.
         */
        private val binding: TpmsPopListItemBinding? = DataBindingUtil.bind(itemView)

        override fun onBind(position: Int, bean: Any?) {
            bindItem(position, bean as String)
        }

        private fun bindItem(position: Int, bean: String) {
            binding?.run {
                setPosition(position)
                // An empty option is shown as "Any" and never gets the visible flag.
                setText(if (bean.isEmpty()) "Any" else bean)
                setAdapter(this@TPMSPOPListAdapter)
                setVisible(fullWidth && bean.isNotEmpty())
                setSelected(selectedPosition == position)
                // Applies the variables at once, so a recycled row does not show its previous
                // values for a frame.
                executePendingBindings()
                // Full-width rows are at least dp_35 high and the others dp_26; only the
                // horizontal padding comes from the constructor.
                root.minimumHeight = if (fullWidth) itemView.context.resources.getDimensionPixelSize(
                    R.dimen.dp_35
                ) else itemView.context.resources.getDimensionPixelSize(R.dimen.dp_26)
                root.setPadding(paddingStart, 0, paddingEnd, 0)
            }
        }
    }

}
