/*
 * Shows home rows as a multi-type list in which each row holds its own nested grid of desktop
 * modules. The init block registers the layouts for item types 1 and 2 and builds one spacing
 * decoration that every nested grid shares. convert reads the holder's view type and then binds a
 * fresh DesktopModuleAdapter2 inside a non-scrolling GridLayoutManager. Type 1 gives a two-column
 * grid and type 2 gives a three-column grid. Both fill from the row's desktopModules, keeping only
 * the DesktopModule entries.
 */
package com.raldarex.app.home

import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import color.ColorResolver
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldarex.foxscan.phone.R
import app.decoration.GridSpacingItemDecoration2
import home.model.HomeBean

/**
 * columnCount only reaches the inner adapter of type-1 rows, because type-2 rows always pass 1.
 */
class HomeRecycleAdapter(activity_: AppCompatActivity, private var columnCount: Int = 1) :
    BaseMultiItemQuickAdapter<HomeBean, BaseViewHolder>() {

    var activity = activity_
    var itemDecoration: GridSpacingItemDecoration2? = null

    init {
        addItemType(1, R.layout.item_home_multi_first_item)
        addItemType(2, R.layout.item_home_multi_other_item)

        // Both gaps are 8dp converted to whole pixels, so density 2.0 gives 16 px and density
        // 2.625 gives 21 px after toInt truncates 21.0.
        itemDecoration = GridSpacingItemDecoration2(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                activity.resources.displayMetrics
            ).toInt(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                activity.resources.displayMetrics
            ).toInt(),
            ColorResolver.getColor(activity, R.color.transparent),
            true
        )
    }

    override fun convert(holder: BaseViewHolder, item: HomeBean) {
        // RecyclerView will not recycle this holder for another position, so each row keeps the
        // nested list and adapter that were bound here.
        holder.setIsRecyclable(false)
        val viewType: Int = holder.itemViewType
        when (viewType) {
            1 -> {
                val rv: RecyclerView = holder.getView(R.id.recyclerView)
                // Removing before adding means binding the same holder again does not stack the
                // shared decoration twice, which would double the gaps.
                itemDecoration?.let { rv.removeItemDecoration(it) }
                itemDecoration?.let { rv.addItemDecoration(it) }

                val firstItemAdapter =
                    DesktopModuleAdapter2(activity, columnCount, R.layout.item_one_row_and_two_columns)
                firstItemAdapter.setList(item.desktopModules.filterIsInstance<DesktopModule>())
                // Scrolling is off on both axes, so the inner grid lays out all its cells and the
                // outer list does the scrolling.
                rv.setLayoutManager(object : GridLayoutManager(context, 2) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }

                    override fun canScrollHorizontally(): Boolean {
                        return false
                    }
                })
                rv.setAdapter(firstItemAdapter)
            }

            2 -> {
                val rv2: RecyclerView = holder.getView(R.id.recyclerView)
                itemDecoration?.let { rv2.removeItemDecoration(it) }
                itemDecoration?.let { rv2.addItemDecoration(it) }

                val threeItemAdapter =
                    DesktopModuleAdapter2(activity, 1, R.layout.item_one_row_and_three_columns)
                threeItemAdapter.setList(item.desktopModules.filterIsInstance<DesktopModule>())
                rv2.setLayoutManager(object : GridLayoutManager(context, 3) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }

                    override fun canScrollHorizontally(): Boolean {
                        return false
                    }
                })
                rv2.setAdapter(threeItemAdapter)
            }
        }
    }
}
