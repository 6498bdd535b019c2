/*
 * Draws the header of each report section from a RootNode and expands or collapses that section
 * when the header is tapped. The item rows under it are left to DiagnosisHistoryProvider. The
 * header shows the title, a child count, and an arrow and bottom line that follow the node's
 * expanded state.
 */
package app.report.adapter

import android.view.View
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldarex.app.diag.beans.Report.section.RootNode
import com.raldarex.foxscan.phone.R
import com.chad.library.adapter.base.entity.node.BaseNode as TreeNode

class SectionHeadProvider : BaseNodeProvider() {

    override val itemViewType: Int
        get() = 0

    override val layoutId: Int
        get() = R.layout.def_section_head

    override fun convert(
        helper: BaseViewHolder,
        item: TreeNode
    ) {
        bindSectionHeader(helper, item)
    }

    override fun onClick(
        helper: BaseViewHolder,
        view: View,
        data: TreeNode,
        i: Int
    ) {
        onSectionClick(helper, view, data, i)
    }

    fun bindSectionHeader(helper: BaseViewHolder, item: TreeNode) {
        if (item is RootNode) {
            helper.setText(R.id.header, item.title)
            // The count is the size of the section's children, formatted into the several_records
            // string.
            helper.setText(
                R.id.more, context.getString(R.string.several_records, item.childNode?.size)
            )
            val isExpanded = item.isExpanded
            // Expanded sections show the up arrow and hide the bottom line; collapsed ones show
            // the down arrow with the line.
            if (isExpanded) {
                helper.setBackgroundResource(R.id.iv_arrow, R.drawable.ic_expand_top)
                helper.setGone(R.id.bottomLine, true)
            } else {
                helper.setBackgroundResource(R.id.iv_arrow, R.drawable.ic_expand_down)
                helper.setGone(R.id.bottomLine, false)
            }
        }
    }

    /**
     * No action is taken while getAdapter() returns null.
     */
    fun onSectionClick(
        helper: BaseViewHolder,
        view: View,
        data: TreeNode,
        position: Int
    ) {
        // Expand or collapse the clicked section using the adapter's default options
        getAdapter()?.expandOrCollapse(position)
    }
}
