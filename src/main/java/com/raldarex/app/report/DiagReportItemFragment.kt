/*
 * Shows one category of saved diagnostic reports as a list of month groups, each holding that
 * month's reports. Pages are requested from DiagReportPresenter, which answers through showReports
 * and showReportDeleteResult. showReports regroups the beans by month and re-expands groups whose
 * titles are saved for this category in DiagReportMainFragment_NEW's registry. It then scrolls to
 * the saved position, and onDestroyView writes the expanded groups and first visible position
 * back. In edit mode a tap flips an item's selection; otherwise it opens DiagReportDetailFragment.
 * Deleting selected items asks for confirmation, passes the beans to the presenter and reloads
 * when the result arrives.
 */
package com.raldarex.app.report

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.LoadingDialog
import app.dialog.MessageDialog
import com.raldarex.app.diag.beans.Report.section.ItemNode
import com.raldarex.app.diag.beans.Report.section.RootNode
import app.navigation.FragmentNavigator
import app.report.adapter.DiagnosisHistoryProvider
import reportsection.ReportAdapter
import com.raldarex.app.report.contract.DiagReportListView
import com.raldarex.app.report.contract.DiagReportPresenter
import com.chad.library.adapter.base.entity.node.BaseNode as TreeNode
import app.log.Logger
import com.raldarex.businesslib.annotations.TitleLayout
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.common.utils.DateUtils
import com.raldarex.db.bean.DiagReportBean
import com.raldarex.foxscan.phone.R
import ui.ToastHelper

@TitleLayout(type = 0)
@ContentLayout(resId = R.layout.fragment_diagnosis_report_item_layout)
@SuppressLint("NonConstantResourceId","LongLogTag")
class DiagReportItemFragment : BaseFragment(), DiagReportListView, DiagnosisHistoryProvider.OnItemActionListener {

    companion object {
        /**
         * The category is also stored in the arguments under "category" as its enum name, so
         * onCreate can rebuild it when the fragment is recreated without this method. The
         * presenter is attached here, before onCreate runs.
         */
        fun create(category: Category, navigator: FragmentNavigator?): DiagReportItemFragment {
            val result = DiagReportItemFragment()
            result.category = category
            result.arguments = Bundle().apply { putString("category", category.name) }
            val presenter = DiagReportPresenter()
            result.presenter = presenter
            result.navigator = navigator
            presenter.attachView(result)
            return result
        }
    }

    /**
     * Arguments hold only the constant's name, which onCreate turns back with valueOf, so renaming
     * a constant breaks saved arguments.
     */
    enum class Category(val category: Int) {
        NONE(-1),
        TPMS(0),
        DIAGNOSIS(1),
        MAINTENANCE(2);

        companion object
    }

    // Expanded month groups and first visible position, kept per category
    class ReportItemIndex(
        val list: ArrayList<RootNode>,
        val scrollPosition: Int
    )

    private lateinit var diagnosisHistoryItemRv: RecyclerView
    private lateinit var deleteHistoryLl: LinearLayout
    private lateinit var allSelectBtn: Button
    private lateinit var deleteHistoryBtn: Button
    private lateinit var cancelBtn: Button

    private var presenter: DiagReportPresenter? = null
    private lateinit var adapter: ReportAdapter
    private val datas = arrayListOf<DiagReportBean>()
    /**
     * Passed unchanged to every loadReports call: the first load, the scroll listener and the
     * reload after a delete.
     */
    private val pageSize = 3

    /**
     * True means the next press of allSelectBtn selects every item; false means it clears them.
     */
    private var selectAllMode: Boolean = true

    private lateinit var category:Category
    private var navigator: FragmentNavigator? = null

    private fun showWaitingDialog() {
        if (isVisible) {
            val dialog = LoadingDialog.Builder(R.string.waiting)
                .setCancelable2(false)
            showLoading2(dialog)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // valueOf throws on an unknown name; if the key is missing, category stays uninitialized
        // and the first later read throws.
        if (!::category.isInitialized) {
            arguments?.getString("category")?.let { category = Category.valueOf(it) }
        }
        if (presenter == null) {
            presenter = DiagReportPresenter().also { it.attachView(this) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attach done in create or onCreate.
        presenter?.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saved nodes are matched by title in showReports, so the newly built nodes there need not
        // be these same objects.
        val currentExpandedRoots = adapter.data.mapIndexedNotNullTo(ArrayList<RootNode>()) { _, node ->
            if (node is RootNode && node.isExpanded) node else null
        }
        currentExpandedRoots.toString()
        // The cast throws if the RecyclerView's layout manager is not a LinearLayoutManager.
        val currentPosition = (diagnosisHistoryItemRv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val index = ReportItemIndex(currentExpandedRoots, currentPosition)
        // Keyed by category, so each category keeps its own expanded groups and scroll position;
        // showReports reads the entry back.
        DiagReportMainFragment_NEW.register(category, index)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shown only while the fragment is visible; showReports dismisses it when data arrives.
        showWaitingDialog()
        bindViews(view)
        // showReports ignores a result whose size equals datas.size, so stale data here could
        // leave the new adapter empty.
        datas.clear()
        diagnosisHistoryItemRv =
            view.findViewById<RecyclerView>(R.id.diagnosisHistoryItemRv)
        adapter = ReportAdapter(this, category)
        diagnosisHistoryItemRv.adapter = adapter
        adapter.setEmptyView(R.layout.empty_rv_layout)

        // Loads the next page once the list stops at its last item
        diagnosisHistoryItemRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Paging triggers only when scrolling stops, at least one group is expanded and
                // the last adapter position is visible. For example, with itemCount 8 and last
                // visible position 7 a page is requested; with all groups collapsed nothing loads.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val currentExpandedRoots = adapter.data.mapIndexedNotNull { _, node ->
                        if (node is RootNode && node.isExpanded) node else null
                    }
                    if (currentExpandedRoots.isNotEmpty()) {
                        if (diagnosisHistoryItemRv.layoutManager is LinearLayoutManager) {
                            val lastIndex = adapter.itemCount - 1
                            val layoutManager =
                                diagnosisHistoryItemRv.layoutManager as LinearLayoutManager
                            if (lastIndex == layoutManager.findLastVisibleItemPosition()) {
                                presenter?.loadReports(pageSize)
                            }
                        }
                    }
                }
            }
        })

