/*
 * Shows a filterable list of menu items inside the base dialog frame and passes the user's choices
 * to the presenter. onBuildContent inflates the layout and wires up the list, the adapter, the
 * help button and the search panel. The presenter-facing methods showRows, showRowsAt and
 * setReadOnly run their view changes through launchWhenResumed, so each change waits until the
 * fragment is resumed. Text typed into the search panel reaches the adapter's filter through the
 * nested SearchPanelController. Its text watcher is attached in onResume and removed in
 * onDestroyView.
 */
package com.raldarex.app.diag.dialogs

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.diag.adapter.MenuFilterAdapter
import app.log.Logger
import app.recycler.listener.OnKeyListener
import app.search.SearchHistoryView
import app.ui.callbacks.ListStatusView
import app.ui.callbacks.TimerControlCallback
import com.raldarex.common.utils.KeyboardUtils
import com.raldarex.diag.datas.NormalMenuDiagData
import com.raldarex.foxscan.phone.R
import com.raldarex.widgets.recyclerview.ListRecyclerView

/**
 * Diagnostics normal menu page
 */
class DiagMenuDialog : BaseDialogFragment<TimerControlCallback?>(), ListStatusView {

    private var listView: ListRecyclerView? = null
    private var bottomBar: View? = null
    private var searchPanel: SearchHistoryView? = null
    private var adapter: MenuFilterAdapter? = null
    /**
     * Stays 10 until onBuildContent reads the integer resource. Lists longer than this value show
     * the search panel.
     */
    private var linesMaxSize = 10

    override fun showRows(ratioList: List<*>?) {
        // The coroutine is suspended until the lifecycle reaches RESUMED, so updates that arrive
        // while the fragment is paused are applied only after it resumes.
        lifecycleScope.launchWhenResumed {
            adapter?.setItemsIfChanged(ratioList)
        }
    }

    override fun showRowsAt(
        itemInfoList: List<*>?,
        hoveredId: Long
    ) {
        // A null list is ignored, so the adapter's items and the search panel's visibility stay as
        // they were.
        if (itemInfoList == null) {
            return
        }

        Logger.info("tester", "onUpdateItemList: $itemInfoList")
        lifecycleScope.launchWhenResumed {
            adapter?.replaceItems(listView, itemInfoList, hoveredId)
            if (isVisible) {
                // With linesMaxSize 10, a list of 11 items shows the search panel and a list of 10
                // or fewer hides it. The check runs only while the dialog is visible.
                val shouldShow = itemInfoList.size > linesMaxSize
                searchPanel!!.setSearchPanelVisible(shouldShow)
            }
        }
    }

    override fun setReadOnly(enable: Boolean) {
        lifecycleScope.launchWhenResumed {
            // true makes the bottom bar visible and false sets it to GONE, so it takes no layout
            // space.
            bottomBar?.visibility = if (enable) View.VISIBLE else View.GONE
        }
    }

    override fun onBuildContent(context: Context, inflater: LayoutInflater, container: ViewGroup?) {
        super.onBuildContent(context, inflater, container)
        val layout = inflater.inflate(R.layout.fragment_diag_normal_menu, container)
        setMiddleView(layout)
        setBottomVisibility(View.GONE)
        bottomBar = layout.findViewById(R.id.ll_common_bottom)
        listView = layout.findViewById<View>(R.id.lrv_common) as ListRecyclerView
        // Turning off splitting keeps a multi-touch gesture on a single child, not spread across
        // several rows.
        listView?.isMotionEventSplittingEnabled = false
        // The listener only hides the keyboard and returns false, so the list still receives the
        // touch for scrolling and item clicks.
        listView?.setOnTouchListener { v, event -> onListTouch(v, event) }
        adapter = MenuFilterAdapter(listView)
        listView?.adapter = adapter
        adapter?.setOnItemClickListener(itemClickListener)
        layout.findViewById<View>(R.id.fb_help).setOnClickListener { v -> onHelpClick(v) }
        linesMaxSize = resources.getInteger(R.integer.lines_max_size)
        setupSearchPanel(layout)
        // The dimension is already in pixels, so it is applied as pixels without further
        // scaling.
        middleLayout.layoutParams.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.dp_250),
            resources.displayMetrics
        ).toInt()
        setContentPadding(0)
    }

    private fun setupSearchPanel(view: View) {
        if (activity != null) {
            // SearchHistoryView needs a FragmentActivity. Without an activity the search layout is
            // hidden and searchPanel stays null, so the later ?. calls do nothing.
            searchPanel = SearchPanelController(this, requireActivity()).apply { bindViews(view) }
        } else {
            view.findViewById<View>(R.id.layout_search_panel).visibility = View.GONE
        }
    }

    override fun reset() {
        super<BaseDialogFragment>.reset()
        listView?.resetLastPosition()
    }

    override fun onResume() {
        super.onResume()
        // The watcher is added on every resume and removed only in onDestroyView.
        searchPanel?.addSearchTextWatcher()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        searchPanel?.removeSearchTextWatcher()
    }

    private val itemClickListener =
        OnKeyListener { hoveredId -> onItemClick(hoveredId) }

    private fun onItemClick(hoveredId: Int): Boolean {
        // The id from OnKeyListener is used to look up the adapter item, and the item is cast to
        // ItemInfo. A null item skips the presenter call.
        val info = adapter!!.getItem(hoveredId) as NormalMenuDiagData.ItemInfo?
        if (presenter != null && info != null) {
            (presenter as TimerControlCallback).setDelay(info.id)
        }
        KeyboardUtils.hideKeyboard(activity)
        // Runs the current search text again after the tap, so the filter is reapplied.
        searchPanel?.searchCurrentText()
        // Returning true reports the click as handled.
        return true
    }

    private fun onListTouch(v: View, event: MotionEvent): Boolean {
        KeyboardUtils.hideKeyboard(activity)
        return false
    }

    private fun onHelpClick(v: View) {
        if (presenter != null) {
            (presenter as TimerControlCallback).stopTimer()
        }
    }

    /**
     * Sends each search text change to the owning dialog's adapter as a filter keyword, and
     * reaches the adapter through the dialog reference.
     */
    class SearchPanelController(
        private val dialog: DiagMenuDialog,
        activity: FragmentActivity,
    ) : SearchHistoryView(activity, 1) {
        override fun onSearchTextChanged(keyword: String) {
            dialog.adapter?.applyFilter(keyword)
        }
    }
}
