/*
 * Shows the app's desktop modules as swipeable pages of a ViewPager and keeps their badges and
 * order up to date. onViewCreated loads the modules into MyPagerAdapter, which cuts them into
 * pages (10 on the first page, then 11 per page) and renders each page as a non-scrolling
 * RecyclerView of HomeBean sections. LiveEventBus observers change badge fields on the shared
 * DesktopModule instances and then refresh the adapter, while sort and product changes rebuild the
 * adapter through reloadModules. currentPosition is tracked by the page listener, so reloads can
 * restore the page and the back key can first return to page 0.
 */
package com.raldarex.app.home

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ThreadUtils
import app.dialog.MessageDialog
import app.firmware.FirmwareCache
import home.model.HomeBean
import app.navigation.ModuleFragmentHost
import app.navigation.ModuleFragmentManager
import com.raldarex.app.product.beans.ProductFunc
import product.config.ProductConfig2
import com.raldarex.businesslib.annotations.TitleLayout
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.businesslib.widget.SystemComponent
import com.raldarex.common.utils.ApplicationUtil
import com.raldarex.foxscan.phone.R
import com.raldarex.widgets.viewpager.ViewPagerIndicator
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

@TitleLayout(type = 0)
class HomeFragment : BaseFragment(), ModuleFragmentHost {
    /**
     * Written only by pageChangeListener and onViewCreated; reloadModules uses it to restore the
     * page, and showExitDialog uses it to decide between jumping to page 0 and asking to exit.
     */
    private var currentPosition = 0
    private lateinit var mViewPager: ViewPager
    private lateinit var myPagerAdapter: MyPagerAdapter
    /**
     * Stays null until bindFragmentHost runs, and onResume skips registration while it is null.
     */
    private var windowAgent: ModuleFragmentManager? = null
    private lateinit var systemComponent: SystemComponent

    /**
     * Inflating with a null root means the root's XML layout_ attributes are not resolved against
     * the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home, null)
    }

    /**
     * The catch also absorbs the UninitializedPropertyAccessException thrown when onViewCreated
     * never assigned the lateinit fields.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            mViewPager.removeOnPageChangeListener(pageChangeListener)
            if (ProductConfig2.instance.isHomeApp) {
                systemComponent.detach(activity)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * In a home app, back goes to the default handling; otherwise it is always consumed here and
     * handed to showExitDialog.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ProductConfig2.instance.isHomeApp) {
                return super.onKeyDown(keyCode, event)
            }
            showExitDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Registers this fragment again on every resume, because other fragments may have become
     * current while this one was hidden.
     */
    override fun onResume() {
        super.onResume()
        windowAgent?.setModuleFragmentProxy(this)
        windowAgent?.setCurrentFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewPager = view.findViewById(R.id.view_pager)
        // The !! throws if the fragment is not attached; the loaded modules are copied into a
        // CopyOnWriteArrayList that the badge updaters then mutate in place.
        myPagerAdapter = activity?.let { MyPagerAdapter(it, CopyOnWriteArrayList<DesktopModule>(DesktopModule.loadDesktopModules(activity))) }!!
        mViewPager.adapter = myPagerAdapter
        // Keeps up to two pages on each side of the current one instantiated.
        mViewPager.offscreenPageLimit = 2
        currentPosition = 0
        mViewPager.currentItem = 0
        // Passing true draws pages in reverse order, which the depth effect needs so the incoming
        // page lies underneath.
        mViewPager.setPageTransformer(true, DepthPageTransformer())
        mViewPager.addOnPageChangeListener(pageChangeListener)

        val indicator = view.findViewById<ViewPagerIndicator>(R.id.viewPagerIndicator)
        indicator?.setupWithViewPager(mViewPager)

        systemComponent = view.findViewById(R.id.systemComponent)
        if (ProductConfig2.instance.isHomeApp) {
            systemComponent.visibility = View.VISIBLE
            // 如果是内置VCI则隐藏连接状态
            systemComponent.setVciVisible(!ProductConfig2.instance.isBuiltInVci)
            systemComponent.attach(activity)
        } else {
            systemComponent.visibility = View.GONE
        }
        // The optional group always copies the component's visibility, so it disappears together
        // with the component outside home-app mode.
        val systemComponentGroup: ConstraintLayout? = view.findViewById(R.id.systemComponentGroup)
        systemComponentGroup?.visibility = systemComponent.visibility
        // preload data
        ThreadUtils.getCachedPool().execute {
            // Runs on a pooled background thread, so loading the cache does not block view
            // creation.
            FirmwareCache.loadFirmwareCache()
        }

        // Observers are bound to the view lifecycle, so they are removed when the view is
        // destroyed.
        LiveEventBus.get<List<*>>("LiveEventBus_FIRMWARE").observe(viewLifecycleOwner) { updateBeans ->
            StringBuilder()
                .append("wwwwwonChanged   updateBeans : ").append(updateBeans)
            updateFirmwareBadge(updateBeans)
        }

        LiveEventBus.get<Int>("LIVEEVENTBUS_UPDATE_COUNT").observe(viewLifecycleOwner) { count ->
            StringBuilder()
                .append("wwwwwonChanged: ")
                .append(count)
            updateUpgradeBadge(count)
        }

        LiveEventBus.get<List<*>>("LIVEEVENTBUS_DESKTOP_MODULE_SORT").observe(viewLifecycleOwner) { desktopSortBeans ->
            StringBuilder()
                .append("wwwwwonChanged desktopSortBeans : ").append(desktopSortBeans)
            onSortChanged(desktopSortBeans)
        }

        // Null events are ignored, and modules are reloaded only when the product function carries
        // a non-empty modules string.
        LiveEventBus.get<ProductFunc?>("LIVEEVENTBUS_PRODUCTFUNC").observe(viewLifecycleOwner) { productFunc ->
            StringBuilder()
                .append("wwwwwonChanged  productFunc : ").append(productFunc)
            if (productFunc == null)
                return@observe
            if (!TextUtils.isEmpty(productFunc.modules)) {
                reloadModules()
            }
        }
    }

