/*
 * Binds each DesktopModule into a fixed-size home-screen cell. The init block works out pixel
 * sizes once from the display metrics, and convert applies them to every cell. convert also routes
 * clicks to the module's own action with the host activity, shows a badge when asked, and picks
 * the background and title colour from the module's online state and the cell's position. The
 * picture comes from a single drawable or a combined bitmap, and falls back to transparent.
 */
package com.raldarex.app.home

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.view.inflater.ResourceHelper
import cn.bingoogolapple.badgeview.BGABadgeView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldarex.foxscan.phone.R
import color.ColorResolver

/**
 * columnMode and the adapter position together decide whether a cell gets the first-cell
 * backgrounds. The activity is kept so that clicks can hand it to the module.
 */
class DesktopModuleAdapter2(
    private var activity: AppCompatActivity,
    private var columnMode: Int,
    layoutResId: Int
) : BaseQuickAdapter<DesktopModule, BaseViewHolder>(layoutResId) {
    /**
     * All four sizes are set only in init, so they reflect the display at construction time.
     */
    private var screenWidth = 0
    private var contentHeight = 0
    private var itemWidth = 0
    private var itemHeight = 0

    init {
        screenWidth = activity.resources.displayMetrics.widthPixels
        // Usable height is the screen height less 45dp; at density 3 on a 2340px screen that is
        // 2340 - 135 = 2205.
        contentHeight =
            activity.resources.displayMetrics.heightPixels - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 45f, activity.resources.displayMetrics
            ).toInt()
        // Continuing that example: 2205 * 0.6 = 1323, minus 30px for 10dp gives 1293.
        itemHeight =
            (contentHeight * (0.6) - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10f, activity.resources.displayMetrics
            ).toInt()).toInt()
        // For example, 1080px wide at density 3 gives 1080 - 45 = 1035.
        itemWidth =
            screenWidth - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                15f,
                activity.resources.displayMetrics
            ).toInt()
    }

    override fun convert(holder: BaseViewHolder, item: DesktopModule) {
        val layoutItem = holder.getView<ConstraintLayout>(R.id.layout_item)
        val ivPic = holder.getView<ImageView>(R.id.iv_pic)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)

        val layoutParam = layoutItem.layoutParams
        // Each cell is half of itemWidth and half of itemHeight, so the examples above give 517 by
        // 646 pixels.
        layoutParam.width = itemWidth / 2
        layoutParam.height = (itemHeight * (0.5)).toInt()
        layoutItem.layoutParams = layoutParam

        // The click runs the module's onAction with this adapter's activity.
        layoutItem.setOnClickListener {
            it.onItemClick(item, this)
        }

        tvTitle.setText(item.resText)

        val badgeView = holder.getView<BGABadgeView>(R.id.badge_view_with_text)
        badgeView.showTextBadge(item.showBadgeText)

        // The badge text size is set on every bind, after the text itself.
        badgeView.badgeViewHelper.setBadgeTextSizeSp(14)

        // Either flag is enough: with isShowBadge false but a text of "3", the badge is still
        // shown.
        if (item.isShowBadge || !TextUtils.isEmpty(item.showBadgeText)) {
            badgeView.visibility = View.VISIBLE
        } else {
            badgeView.visibility = View.GONE
        }

        // Only position 0 in columnMode 0 takes this branch, and it changes the background only,
        // not the title colour.
        if (holder.adapterPosition == 0 && columnMode == 0) {
            if (!item.isOnLine) {
                layoutItem.background =
                    ResourceHelper.getDrawable(R.drawable.selector_bg_home_diag_item_i70plus_offline)
            } else {
                layoutItem.background =
                    ResourceHelper.getDrawable(R.drawable.selector_bg_home_diag_item)
            }
        } else {
            // Other cells set the text colour as well: black on the offline background, white on
            // the online one.
            if (!item.isOnLine) {
                tvTitle.setTextColor(ColorResolver.getColor(context, R.color.color_black))
                layoutItem.background =
                    ResourceHelper.getDrawable(R.drawable.selector_item_home_bg_i70plus_2_offline)
            } else {
                layoutItem.background = ResourceHelper
                    .getDrawable(R.drawable.selector_bg_home_radius_left_bottom)
                tvTitle.setTextColor(ColorResolver.getColor(context, R.color.color_white))
            }
        }

        // One drawable is loaded directly. Several drawables rely on the prebuilt combineBitmap.
        // Anything else leaves the image transparent.
        if (item.resDrawable != null && item.resDrawable.isNotEmpty()) {
            try {
                if (item.resDrawable.size == 1) {
                    ivPic.setImageDrawable(
                        ResourceHelper.getDrawable(
                            item.getResDrawable()[0]
                        )
                    )
                } else {
                    item.combineBitmap?.let { it ->
                        ivPic.setImageBitmap(it)
                    } ?: let {
                        ivPic.setImageResource(android.R.color.transparent)
                    }
                }
            } catch (e: Exception) {
                // Any failure while loading the image clears it instead of propagating.
                ivPic.setImageResource(android.R.color.transparent)
            }
        } else {
            ivPic.setImageResource(android.R.color.transparent)
        }
    }

    companion object {
        /**
         * The adapter's activity is reached through the adapter argument.
         */
        private fun View.onItemClick(
            item: DesktopModule, adapter: DesktopModuleAdapter2
        ) {
            item.onAction(adapter.activity)
        }
    }
}
