package app.diag.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldarex.app.diag.beans.CarLogoBean
import com.raldarex.foxscan.phone.R

/**
 * The makes list of the car-logo pages: a letter header row (item type 1) over the vehicle rows
 * (item type 2) of its group; while uninstalling, each vehicle row shows its check box.
 */
class CarLogoAdapter : BaseQuickAdapter<CarLogoBean<Any?>, BaseViewHolder>(R.layout.item_car_logo_layout) {
    private var editMode = false

    /** Letter of each header row to its position, in list order. */
    val letterMap: LinkedHashMap<String, Int>
        get() {
            val map = LinkedHashMap<String, Int>()
            data.forEachIndexed { i, bean -> if (bean.itemType == CarLogoBean.LETTER) map.putIfAbsent(bean.letter, i) }
            return map
        }

    fun getLetterPosition(letter: String): Int = letterMap[letter] ?: -1

    fun isEditMode(): Boolean = editMode

    fun setUninstallEnabled(enabled: Boolean) {
        editMode = enabled
        notifyDataSetChanged()
    }

    override fun getDefItemViewType(position: Int): Int = data[position].itemType

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createBaseViewHolder(parent, if (viewType == CarLogoBean.LETTER) R.layout.item_car_logo_letter_layout else R.layout.item_car_logo_layout)

    override fun convert(holder: BaseViewHolder, item: CarLogoBean<Any?>) {
        if (item.itemType == CarLogoBean.LETTER) {
            holder.setText(R.id.tvLetter, item.letter)
            return
        }
        holder.setText(R.id.tvVehicleName, item.vehicleText)
        holder.getView<View>(R.id.selectIv).visibility = if (editMode) View.VISIBLE else View.GONE
        holder.setBackgroundResource(R.id.selectIv, if (item.isSelect) R.drawable.cb_selected else R.drawable.cb_normal)
    }
}
