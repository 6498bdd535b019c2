package com.raldarex.foxscan.phone.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.decoration.DividerItemDecoration
import guide.GuideSection
import guide.GuideKeepingCarBean
import com.raldarex.foxscan.phone.R

class MaintenanceGuideMultiAdapter : BaseMultiItemQuickAdapter<GuideSection, BaseViewHolder>(null) {

    companion object {
        /**
         * These ids must match what each GuideSection reports as its item type, or its row gets no
         * layout.
         */
        private const val ITEM_TYPE_MORE_MAINTENANCE_GUIDE = 0
        private const val ITEM_TYPE_GUIDE_KEEPING_CAR = 1

        //more maintenance guide
        private fun openMaintenanceGuide(view: View) {
            // The route string must match the path registered for the target activity, or
            // navigation does nothing.
            ARouter.getInstance().build("/phoneapp/MaintenanceGuideActivity").navigation()
        }
    }

    init {
        addItemType(ITEM_TYPE_MORE_MAINTENANCE_GUIDE, R.layout.item_more_layout_phone)
        addItemType(ITEM_TYPE_GUIDE_KEEPING_CAR, R.layout.recyclerview_layout_phone)
    }

    override fun convert(holder: BaseViewHolder, item: GuideSection) {
        bindItem(holder, item)
    }

    private fun bindItem(holder: BaseViewHolder, item: GuideSection) {
        // Dispatches on the registered view type; any other type binds nothing and leaves the row
        // blank.
        when (holder.itemViewType) {
            ITEM_TYPE_MORE_MAINTENANCE_GUIDE -> {
                holder.getView<ConstraintLayout>(R.id.moreCl).setOnClickListener {
                    openMaintenanceGuide(it)
                }
            }
            ITEM_TYPE_GUIDE_KEEPING_CAR -> {
                // Unchecked cast: a GuideSection of this type is expected to carry a list of
                // GuideKeepingCarBean.
                val cards = item.data as List<GuideKeepingCarBean>
                val adapterContext = this@MaintenanceGuideMultiAdapter.context
                holder.getView<RecyclerView>(R.id.recyclerView).apply {
                    // Runs on every bind, so the divider is added only while the list has none yet.
                    if (itemDecorationCount == 0) addItemDecoration(
                        DividerItemDecoration(
                            ContextCompat.getColor(adapterContext, R.color.transparent),
                            adapterContext.resources.getDimensionPixelSize(R.dimen.dp_8),
                            0
                        )
                    )
                    // One column, so the grid lays the cards out as a vertical list.
                    layoutManager = GridLayoutManager(adapterContext, 1)
                    // A new child adapter is created on each bind, so the cards always reflect the
                    // current item.
                    adapter = GuideKeepingCarAdapter(cards)
                }
            }
        }
    }
}
