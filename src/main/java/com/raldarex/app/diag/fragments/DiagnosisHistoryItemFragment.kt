/*
 * Shows one category of a vehicle's history records as a list of expandable year-month sections,
 * fed by the VehicleHistoryPresenter that newInstance builds and attaches. The presenter pushes
 * records into showItems, which groups them with buildSections and restores open sections and
 * scroll position from the registry in VehicleHistoryMainFragment_NEW; onDestroyView writes that
 * state back, so the registry links one view instance to the next. Taps either toggle selection in
 * edit mode or open a record through DiagnoseUIControl after VCI checks. Deletion gathers selected
 * items, confirms in a dialog and passes them to the presenter, while diagnostic state changes
 * drive a loading dialog between onResume and onPause.
 */
package com.raldarex.app.diag.fragments

import adapters.HistoryAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback2.ProgressCallback
import com.raldarex.app.diag.SingleVehicleWrapper
import com.raldarex.app.diag.beans.history.section.ItemNode
import com.raldarex.app.diag.beans.history.section.RootNode
import com.raldarex.app.diag.launch.LaunchSource
import com.raldarex.app.shop.contract.BaseListPresenter
import com.raldarex.app.shop.contract.BaseListView
import com.raldarex.app.shop.contract.VehicleHistoryPresenter
import com.raldarex.businesslib.annotations.TitleLayout
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.db.bean.SimpleVehicleHistory
import com.raldarex.db.bean.VehicleHistory
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.util.DiagnoseUIControl
import com.raldarex.vci.VCIServiceManager
import app.dialog.LoadingDialog
import app.dialog.MessageDialog
import app.log.Logger
import app.navigation.FragmentNavigator
import historysection.ItemProvider
import historysection.SectionHeadProvider
import com.chad.library.adapter.base.entity.node.BaseNode as TreeNode
import ui.ToastHelper

@SuppressLint("NonConstantResourceId", "LongLogTag")
@TitleLayout(type = 0)
@ContentLayout(resId = R.layout.fragment_diagnosis_history_item_layout)
class DiagnosisHistoryItemFragment : BaseFragment(), BaseListView, ItemProvider.ItemListener, SectionHeadProvider.SectionClickListener {
    /**
     * Bound in onViewCreated; onDestroyView casts its layout manager to LinearLayoutManager, so a
     * different manager type would throw there.
     */
    private lateinit var diagnosisHistoryItemRv: RecyclerView
    /**
     * Every use goes through ?., so presenter calls are skipped while this is null.
     */
    private var presenter: VehicleHistoryPresenter? = null
    /**
     * Stays null when category is null, because onViewCreated only builds the adapter for a known
     * category.
     */
    private var adapter: HistoryAdapter? = null

    /**
     * 0- 测胎压
     * 1- 诊断
     * 2- 维修
     */
    private var category: Category? = null
    /**
     * Copy of the last list shown; showItems compares its size with the incoming list to decide
     * whether to rebuild.
     */
    private val datas = ArrayList<SimpleVehicleHistory>()
    /**
     * The same value is passed to setCurrentPage and to setPageSize.
     */
    private val pageNo = 3

    /**
     * Bar with the select-all, delete and cancel buttons, visible only while the item provider is
     * in edit mode.
     */
    private lateinit var deleteHistoryLl: LinearLayout

    private lateinit var allSelectBtn: Button

    private lateinit var deleteHistoryBtn: Button

    private lateinit var cancelBtn: Button
    private var launchSourceValue = LaunchSource.SHOP_HISTORY.value
    /**
     * True means the next press of allSelectBtn selects every item; each press flips it.
     */
    private var allSelected = true
    /**
     * Held as one instance so onPause removes exactly the object onResume added.
     */
    private val statusListener = ProgressCallback { state: Int -> handleStatus(state) }
    private var needsReload = true

    /**
     * Shows or hides the delete bar to match the provider's edit mode after a long press.
     */
    override fun onItemLongClicked(position: Int, item: ItemNode) {
        deleteHistoryLl.visibility = if (adapter?.itemProvider?.isEditMode() == true) View.VISIBLE else View.GONE
    }