        presenter?.loadReports(pageSize)
    }

    /**
     * Visibility follows the edit mode as read at this moment; this method does not change the
     * mode.
     */
    override fun onItemLongPress(position: Int, item: ItemNode) {
        deleteHistoryLl.visibility =
            if (adapter.historyProvider.isEditMode()) View.VISIBLE else View.GONE
    }

    override fun showReports(reports: MutableList<Any?>?) {
        @Suppress("UNCHECKED_CAST") val reports = reports as MutableList<DiagReportBean>?
        "simpleList.size = ${reports?.size}  , datas.size = ${datas.size}"
        dismissLoading()
        reports?.let {
            // An equal size is taken as no change: with 3 beans shown and 3 returned, nothing is
            // rebuilt. This return, like the ones below, is inside an inline let, so it leaves
            // showReports and skips the resetSelection check at the end.
            if (it.size == datas.size) {
                return
            }
            datas.clear()
            datas.addAll(it)
            val result = groupByMonth(datas)
            // An empty grouping happens when the list is empty. The cancel click leaves edit mode,
            // and the registry is cleared for every category, not just this one.
            if (result.isEmpty()) {
                cancelBtn.performClick()
                adapter.setList(result)
                DiagReportMainFragment_NEW.registry.clear()
                return
            }
            // With nothing saved, the first group is expanded and position 0 is used. Groups are
            // sorted newest month first, so that first group is the newest month.
            var index = DiagReportMainFragment_NEW.registry[category]
            if (index == null) {
                DiagReportMainFragment_NEW.register(category,
                    ReportItemIndex(list = arrayListOf(result[0] as RootNode), 0))
                index = DiagReportMainFragment_NEW.registry[category]
            }
            val list = index?.list
            // Titles are compared because groupByMonth builds new node objects on every call.
            list?.forEach { previousNode ->
                result.forEach { currentNode ->
                    if (currentNode is RootNode && currentNode.title == previousNode.title) {
                        currentNode.isExpanded = true
                    }
                }
            }
            val scrollPosition = index?.scrollPosition ?: 0
            adapter.setList(result)
            // Scroll restore is skipped in edit mode so the list does not jump while items are
            // being selected.
            if (!adapter.historyProvider.isEditMode()) {
                diagnosisHistoryItemRv.scrollToPosition(scrollPosition)
            }
        }
        // Reached only when the let block did not return early, or when reports is null.
        if (reports == null || reports.isEmpty()) {
            resetSelection()
        }
    }

    private fun groupByMonth(list: MutableList<DiagReportBean>?): List<TreeNode> {
        // This also reorders the caller's list, which is datas itself when called from
        // showReports.
        list?.sortWith { a, b -> a.date.compareTo(b.date) }

        val result = mutableListOf<TreeNode>()

        val dateMap = HashMap<DiagReportBean, String>()
        list?.forEach {
            // The stored date is multiplied by 1000 before formatting, so it is treated as
            // seconds. The first seven characters of the yyyy-MM-dd string keep the year and
            // month, which become the group title.
            val date = DateUtils.formatDate(it.date * 1000, "yyyy-MM-dd")
            val dateString = date.substring(0, 7)

            dateMap[it] = dateString
        }

        val dateSet = HashSet<String>()
        dateMap.keys.forEach {
            dateSet.add(dateMap[it]!!)
        }

        // The HashSet gives no month order, so the groups are sorted afterwards.
        dateSet.forEach { date ->
            val datas = ArrayList<TreeNode>()
            dateMap.forEach {
                val entry = it.key
                if (date == it.value) {
                    datas.add(ItemNode(entry, false))
                }
            }
            // Newest report first within a month.
            datas.sortWith { a, b ->
                if (a is ItemNode && b is ItemNode) {
                    b.diagReportBean.date.compareTo(a.diagReportBean.date)
                } else {
                    0
                }
            }
            result.add(RootNode(datas, date).apply { isExpanded = false })
        }

        // Zero-padded yyyy-MM strings sort as text in calendar order, so descending title order
        // puts the newest month first.
        if (result.size > 1) {
            result.sortWith { a, b ->
                if (b is RootNode && a is RootNode) b.title.compareTo(a.title) else 0
            }
        }
        return result
    }

    private fun resetSelection() {
        selectAllMode = true
        allSelectBtn.text = getString(R.string.select_all)
        deleteHistoryLl.visibility = View.GONE

        // Only ItemNodes currently in adapter.data are cleared.
        adapter.data.forEach {
            if (it is ItemNode) {
                it.isSelect = false
            }
        }
        adapter.historyProvider.setEditMode(false)
    }

    private fun bindViews(root: View) {
        deleteHistoryLl = root.findViewById(R.id.deleteHistoryLl)
        allSelectBtn = root.findViewById(R.id.allSelectBtn)
        deleteHistoryBtn = root.findViewById(R.id.deleteHistoryBtn)
        cancelBtn = root.findViewById(R.id.cancelBtn)

        allSelectBtn.setOnClickListener { v: View -> toggleSelectAll(v) }
        deleteHistoryBtn.setOnClickListener { v: View -> confirmDelete(v) }
        cancelBtn.setOnClickListener { v: View -> onCancelClick(v) }
    }

    /**
     * Flips selectAllMode and marks every ItemNode in adapter.data to match, then redraws the
     * whole list and relabels the button.
     */
    private fun toggleSelectAll(v: View) {
        if (selectAllMode) {
            selectAllMode = false
            adapter.data.forEach {
                if (it is ItemNode) {
                    it.isSelect = true
                }
            }
            adapter.notifyDataSetChanged()
            allSelectBtn.text = getString(R.string.select_none)
        } else {
            selectAllMode = true
            adapter.data.forEach {
                if (it is ItemNode) {
                    it.isSelect = false
                }
            }
            adapter.notifyDataSetChanged()
            allSelectBtn.text = getString(R.string.select_all)
        }
    }

    /**
     * Collects the selected beans first; with none selected, a toast is shown instead of the
     * dialog.
     */
    private fun confirmDelete(v: View) {
        val waitDelete = arrayListOf<DiagReportBean>()
        adapter.data.forEach {
            if (it is ItemNode) {
                if (it.isSelect) {
                    waitDelete.add(it.diagReportBean)
                }
            }
        }
        if (waitDelete.size > 0) {
            val dialog = MessageDialog()
            dialog.setTitleRes(R.string.delete)
            dialog.setCancelable(false)
            dialog.setMessage(getString(R.string.data_manager_message_deletion))
            // The list captured here is passed on, so selection changes made after the dialog
            // opens are not included.
            dialog.setPositiveListener { buttonId ->
                deleteSelected(waitDelete, buttonId)
            }
            dialog.showSafely(childFragmentManager)
        } else {
            ToastHelper
                .showShortResource(activity, R.string.diag_select_item_first)
        }
    }

    private fun deleteSelected(
        waitDelete: ArrayList<DiagReportBean>,
        buttonId: Int,
    ): Boolean {
        // The outcome comes back through showReportDeleteResult.
        presenter?.deleteReports(waitDelete)
        return true
    }

    private fun onCancelClick(v: View) {
        resetSelection()
    }

    override fun onItemClick(position: Int, item: ItemNode) {
        var isCheck = false
        val simpleVehicleHistory = item.diagReportBean
        Logger.debug("0dsdsdsdsds", "simpleVehicleHistory = $simpleVehicleHistory")
        if (adapter.historyProvider.isEditMode()) {
            // A position's selection flips only if the node at that index in adapter.data is an
            // ItemNode.
            adapter.data.forEachIndexed { index, node ->
                if (node is ItemNode) {
                    if (position == index) {
                        isCheck = !node.isSelect
                        node.isSelect = isCheck
                    }
                }
            }
            adapter.notifyItemChanged(position)
        } else {
            // DiagReportDetailFragment receives the report's id, vehicleName and vehicleVersion.
            val bl = Bundle()
            bl.putLong("id", simpleVehicleHistory.id)
            bl.putString("vehicleName", simpleVehicleHistory.vehicleName)
            bl.putString("vehicleVersion", simpleVehicleHistory.vehicleVersion)
            navigator?.pushFragment(DiagReportDetailFragment::class.java.name, true, bl)
        }
    }

    override fun showReportDeleteResult(result: Boolean) {
        ToastHelper.showShortResource(context, if (result) R.string.delete_success else R.string.delete_failed)
        // After a successful delete, the reload returns fewer beans, so showReports rebuilds the
        // list. If the delete failed, the size is unchanged and the list is left as it is.
        presenter?.loadReports(pageSize)
    }
}