    /**
     * Stores the manager; onResume uses it to register this fragment as proxy and current
     * fragment.
     */
    override fun bindFragmentHost(windowAgent: ModuleFragmentManager) {
        this.windowAgent = windowAgent
    }

    companion object {
        const val PAGE_SIZE = 8
    }

    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            currentPosition = position
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    /**
     * Every module whose name matches UPGRADE case-insensitively is changed in place; for example,
     * count 3 sets showBadge true with text "3", while 0 or a negative count clears the badge. The
     * refresh is posted to the UI thread.
     */
    fun updateUpgradeBadge(count: Int) {
        if (count <= 0) {
            for (it in myPagerAdapter.getDatas().indices) {
                if (myPagerAdapter.getDatas()[it].name.equals(DesktopModule.UPGRADE.name, true)) {
                    myPagerAdapter.getDatas()[it].showBadge = false
                    myPagerAdapter.getDatas()[it].showBadgeText = ""
                }
            }
        } else {
            for (it in myPagerAdapter.getDatas().indices) {
                if (myPagerAdapter.getDatas()[it].name.equals(DesktopModule.UPGRADE.name, true)) {
                    myPagerAdapter.getDatas()[it].showBadge = true
                    myPagerAdapter.getDatas()[it].showBadgeText = "$count"
                }
            }
        }
        ThreadUtils.runOnUiThread {
            myPagerAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Same in-place pattern as updateUpgradeBadge, but keyed on FIRMWARE_MANAGER, and the badge
     * text is always "new" instead of a number.
     */
    fun updateFirmwareBadge(list: List<*>?) {
        if (list.isNullOrEmpty()) {
            for (it in myPagerAdapter.getDatas().indices) {
                if (myPagerAdapter.getDatas()[it].name.equals(DesktopModule.FIRMWARE_MANAGER.name, true)) {
                    myPagerAdapter.getDatas()[it].showBadge = false
                    myPagerAdapter.getDatas()[it].showBadgeText = ""
                }
            }
        } else {
            for (it in myPagerAdapter.getDatas().indices) {
                if (myPagerAdapter.getDatas()[it].name.equals(DesktopModule.FIRMWARE_MANAGER.name, true)) {
                    myPagerAdapter.getDatas()[it].showBadge = true
                    myPagerAdapter.getDatas()[it].showBadgeText = "new"
                }
            }
        }
        ThreadUtils.runOnUiThread {
            myPagerAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The sorted list itself is ignored; reloadModules reads the order again from
     * DesktopModule.loadDesktopModules.
     */
    private fun onSortChanged(desktopSortBeans: List<*>) {
        reloadModules()
    }
    /**
     * Synchronized on the fragment instance, so two reloads cannot merge into the same list at
     * once.
     */
    @Synchronized
    private fun reloadModules() {
        val list = DesktopModule.loadDesktopModules(activity)
        val datas = myPagerAdapter.getDatas()
        // keep the current module instances (and their badges) in the reloaded order
        for (i in 0 until datas.size) {
            val current = datas[i]
            for (j in 0 until list.size) {
                val reloaded = list[j]
                if (reloaded.name == current.name) {
                    list.remove(reloaded)
                    list.add(j, current)
                }
            }
        }
        // A new adapter is built instead of notifying the old one because the page split depends
        // on the new list; activity!! throws if the fragment is detached.
        myPagerAdapter = MyPagerAdapter(activity!!, CopyOnWriteArrayList<DesktopModule>(list))
        val countPos = myPagerAdapter.getPageCount()
        StringBuilder()
            .append("wwwwwonChanged  currentPos : ")
            .append(currentPosition)
            .append(" , countPos = ").append(countPos)
        mViewPager.adapter = myPagerAdapter
        // The previous page is restored only if it still exists; for example, position 2 with only
        // 2 pages (0..1) is not applied.
        if(currentPosition in 0..countPos-1) {
            mViewPager.currentItem = currentPosition
        }
    }

    private fun showExitDialog() {
        // Does nothing unless the fragment is added and visible, so a hidden fragment cannot open
        // the dialog.
        if (!isAdded || !isVisible) return
        // From any page other than the first, back only scrolls to page 0, and the exit dialog
        // appears only on page 0.
        if (currentPosition != 0) {
            mViewPager.currentItem = 0
            return
        }
        val dialog = MessageDialog()
        dialog.setMessageRes(R.string.exit_app_remind)
        dialog.setTitleRes(R.string.dialog_title_exit)
        dialog.setPositiveButton(R.string.mine_product_yes) {
            // Confirming calls ApplicationUtil.restartApp with false instead of simply finishing
            // the activity.
            ApplicationUtil.restartApp(activity, false)
            true
        }
        dialog.setNegativeButton(R.string.mine_product_no) {
            true
        }
        dialog.showSafely(childFragmentManager)
    }

    /**
     * Pages are RecyclerViews; the view itself serves as the page key, which is why
     * isViewFromObject compares by identity and destroyItem casts the key to View.
     */
    private inner class MyPagerAdapter(
            private val mContext: Context,
            private var datas: CopyOnWriteArrayList<DesktopModule>
    ) : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        // number of modules on the first page
        private val firstPageSize = 10

        // number of modules on each following page
        private val pageSize = 11

        // modules in the first section of the first page
        private val firstPageSplit = 4

        override fun getCount(): Int {
            return getPageCount()
        }

        /**
         * After notifyDataSetChanged, the next pendingRefreshCount queries return POSITION_NONE,
         * so ViewPager destroys and re-creates those pages and badge changes appear; with 3 pages,
         * the first 3 queries force a rebuild. Later queries fall back to the default, which keeps
         * the page.
         */
        override fun getItemPosition(`object`: Any): Int {
            if (pendingRefreshCount > 0) {
                pendingRefreshCount--
                return POSITION_NONE
            }
            return super.getItemPosition(`object`)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The cast requires the item layout's root to be a RecyclerView.
            val view = View.inflate(mContext, R.layout.item_layout_home_pager, null) as RecyclerView
            val listByPosition = getListByPosition(position)

            val imageBeanList: MutableList<HomeBean> = ArrayList()
            // The first page splits at firstPageSplit: 10 modules become a type-1 section of 4 and
            // a type-2 section of 6, while 4 or fewer (including none) become one type-1 section.
            if (position == 0) {
                if (listByPosition.size > firstPageSplit) {
                    val bean1 = HomeBean()
                    bean1.itemType = 1
                    bean1.desktopModules.addAll(listByPosition.subList(0, firstPageSplit))

                    val bean2 = HomeBean()
                    bean2.itemType = 2
                    bean2.desktopModules.addAll(listByPosition.subList(firstPageSplit, listByPosition.size))
                    imageBeanList.add(bean1)
                    imageBeanList.add(bean2)
                } else {
                    val bean1 = HomeBean()
                    bean1.itemType = 1
                    bean1.desktopModules.addAll(listByPosition.subList(0, listByPosition.size))
                    imageBeanList.add(bean1)
                }
            } else {
                // Later pages split after 2 modules; for example, 11 become a type-1 section of 2
                // and a type-2 section of 9.
                if (listByPosition.size > 2) {
                    val bean1 = HomeBean()
                    bean1.itemType = 1
                    bean1.desktopModules.addAll(listByPosition.subList(0, 2))

                    val bean2 = HomeBean()
                    bean2.itemType = 2
                    bean2.desktopModules.addAll(listByPosition.subList(2, listByPosition.size))
                    imageBeanList.add(bean1)
                    imageBeanList.add(bean2)
                } else {
                    val bean1 = HomeBean()
                    bean1.itemType = 1
                    bean1.desktopModules.addAll(listByPosition.subList(0, listByPosition.size))
                    imageBeanList.add(bean1)
                }
            }

            // The cast holds as long as the adapter is built with the host activity, as both
            // onViewCreated and reloadModules do.
            val imageRecycleAdapter = HomeRecycleAdapter(mContext as AppCompatActivity,position)
            imageRecycleAdapter.setList(imageBeanList)
            // Both scroll directions are disabled, so each page lays out all of its sections
            // without scrolling inside the RecyclerView.
            view.layoutManager = object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }

                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
            view.adapter = imageRecycleAdapter
            container.addView(view)
            return view
        }

        private var pendingRefreshCount = 0
        override fun notifyDataSetChanged() {
            // The page count is stored before super runs, so the getItemPosition calls made during
            // the update see it.
            pendingRefreshCount = count
            super.notifyDataSetChanged()
        }

        /**
         * Returns the live list, not a copy, so the badge updaters change the same DesktopModule
         * objects that the pages render.
         */
        fun getDatas(): CopyOnWriteArrayList<DesktopModule> {
            return datas
        }

        /**
         * Example: 25 modules leave 15 after the first page; 15 / 11 = 1, plus 1 for the first
         * page gives 2, and the remainder 4 adds a third page. Ten or fewer modules, including
         * zero, always give 1 page.
         */
        fun getPageCount(): Int {
            val desktopSize = datas.size
            if (desktopSize <= firstPageSize) {
                return 1
            }
            var result = 0
            val desktopSizeFirst = firstPageSize
            val last = (desktopSize - desktopSizeFirst) % pageSize
            result = (desktopSize - desktopSizeFirst) / pageSize + 1
            if (last > 0) {
                result++
            }
            return result
        }

        /**
         * Page p > 0 covers [10 + 11(p-1), min(10 + 11p, size)); for example, with 25 modules,
         * page 2 is [21, 25). The result is a subList view of datas, not a copy.
         */
        fun getListByPosition(position: Int): List<DesktopModule> {
            val desktopSize = datas.size
            return if (position == 0) {
                val end: Int = kotlin.math.min(firstPageSize, desktopSize)
                datas.subList(0, end)
            } else {
                val start = firstPageSize + pageSize * (position - 1)
                val end: Int = kotlin.math.min(firstPageSize + pageSize * position, desktopSize)
                StringBuilder()
                    .append("getListByPosition: start=").append(start)
                    .append(",end=").append(end)
                datas.subList(start, end)
            }
        }
    }
}