    /**
     * The cast throws ClassCastException for any presenter that is not a VehicleHistoryPresenter.
     */
    override fun setPresenter(presenter: BaseListPresenter) {
        this.presenter = presenter as VehicleHistoryPresenter
    }

    /**
     * Sorts the input in place, keys each record by the first seven characters of dateSubmitFormat
     * and builds one collapsed RootNode per key. For example, three records where two share a key
     * give two sections, one of them holding two ItemNodes newest first. A formatted date shorter
     * than seven characters throws StringIndexOutOfBoundsException, and records equal under
     * equals/hashCode collapse into one map entry.
     */
    private fun buildSections(simpleList: MutableList<SimpleVehicleHistory>?): MutableList<TreeNode> {
        simpleList?.sortWith { a: SimpleVehicleHistory, b: SimpleVehicleHistory -> a.dateSubmit.compareTo(b.dateSubmit) }
        val expandableNodes: MutableList<TreeNode> = ArrayList()
        val nodeMap: MutableMap<SimpleVehicleHistory, String> = HashMap()
        simpleList?.forEach { simpleVehicleHistory ->
            val formatDate = simpleVehicleHistory.dateSubmitFormat
            val yearMonth = formatDate.substring(0, 7)
            nodeMap[simpleVehicleHistory] = yearMonth
        }
        val dateSet: MutableSet<String> = HashSet()
        for (simpleVehicleHistory in nodeMap.keys) {
            dateSet.add(nodeMap[simpleVehicleHistory]!!)
        }
        val iterator = dateSet.iterator()
        while (iterator.hasNext()) {
            val date = iterator.next()
            val foxList: MutableList<TreeNode> = ArrayList()
            for (foxNode in nodeMap.keys) {
                if (date == nodeMap[foxNode]) {
                    val node = ItemNode(foxNode, false)
                    foxList.add(node)
                }
            }
            // Orders a section's items by dateSubmit descending; the HashMap iteration above gives
            // no order of its own.
            foxList.sortWith { foxNode1: TreeNode, foxNode2: TreeNode? ->
                when {
                    foxNode1 is ItemNode && foxNode2 is ItemNode -> {
                        return@sortWith foxNode2.simpleVehicleHistory.dateSubmit.compareTo(foxNode1.simpleVehicleHistory.dateSubmit)
                    }
                    else -> return@sortWith 0
                }
            }
            val root = RootNode(foxList, date)
            root.isExpanded = false
            expandableNodes.add(root)
        }
        // Sections are ordered by title as strings, descending, so with year-month keys the newest
        // month comes first.
        if (expandableNodes.size > 1) {
            expandableNodes.sortWith { els: TreeNode?, er: TreeNode? ->
                when {
                    er is RootNode && els is RootNode -> {
                        return@sortWith er.title.compareTo(els.title)
                    }
                    else -> return@sortWith 0
                }
            }
        }
        return expandableNodes
    }

    /**
     * Leaves edit mode and clears every selection; the adapter must exist, as it is dereferenced
     * with !!.
     */
    private fun resetSelectionMode() {
        allSelected = true
        allSelectBtn.text = getString(R.string.select_all)
        deleteHistoryLl.visibility = View.GONE
        for (treeNode in adapter!!.data) {
            if (treeNode is ItemNode) {
                treeNode.setSelect(false)
            }
        }
        adapter?.itemProvider?.setEditMode(false)
    }

    private fun bindViews(view: View) {
        deleteHistoryLl = view.findViewById(R.id.deleteHistoryLl)
        allSelectBtn = view.findViewById(R.id.allSelectBtn)
        deleteHistoryBtn = view.findViewById(R.id.deleteHistoryBtn)
        cancelBtn = view.findViewById(R.id.cancelBtn)
        // All three buttons share onClick, which dispatches on the view id.
        allSelectBtn.setOnClickListener { v: View -> onClick(v) }
        deleteHistoryBtn.setOnClickListener { v: View -> onClick(v) }
        cancelBtn.setOnClickListener { v: View -> onClick(v) }
    }

    override fun onSectionClick(position: Int, node: RootNode) {
    }

