/*
 * Shows the TPMS vehicle list in a diagnostic fragment. Rows delivered to showRowsAt become
 * vehicle items. The saved area tab picks one source list, buildVehicleItems turns it into display
 * beans, and submitList hands them to the adapter and schedules the side letter bar update. The
 * tab position lives in KvStore under LAST_SELECT_TAB_POSITION_TPMS and getTabType reads it each
 * time, so the area popup listener only has to store a position and rebuild. Text passed to
 * removeModule filters the held datas list without changing it, and the listeners registered in
 * onViewCreated are removed in onDestroyView.
 */
package com.raldarex.app.diag.fragments

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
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
import com.raldarex.db.VehicleLoadSort
import com.raldarex.diag.datas.DiagTPMSHomeData
import com.raldarex.diag.datas.NormalMenuDiagData
import com.raldarex.foxscan.phone.R
import com.raldarex.widgets.indexbar.QuickIndexBar
import app.log.Logger
import app.storage.KvStore
import app.constants.AppThreads
import app.firmware.LetterSideBar
import app.navigation.ModuleRegistry
import app.state.InputWatcherManager
import app.ui.callbacks.TimerControlCallback as ILoadVehiclePresenter
import com.raldarex.diag.VehicleDiagManager
import app.ui.callbacks.ListStatusView
import app.decoration.DividerItemDecoration as ColorDividerDecoration
import app.decoration.EdgeDividerItemDecoration
import action.log.ActionLogger
import popup.FxPopupWindow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements ListStatusView to receive rows and ModuleRegistry to receive search text;
 * selectVehicle casts presenter to the same type passed to BaseDiagFragment.
 */
