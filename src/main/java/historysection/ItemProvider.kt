/*
 * Renders one history-record row in a node-based list and passes its gestures to an optional
 * ItemListener. The adapter calls convert to bind each row, and the texts and icon come from the
 * category given to the constructor. It calls onClick and onLongClick for gestures. A long press
 * flips the editMode flag that every row shares and refreshes the whole adapter, so each row
 * rebinds and shows or hides its selection icon. A tap on the model area reports a select action
 * instead of a plain item click.
 */
package historysection

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldarex.app.diag.beans.history.section.ItemNode
import com.raldarex.app.diag.fragments.DiagnosisHistoryItemFragment.Category
import com.raldarex.foxscan.phone.R
import com.chad.library.adapter.base.entity.node.BaseNode as TreeNode

/**
 * listener may be null, and then gestures are dropped. category is a var, so changing it takes
 * effect on the next bind.
 */
class ItemProvider(var listener: ItemListener?, var category: Category) :
    BaseNodeProvider() {

    /**
     * One flag for all rows this provider binds. bindItem reads it to decide whether selection
     * icons are drawn.
     */
    private var editMode: Boolean = false

    /**
     * The adapter hands this provider the rows whose item type is 1.
     */
    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.item_diagnosis_history_item_layout

    override fun convert(helper: BaseViewHolder, data: TreeNode) {
        bindItem(helper, data)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: TreeNode, position: Int) {
        handleClick(helper, view, data, position)
    }

    override fun onLongClick(helper: BaseViewHolder, view: View, data: TreeNode, position: Int): Boolean {
        return handleLongClick(helper, view, data, position)
    }

    private fun handleLongClick(helper: BaseViewHolder, view: View, data: TreeNode, position: Int): Boolean {
        // The flag is toggled before the listener is called, so isEditMode() inside
        // onItemLongClicked already returns the new state.
        setEditMode(!editMode)
        if (data is ItemNode) {
            listener?.onItemLongClicked(position, data)
        }
        // The base implementation's result decides whether the long press counts as consumed.
        return super.onLongClick(helper, view, data, position)
    }

    fun setEditMode(enabled: Boolean) {
        editMode = enabled
        // The flag affects every visible row and not just the pressed one, so the whole adapter is
        // refreshed. With no adapter attached, only the flag changes.
        getAdapter()?.notifyDataSetChanged()
    }

    private fun bindItem(helper: BaseViewHolder, item: TreeNode) {
        // Nodes of any other class leave the row unbound.
        if (item is ItemNode) {
            val nameTv = helper.getView<TextView>(R.id.tvName)
            val timeTv = helper.getView<TextView>(R.id.tvTime)
            val modelRoot: LinearLayout = helper.getView(R.id.ll_model_root)
            val iconIv: ImageView = helper.getView(R.id.iv_model_logo)
            val numTv: TextView = helper.getView(R.id.tvNum)
            val vinTv: TextView = helper.getView(R.id.tvVin)
            val modelNameTv: TextView = helper.getView(R.id.tv_model_name)
            val selectIv: ImageView = helper.getView(R.id.selectIv)

            // Selection state is drawn only in edit mode. Otherwise the icon is GONE and isSelect
            // has no visible effect.
            selectIv.visibility = if (editMode) View.VISIBLE else View.GONE
            if (selectIv.visibility == View.VISIBLE) {
                selectIv.setBackgroundResource(if (item.isSelect) R.drawable.cb_selected else R.drawable.cb_normal)
            }
            // For example, vehicleId "A1" and title "Check" give "A1/Check". MAINTENANCE adds
            // specialName in front, giving "S/A1/Check". Any other category leaves the icon, count
            // and name as they were last bound.
            when(category){
                Category.TPMS -> {
                    iconIv.setBackgroundResource(R.drawable.icon_history_item_tpms)
                    // TPMS shows the activated-tire count. DIAGNOSIS and MAINTENANCE both show
                    // faultCodeNum with the same string.
                    numTv.text = context.getString(R.string.number_of_activated_tires, item.simpleVehicleHistory.tireActivatedNum)
                    nameTv.text = item.simpleVehicleHistory.vehicleId + "/" + item.simpleVehicleHistory.title
                }
                Category.DIAGNOSIS -> {
                    iconIv.setBackgroundResource(R.drawable.icon_history_item_diagnosis)
                    numTv.text = context.getString(R.string.number_of_fault_codes, item.simpleVehicleHistory.faultCodeNum)
                    nameTv.text = item.simpleVehicleHistory.vehicleId + "/" + item.simpleVehicleHistory.title
                }
                Category.MAINTENANCE -> {
                    iconIv.setBackgroundResource(R.drawable.icon_history_item_maintenance)
                    numTv.text = context.getString(R.string.number_of_fault_codes, item.simpleVehicleHistory.faultCodeNum)
                    nameTv.text = item.simpleVehicleHistory.specialName + "/" + item.simpleVehicleHistory.vehicleId + "/" + item.simpleVehicleHistory.title
                }
                else -> {

                }
            }
            // The position is read from the holder when the click happens, not captured at bind
            // time, so it reflects any moves since the row was bound.
            modelRoot.setOnClickListener { listener?.onItemSelectClicked(helper.adapterPosition, item) }
            // Time and VIN are set for every category, including those the when block skips.
            timeTv.text = item.simpleVehicleHistory.dateSubmitFormat
            vinTv.text = context.getString(R.string.vin__, item.simpleVehicleHistory.vinCode)
        }
    }

    fun isEditMode(): Boolean {
        return editMode
    }

    /**
     * Taps on non-ItemNode data are ignored.
     */
    private fun handleClick(helper: BaseViewHolder, view: View, data: TreeNode, position: Int) {
        if (data is ItemNode)
            listener?.onItemClicked(position, data)
    }

    /**
     * The host implements this. Every callback receives the adapter position and the ItemNode.
     */
    interface ItemListener {
        fun onItemLongClicked(position: Int, item: ItemNode)
        fun onItemClicked(position: Int, item: ItemNode)
        fun onItemSelectClicked(position: Int, item: ItemNode)
    }

}
