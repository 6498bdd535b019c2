/*
 * Binds TPMS home list items through data binding. Each row's binding receives the item, the
 * pop-up and scan callbacks, and a visibility flag for the scan entry.
 */
package app.diag.adapter

import android.view.View
import app.callback.ClickCallback
import app.callback.ShowPopCallback
import app.databinding.ItemTpmsNewHomeBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldarex.diag.datas.TpmsNewHomeData.ItemInfo
import com.raldarex.foxscan.phone.R
import com.raldarex.ocrmodule.tesseract.scanner.utils.CameraUtils

class TpmsHomeAdapter(
    val clickShowPop: ShowPopCallback,
    val clickScan: ClickCallback,
    list: MutableList<ItemInfo>
) : BaseQuickAdapter<ItemInfo, BaseViewHolder>(R.layout.item_tpms_new_home_layout, list) {
    /**
     * Making every holder a data-binding holder is what lets convert below cast it without
     * failing.
     */
    override fun createBaseViewHolder(view: View): BaseViewHolder {
        return BaseDataBindingHolder<ItemTpmsNewHomeBinding>(view)
    }

    override fun convert(holder: BaseViewHolder, item: ItemInfo) {
        // The cast makes Kotlin pick the BaseDataBindingHolder overload instead of calling this
        // method again.
        convert((holder as BaseDataBindingHolder<*>), item)
    }

    fun convert(holder: BaseDataBindingHolder<*>, item: ItemInfo) {
        // A null binding leaves the row unbound.
        val binding = holder.dataBinding as ItemTpmsNewHomeBinding?
        if (null != binding) {
            binding.setItemInfo(item)
            binding.setOnItemClick(clickShowPop)
            binding.setOnClick(clickScan)
            // the scan entry is shown only on this item and only when a camera is usable
            binding.setVisible(
                CameraUtils.isCameraCanUse(holder.itemView.context)
                        && 2147483594 == item.id
            )
            // Applies the new values now rather than on the next frame, so a recycled row does not
            // briefly show the previous item.
            binding.executePendingBindings()
        }
    }
}
