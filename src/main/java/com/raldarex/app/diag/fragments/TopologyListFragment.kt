/*
 * Lists topology systems in a recycler view and sends item taps to TopologyViewModel.enterSystem.
 * updateData records the status, installs or clears a sort callback depending on the name list,
 * and passes the items to showItems. showItems keeps the last item list in systemNames and posts a
 * diff to the adapter. Because onViewCreated replays systemNames, items that arrive before the
 * view exists appear once it is created. Taps do nothing until setViewModel has been called.
 */
package com.raldarex.app.diag.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import action.log.ActionLogger
import app.storage.KvStore
import com.raldarex.app.diag.adapters.TopologyListAdapter
import com.raldarex.app.diag.topology.TopologyViewModel
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.diag.datas.TopologyCombineData.ItemInfo
import com.raldarex.diag.datas.TopologyCombineData.UIData
import com.raldarex.foxscan.phone.R
import com.raldarex.widgets.recyclerview.ListRecyclerView

@ContentLayout(resId = R.layout.fragment_topology_list_layout)
@SuppressLint("NonConstantResourceId")
class TopologyListFragment : BaseFragment() {

    var listRecyclerView: ListRecyclerView? = null
    var adapter: TopologyListAdapter? = null
    var systemNames: List<*>? = null
    private var viewModel: TopologyViewModel? = null
    /**
     * The status stays at -1 until updateData sets it. A status of 2 or 3 makes item taps do
     * nothing.
     */
    var status = -1

    fun setViewModel(viewModel: TopologyViewModel) {
        this.viewModel = viewModel
    }

    /**
     * This always returns false, whatever the status.
     */
    private fun onItemClick(position: Int): Boolean {
        when(status) {
            2, 3 -> { }
            else -> {
                // With no adapter, -1 is passed as the system id.
                viewModel?.enterSystem(adapter?.getItemId(position) ?: -1)
                // The tapped item's label is logged against the title only when the CAPTURE_SWITCH
                // flag is on in the key-value store.
                if (KvStore.getKv().getBoolean("CAPTURE_SWITCH", false) && null != adapter && null != adapter?.getItem(position)) {
                    val label = (adapter!!.getItem(position) as ItemInfo).label
                    ActionLogger.logEntry(titleBar?.titleText, label)
                }
            }
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listRecyclerView = view.findViewById(R.id.lrv_common)
        // Turning off splitting means one multi-touch gesture is not spread across several list
        // items.
        listRecyclerView?.setMotionEventSplittingEnabled(false)
        adapter = TopologyListAdapter(listRecyclerView).apply {
            setOnItemClickListener { this@TopologyListFragment.onItemClick(it) }
        }
        listRecyclerView?.setAdapter(adapter)
        adapter?.setItemsIfChanged(listOf(70, 30))
        // This replays any items that arrived through showItems before the adapter existed.
        adapter?.diffItems(systemNames)
    }

    fun showItems(items: List<*>?, cursor: Long) {
        systemNames = items
        adapter?.postDiffUpdate(listRecyclerView, items, cursor)
    }

    // True when the item's system is not among the given names
    private fun isNotInList(list: List<*>?, info: ItemInfo?): Boolean {
        // A null list makes the safe call yield null, so the result is false. A null info compares
        // each name with null.
        return list?.none { it == info?.systemName } == true
    }

    fun updateData(data: UIData?, list: List<*>?) {
        status = data?.status ?: -1
        // A sort callback is installed only for a non-empty name list. It reports whether each
        // item's system is missing from that list.
        if (list != null && !list.isEmpty()) {
            adapter?.setSortCallback {
                this.isNotInList(list, it as ItemInfo?)
            }
            // When data is null, the cursor falls back to -1. When data is present but its list is
            // null, the data's own cursor is kept and a null list is passed on.
            if (null == data || null == data.itemInfoList) {
                showItems(data?.itemInfoList, data?.cursor ?: -1)
                return
            }
            showItems(data.itemInfoList, data.cursor)
            return
        }
        // For a null or empty name list, any earlier sort callback is cleared before the items are
        // shown.
        adapter?.setSortCallback(null)
        showItems(data?.itemInfoList, data?.cursor ?: -1)
    }
}
