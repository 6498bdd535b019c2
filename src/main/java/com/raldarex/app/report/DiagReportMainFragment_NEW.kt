/*
 * Hosts the report screen as a ViewPager2 with a single tab holding a DiagReportItemFragment for
 * Category.NONE. The tab list lives in the fragment. The pager and its adapter are rebuilt from
 * that list in each onViewCreated, and the page callback is registered there and unregistered in
 * onDestroyView. A companion-level registry maps each Category to a ReportItemIndex; it is shared
 * by all instances and emptied when this fragment is destroyed.
 */
package com.raldarex.app.report

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.raldarex.app.diag.models.TabInfo
import com.raldarex.app.report.DiagReportItemFragment.Category
import com.raldarex.app.report.DiagReportItemFragment.ReportItemIndex
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.foxscan.phone.R
import app.ui.adapter.DiagFragmentStateAdapter
import viewpager.ViewPagerHelper

@ContentLayout(resId = R.layout.fragment_vehicle_history_main_layout_new)
@SuppressLint("NonConstantResourceId", "LongLogTag")
class DiagReportMainFragment_NEW : BaseFragment() {
    private var pager: ViewPager2? = null
    private val pageChangeListener = PageChangeListener()
    private val tabs: MutableList<TabInfo> = ArrayList()

    /**
     * Adds no behaviour beyond the base callback's page selection.
     */
    class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static registry, which would otherwise keep entries across instances of this
        // fragment.
        indexRegistry.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pager?.unregisterOnPageChangeCallback(pageChangeListener)
    }

    override fun onResume() {
        super.onResume()
        showError(getString(R.string.report))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val subTitleBar = view.findViewById<View>(R.id.subTitleBar)
        subTitleBar.visibility = View.GONE
        pager = view.findViewById(R.id.vp)
        pager?.apply {
            // Applies ViewPagerHelper's scaleFling with the pager as its receiver.
            with(ViewPagerHelper) { scaleFling() }
        }
        addReportTab()
        val adapter = DiagFragmentStateAdapter(
            context,
            tabs,
            this@DiagReportMainFragment_NEW
        )
        pager?.adapter = adapter
        // With one tab this is 1, so every page stays created.
        pager?.offscreenPageLimit = tabs.size
        pager?.registerOnPageChangeCallback(pageChangeListener)
    }

    private fun addReportTab() {
        // The tab list outlives the view, so this guard stops a second tab from being added when
        // the view is recreated.
        if (tabs.size > 0) {
            return
        }
        val reportFragment = DiagReportItemFragment.create(Category.NONE, fragmentHost)
        tabs.add(TabInfo(R.string.report, reportFragment))
    }

    companion object {
        private val indexRegistry: HashMap<Category, ReportItemIndex> = HashMap<Category, ReportItemIndex>()

        val registry: HashMap<Category, ReportItemIndex>
            get() = indexRegistry

        /**
         * Keeps one index per category; registering a category again replaces the earlier index.
         */
        fun register(category: Category, index: ReportItemIndex) {
            if (registry.containsKey(category)) {
                registry.remove(category)
            }
            registry[category] = index
        }
    }
}
