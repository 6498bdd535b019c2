/*
 * Builds a two-level report list. RootNode entries become section headers and ItemNode entries
 * become record rows, each drawn by its own provider chosen through getItemType.
 */
package reportsection

import com.chad.library.adapter.base.BaseNodeAdapter
import com.raldarex.app.diag.beans.Report.section.ItemNode
import com.raldarex.app.diag.beans.Report.section.RootNode
import com.raldarex.app.report.DiagReportItemFragment
import com.chad.library.adapter.base.entity.node.BaseNode as TreeNode
import app.report.adapter.DiagnosisHistoryProvider
import app.report.adapter.SectionHeadProvider

class ReportAdapter(
    listener: DiagnosisHistoryProvider.OnItemActionListener,
    category: DiagReportItemFragment.Category
) :
    BaseNodeAdapter() {

    /**
     * Headers are registered as full-span, so in a grid layout each one takes a whole row.
     */
    val sectionHeadProvider = SectionHeadProvider()
    /**
     * listener and category are passed straight to the row provider. The adapter itself does not
     * use them.
     */
    val historyProvider = DiagnosisHistoryProvider(listener, category)

    init {
        addFullSpanNodeProvider(sectionHeadProvider)
        addNodeProvider(historyProvider)
    }

    /**
     * The returned value picks the provider by its itemViewType. Any other node class gets -1,
     * which matches neither TYPE constant.
     */
    override fun getItemType(list: List<TreeNode>, position: Int): Int {
        val node = list[position]
        return when (node) {
            is RootNode -> {
                TYPE_ROOT
            }
            is ItemNode -> {
                TYPE_ITEM
            }
            else -> {
                -1
            }
        }
    }

    companion object {
        const val TYPE_ROOT = 0
        const val TYPE_ITEM = 1
    }
}