    /**
     * In edit mode only the node at the clicked position changes selection and only that row is
     * redrawn; otherwise the presenter is asked for the record by its id.
     */
    override fun onItemClicked(clickedPosition: Int, item: ItemNode) {
        Logger.debug("0dsdsdsdsds", "simpleVehicleHistory = ${item.simpleVehicleHistory}")
        if (adapter?.itemProvider?.isEditMode() == true) {

            adapter?.data?.forEachIndexed { position, treeNode ->
                if (treeNode is ItemNode && clickedPosition == position)
                    treeNode.setSelect(!treeNode.isSelect())

            }
            adapter?.notifyItemChanged(clickedPosition)
        } else {
            presenter?.selectById(item.simpleVehicleHistory.historyId)
        }
    }

    /**
     * Synchronized on the fragment; a null record only sets needsReload, a non-null one is
     * launched in lifecycleScope.
     */
    @Synchronized
    private fun loadVehicleHistory(vehicleHistory: VehicleHistory?) {
        vehicleHistory?.let {
            DiagnoseUIControl.launchHistory(lifecycleScope, it)
            return
        }

        needsReload = true
    }

    /**
     * A null record does nothing; otherwise SingleVehicleWrapper decides whether the launch block
     * or the purchase dialog for vehicleId runs.
     */
    private fun launchHistoryReady(vehicleHistory: VehicleHistory?) {
        vehicleHistory?.apply {
            val vehicleCode = vehicleId
            SingleVehicleWrapper.runIfPresetVehicle(vehicleCode, {
                needsReload = false
                loadVehicleHistory(vehicleHistory)
            }) {
                SingleVehicleWrapper.showBuyCarDialog(vehicleId, childFragmentManager)
            }
        }
    }

    private fun showMessageDialog(msgResId: Int) {
        MessageDialog().setMessageRes(msgResId).setTitleResId(
            R.string.vci_upgrade_title).setButtonMode(1).showSafely(childFragmentManager)
    }

    // States 1, 2 and 3 show a loading dialog, any other state hides it.
    private fun handleStatus(state: Int) {
        if (state != 1 && state != 2 && state != 3) {
            dismissLoading()
        } else if (isVisible) {
            // Reached only while the fragment is visible.
            showLoading2(LoadingDialog.Builder(R.string.loading_info).setCancelable2(false))
        }
    }

    /**
     * Rebuilds sections from the presenter's records and re-expands the sections saved for this
     * category before showing them.
     */
    override fun showItems(items: MutableList<Any?>?) {
        @Suppress("UNCHECKED_CAST") val simpleList = items as MutableList<SimpleVehicleHistory>?
        val size = simpleList?.size
        val size1 = datas.size
        "simpleList.size = $size  , datas.size = $size1"
        dismissLoading()
        if (simpleList != null) {
            // A list the same size as the previous one counts as unchanged: 5 then 5 returns here,
            // 5 then 4 rebuilds.
            if (simpleList.size == datas.size) {
                return
            }
            datas.clear()
            datas.addAll(simpleList)
            val targetList = buildSections(datas)

            // No sections left: performClick runs the cancel branch of onClick to leave edit mode,
            // then the list and the whole registry, for all categories, are cleared.
            if (targetList.isEmpty()) {
                cancelBtn.performClick()
                adapter?.setNewData(targetList)
                VehicleHistoryMainFragment_NEW.getRegistry().clear()
                return
            }
            // With no saved state, or saved state with no sections, the first section (the newest)
            // is registered as open at position 0; a null category registers nothing and the
            // position falls back to 0.
            var sectionState = VehicleHistoryMainFragment_NEW.getRegistry()[category]
            if (sectionState == null) {
                category?.let { VehicleHistoryMainFragment_NEW.register(it, SectionState(arrayListOf(targetList[0] as RootNode), 0)) }
                sectionState = VehicleHistoryMainFragment_NEW.getRegistry()[category]
            } else {
                if (sectionState.items == null)
                    sectionState.items = ArrayList()
                if (sectionState.items!!.size <= 0) {
                    category?.let { VehicleHistoryMainFragment_NEW.register(it, SectionState(arrayListOf(targetList[0] as RootNode), 0)) }
                    sectionState = VehicleHistoryMainFragment_NEW.getRegistry()[category]
                }
            }

            // Sections are matched by title because buildSections made new RootNode objects.
            sectionState?.items?.forEach { oldSection ->

                targetList.forEach { newSection ->
                    if (newSection is RootNode && newSection.title==oldSection.title) {
                        newSection.isExpanded = true
                    }
                }
            }

            val position = sectionState?.position ?: 0
            adapter?.setNewData(targetList)
            // Scrolling is skipped in edit mode so the user's place is kept while selecting.
            if (adapter?.itemProvider?.isEditMode() == false)
                diagnosisHistoryItemRv.scrollToPosition(position)

        }


        // An empty list already returned earlier (at the size check or the empty-sections branch),
        // so in practice this runs for a null list.
        if (simpleList.isNullOrEmpty()) {
            resetSelectionMode()
        }
    }