@TitleLayout(type = 0)
@ContentLayout(resId = R.layout.fragment_car_logo_layout)
@SuppressLint("NonConstantResourceId")
class TPMSNewMenuFragment : BaseDiagFragment<ILoadVehiclePresenter>(),
    ListStatusView, ModuleRegistry {
    private var areaSelectCl: ConstraintLayout? = null
    private var subTitleCl: ConstraintLayout? = null
    private var uninstallVehicleLl: ConstraintLayout? = null
    private var areaSelectTv: TextView? = null
    private var carLogoRv: RecyclerView? = null
    private var tvLetter: TextView? = null
    /**
     * Side index bar; it is shown only when mHelper.shouldShowSideBar accepts the list size, and
     * it is set to GONE while search text is present.
     */
    private var idQuickInexbar: QuickIndexBar? = null
    private var areaSelectAdapter: CarLogoAreaAdapter? = null
    /**
     * Area entries in popup order; an index in this list is the position stored under
     * LAST_SELECT_TAB_POSITION_TPMS, and getTabType maps it to a tab type.
     */
    private val areaSelectLst = ArrayList<CarLogoSelectAreaBean>()
    private var mTitleTv: TextView? = null
    private var mBackIv: View? = null
    private var mTitleCpo: SystemComponent? = null
    private var mAdapter: CarLogoAdapter? = null
    private var quickIndexBarBG: View? = null
    private var popupWindow: FxPopupWindow? = null
    /**
     * Helper used both by touch on the index bar and by list scrolling to decide on and show the
     * current letter.
     */
    private val mHelper = LetterSideBar()
    /**
     * One limiter shared by the back and VIN buttons, so taps on either count against the same
     * limit; a tap arriving while isLimitReached is dropped, without hiding the keyboard.
     */
    private val frequencyLimiter = FrequencyLimiter(2, 2000L)
    /**
     * Stays false until the first scroll that reaches a new header letter, so that first update
     * only moves the bar, and later ones also show the letter in tvLetter.
     */
    private var isOnTouch = false
    private var vinIv: AppCompatImageView? = null
    private var et: EditText? = null
    /**
     * Last non-empty search text, set on a thread pool thread by updateSearchText.
     */
    private var searchText: String? = null
    /**
     * Per-area source lists chosen by onTabCheckChange: second for tab type 2, three for 3, four
     * for 4 and five for 5; allDatas (type 8) is the list showRowsAt fills.
     */
    private var fourUninstallVehicleDatas = ArrayList<DiagTPMSHomeData.VehicleInfo.VehicleItems>()
    private var threeUninstallVehicleDatas =
        ArrayList<DiagTPMSHomeData.VehicleInfo.VehicleItems>()
    private var secondUninstallVehicleDatas =
        ArrayList<DiagTPMSHomeData.VehicleInfo.VehicleItems>()
    private var fiveUninstallVehicleDatas =
        ArrayList<DiagTPMSHomeData.VehicleInfo.VehicleItems>()
    private var allDatas: ArrayList<DiagTPMSHomeData.VehicleInfo.VehicleItems> = ArrayList()

    /**
     * Clicking the area that is already checked only saves its position again and closes the
     * popup. Otherwise only the clicked entry becomes checked, its name goes to areaSelectTv, the
     * position is saved and the list is rebuilt. Example: tapping Europe at position 3 stores 3,
     * getTabType gives 4, and fourUninstallVehicleDatas is shown.
     */
    private val areaSelectListener: CarLogoAreaAdapter.OnAreaClickListener = object : CarLogoAreaAdapter.OnAreaClickListener {
        override fun onItemSelected(position: Int, isSelected: Boolean) {
            val datas = areaSelectAdapter?.items
            // With no adapter items, data is null, so the code skips the early return and the
            // loop, closes the popup and rebuilds from the stored position.
            val data = if (datas != null) datas[position] else null
            if (data != null && data.isCheck) {
                KvStore.getKv().putInt("LAST_SELECT_TAB_POSITION_TPMS", position)
                popupWindow?.dismiss()
                return
            }
            if (datas != null) {
                datas.forEachIndexed { index, car ->
                    if (position == index) {
                        KvStore.getKv().putInt("LAST_SELECT_TAB_POSITION_TPMS", position)
                        areaSelectTv?.text = car.area
                        car.isCheck = true
                    } else car.isCheck = false
                }
            }
            popupWindow?.dismiss()
            areaSelectAdapter?.notifyDataSetChanged()
            // onTabSelected ignores its argument; onTabCheckChange reads the tab type again from
            // the position just stored.
            onTabSelected(getTabType())
        }
    }
    /**
     * Only logs the new sort; the list is not rebuilt here, so the new order appears on the next
     * rebuild.
     */
    private val sortChangeListener: SortChangeListener = SortChangeListener { sort ->
        Logger.debug(
            "VehicleLoadSortListener",
            "监听到当前排序规则 : " + sort?.sort
        )
    }
    private var tvSearch: Button? = null
    private var uninstallBtn: Button? = null
    private var allSelectBtn: Button? = null

    /**
     * 当前展示的数据
     */
    private val datas = ArrayList<CarLogoBean<DiagTPMSHomeData.VehicleInfo.VehicleItems>>()

    /**
     * Adds the five areas in a fixed order and checks the one whose index equals getTabIndex;
     * getTabIndex also clamps the stored position.
     */
    init {
        areaSelectLst.add(CarLogoSelectAreaBean("ALL"))
        areaSelectLst.add(CarLogoSelectAreaBean("America"))
        areaSelectLst.add(CarLogoSelectAreaBean("Asia"))
        areaSelectLst.add(CarLogoSelectAreaBean("Europe"))
        areaSelectLst.add(CarLogoSelectAreaBean("China"))
        getTabIndex()
        areaSelectLst.forEachIndexed { tab, car ->
            if (getTabIndex() == tab)
                car.isCheck = true
        }
    }

    /**
     * 搜索输入框绑定时使用的key
     */
    val vinKey: String
        get() = "ID_TPMS_VEHICLE"

    /**
     * 校正保存的区域位置（越界时重置为0）
     */
    fun getTabIndex(): Int {
        val saved = KvStore.getKv().getInt("LAST_SELECT_TAB_POSITION_TPMS", 0)
        // A stored 7 or -1 is replaced by 0 and written back, so later reads by getTabType see a
        // position in 0..4.
        val index = if (saved >= 0 && saved < areaSelectLst.size) saved else 0
        KvStore.getKv().putInt("LAST_SELECT_TAB_POSITION_TPMS", index)
        return 0
    }

    /**
     * 获取当前的Tab类型
     *
     * @return Tab 类型
     */
    fun getTabType(): Int {
        // Maps popup positions to tab types: 1 (America) to 2, 2 (Asia) to 3, 3 (Europe) to 4, 4
        // (China) to 5, and 0 (ALL) or any other value to 8; onTabCheckChange uses the same
        // numbers to pick a source list.
        return when (KvStore.getKv().getInt("LAST_SELECT_TAB_POSITION_TPMS", 0)) {
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            else -> 8
        }
    }

    /**
     * Builds the area popup; carLogoRv is used as the inflate parent, so this runs after that view
     * is found.
     */
    fun setupAreaPopup() {
        popupWindow = FxPopupWindow(context)
        popupWindow!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // Inflate RecyclerView to use as the popup layout
        val popupView = LayoutInflater.from(context).inflate(
            R.layout.car_logo_area_select_layout, carLogoRv, false
        )
        // The inflated layout's root must be a RecyclerView, or this cast throws.
        val recyclerView = popupView as RecyclerView
        val decoration = ColorDividerDecoration(
            ContextCompat.getColor(context, R.color.color_gray_bf), 1, 0
        )
        //添加分隔线
        recyclerView.addItemDecoration(decoration)
        // No adapter is created while the fragment has no activity, and the popup list then stays
        // empty.
        areaSelectAdapter = activity?.let { CarLogoAreaAdapter(it) }
        areaSelectAdapter?.setItems(areaSelectLst)
        areaSelectAdapter?.clickListener = areaSelectListener
        recyclerView.setAdapter(areaSelectAdapter)
        popupWindow?.contentView = recyclerView
        popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow?.setOutsideTouchable(true)
        popupWindow?.setTouchable(true)
    }

    /**
     * Passes the vehicle id to the presenter's setDelay as a Long; a null item or a null presenter
     * skips that step, and the keyboard is hidden in either case.
     */
    fun selectVehicle(item: DiagTPMSHomeData.VehicleInfo.VehicleItems?) {
        KvStore.getKv().getInt("TPMS_AREA_POSITION", -1)
        if (presenter != null && item != null) {
            // id is a String; toLong throws NumberFormatException unless it holds a decimal
            // number.
            val vid = item.id
            (presenter as ILoadVehiclePresenter).setDelay(vid.toLong())
        }
        KeyboardUtils.hideKeyboard(activity)
    }

    /**
     * Undoes each registration made in onViewCreated, so the singleton managers stop calling into
     * this fragment once its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        InputWatcherManager.getInstance().unbindTextWatcher(vinKey, et)
        InputWatcherManager.getInstance().removeListener(this)
        mTitleCpo?.unbindActivity(activity)
        SortManager.getInstance().removeListener(sortChangeListener)
        KeyboardUtils.hideKeyboard(activity)
    }

    override fun onResume() {
        super.onResume()
        // Hides the back button each time the fragment returns to the foreground.
        setBackButtonVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SortManager.getInstance().addListener(sortChangeListener)
        mBackIv = view.findViewById<View>(R.id.iv_back)
        mTitleTv = view.findViewById(R.id.comm_title_tv)
        mTitleTv?.text = getString(R.string.title_tpms)
        carLogoRv = view.findViewById(R.id.carLogoRv)
        vinIv = view.findViewById(R.id.vinIv)
        areaSelectCl = view.findViewById(R.id.areaSelectCl)
        areaSelectTv = view.findViewById(R.id.areaSelectTv)
        // The area selector starts hidden, but the popup is still built below, so making this
        // layout visible is enough to allow area switching.
        areaSelectCl?.visibility = View.GONE


        subTitleCl = view.findViewById(R.id.subTitleCl)
        uninstallVehicleLl = view.findViewById(R.id.uninstallVehicleLl)
        tvLetter = view.findViewById(R.id.tvLetter)
        tvSearch = view.findViewById(R.id.cancelBtn)
        uninstallBtn = view.findViewById(R.id.uninstallBtn)
        allSelectBtn = view.findViewById(R.id.allSelectBtn)
        et = view.findViewById(R.id.searchEt)

        // The VIN button starts hidden; its click handler calls onVinClicked, which has no body.
        setVinVisible(false)
        idQuickInexbar = view.findViewById(R.id.quickIndexBar)
        quickIndexBarBG = view.findViewById(R.id.quickIndexBarBG)

        mTitleCpo = view.findViewById(R.id.comm_title_systemComponent)
        mTitleCpo?.bindActivity(activity)
        mAdapter = CarLogoAdapter()
        carLogoRv?.setAdapter(mAdapter)
        // Hides the keyboard on any touch of the list and returns false, so the RecyclerView still
        // gets the event to scroll and to handle clicks.
        carLogoRv?.setOnTouchListener(View.OnTouchListener { _, _ ->
            KeyboardUtils.hideKeyboard(
                activity
            )
            false
        })
        carLogoRv?.isNestedScrollingEnabled = false
        // Binds the search field under vinKey and registers this fragment as a listener;
        // isModuleActive answers true only for that key.
        InputWatcherManager.getInstance().bindTextWatcher(vinKey, et)
        InputWatcherManager.getInstance().addListener(this)

        //设置分隔线
        var decoration: EdgeDividerItemDecoration? = null
        activity?.let {
            val drawable = ContextCompat.getDrawable(it, R.drawable.divider_horizontal_line)
            if (drawable != null) {
                // The divider is added only when an activity is attached and the drawable
                // resolves.
                decoration = EdgeDividerItemDecoration(drawable, LinearLayoutManager.VERTICAL, "middle")
            }
        }
        decoration?.let { carLogoRv?.addItemDecoration(it) }

        mBackIv?.setOnClickListener(View.OnClickListener { v: View? ->
            if (frequencyLimiter.isLimitReached()) return@OnClickListener
            KeyboardUtils.hideKeyboard(activity)
            onBackClicked()
        })
        vinIv?.setOnClickListener(View.OnClickListener { v: View? ->
            if (frequencyLimiter.isLimitReached()) return@OnClickListener
            KeyboardUtils.hideKeyboard(activity)
            onVinClicked()
        })
        idQuickInexbar?.setOnTouchLetterListener(object : QuickIndexBar.OnLetterChangedListener {
            // Scrolls so the position for the letter sits at the top with offset 0. A position
            // outside 0..itemCount-1 causes no scroll, but the letter is still shown whenever the
            // adapter returned a position.
            override fun onLetterChanged(letter: String?) {
                val pos = letter?.let { mAdapter?.getLetterPosition(it) }
                if (pos != null) {
                    if (pos >= 0 && pos <= mAdapter!!.getItemCount() - 1) {
                        if (carLogoRv?.layoutManager is LinearLayoutManager) {
                            val mLayoutManager =
                                carLogoRv?.layoutManager as LinearLayoutManager
                            mLayoutManager.scrollToPositionWithOffset(pos, 0)
                        } else {
                            carLogoRv?.layoutManager?.scrollToPosition(pos)
                        }
                    }
                    mHelper.showLetter(tvLetter, letter)
                }
            }
        })
        carLogoRv?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // Keeps the side bar in step with scrolling, but only in letter sort (the stored
            // LOAD_VEHICLE_SORT value) and only while the bar is visible.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (KvStore.getKv()
                        .getInt(
                            "LOAD_VEHICLE_SORT",
                            VehicleLoadSort.LETTER.sort
                        ) != VehicleLoadSort.LETTER.sort
                ) return
                if (idQuickInexbar == null || idQuickInexbar!!.visibility != View.VISIBLE) return
                val layoutManager = carLogoRv?.layoutManager as LinearLayoutManager
                val first = layoutManager.findFirstVisibleItemPosition()
                // first can be -1 when nothing is laid out, or beyond the adapter data; any
                // exception from get yields null, and the update is skipped.
                val bean = try {
                    mAdapter?.run {
                        data?.get(first)
                    }
                } catch (e: Exception) {
                    null
                }
                if (bean == null) {
                    return
                }
                val isDifferentLetter = mHelper.isDifferentLetter(bean.letter)
                if (!isDifferentLetter) {
                    return
                }
                // The lazy value is read at once inside the block, so this is the same as calling
                // shouldShowSideBar with the adapter data size (0 when data is null).
                val showSideBar =  mAdapter?.run {
                    val shouldShowSideBar: Boolean by lazy {
                        val size = data?.size ?: 0
                        mHelper.shouldShowSideBar(size)
                    }
                    shouldShowSideBar
                } ?: false

                // Only header beans (itemType_ 1) move the bar's letter, so scrolling within a
                // group leaves the bar unchanged.
                if (!showSideBar || bean.itemType_ != 1) return
                idQuickInexbar?.setLetter(bean.letter)
                if (isOnTouch) {
                    mHelper.showLetter(tvLetter, bean.letter)
                }
                isOnTouch = true
            }
        })
        mAdapter?.let {
            // Rows whose itemType is 1 are ignored; any other row passes its wrapped VehicleItems,
            // taken from any, to selectVehicle.
            it.setOnItemClickListener { _, _, position ->
                val curbean = mAdapter?.data?.get(position)
                if (curbean != null && curbean.itemType == 1) {
                    return@setOnItemClickListener
                }
                selectVehicle(curbean?.any as DiagTPMSHomeData.VehicleInfo.VehicleItems?)
            }
        }
        setupAreaPopup()
        areaSelectCl?.setOnClickListener { v: View? -> toggleAreaPopup(v) }
        // Shows the name of the area at getTabIndex, after the stored position has been clamped.
        areaSelectTv?.let { it.text = areaSelectLst.get(getTabIndex()).area }
    }

    fun onVinClicked() {
    }

    /**
     * Wraps each item in a CarLogoBean of itemType_ 2 carrying its name, key letter, pinYin, id
     * and use count. Sort 1 groups the beans by key in the order ↑, #, then A to Z; each group is
     * led by an itemType_ 1 header and keeps input order, and beans with any other key are left
     * out. Sorts 2 and 3 sort lst in place by use count and add no headers. Any other sort gives
     * an empty list.
     */
    private fun buildVehicleItems(lst: MutableList<DiagTPMSHomeData.VehicleInfo.VehicleItems>): ArrayList<CarLogoBean<DiagTPMSHomeData.VehicleInfo.VehicleItems>> {
        val mData = ArrayList<CarLogoBean<DiagTPMSHomeData.VehicleInfo.VehicleItems>>()
        when (TsNewHomeDiagFragment.getVehicleSort()) {
            1 -> {
                val mLst = ArrayList<CarLogoBean<DiagTPMSHomeData.VehicleInfo.VehicleItems>>()
                for (vi in lst) {
                    val bean = CarLogoBean<DiagTPMSHomeData.VehicleInfo.VehicleItems>(vi.vehicleName)
                    bean.itemType_ = 2
                    bean.letter = vi.key
                    bean.any = vi
                    bean.pinYin = vi.pinYin
                    bean.vehicleText = vi.vehicleName
                    bean.vehicleId = vi.id
                    bean.useCount = vi.useCount
                    mLst.add(bean)
                }

                val mFixBeans = ArrayList<CarLogoBean<DiagTPMSHomeData.VehicleInfo.VehicleItems>>()

                //分组
                mFixBeans.clear()
                for (bean in mLst) {
                    if ("↑" == bean.letter) {
                        mFixBeans.add(bean)
                    }
                }
                // Header for the ↑ group; it is added only when that group has items.
                var bean = CarLogoBean<DiagTPMSHomeData.VehicleInfo.VehicleItems>("")
                bean.itemType_ = 1
                bean.letter = "↑"
                bean.any = null


                //先添加字母标题，再添加该组数据
                if (!mFixBeans.isEmpty()) {
                    mData.add(bean)
                    mData.addAll(mFixBeans)
                }
                mFixBeans.clear()
                for (carLogoBean in mLst) {
                    if ("#" == carLogoBean.letter) {
                        mFixBeans.add(carLogoBean)
                    }
                }
                bean = CarLogoBean<DiagTPMSHomeData.VehicleInfo.VehicleItems>("")
                bean.itemType_ = 1
                bean.letter = "#"
                bean.any = null
                if (!mFixBeans.isEmpty()) {
                    mData.add(bean)
                    mData.addAll(mFixBeans)
                }
                mFixBeans.clear()

                // i from 1 to 26 gives character codes 97 to 122, 'a' to 'z', uppercased to A to
                // Z. The match is exact, so a lowercase key such as "b" joins no group. Example:
                // keys B, ↑, A give the ↑ header and its item, then the A header and its item,
                // then the B header and its item.
                for (i in 1..26) {
                    val c = (i + 96).toChar()
                    var tempAa = c.toString()
                    tempAa = tempAa.uppercase()
                    for (carLogoBean in mLst) {
                        if ((tempAa == carLogoBean.letter)) {
                            mFixBeans.add(carLogoBean)
                        }
                    }

                    val headerBean = CarLogoBean<DiagTPMSHomeData.VehicleInfo.VehicleItems>("")
                    headerBean.itemType_ = 1
                    headerBean.letter = tempAa
                    if (!mFixBeans.isEmpty()) {
                        mData.add(headerBean)
                        mData.addAll(mFixBeans)
                    }
                    mFixBeans.clear()
                }
            }

            2, 3 -> {
                // Sorts the caller's list in place, so the tab's source list keeps the new order
                // afterwards.
                sortVehicle(lst)

                for (vi in lst) {
                    val bean = CarLogoBean<DiagTPMSHomeData.VehicleInfo.VehicleItems>(vi.vehicleName)
                    bean.itemType_ = 2
                    bean.letter = vi.key
                    bean.any = vi
                    bean.pinYin = vi.pinYin
                    bean.vehicleText = vi.vehicleName
                    bean.vehicleId = vi.id
                    bean.useCount = vi.useCount
                    mData.add(bean)
                }
            }
        }
        return mData
    }

    /**
     * Rebuilds the shown list from the source list matching the stored tab type; any other type
     * value changes nothing.
     */
    fun onTabCheckChange() {
        when (getTabType()) {
            2 -> submitList(buildVehicleItems(secondUninstallVehicleDatas))
            3 -> submitList(buildVehicleItems(threeUninstallVehicleDatas))
            4 -> submitList(buildVehicleItems(fourUninstallVehicleDatas))
            5 -> submitList(buildVehicleItems(fiveUninstallVehicleDatas))
            8 -> submitList(buildVehicleItems(allDatas))
        }
    }

    /**
     * ArrayList equality compares elements in order, so a rebuilt list equal to the current one
     * skips both the adapter update and the letter bar refresh.
     */
    fun submitList(list: ArrayList<CarLogoBean<DiagTPMSHomeData.VehicleInfo.VehicleItems>>) {
        if (this.datas == list) {
            return
        }
        this.datas.clear()
        this.datas.addAll(list)
        // The cast only changes the element type the adapter sees.
        mAdapter?.setList(this.datas as Collection<CarLogoBean<Any?>>)
        // The letter bar update runs 150 ms later on the main handler, after the adapter has the
        // new list; refreshList does nothing if the fragment is no longer visible by then.
        AppThreads.mainHandler.postDelayed(Runnable { this.refreshList() }, 150)
    }

    fun onTabSelected(position: Int) {
        onTabCheckChange()
    }

    override fun showRows(rows: List<*>?) {
    }

    /**
     * Replaces allDatas with vehicle items that carry only the id and label of each row. Null rows
     * are skipped, and a non-null row of another type makes the cast throw; pos is not used. The
     * current tab is rebuilt afterwards, so the rows appear when ALL is selected.
     */
    override fun showRowsAt(rows: List<*>?, pos: Long) {
        allDatas.clear()
        if (rows != null) {
            for (o in rows) {
                val info = o as NormalMenuDiagData.ItemInfo?
                if (info != null) {
                    val item = DiagTPMSHomeData.VehicleInfo.VehicleItems()
                    item.id = info.id.toString()
                    item.vehicleName = info.label
                    allDatas.add(item)
                }
            }
        }
        onTabCheckChange()
    }

    fun filterString(text: String) {
        // Runs on the main thread in lifecycleScope, so it is cancelled with the fragment's
        // lifecycle. It keeps each bean of datas, headers included, whose isFilter accepts the
        // text, skipping duplicates. Only that new list goes to the adapter, so datas stays the
        // full list.
        lifecycleScope.launch(Dispatchers.Main) {
            val beans = ArrayList<CarLogoBean<DiagTPMSHomeData.VehicleInfo.VehicleItems>>()
            for (carLogoBean in datas) {
                if (carLogoBean.isFilter(text) && !beans.contains(carLogoBean)) {
                    beans.add(carLogoBean)
                }
            }
            mAdapter?.setList(beans as Collection<CarLogoBean<Any?>>)
        }
    }

    fun setTitle(title: String?) {
        if (mTitleTv == null) return
        mTitleTv!!.text = title
    }

    /**
     * Null or empty text restores a copy of the full list and recomputes the letter bar. Any other
     * text hides the bar at once with GONE, then filters through updateSearchText on the thread
     * pool, and filterString moves the work back to the main thread.
     */
    override fun removeModule(text: String?) {
        if (text == null || text.length <= 0) {
            lifecycleScope.launch(Dispatchers.Main) {
                mAdapter?.setList(datas.clone() as Collection<CarLogoBean<Any?>>)
                updateLetterBar(datas)
            }

        } else {
            updateLetterBar(datas, View.GONE)
            AsyncTask.THREAD_POOL_EXECUTOR.execute({
                updateSearchText(text)
            })
        }
    }

    /**
     * True only for vinKey, the key under which the search field is bound.
     */
    override fun isModuleActive(module: String?): Boolean {
        return vinKey == module
    }

    override fun setReadOnly(readOnly: Boolean) {

    }

    /**
     * A null title leaves the current title in place; key is not used.
     */
    override fun setTitle(key: String?, title: String?) {
        if (title != null) {
            setTitle(title)
        }
    }

    fun setVinVisible(isVisible: Boolean) {
        vinIv?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun toggleAreaPopup(view: View?) {
        // Focusable is set before every toggle; a tap while the popup is showing closes it instead
        // of opening it again.
        popupWindow?.isFocusable = true
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        } else {
            showAreaPopup(view)
        }
    }

    fun showAreaPopup(view: View?) {
        // Drops the popup below the anchor with zero offsets; without a popup or an anchor nothing
        // happens.
        if (popupWindow != null && view != null) {
            PopupWindowCompat.showAsDropDown(popupWindow!!, view, 0, 0, 0)
        }
    }

    /**
     * By default the bar is VISIBLE when mHelper.shouldShowSideBar accepts the list size and
     * INVISIBLE otherwise; removeModule passes GONE while searching. The background view is hidden
     * in every case.
     */
    fun updateLetterBar(
        datas: ArrayList<CarLogoBean<DiagTPMSHomeData.VehicleInfo.VehicleItems>>,
        visibility: Int = if (mHelper.shouldShowSideBar(datas.size)) View.VISIBLE else View.INVISIBLE
    ) {
        if (idQuickInexbar == null) return
        idQuickInexbar?.visibility = visibility
        quickIndexBarBG?.visibility = View.GONE
        if (visibility == View.VISIBLE && mAdapter != null) {
            // Bar letters come from the keys of the adapter's letterMap, in that map's order; an
            // empty map leaves the previous letters on the bar.
            if (mAdapter!!.letterMap.size > 0) {
                val set = mAdapter!!.letterMap.keys
                idQuickInexbar?.setLetters(ArrayList(set))
            }
            val layoutManager = carLogoRv?.layoutManager as LinearLayoutManager
            val first = layoutManager.findFirstVisibleItemPosition()
            // Highlights the letter of the first visible row, only when that position is a valid
            // index of datas.
            if (!CollectionUtils.isOutOfBounds(datas, first)) {
                Logger.debug("SDSDSDSCFC", "POS = $first")
                Logger.debug("SDSDSDSCFC", "datas[pos].key = " + datas[first].letter)
                idQuickInexbar?.setLetter(datas[first].letter)
            }
        }
    }

    /**
     * 记录搜索文字并按其过滤列表
     */
    private fun updateSearchText(s: String) {
        searchText = s
        filterString(s)
    }

    /**
     * Sort 1 orders items by key ascending, and sorts 2 and 3 order them by use count from highest
     * to lowest; other values leave the list as it is, and a null list is ignored.
     */
    fun sortVehicle(mTrucks: MutableList<DiagTPMSHomeData.VehicleInfo.VehicleItems>?) {
        when (TsNewHomeDiagFragment.getVehicleSort()) {
            1 -> mTrucks?.sortWith(Comparator { o1, o2 -> o1.key.compareTo(o2.key) })
            2, 3 ->                     //按使用次数降序
                mTrucks?.sortWith(Comparator { v1, v2 ->
                    v2.useCount.compareTo(v1.useCount)
                })

            else -> {}
        }
    }

    fun refreshList() {
        if (!isVisible) return
        updateLetterBar(datas)
    }

    /**
     * Resets the stored history page to 0 on each call. A back action is logged only when a
     * presenter exists, VehicleDiagManager reports that it is not idle, and CAPTURE_SWITCH is on.
     */
    fun onBackClicked() {
        val dataHolder = KvStore.getKv()
        dataHolder.putInt("sp_tab_current_page_vehicle_history_diag", 0)
        if (presenter != null && !VehicleDiagManager.getInstance().isIdle) {
            if (KvStore.getKv().getBoolean("CAPTURE_SWITCH", false)) {
                ActionLogger.logBack(titleBar?.getTitleText())

            }
        }
    }

    companion object {
        private const val TAG = "TPMSNewMenuFragment"
    }
}
