/*
 * Binds section-header rows of type 0 with a title, a record count and an expand arrow, and
 * toggles the section when tapped. A tap first asks the adapter to expand or collapse the row,
 * then tells the optional listener.
 */
package historysection

import android.view.View
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldarex.app.diag.beans.history.section.RootNode
import com.raldarex.foxscan.phone.R
import com.chad.library.adapter.base.entity.node.BaseNode as TreeNode

class SectionHeadProvider(var listener: SectionClickListener?) :
    BaseNodeProvider() {

    override val itemViewType: Int
        get() = 0

    override val layoutId: Int
        get() = R.layout.def_section_head

    override fun convert(helper: BaseViewHolder, data: TreeNode) {
        bindRootNode(helper, data)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: TreeNode, position: Int) {
        handleClick(helper, view, data, position)
    }

    private fun bindRootNode(helper: BaseViewHolder, item: TreeNode) {
        if (item is RootNode) {
            // Only RootNode data is bound. Any other node leaves the header untouched.
            helper.setText(R.id.header, item.title)
            helper.setText(
                R.id.more,
                context.getString(R.string.several_records, item.childNode?.size ?: null)
            )
            // The arrow follows isExpanded at bind time, so it updates only when the header is
            // bound again.
            if (item.isExpanded)
                helper.setBackgroundResource(R.id.iv_arrow, R.drawable.ic_expand_top)
            else
                helper.setBackgroundResource(R.id.iv_arrow, R.drawable.ic_expand_down)
        }
    }

    private fun handleClick(helper: BaseViewHolder, view: View, data: TreeNode, position: Int) {
        // This runs for every node type, before the type check, and before the listener, so the
        // listener is told only after the adapter has handled the toggle.
        getAdapter()?.expandOrCollapse(position)
        if (data is RootNode)
            listener?.onSectionClick(position, data)
    }

    interface SectionClickListener {
        fun onSectionClick(position: Int, node: RootNode)
    }

}
