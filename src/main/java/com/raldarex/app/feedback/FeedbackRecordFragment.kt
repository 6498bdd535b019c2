/*
 * Shows the user's complaint records, grouped by month in a tree adapter, and lets the user select
 * and delete them. A presenter is attached either by newInstance or, after the system recreates
 * the fragment, in onCreate. It must exist before onViewCreated, which builds the adapter and asks
 * it for the first load. Results come back through the BaseView overrides: showComplaints rebuilds
 * the month sections, and showDeleteResult shows a toast and reloads. Selection state is held in
 * three places: the section's select mode, each ComplaintNode's isSelect flag, and mAllSelected,
 * which decides what the select-all button does next.
 */
package com.raldarex.app.feedback

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.raldarex.app.diag.beans.history.section.RootNode
import com.raldarex.app.feedback.contract.BasePresenter2
import com.raldarex.app.feedback.contract.BaseView
import com.raldarex.app.feedback.contract.ComplaintListPresenter2
import com.raldarex.businesslib.annotations.TitleLayout
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.db.bean.UserComplaint
import com.raldarex.foxscan.phone.R
import app.feedback.ui.ComplaintNode
import app.feedback.ui.DiagHistoryAdapter
import app.dialog.MessageDialog
import app.navigation.FragmentNavigator
import app.feedback.ui.FeedbackRecordAdapter
import historysection.SectionHeadProvider
import ui.ToastHelper
import com.chad.library.adapter.base.entity.node.BaseNode as TreeNode

@ContentLayout(resId = R.layout.fragment_feedback_record)
@TitleLayout(type = 0)
class FeedbackRecordFragment : BaseFragment(), BaseView {

    /**
     * Set only through attachPresenter; every call on it is null-safe, so an unattached fragment
     * silently does nothing.
     */
    private var presenter: BasePresenter2? = null

    private var mDeleteHistoryLl: LinearLayout? = null
    private var mAllSelectBtn: Button? = null
    private var mDeleteHistoryBtn: Button? = null
    private var mCancelBtn: Button? = null

    private var mRv: RecyclerView? = null
    private var mAdapter: DiagHistoryAdapter? = null
    /**
     * When true, the next tap on the select-all button selects every complaint; when false, it
     * clears them. The button text is kept in step with this flag.
     */
    private var mAllSelected = true

    /** 退出选择状态，若重新进入选择状态要全部置为未选择 */
    fun exitSelectMode() {
        // If the adapter has no data yet, nothing is reset, not even the button or the delete bar.
        val list = mAdapter?.data ?: return
        mAllSelected = true
        mAllSelectBtn?.text = getString(R.string.select_all)
        mDeleteHistoryLl?.visibility = View.GONE
        for (entry in list) {
            if (entry is ComplaintNode) {
                entry.isSelect = false
            }
        }
        mAdapter?.complaintSection?.setSelectMode(false)
    }

    private fun updateSelectState(itemList: List<TreeNode>?) {
        // 判断是否全部被选中
        if (itemList == null || itemList.isEmpty()) return
        // Section RootNodes are ignored; only complaint rows count towards "all selected".
        var anyUnSelect = false
        itemList.forEach {
            if (it is ComplaintNode) {
                if (!it.isSelect) {
                    anyUnSelect = true
                    // This label only skips to the next element and does not stop the loop, so the
                    // result is the same as a full scan.
                    return@forEach
                }
            }
        }

        // Any unselected row means the button should offer "select all"; if every row is selected,
        // it offers "select none".
        mAllSelected = anyUnSelect
        mAllSelectBtn?.text = getString(if (anyUnSelect) R.string.select_all else R.string.select_none)
    }

