/*
 * Shows the TPMS vehicle brand list for one region tab, with a letter side index, search filtering
 * and a region popup. Vehicle data enters through showDevices: fillVehicleData splits one area's
 * items into an all list and four regional lists and sorts them. refreshByTab then picks a list
 * from the saved tab, buildCarLogoList turns it into header and item rows, and setDisplayList
 * hands those rows to the adapter or to the search filter. The stored keys
 * LAST_SELECT_TAB_POSITION, LOAD_VEHICLE_SORT and TPMS_AREA_POSITION are the shared state read
 * throughout. onViewCreated sets up the views, adapter and popup that these paths use, and
 * onDestroyView undoes its registrations.
 */
package com.raldarex.app.diag.fragments

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.PopupWindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.diag.adapter.CarLogoAdapter
import app.diag.adapter.CarLogoAreaAdapter
import action.log.ActionLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.raldarex.app.AppUiController
import com.raldarex.app.diag.TPMSModuleFragment
import com.raldarex.app.diag.beans.CarLogoBean
import com.raldarex.app.diag.beans.CarLogoSelectAreaBean
import com.raldarex.app.diag.fragments.base.BaseDiagFragment
import com.raldarex.app.setting.VehicleLoadSortListener as SortChangeListener
import com.raldarex.app.setting.VehicleLoadManager as SortManager
import com.raldarex.businesslib.annotations.TitleLayout
import com.raldarex.businesslib.widget.SystemComponent
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.common.utils.CollectionUtils
import com.raldarex.common.utils.FrequencyLimiter
import com.raldarex.common.utils.KeyboardUtils
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.db.LocalFileManagerUtil
import com.raldarex.db.VehicleLoadSort
import com.raldarex.db.usefrequency.UseFrequencyType
import com.raldarex.diag.datas.DiagTPMSHomeData.VehicleInfo
import com.raldarex.diag.datas.DiagTPMSHomeData.VehicleInfo.VehicleItems
import com.raldarex.foxscan.phone.R
import com.raldarex.widgets.indexbar.QuickIndexBar
import app.decoration.DividerItemDecoration
import app.decoration.EdgeDividerItemDecoration
import app.state.InputWatcherManager
import app.log.Logger
import app.ui.callbacks.FourStringCallback
import app.navigation.ModuleRegistry
import popup.FxPopupWindow
import app.firmware.LetterSideBar
import app.storage.KvStore
import com.raldarex.diag.VehicleDiagManager
import app.constants.AppThreads
import app.ui.callbacks.ListUpdateView
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles both list display and region selection; as a ListUpdateView it overrides showDevices and
 * removeModule, and as a ModuleRegistry it answers to the tag from getTagName.
 */
