/*
 * Binds one diagnosis-report row per ItemNode and forwards taps to an OnItemActionListener;
 * convert and the click overrides delegate to the public bind and click methods. One editMode
 * flag, held by the provider rather than the nodes, decides whether every row shows a checkbox. A
 * long press flips that flag and redraws the whole adapter through setEditMode. Per-row selection
 * lives on each ItemNode as isSelect and is only read here.
 */
package app.report.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldarex.app.diag.beans.Report.section.ItemNode
import com.raldarex.app.report.DiagReportItemFragment
import com.raldarex.common.utils.DateUtils
import com.raldarex.foxscan.phone.R
import com.chad.library.adapter.base.entity.node.BaseNode as TreeNode

class DiagnosisHistoryProvider(
    private var listener: OnItemActionListener,
    private var category: DiagReportItemFragment.Category
) : BaseNodeProvider() {
    /**
     * Callers receive the adapter position and the tapped node, and only ItemNode rows reach
     * either method.
     */
    interface OnItemActionListener {
        fun onItemClick(position: Int, node: ItemNode)
        fun onItemLongPress(position: Int, node: ItemNode)
    }

    /**
     * Type 1 keeps these rows apart from the section headers, which use type 0.
     */
    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.item_diagnosis_history_item_layout

    override fun convert(
        helper: BaseViewHolder,
        item: TreeNode
    ) {
        bindItemNode(helper, item)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: TreeNode, i: Int) {
        onItemClick(helper, view, data, i)
    }

    override fun onLongClick(helper: BaseViewHolder, view: View, data: TreeNode, i: Int): Boolean {
        return onItemLongClick(helper, view, data, i)
    }

    fun bindItemNode(helper: BaseViewHolder, item: TreeNode) {
        if (item is ItemNode) {
            val tvName = helper.getView<TextView>(R.id.tvName)
            val tvTime = helper.getView<TextView>(R.id.tvTime)
            val llModelRoot = helper.getView<LinearLayout>(R.id.ll_model_root)
            // The model row is hidden on every bind, so it never appears, even in a recycled view.
            llModelRoot.visibility = View.GONE
            val ivLogo = helper.getView<ImageView>(R.id.iv_model_logo)
            val tvNum = helper.getView<TextView>(R.id.tvNum)
            val tvVin = helper.getView<TextView>(R.id.tvVin)
            val tvModelName = helper.getView<TextView>(R.id.tv_model_name)

            val selectIv: ImageView = helper.getView(R.id.selectIv)
            // The checkbox shows only in edit mode, and its drawable follows item.isSelect;
            // outside edit mode the selection is kept but not shown.
            if (editMode) {
                selectIv.visibility = View.VISIBLE
            } else {
                selectIv.visibility = View.GONE
            }
            if (selectIv.visibility == View.VISIBLE) {
                if (item.isSelect) {
                    selectIv.setBackgroundResource(R.drawable.cb_selected)
                } else {
                    selectIv.setBackgroundResource(R.drawable.cb_normal)
                }
            }
            tvName.text = item.diagReportBean.vehicleName

            // The stored date is multiplied by 1000 before formatting, so a value of 1700000000
            // reaches formatDateTime as 1700000000000.
            val time = item.diagReportBean.date * 1000
            tvTime.text = DateUtils.formatDateTime(time)
            tvNum.text = item.diagReportBean.desc
            tvVin.text = context.getString(R.string.vin__, item.diagReportBean.vinCode)
        }
    }

    /**
     * One flag serves all rows, and it stays false until the first long press.
     */
    private var editMode = false
    fun isEditMode(): Boolean {
        return editMode
    }
    /**
     * Edit mode is shared by every row, so getAdapter()?.notifyDataSetChanged() redraws all of them to show or hide their
     * checkboxes.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        getAdapter()?.notifyDataSetChanged()
    }

    fun onItemLongClick(
        helper: BaseViewHolder,
        view: View,
        data: TreeNode,
        position: Int
    ): Boolean {
        // Each long press flips edit mode, so a first press enters it and a second leaves it, and
        // all rows redraw before the listener runs.
        setEditMode(!editMode)
        if (data is ItemNode) {
            listener.onItemLongPress(position, data)
        }
        return super.onLongClick(helper, view, data, position)
    }

    fun onItemClick(
        helper: BaseViewHolder,
        view: View,
        data: TreeNode,
        position: Int
    ) {

        if (data is ItemNode) {
            listener.onItemClick(position, data)
        }
    }
}
