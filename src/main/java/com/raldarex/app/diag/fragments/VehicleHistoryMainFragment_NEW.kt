/*
 * Shows a two-page swipeable history screen: a diagnosis page and a maintenance page. Each page is
 * a DiagnosisHistoryItemFragment filtered by its own history category codes. onViewCreated builds
 * the pages once through populateTabs and hands them to a DiagFragmentStateAdapter.
 * TabLayoutMediator then creates one tab per page through configureTab, which gives each tab a
 * plain TextView, and a page-change callback recolours those TextViews so the selected tab stands
 * out. The companion object keeps a process-wide map from Category to SectionState that pages
 * write through register and prune through removeNode, and onDestroy clears it.
 */
package com.raldarex.app.diag.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import app.log.Logger
import app.ui.adapter.DiagFragmentStateAdapter
import color.ColorResolver
import com.raldarex.app.constans.HistoryCategory
import com.raldarex.app.diag.beans.history.section.RootNode
import com.raldarex.app.diag.fragments.DiagnosisHistoryItemFragment.Category
import com.raldarex.app.diag.fragments.DiagnosisHistoryItemFragment.SectionState
import com.raldarex.app.diag.launch.LaunchSource
import com.raldarex.app.diag.models.TabInfo
import com.raldarex.app.diag.report.ReportSession
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.foxscan.phone.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import viewpager.ViewPagerHelper

@SuppressLint("NonConstantResourceId", "LongLogTag")
@ContentLayout(resId = R.layout.fragment_vehicle_history_main_layout_new)
class VehicleHistoryMainFragment_NEW : BaseFragment() {

    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager2? = null

    private var mediator: TabLayoutMediator? = null

    /**
     * This list lives on the fragment instance rather than the view, so it survives view
     * recreation; populateTabs relies on that.
     */
    private val tabs = ArrayList<TabInfo>()

    /**
     * configureTab reads this list by pager position, so its order must match the order in which
     * populateTabs adds pages: position 0 gets title_diag and position 1 gets title_maintenance.
     */
    private var tabTitles: ArrayList<Int> = arrayListOf(R.string.title_diag, R.string.title_maintenance)

    private val pageChangeListener = object : OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            tabLayout?.let {
                for (i in 0 until it.tabCount) {
                    // This return leaves the whole callback, not just the loop, if a tab at that
                    // index is missing.
                    val tab = tabLayout?.getTabAt(i) ?: return
                    // The cast holds because configureTab sets a TextView as every tab's custom
                    // view; a tab without one would throw here.
                    val customView = tab.customView as TextView
                    if (tab.position == position) {
                        customView.setTextColor(ColorResolver.getColor(context, R.color.color_045ffc))
                    } else {
                        customView.setTextColor(ColorResolver.getColor(context, R.color.black))
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The registry is static and outlives this fragment, so clearing it here keeps
        // SectionState from this screen out of the next instance.
        registry.clear()
        ReportSession.getInstance().getCarInfo()?.setVinCode("")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the registration in onViewCreated, so the callback stops touching the
        // tabs of a destroyed view.
        viewPager?.unregisterOnPageChangeCallback(pageChangeListener)
    }

    override fun onResume() {
        super.onResume()
        showError(getString(R.string.title_vehicle_history))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = view.findViewById(R.id.subTitleBar)
        viewPager = view.findViewById(R.id.vp)
        viewPager?.let {
            with(ViewPagerHelper) { it.scaleFling() }
        }
        populateTabs()
        val adapter = DiagFragmentStateAdapter(context, tabs, this)
        viewPager?.adapter = adapter
        // The limit equals the page count (2), so both history pages stay alive and keep their
        // state while the user swipes.
        viewPager?.offscreenPageLimit = tabs.size
        viewPager?.registerOnPageChangeCallback(pageChangeListener)
        // The adapter must already be set at this point, because attach asks configureTab for
        // every adapter position.
        mediator = TabLayoutMediator(tabLayout!!, viewPager!!, TabLayoutMediator.TabConfigurationStrategy { tab, position -> configureTab(this, tab, position) })
        mediator!!.attach()
    }

    private fun populateTabs() {
        // This guard keeps a second onViewCreated on the same instance from appending duplicate
        // pages.
        if (tabs.size > 0) return

        val tpmsLabel = HistoryCategory.TPMS.value

        tabs.add(
            TabInfo(
                R.string.title_diag, DiagnosisHistoryItemFragment.newInstance(
                    context,
                    0,
                    category = Category.DIAGNOSIS,
                    launchSource = LaunchSource.SHOP_HISTORY,
                    historyCategorys = intArrayOf(HistoryCategory.DIAGNOSE.value, HistoryCategory.VIN_DIAGNOSE.value),
                    navigator = fragmentHost,
                    vehicleID = ""
                ), 1
            )
        )

        tabs.add(
            TabInfo(
                R.string.title_maintenance,
                DiagnosisHistoryItemFragment.newInstance(
                    context,
                    0,
                    category = Category.MAINTENANCE,
                    launchSource = LaunchSource.SHOP_HISTORY,
                    historyCategorys = intArrayOf(
                        HistoryCategory.SPECIAL_FUNCTION.value,
                        HistoryCategory.ENERGY.value,
                    ),
                    navigator = fragmentHost, vehicleID = ""
                ), 2
            )
        )
    }

    companion object {
        /**
         * Every instance shares this map, and it holds at most one SectionState per Category.
         */
        private val registry = HashMap<Category, SectionState>()

        private fun configureTab(fragment: VehicleHistoryMainFragment_NEW, tab: TabLayout.Tab, position: Int) {
            val customView = TextView(fragment.context)
            customView.setText(fragment.tabTitles[position])
            customView.setTextSize(12f)
            customView.gravity = Gravity.CENTER
            tab.customView = customView
        }

        /**
         * Removing and then putting has the same effect as a plain put: the latest SectionState
         * for a category replaces the old one.
         */
        fun register(category: Category, index: SectionState) {
            if (getRegistry().containsKey(category)) {
                getRegistry().remove(category)
            }
            getRegistry()[category] = index
        }

        fun getRegistry(): HashMap<Category, SectionState> {
            return registry
        }

        /**
         * Only the entry whose key equals category is searched, and at most one item is removed
         * from it: the last node whose title equals rootNode's title. For example, with items
         * titled A, B, A and a rootNode titled A, index ends at 2 and only the second A is
         * removed. If nothing matches, or items is null, nothing changes.
         */
        fun removeNode(category: Category, rootNode: RootNode) {
            Logger.debug("SDSDSDSDSDSDS", "rootNode = ${rootNode}")
            for (entry in getRegistry()) {
                println("${entry.key} -> ${entry.value}")
                // The index is reset for each entry, so a position found in the matching category
                // is never applied to another entry.
                var index = -1
                if (entry.key == category) {
                    // Last matching title wins
                    entry.value.items?.forEachIndexed { currentIndex, node ->
                        run {
                            if (rootNode.getTitle() == node.getTitle()) {
                                index = currentIndex
                            }
                        }
                    }
                }
                Logger.debug("SDSDSDSDSDSDS", "index = ${index}")
                if (index != -1) {
                    entry.value.items?.removeAt(index)
                }
            }
        }
    }
}