@TitleLayout(type = 0)
@ContentLayout(resId = R.layout.fragment_car_logo_layout)
@SuppressLint("NonConstantResourceId")
class TPMSVehicleLogoFragment : BaseDiagFragment<FourStringCallback>(), ListUpdateView,
    ModuleRegistry {
    internal val logTag: String = "BaseCarLogoFragment"

    private var indexBar: QuickIndexBar? = null
    private var indexBarBg: View? = null
    lateinit var backIv: View
    lateinit var titleTv: TextView

    internal lateinit var systemComponent: SystemComponent
    lateinit var carLogoRv: RecyclerView
    lateinit var vinIv: AppCompatImageView
    lateinit var areaSelectCl: ConstraintLayout
    lateinit var areaSelectTv: TextView
    private lateinit var uninstallVehicleLl: ConstraintLayout
    internal lateinit var tvLetter: TextView
    lateinit var cancelBtn: Button
    lateinit var uninstallBtn: Button
    lateinit var allSelectBtn: Button

    lateinit var searchEt: EditText

    internal var areaPopup: FxPopupWindow? = null

    internal var areaAdapter: CarLogoAreaAdapter? = null

    /**
     * Region entries in tab order ALL, America, Asia, Europe, China; an index into this list is
     * the value stored under LAST_SELECT_TAB_POSITION and mapped by getTabType.
     */
    private val areaList: MutableList<CarLogoSelectAreaBean?> = ArrayList<CarLogoSelectAreaBean?>()

    /**
     * Full row list of the current tab before any search filter; setDisplayList replaces it, and
     * filterString and showIndexBar read it.
     */
    private val datas: ArrayList<CarLogoBean<VehicleItems>?> =
        ArrayList<CarLogoBean<VehicleItems>?>()
    /**
     * Holds the last key passed to updateSearchKey; filterString receives the same key as its
     * argument.
     */
    private var searchKey: String? = null

    internal lateinit var carLogoAdapter: CarLogoAdapter

    /**
     * Rebuilt by fillVehicleData: allList holds every item of the selected area except ids
     * starting with 000000000008, and each regional list holds only the items whose first id
     * segment matches its prefix.
     */
    private val allList: MutableList<VehicleItems> = ArrayList<VehicleItems>()
    private val americaList: MutableList<VehicleItems> = ArrayList<VehicleItems>()
    private val asiaList: MutableList<VehicleItems> = ArrayList<VehicleItems>()
    private val europeList: MutableList<VehicleItems> = ArrayList<VehicleItems>()
    private val chinaList: MutableList<VehicleItems> = ArrayList<VehicleItems>()


    /**
     * Stays false until the first header reaches the top while scrolling; that first time only
     * sets it, so the floating letter tip appears from the second letter change onwards.
     */
    private var letterTipShown: Boolean = false
    private val indexHelper = LetterSideBar()
    /**
     * One limiter is shared by the back and VIN clicks, so taps on either count against the same
     * limit.
     */
    private val clickGuard = FrequencyLimiter(2, 2000L)
    /**
     * Runs at construction, after areaList above exists; getSavedTabIndex clamps the saved tab and
     * writes it back, then exactly that entry is marked checked. Example: a stored 9 becomes 0, so
     * ALL is checked.
     */
    init {
        areaList.add(CarLogoSelectAreaBean("ALL"))
        areaList.add(CarLogoSelectAreaBean("America"))
        areaList.add(CarLogoSelectAreaBean("Asia"))
        areaList.add(CarLogoSelectAreaBean("Europe"))
        areaList.add(CarLogoSelectAreaBean("China"))
        getSavedTabIndex()
        for (i in areaList.indices) {
            if (getSavedTabIndex() == i) {
                areaList[i]!!.isCheck = true
            }
        }
    }

    /**
     * Registered with the sort manager in onViewCreated and removed in onDestroyView; any sort
     * change rebuilds the current tab.
     */
    private val sortListener =  SortChangeListener { currentSort ->
        Logger.debug("VehicleLoadSortListener", "监听到当前排序规则 : " + currentSort!!.sort)

        refreshOnSort(currentSort)
    }


    /**
     * Ignores the given sort because buildCarLogoList and sortVehicle read LOAD_VEHICLE_SORT from
     * storage themselves.
     */
    fun refreshOnSort(currentSort: VehicleLoadSort) {
        refreshByTab()
    }

    /**
     * Undoes each registration made in onViewCreated; if sortListener stayed registered, a later
     * sort change would call refreshByTab on views that no longer exist.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        InputWatcherManager.getInstance().unbindTextWatcher(getTagName(), searchEt)
        InputWatcherManager.getInstance().removeListener(this)
        systemComponent.release(activity)

        SortManager.getInstance().removeListener(sortListener)
    }


    override fun onResume() {
        super.onResume()
        setBackButtonVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        SortManager.getInstance().addListener(sortListener)

        // find view
        backIv = view.findViewById<View>(R.id.iv_back)
        titleTv = view.findViewById<TextView>(R.id.comm_title_tv)
        titleTv.text = getString(R.string.title_tpms)
        carLogoRv = view.findViewById<RecyclerView>(R.id.carLogoRv)
        vinIv = view.findViewById<AppCompatImageView>(R.id.vinIv)
        areaSelectCl = view.findViewById<ConstraintLayout>(R.id.areaSelectCl)
        areaSelectTv = view.findViewById<TextView>(R.id.areaSelectTv)
        uninstallVehicleLl = view.findViewById<ConstraintLayout>(R.id.uninstallVehicleLl)
        tvLetter = view.findViewById<TextView>(R.id.tvLetter)

        cancelBtn = view.findViewById<Button>(R.id.cancelBtn)
        uninstallBtn = view.findViewById<Button>(R.id.uninstallBtn)
        allSelectBtn = view.findViewById<Button>(R.id.allSelectBtn)
        searchEt = view.findViewById<EditText>(R.id.searchEt)

        // The VIN icon starts hidden, and onVinClick has an empty body.
        setVinVisible(false)

        indexBar = view.findViewById<QuickIndexBar>(R.id.quickIndexBar)
        indexBarBg = view.findViewById(R.id.quickIndexBarBG)
        systemComponent = view.findViewById(R.id.comm_title_systemComponent)

        systemComponent.setup(activity)

        carLogoAdapter = CarLogoAdapter()
        carLogoRv.adapter = carLogoAdapter
        // Hides the keyboard when the list is touched and returns false, so the RecyclerView still
        // gets the event for scrolling and clicks.
        carLogoRv.setOnTouchListener { v: View, _: MotionEvent ->
            KeyboardUtils.hideKeyboard(activity)
            false
        }

        carLogoRv.setNestedScrollingEnabled(false)

        // The search field is bound under the same tag that isModuleActive matches.
        InputWatcherManager.getInstance().bindTextWatcher(getTagName(), searchEt)
        InputWatcherManager.getInstance().addListener(this)


        val divider = activity?.let {
            ContextCompat.getDrawable(
                it, R.drawable.divider_horizontal_line
            )
        }
        // The divider is added only when the fragment has an activity and the drawable resolves.
        if (divider != null) {
            carLogoRv.addItemDecoration(
                EdgeDividerItemDecoration(
                    divider,
                    1,
                    "middle"
                )
            )
        }
        backIv.setOnClickListener { v: View ->
            if(clickGuard.isLimitReached()) return@setOnClickListener
            onBackPressed()
        }
        vinIv.setOnClickListener {
            if(clickGuard.isLimitReached()) return@setOnClickListener
            onVinClick()
        }
        indexBar?.setOnTouchLetterListener({ s ->
            onTouchLetter(s)
        })
        carLogoRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // Keeps the side index in step with scrolling, but only in letter order and while the
            // index is visible, since use-count order has no header rows.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val currentSort =
                    KvStore.getKv().getInt(
                        "LOAD_VEHICLE_SORT",
                        VehicleLoadSort.LETTER.sort
                    )
                if (currentSort != VehicleLoadSort.LETTER.sort) return
                if (indexBar?.visibility != View.VISIBLE) return

                val manager = carLogoRv.layoutManager as LinearLayoutManager
                val firstVisibleItem = manager.findFirstVisibleItemPosition()
                var topViewLetterData: CarLogoBean<VehicleItems>? = null
                // findFirstVisibleItemPosition returns -1 when nothing is laid out; the failed
                // lookup is caught, leaving topViewLetterData null, which ends the handler.
                try {
                    topViewLetterData = carLogoAdapter.data[firstVisibleItem] as CarLogoBean<VehicleItems>
                } catch (e: Exception) {
                }
                if (topViewLetterData == null) return

                if (!indexHelper.isDifferentLetter(topViewLetterData.letter)) return
                val letter = topViewLetterData.letter

                // Only a header row (itemType_ 1) at the top moves the highlight, and only when
                // the adapter's row count passes shouldShowSideBar.
                if (indexHelper.shouldShowSideBar(carLogoAdapter.data.size) && topViewLetterData.itemType_ == 1) {
                    indexBar?.setLetter(letter)
                    if (letterTipShown) indexHelper.showLetter(tvLetter, letter)
                    letterTipShown = true
                }
            }
        })

        carLogoAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }

        // The popup is built before the click listener that shows it, and the label shows the
        // saved, clamped tab.
        initAreaPopup()
        areaSelectCl.setOnClickListener { view -> onAreaSelectClick(view) }
        areaSelectTv.text = areaList.get(getSavedTabIndex())!!.area
    }

    fun onVinClick() {
    }


    /**
     * Turns raw items into adapter rows according to LOAD_VEHICLE_SORT. In letter order every item
     * becomes a type-2 row, and groups are emitted as ↑, then #, then A to Z, each non-empty group
     * led by a type-1 header carrying its letter. Items keep their incoming order within a group,
     * and items with any other key are dropped. Example: keys B, A, #, B give header #, #, header
     * A, A, header B, B, B. In use order the list is sorted in place and returned flat without
     * headers. Any other sort value returns an empty list.
     */
    fun buildCarLogoList(
        rawList: MutableList<VehicleItems>
    ): ArrayList<CarLogoBean<VehicleItems>?> {
        val tempList: ArrayList<CarLogoBean<VehicleItems>?> =
            ArrayList<CarLogoBean<VehicleItems>?>()
        val currentSort = KvStore.getKv().getInt("LOAD_VEHICLE_SORT", VehicleLoadSort.LETTER.sort)
        if (currentSort == VehicleLoadSort.LETTER.sort) {
            val letterList: ArrayList<CarLogoBean<VehicleItems>?> =
                ArrayList<CarLogoBean<VehicleItems>?>()
            for (vehicleItems in rawList) {
                val bean = CarLogoBean<VehicleItems>(vehicleItems.vehicleName)
                bean.itemType_ = 2
                bean.letter = vehicleItems.key
                bean.any = vehicleItems
                bean.pinYin = vehicleItems.pinYin
                bean.vehicleText = vehicleItems.vehicleName
                bean.vehicleId = vehicleItems.id
                bean.useCount = vehicleItems.useCount
                letterList.add(bean)
            }
            val tempList2: ArrayList<CarLogoBean<VehicleItems>?> =
                ArrayList<CarLogoBean<VehicleItems>?>()

            var header: CarLogoBean<VehicleItems>? = null
            for (bean in letterList) {
                // Items whose key is the arrow form the first group, ahead of #.
                if ("↑" == bean!!.letter) {
                    tempList2.add(bean)
                }
            }
            header = CarLogoBean<VehicleItems>("")
            header.itemType_ = 1
            header.letter = "↑"
            header.any = null
            if (!tempList2.isEmpty()) {
                tempList.add(header)
                tempList.addAll(tempList2)
            }

            tempList2.clear()
            for (bean in letterList) {
                if ("#" == bean!!.letter) {
                    tempList2.add(bean)
                }
            }

            header = CarLogoBean<VehicleItems>("")
            header.itemType_ = 1
            header.letter = "#"
            header.any = null
            if (!tempList2.isEmpty()) {
                tempList.add(header)
                tempList.addAll(tempList2)
            }
            tempList2.clear()
            // i + 96 runs over the character codes of a to z, upper-cased with Locale.ROOT so the
            // keys match regardless of device locale; e.g. i = 1 gives 97, which is 'a', giving
            // key A.
            for (i in 1..26) {
                val key = (i + 96).toChar().toString().uppercase(Locale.ROOT)
                for (bean in letterList) {
                    if (key == bean!!.letter) {
                        tempList2.add(bean)
                    }
                }

                header = CarLogoBean<VehicleItems>("")
                header.itemType_ = 1
                header.letter = key
                if (!tempList2.isEmpty()) {
                    tempList.add(header)
                    tempList.addAll(tempList2)
                }
                tempList2.clear()
            }
        } else if (currentSort == VehicleLoadSort.USE.sort) {
            // Sorts rawList itself, so the caller's stored list is reordered too.
            sortVehicle(rawList)

            for (vehicleItems in rawList) {
                val bean = CarLogoBean<VehicleItems>(vehicleItems.vehicleName)
                bean.itemType_ = 2
                bean.letter = vehicleItems.key
                bean.any = vehicleItems
                bean.pinYin = vehicleItems.pinYin
                bean.vehicleText = vehicleItems.vehicleName
                bean.vehicleId = vehicleItems.id
                bean.useCount = vehicleItems.useCount
                tempList.add(bean)
            }
        }

        return tempList
    }

    /**
     * ArrayList equality compares elements, so a rebuilt list with equal rows leaves the screen
     * untouched. Otherwise datas is replaced; when search text is present the filter is reapplied
     * through removeModule, otherwise the full list is shown.
     */
    fun setDisplayList(newList: ArrayList<CarLogoBean<VehicleItems>?>) {
        if (datas == newList) return
        datas.clear()
        datas.addAll(newList)
        if (searchEt.text.toString().isNotEmpty()) {
            removeModule(searchEt.text.toString())
        } else {
            carLogoAdapter.setList(datas as Collection<CarLogoBean<Any?>>)
            // showIndexBar reads the first visible position from the layout manager, so it runs
            // 300 ms later rather than straight after setList.
            AppThreads.mainHandler.postDelayed({
                delayedRefreshList()
            }, 300)
        }
    }

    fun delayedRefreshList() {
        // Skipped if the fragment is no longer visible when the delayed call runs.
        if (isVisible())
            showIndexBar(datas)
    }

    fun getTagName(): String {
        return "ID_TPMS_VEHICLE"
    }

    override fun isModuleActive(key: String?): Boolean {
        return getTagName() == key
    }


    fun refreshView(tabPosition: Int) {
        refreshByTab()
    }
    
    /**
     * getTabType maps the saved tab to a code: 2 America, 3 Asia, 4 Europe, 5 China, 8 all. Any
     * other code leaves the list as it is.
     */
    fun refreshByTab() {
        when (getTabType()) {
            2 -> setDisplayList(buildCarLogoList(americaList))
            3 -> setDisplayList(buildCarLogoList(asiaList))
            4 -> setDisplayList(buildCarLogoList(europeList))
            5 -> setDisplayList(buildCarLogoList(chinaList))
            8 -> setDisplayList(buildCarLogoList(allList))
            else -> {}
        }
    }


    /**
     * A null or empty list is ignored, so the previous lists stay on screen.
     */
    override fun showDevices(list: List<*>?) {
        if (list == null || list.isEmpty()) return
        fillVehicleData(list)
        refreshByTab()
    }

    /**
     * An empty key restores the full datas list and the side index. A non-empty key hides the
     * index and hands the key to a pool thread, which stores it and starts filterString. The
     * filtering itself then runs on the main thread through lifecycleScope.
     */
    override fun removeModule(key: String?) {
        if (key == null || key.isEmpty()) {
            lifecycleScope.launch(Dispatchers.Main) {
                carLogoAdapter.setList(ArrayList<CarLogoBean<VehicleItems>?>(datas) as Collection<CarLogoBean<Any?>>)
                showIndexBar(datas);
            }
        } else {
            showIndexBar(datas, View.GONE)
            AsyncTask.THREAD_POOL_EXECUTOR.execute(Runnable { this.updateSearchKey(key) })
        }
    }

    private fun updateSearchKey(newKey: String?) {
        searchKey = newKey
        filterString(newKey)
    }

    /**
     * Keeps the rows of datas that isFilter accepts for the key; the contains check keeps an equal
     * row from being added twice. Header rows go through the same test.
     */
    fun filterString(searchKey: String?) {
        lifecycleScope.launch(Dispatchers.Main) {
            val filtered: ArrayList<CarLogoBean<VehicleItems>?> =
                ArrayList<CarLogoBean<VehicleItems>?>()
            for (`object` in datas) {
                if (`object`!!.isFilter(searchKey) && !filtered.contains(`object`)) {
                    filtered.add(`object`)
                }
            }
            carLogoAdapter.setList(filtered as Collection<CarLogoBean<Any?>>)
        }
    }

    /**
     * The default visibility is VISIBLE when shouldShowSideBar accepts the row count, and
     * INVISIBLE otherwise; removeModule passes GONE while searching. The background view is hidden
     * on each call while indexBar exists.
     */
    fun showIndexBar(
        datas: ArrayList<CarLogoBean<VehicleItems>?>,
        visibility: Int = if (indexHelper.shouldShowSideBar(datas.size)) View.VISIBLE else View.INVISIBLE
    ) {
        if (indexBar != null) {
            indexBar?.visibility = visibility
            indexBarBg?.visibility = View.GONE
            if (visibility == View.VISIBLE) {
                // The side letters come from the keys of the adapter's letterMap and are left
                // unchanged when that map is empty.
                val letterSet: Set<String?>? = carLogoAdapter.letterMap.keys
                if (carLogoAdapter.letterMap.size > 0) {
                    indexBar?.setLetters(ArrayList<String?>(letterSet))
                }

                val manager = carLogoRv.layoutManager as LinearLayoutManager?
                val pos = manager!!.findFirstVisibleItemPosition()
                // pos is -1 when no row is laid out and may lie past the end of datas after a
                // filter; either case returns before datas is indexed.
                if (CollectionUtils.isOutOfBounds(datas, pos)) return
                Logger.debug("SDSDSDSCFC", "POS = " + pos)
                Logger.debug("SDSDSDSCFC", "datas[pos].key = " + datas.get(pos)!!.letter)
                indexBar?.setLetter(datas.get(pos)!!.letter)
            }
        }
    }

    /**
     * Reads the saved tab, resets it to 0 when it is outside areaList's indices, and stores the
     * result back, so the stored value is in range afterwards.
     */
    fun getSavedTabIndex(): Int {
        var index = KvStore.getKv().getInt("LAST_SELECT_TAB_POSITION", 0)
        // 防越界
        if (index < 0 || index >= areaList.size) {
            index = 0
        }

        KvStore.getKv().putInt("LAST_SELECT_TAB_POSITION", index)
        return index
    }

    /**
     * Reads the stored tab without clamping; 0 or any value outside 1 to 4 falls to 8, the all
     * list, matching ALL at index 0. Example: index 2 (Asia) returns 3, which refreshByTab maps to
     * asiaList.
     */
    fun getTabType(): Int {
        when (KvStore.getKv().getInt("LAST_SELECT_TAB_POSITION", 0)) {
            1 -> return 2
            2 -> return 3
            3 -> return 4
            4 -> return 5
            else -> {}
        }
        return 8
    }

    /**
     * Builds the region popup: a RecyclerView inflated with carLogoRv as parent only for its
     * layout params, not attached to it.
     */
    fun initAreaPopup() {
        areaPopup = FxPopupWindow(context)
        areaPopup!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
        areaPopup!!.height = ViewGroup.LayoutParams.WRAP_CONTENT

        val inflater = LayoutInflater.from(context)
        val recyclerView =
            inflater.inflate(
                R.layout.car_logo_area_select_layout,
                carLogoRv,
                false
            ) as RecyclerView
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                ContextCompat.getColor(context!!, R.color.color_gray_bf),
                1,
                0
            )
        )


        // The adapter exists only when the fragment has an activity; otherwise the popup opens
        // with no adapter set.
        areaAdapter = activity?.let { CarLogoAreaAdapter(it) }
        areaAdapter?.setItems(areaList as ArrayList<CarLogoSelectAreaBean>)
        areaAdapter?.clickListener = areaSelectListener

        recyclerView.setAdapter(areaAdapter)

        areaPopup!!.contentView = recyclerView
        // A transparent background together with outside touch lets a tap outside the window close
        // it.
        areaPopup!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // 透明背景
        areaPopup!!.isOutsideTouchable = true
        areaPopup!!.isTouchable = true
    }

    /**
     * Tapping the region that is already checked only saves the position and closes the popup. Any
     * other region becomes the only checked entry, updates the label, is saved, and triggers
     * refreshView.
     */
    private val areaSelectListener = object : CarLogoAreaAdapter.OnAreaClickListener {
        override fun onItemSelected(position: Int, selected: Boolean) {
            val selectedItem = areaAdapter?.items?.get(position)
            if (selectedItem != null && selectedItem.isCheck) {
                KvStore.getKv().putInt("LAST_SELECT_TAB_POSITION", position)
                areaPopup?.dismiss()
                return
            }
            val areaItems = areaAdapter?.items
            if (areaItems != null) for ((i, areaItem) in areaItems.withIndex()) {
                if (position == i) {
                    KvStore.getKv().putInt("LAST_SELECT_TAB_POSITION", position)
                    areaSelectTv.text = areaItem.area
                    areaItem.isCheck = (true)
                } else areaItem.isCheck = (false)
            }
            areaPopup?.dismiss()
            areaAdapter?.notifyDataSetChanged()

            // refreshView ignores its argument, and refreshByTab reads the position just stored.
            refreshView(getTabType())
        }
    }


    fun showAreaPopup(anchor: View?) {
        val popup = areaPopup
        if (popup != null && anchor != null) {
            PopupWindowCompat.showAsDropDown(popup, anchor, 0, 0, 0)
        }
    }

    /**
     * Toggles the popup: a click while it shows closes it, otherwise it opens below the tapped
     * view. Focusable is set first so the popup takes focus when shown.
     */
    private fun onAreaSelectClick(view: View) {
        areaPopup?.isFocusable = true
        val isShowing: Boolean =
            if (areaPopup != null) areaPopup!!.isShowing() else false
        if (isShowing == true) {
            areaPopup?.dismiss()
            return
        } else {
            showAreaPopup(view)
        }
    }

    /**
     * Header rows (type 1) carry no vehicle and are ignored; other rows pass their VehicleItems
     * on.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data: CarLogoBean<VehicleItems> =
            carLogoAdapter.data[position] as CarLogoBean<VehicleItems>
        if (data.itemType == 1) return

        onVehicleSelected(data.any)
    }

    /**
     * Passes the stored TPMS area index, which defaults to -1, to the presenter along with the
     * vehicle id, once as a number and once as text; a null item does nothing.
     */
    fun onVehicleSelected(item: VehicleItems?) {
        val areaIndex = KvStore.getKv().getInt("TPMS_AREA_POSITION", -1)
        item?.let { presenter!!.showNotice(areaIndex, it.getId(), "TPMS_AREA", areaIndex.toString()) }
    }


    /**
     * Sorts in place by LOAD_VEHICLE_SORT: letter order compares key strings ascending, and use
     * order compares useCount descending. Any other value leaves the list as it is. Long.compareTo
     * does not subtract, so the MAX_VALUE count set in fillVehicleData sorts first without
     * overflow.
     */
    fun sortVehicle(list: MutableList<VehicleItems>) {
        val currentSort = KvStore.getKv().getInt("LOAD_VEHICLE_SORT", VehicleLoadSort.LETTER.sort)
        if (VehicleLoadSort.LETTER.sort == currentSort) {
            // 字母排序
            if (list != null) {
                list.sortWith { o1: VehicleItems, o2: VehicleItems ->
                    o1.key.compareTo(o2.key)
                }
            }
        } else if (VehicleLoadSort.USE.sort == currentSort) {
            // 使用次数排序
            if (list != null) {
                list.sortWith { o1: VehicleItems, o2: VehicleItems ->
                    o2.useCount.compareTo(o1.useCount)
                }
            }
        }
    }


    /**
     * Rebuilds all five lists from the first VehicleInfo whose area equals TPMS_AREA_POSITION,
     * which defaults to 1 here; if none matches, all lists end up empty.
     */
    fun fillVehicleData(vehicleInfos: List<*>?) {
        allList.clear()
        americaList.clear()
        asiaList.clear()
        europeList.clear()
        chinaList.clear()

        var areaPosition: Int = KvStore.getKv().getInt("TPMS_AREA_POSITION", 1)
        @SuppressLint("RestrictedApi") val vehicleInfo: VehicleInfo? =
            vehicleInfos?.stream()
                ?.filter { `object`: Any? -> (`object` as VehicleInfo).area == areaPosition }
                ?.findFirst()?.orElse(null) as VehicleInfo?
        
        if (vehicleInfo != null) {
            var vehicleItemsList = vehicleInfo.itemList
            
            // 从本地数据库获取使用频次并设置到每个车辆项中
            if (vehicleItemsList != null) {
                // Each item's useCount comes from the stored TPMS frequency records whose
                // vehicleId equals the item name and whose serial number and language match the
                // current channel and locale; when several records match, the last one wins.
                for (itemLike in vehicleItemsList) {
                    val item = itemLike

                    item.id = itemLike.id
                    item.vehicleName = itemLike.vehicleName

                    val useFrequencyList = LocalFileManagerUtil.useFrequencyInfos_TPMS
                    if (useFrequencyList != null) {
                        for (freq in useFrequencyList) {
                            if (item.vehicleName == freq.vehicleId && UseFrequencyType.TPMS.getUseFrequencyType() == freq.type &&
                                KvStore.getChannelId(getContext()).equals(freq.serialNum) &&
                                LocaleUtils.getCurrentLanguage(getContext()).equals(freq.softLanguage)) {
                                item.useCount = freq.useCount.toLong()
                            }
                        }
                    }

                    // pinned to the top of the use-count order
                    if (item.id.split("-")[1].equals("08000000000C", ignoreCase = true)) {
                        item.useCount = java.lang.Long.MAX_VALUE
                    }
                }
            }
        }

        if (vehicleInfo != null && vehicleInfo.itemList != null) {
            for (vehicle in vehicleInfo.itemList!!) {
                // The first dash-separated segment of the id picks the region; ids that match none
                // of the four prefixes appear only in allList.
                val brands = vehicle.id.split("-")
                when (brands[0]) {
                    "000000000002" -> americaList.add(vehicle)
                    "000000000003" -> europeList.add(vehicle)
                    "000000000004" -> asiaList.add(vehicle)
                    "000000000007" -> chinaList.add(vehicle)
                }
            }
            for (vehicle in vehicleInfo.itemList!!) {
                if (!vehicle.id.startsWith("000000000008")) {
                    allList.add(vehicle)
                }
            }
        }

        // A HashSet drops duplicate items by equals and hashCode but loses their order, which is
        // why allList is sorted afterwards. The regional lists are not deduplicated. With a sort
        // value other than letter or use, allList stays in hash order.
        val set: MutableSet<VehicleItems> = java.util.HashSet<VehicleItems>(allList.size)
        set.addAll(allList)
        allList.clear()
        allList.addAll(set)

        sortVehicle(allList)
        sortVehicle(americaList)
        sortVehicle(asiaList)
        sortVehicle(europeList)
        sortVehicle(chinaList)
    }

    fun setVinVisible(visible: Boolean) {
        vinIv.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }


    /**
     * Scrolls so that the adapter's row for the touched letter sits at the top. A position outside
     * the adapter's range skips the scroll, but the letter tip is still shown.
     */
    private fun onTouchLetter(s: String) {
        val pos = carLogoAdapter.getLetterPosition(s)

        if (pos >= 0 && pos <= carLogoAdapter.getItemCount() - 1) {
            if (carLogoRv.layoutManager is LinearLayoutManager) {
                (carLogoRv.layoutManager as LinearLayoutManager?)!!.scrollToPositionWithOffset(
                    pos,
                    0
                )
            } else {
                carLogoRv.layoutManager?.scrollToPosition(pos)
            }
        }
        indexHelper.showLetter(tvLetter, s)
    }

    /**
     * Resets the stored vehicle history tab to 0. It logs the back action with the title only when
     * a presenter exists, diagnosis is not idle and CAPTURE_SWITCH is on, then closes the whole
     * TPMS module by its class name.
     */
    fun onBackPressed() {
        KvStore.getKv().putInt("sp_tab_current_page_vehicle_history_diag", 0)
        if (presenter != null && !VehicleDiagManager.getInstance().isIdle && KvStore.getKv().getBoolean(
                "CAPTURE_SWITCH",
                false
            )
        ) {
            ActionLogger.logBack(titleBar?.titleText)
        }
        AppUiController.getInstance().finishModule(TPMSModuleFragment::class.java.getName())
    }

}
