package adapters

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.raldarex.app.diag.beans.history.section.ItemNode
import com.raldarex.app.diag.beans.history.section.RootNode
import com.raldarex.app.diag.fragments.DiagnosisHistoryItemFragment.Category
import historysection.ItemProvider
import historysection.SectionHeadProvider

/**
 * The vehicle-history list of one category: month sections (RootNode, type 0) over their records
 * (ItemNode, type 1).
 */
class HistoryAdapter(
    itemListener: ItemProvider.ItemListener,
    sectionListener: SectionHeadProvider.SectionClickListener,
    category: Category
) : BaseNodeAdapter() {

    val itemProvider = ItemProvider(itemListener, category)

    init {
        addFullSpanNodeProvider(SectionHeadProvider(sectionListener))
        addNodeProvider(itemProvider)
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int = when (data[position]) {
        is RootNode -> 0
        is ItemNode -> 1
        else -> -1
    }
}
