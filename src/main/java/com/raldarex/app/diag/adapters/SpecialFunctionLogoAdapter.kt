/*
 * Shows vehicle logos in a grid of square cells, each with a name, an icon, an upgrade marker when
 * a newer version exists and, in select mode, a checkbox image. The inner view holder reads the
 * adapter's selectMode and listener on every bind, so it must stay an inner class. Turning
 * selectMode off clears every item's isSelect flag and rebinds all rows. Tapping the upgrade
 * marker hands the item's vehicleInfoExtra to the listener.
 */
package com.raldarex.app.diag.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.icons.DiagIconHelper
import app.recycler.AbstractRecyclerAdapter
import app.update4.BinVersionResolver
import com.raldarex.app.diag.beans.SpecialFunctionLogoBean
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.foxscan.phone.R
import app.listener.UpgradeListener
import viewholder.BaseViewHolder2

@ContentLayout(resId = R.layout.item_special_function_logo_layout)
@SuppressLint("NonConstantResourceId")
class SpecialFunctionLogoAdapter(recyclerView: RecyclerView, private val context: Context) :
    AbstractRecyclerAdapter(recyclerView) {

    /**
     * Setting this to either value rebinds every row, so each holder picks up the new checkbox
     * visibility.
     */
    var selectMode = false
        set(value) {
            field = value
            // Leaving select mode clears isSelect on all items and skips null entries, so the next
            // selection starts empty.
            if (!value) {
                (items2 as List<SpecialFunctionLogoBean?>).forEach { it?.isSelect = false }
            }
            notifyDataSetChanged()
        }

    override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder2 {
        return LogoViewHolder(itemView)
    }

    /**
     * While this is null, upgrade taps are ignored.
     */
    var listener: UpgradeListener? = null

    /** The items as the logo page reads and edits them. */
    @Suppress("UNCHECKED_CAST")
    val listData: MutableList<SpecialFunctionLogoBean?>
        get() = items2 as MutableList<SpecialFunctionLogoBean?>

    inner class LogoViewHolder(itemView: View) : BaseViewHolder2(itemView) {
        private val name: TextView = itemView.findViewById(R.id.tv_vehicle_info_name)
        private val upgradeTip: ImageView = itemView.findViewById(R.id.iv_upgrade_tip)
        private val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        private val rootLayout: View = itemView.findViewById(R.id.clRootLayout)
        private val selectIcon: ImageView = itemView.findViewById(R.id.icon_selected)

        init {
            // Square cells, three per row, separated by the dp_7 spacing
            val displayWidth = itemView.resources.displayMetrics.widthPixels
            val paddingMargin = context.resources.getDimensionPixelOffset(R.dimen.dp_7)
            // With a 1080 px screen and a dp_7 of 14 px, integer division gives (1080 - 14) / 3 -
            // 14 = 355 - 14 = 341 px per side.
            val width = (displayWidth - paddingMargin) / 3 - paddingMargin
            val height = (displayWidth - paddingMargin) / 3 - paddingMargin
            // On a screen too narrow for a positive result, the layout's own size is kept.
            if (width > 0 && height > 0) {
                val layoutParams = this.rootLayout.layoutParams
                // Edited params are assigned back so that the view requests a new layout.
                if (layoutParams == null) {
                    val lp = ViewGroup.LayoutParams(width, height)
                    this.rootLayout.layoutParams = lp
                } else {
                    layoutParams.width = width
                    layoutParams.height = height
                    this.rootLayout.layoutParams = layoutParams
                }
            }
        }

        override fun onBind(position: Int, bean: Any?) {
            bindLogo(position, bean as SpecialFunctionLogoBean)
        }

        private fun bindLogo(position: Int, bean: SpecialFunctionLogoBean) {
            val text = bean.vehicleInfoExtra.vehicleText
            // Falls back to vehicleId when vehicleText is null or empty.
            name.text = if (TextUtils.isEmpty(text)) bean.vehicleInfoExtra.vehicleId else text

            // Versions are compared by their numbers, so "V10.00" is newer than "V9.00"; an empty
            // topVersion never offers an upgrade.
            val canUpgrade =
                !TextUtils.isEmpty(bean.vehicleInfoExtra.topVersion)
                        && BinVersionResolver.compareVersion(bean.vehicleInfoExtra.topVersion, bean.vehicleInfoExtra.lastVersion) > 0
            upgradeTip.visibility = if (canUpgrade) View.VISIBLE else View.GONE
            // Holders are recycled, so the handler is cleared when no upgrade applies; otherwise a
            // reused row could keep a click bound to an earlier item.
            if (canUpgrade) {
                upgradeTip.setOnClickListener {
                    onItemClick(bean, it)
                }
            } else {
                upgradeTip.setOnClickListener(null)
            }

            DiagIconHelper.setIconByType(bean.vehicleInfoExtra.vehicleId, icon)
            selectIcon.visibility = if (selectMode) View.VISIBLE else View.GONE
            // The checkbox drawable is set only while the checkbox is shown; a hidden one keeps
            // its last image until the next bind in select mode.
            if (selectIcon.visibility == View.VISIBLE) {
                selectIcon.setBackgroundResource(if (bean.isSelect) R.drawable.cb_selected else R.drawable.cb_normal)
            }
        }

        private fun onItemClick(bean: SpecialFunctionLogoBean, view: View) {
            // The listener is read at tap time, so one assigned after binding still receives the
            // click.
            val listener: UpgradeListener? = listener
            listener?.onUpgrade(bean.vehicleInfoExtra)
        }
    }
}