    override fun attachPresenter(present: BasePresenter2) {
        presenter = present
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system (rotation, process restore) without newInstance: the presenter
        // of the view type kept in the arguments.
        if (presenter == null) {
            // Rebuilt from the "type" argument that newInstance stored. The navigator callback set
            // in newInstance is not set here.
            ComplaintListPresenter2(activity, requireArguments().getInt("type")).attachView(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDeleteHistoryLl = view.findViewById(R.id.deleteHistoryLl)
        mAllSelectBtn = view.findViewById(R.id.allSelectBtn)
        mDeleteHistoryBtn = view.findViewById(R.id.deleteHistoryBtn)
        mCancelBtn = view.findViewById(R.id.cancelBtn)
        mRv = view.findViewById(R.id.rv)
        mRv?.setLayoutManager(LinearLayoutManager(requireContext()))
        // The first argument is true only for view type 0; it is read from the presenter, so the
        // presenter has to be attached before this line.
        mAdapter = DiagHistoryAdapter(presenter?.getViewType() == 0, HeaderClickListener(),
            object : FeedbackRecordAdapter.FeedbackRecordListener {
                override fun onItemClick(position: Int, entry: ComplaintNode) {
                    // Taps only toggle selection while the section is in select mode; otherwise a
                    // tap has no effect here. The position is matched against the index in the
                    // adapter's flat data list, headers included.
                    if (mAdapter?.complaintSection?.isSelectMode() == true) {
                        mAdapter?.data?.forEachIndexed { index, treeNode ->
                            if (treeNode is ComplaintNode && position == index) {
                                treeNode.isSelect = !treeNode.isSelect
                            }
                        }

                        // Refreshes only the tapped row, then recomputes whether everything is now
                        // selected so the button text matches.
                        mAdapter?.notifyItemChanged(position)
                        updateSelectState(mAdapter?.data)
                    }
                }

                override fun onItemLongClick(position: Int, entry: ComplaintNode) {
                    // The delete bar's visibility follows the section's select mode as it stands
                    // when the long click reaches this listener.
                    mDeleteHistoryLl?.let { layout ->
                        layout.visibility = if (mAdapter?.complaintSection?.isSelectMode() == true) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                }
            })
        mRv?.adapter = mAdapter
        mAdapter?.setEmptyView(R.layout.empty_rv_layout)

        // 初始化数据
        presenter?.onSearch("")

        // Both branches change every complaint row, so the whole list is refreshed rather than
        // single items.
        mAllSelectBtn?.setOnClickListener {
            if (mAllSelected) {
                mAllSelected = false

                mAdapter?.data?.forEach {
                    if (it is ComplaintNode) {
                        it.isSelect = true
                    }
                }

                mAdapter?.notifyDataSetChanged()
                mAllSelectBtn?.text = getString(R.string.select_none)
            } else {
                mAllSelected = true

                mAdapter?.data?.forEach {
                    if (it is ComplaintNode) {
                        it.isSelect = false
                    }
                }

                mAdapter?.notifyDataSetChanged()
                mAllSelectBtn?.text = getString(R.string.select_all)
            }
        }

        mDeleteHistoryBtn?.setOnClickListener {
            // Collects the UserComplaint behind each selected row; with none selected, a toast is
            // shown and no dialog opens.
            val list = mAdapter?.data ?: return@setOnClickListener
            val arrayList = ArrayList<UserComplaint>()
            for (entry in list) {
                if (entry is ComplaintNode && entry.isSelect) {
                    arrayList.add(entry.complaint)
                }
            }
            if (arrayList.size <= 0) {
                ToastHelper.showShortResource(activity, R.string.diag_select_item_first)
                return@setOnClickListener
            }
            val dialog = MessageDialog()
            dialog.setTitleResId(R.string.delete)
            // Not cancelable, so the user must choose a dialog button to close it.
            dialog.isCancelable = false
            dialog.setMessage(getString(R.string.data_manager_message_deletion))
            // After confirmation, the selected complaints go to presenter.onItemsLoaded; the
            // outcome comes back through showDeleteResult.
            dialog.setPositiveListener { _ ->
                presenter?.onItemsLoaded(arrayList)
                true
            }

            dialog.showSafely(childFragmentManager)
        }
        mCancelBtn?.setOnClickListener { exitSelectMode() }
    }

    override fun showComplaints(beans: MutableList<UserComplaint>) {
        // mutableMapOf keeps insertion order, so groups start in the order their first complaint
        // arrives and are then sorted below.
        val rootMap = mutableMapOf<String, MutableList<UserComplaint>>()
        beans.forEach {
            val formatTime = TimeUtils.millis2String(it.time, "yyyy-MM") // 按年月分组
            rootMap.getOrPut(formatTime) { ArrayList() }.add(it)
        }

        val nodeList = mutableListOf<TreeNode>()
        // Every rebuilt ComplaintNode starts unselected, so a reload drops any earlier selection.
        for (key in rootMap.keys) {
            val childList = ArrayList<TreeNode>(rootMap[key]!!.size)

            rootMap[key]?.forEach {
                childList.add(ComplaintNode(it, false))
            }

            nodeList.add(RootNode(childList, key))
        }

        // 按 key 降序排列
        nodeList.sortWith { first, second ->
            if (second is RootNode && first is RootNode) {
                // Keys are fixed-width "yyyy-MM" strings with zero-padded months, so comparing
                // them as text matches time order, and reversing the arguments puts the newest
                // month first.
                second.title.compareTo(first.title)
            } else {
                0
            }
        }

        mAdapter?.setList(nodeList)

        // With no complaints, select mode is also cleared, hiding the delete bar.
        if (beans.isEmpty()) {
            // 数据为空时清除选择模式
            exitSelectMode()
        }
    }

    override fun showDeleteResult(result: Boolean?) {
        showDeleteState(result!!)
    }

    fun showDeleteState(success: Boolean) {
        ToastHelper.showShortResource(
            requireContext(),
            if (success) R.string.delete_success else R.string.delete_failed
        )
        // Reloads after both success and failure.
        presenter?.onSearch("") // 删除后重新加载数据
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposables are tied to the view's lifetime, so pending presenter work stops when the
        // view is destroyed, even if the fragment stays.
        presenter?.clearDisposables()
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context?, viewType: Int, listener: FragmentNavigator?): FeedbackRecordFragment {
            val fragment = FeedbackRecordFragment()
            // Keeps the view type in the arguments so that onCreate can rebuild the same presenter
            // after recreation.
            fragment.arguments = Bundle().apply { putInt("type", viewType) }
            val presenter = ComplaintListPresenter2(context, viewType)
            presenter.attachView(fragment)
            presenter.setCallback(listener)
            return fragment
        }
    }

    class HeaderClickListener : SectionHeadProvider.SectionClickListener {
        override fun onSectionClick(position: Int, node: RootNode) {
        }
    }
}
