package app.diag.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldarex.app.widgets.ViewBindings
import com.raldarex.foxscan.phone.R

/**
 * The TPMS help page's pictures: one image per file path of the sensor's learn files (an empty path
 * shows none); a tap on a picture reaches the item-child click listener as R.id.iv_pic.
 */
class TpmsPresenter(list: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tpms_help_picture_layout, list.toMutableList()) {
    init {
        addChildClickViewIds(R.id.iv_pic)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        ViewBindings.loadImage(holder.getView<ImageView>(R.id.iv_pic), item, null)
    }
}