    /**
     * Ignored in edit mode; otherwise loads the full record from VehicleHistoryTable and launches
     * it only when the VCI service is connected and the VCI is opened.
     */
    override fun onItemSelectClicked(position: Int, item: ItemNode) {
        if (adapter?.itemProvider?.isEditMode() == true) {
            return
        } else {
            val vehicleHistory = VehicleHistoryTable.getInstance(context).queryById(item.simpleVehicleHistory.historyId)
            if (VCIServiceManager.getInstance().isServiceConnected && VCIServiceManager.getInstance().isVCIOpened) {
                val uiStateActive = DiagnoseUIControl.isOBDFuncInStateTwo()
                // Only a true result blocks the launch with the wait dialog.
                if (uiStateActive == true) {
                    showMessageDialog(R.string.tip_wait_obd_check)
                    return
                }
                launchHistoryReady(vehicleHistory)
            } else {
                showMessageDialog(R.string.pls_connect_vci)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the fragment from the presenter that newInstance attached it to.
        presenter?.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saves the open sections and the first visible position under this category; if none are
        // open, the empty list makes the next showItems open the newest section.
        val expandList = ArrayList<RootNode>()
        adapter?.data?.forEach {
            if (it is RootNode && it.isExpanded)
                expandList.add(it)
        }
        expandList.toString()
        val layoutManager = diagnosisHistoryItemRv.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

        val sectionState = SectionState(expandList, firstVisibleItemPosition)
        category?.let { VehicleHistoryMainFragment_NEW.register(it, sectionState) }

    }

    override fun onPause() {
        super.onPause()
        // The listener is registered only between onResume and onPause, so loading dialogs follow
        // diagnostic state only while resumed.
        VehicleDiagManager.getInstance().removeStateListener(statusListener)

    }

    override fun onResume() {
        super.onResume()
        VehicleDiagManager.getInstance().addStateListener(statusListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        // Clearing datas makes the first non-empty list after view recreation always rebuild,
        // since its size can no longer match.
        datas.clear()
        diagnosisHistoryItemRv = view.findViewById(R.id.diagnosisHistoryItemRv)
        adapter = category?.let { HistoryAdapter(this, this, it) }
        diagnosisHistoryItemRv.adapter = adapter
        adapter?.setEmptyView(R.layout.empty_rv_layout)
        // When scrolling stops, at least one section is open and the last visible item is the
        // adapter's last item, the presenter is asked for more.
        diagnosisHistoryItemRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    if (adapter!!.data.filterIsInstance<RootNode>().any { it.isExpanded }) {
                        val layoutManager = diagnosisHistoryItemRv.layoutManager
                        if (layoutManager is LinearLayoutManager) {
                            adapter?.let {
                                if (it.itemCount - 1 == layoutManager.findLastVisibleItemPosition()) {
                                    presenter?.setPageSize(pageNo)
                                }
                            }
                        }
                    }

                }
            }
        })
        // Requests the first load; results arrive through showItems.
        presenter?.setCurrentPage(pageNo)
    }

    override fun onActionResult(success: Boolean) {
        showDeleteResult(success)
    }

    /**
     * Shows the outcome and reloads the list from the presenter.
     */
    fun showDeleteResult(value: Boolean) {
        ToastHelper.showShortResource(context, if (value) R.string.delete_success else R.string.delete_failed)
        presenter?.setCurrentPage(pageNo)
    }

    private fun onClick(v: View) {
        when (v.id) {
            // Example: the first press selects every ItemNode in the adapter data and shows
            // select_none; the second clears them and shows select_all.
            R.id.allSelectBtn -> if (allSelected) {
                allSelected = false
                adapter?.data?.forEach {
                    if (it is ItemNode) {
                        it.setSelect(true)
                    }
                }
                adapter?.notifyDataSetChanged()
                allSelectBtn.text = getString(R.string.select_none)
            } else {
                allSelected = true
                adapter?.data?.forEach {
                    if (it is ItemNode) {
                        it.setSelect(false)
                    }
                }
                adapter?.notifyDataSetChanged()
                allSelectBtn.text = getString(R.string.select_all)
            }
            R.id.deleteHistoryBtn -> {
                // The list of selected records is captured now and handed to confirmDelete when
                // the dialog's positive button is pressed.
                val waitDelete = ArrayList<SimpleVehicleHistory>()
                for (treeNode in adapter?.data!!) {
                    if (treeNode is ItemNode) {
                        if (treeNode.isSelect) {
                            waitDelete.add(treeNode.simpleVehicleHistory)
                        }
                    }
                }
                if (waitDelete.size <= 0) {
                    ToastHelper.showShortResource(activity, R.string.diag_select_item_first)
                    return
                }
                val dialog = MessageDialog()
                dialog.setTitleResId(R.string.delete)
                dialog.setCancelable(false)
                dialog.setMessage(getString(R.string.data_manager_message_deletion))
                dialog.setPositiveListener { btnWhich: Int -> confirmDelete(waitDelete, btnWhich) }
                dialog.showSafely(childFragmentManager)
            }
            R.id.cancelBtn -> {
                resetSelectionMode()

            }
        }
    }

    /**
     * Removes from the registry every section whose children are all selected, so a section
     * emptied by the deletion is not re-expanded; a section with no ItemNode children also counts
     * as fully selected. The records then go to presenter.showItems.
     */
    private fun confirmDelete(waitDelete: ArrayList<SimpleVehicleHistory>, btnWhich: Int): Boolean {
        for (treeNode in adapter?.data!!) {
            if (treeNode is RootNode) {
                var allSelected = true
                treeNode.childNode?.forEach {
                    if (it is ItemNode && !it.isSelect) {
                        allSelected = false
                    }
                }
                Logger.debug("SDSDSDSDSDSDS", "b = $allSelected")

                if (allSelected) {
                    category?.let { VehicleHistoryMainFragment_NEW.removeNode(it, treeNode) }

                }
            }
        }


        presenter?.showItems(waitDelete)
        return true
    }

    /**
     * Integer codes for the three history kinds this fragment can show.
     */
    enum class Category(val category: Int) {
        TPMS(0), DIAGNOSIS(1), MAINTENANCE(2);

        companion object
    }

    /**
     * Open sections and first visible adapter position kept across view recreation; items is
     * mutable because showItems replaces null with an empty list.
     */
    class SectionState(var items: ArrayList<RootNode>?, val position: Int)

    companion object {
        /**
         * Creates the fragment and a presenter bound to it, passing the numeric vehicleId to the
         * presenter's constructor and the string vehicleID to setProtocol.
         */
        fun newInstance(context: Context, vehicleId: Int, category: Category, launchSource: LaunchSource, historyCategorys: IntArray, navigator: FragmentNavigator?, vehicleID: String): DiagnosisHistoryItemFragment {
            val fragment = DiagnosisHistoryItemFragment()
            fragment.category = category
            fragment.launchSourceValue = launchSource.value
            val presenter = VehicleHistoryPresenter(context, vehicleId)
            presenter.setType(launchSource.value)
            presenter.setFilterIds(historyCategorys)
            presenter.attachView(fragment)
            presenter.setView(navigator)
            presenter.setProtocol(vehicleID)
            return fragment
        }
    }
}
