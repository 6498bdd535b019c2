/*
 * Base screen that lists installed vehicles as logo tiles, with letter grouping, a side letter
 * bar, search filtering, area choice and batch uninstall. Subclasses supply the data and react to
 * sort changes, area changes, VIN taps and tile taps; they hand lists to buildCarLogoList and pass
 * the result to updateCarLogos. The full list lives in mDatas, and the adapter only ever holds a
 * filtered copy built by filterString. Search text arrives through the input watcher as
 * removeModule, and sort rules come from the key-value store, where the sort manager listener
 * reports changes. Uninstall runs each vehicle on an IO thread, then removes it from mDatas on the
 * main thread, and finally refilters the list.
 */
package com.raldarex.app.diag.fragments.base

import app.diag.adapter.CarLogoAdapter
import app.diag.adapter.CarLogoAreaAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.PopupWindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import color.ColorResolver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.raldarex.app.diag.beans.CarLogoBean as CarLogoBeanOf
import com.raldarex.app.diag.beans.CarLogoSelectAreaBean
import com.raldarex.app.diag.models.VehicleHelper
import com.raldarex.app.setting.VehicleLoadSortListener as SortChangeListener
import com.raldarex.app.setting.VehicleLoadManager as SortManager
import com.raldarex.businesslib.annotations.TitleLayout
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.common.utils.CollectionUtils
import com.raldarex.common.utils.FrequencyLimiter
import com.raldarex.common.utils.KeyboardUtils
import com.raldarex.db.DataReadyListener
import com.raldarex.db.LocalFileManagerUtil
import com.raldarex.db.VehicleLoadSort
import com.raldarex.db.bean.VehicleInfoExtra
import com.raldarex.db.bean.VehicleSoftInfo
import com.raldarex.foxscan.phone.R
import com.raldarex.updatemodule.service.AutoUpdateService
import com.raldarex.widgets.indexbar.QuickIndexBar
import app.constants.AppThreads
import app.decoration.DividerItemDecoration as LinearDividerDecoration
import app.dialog.ButtonClickHandler
import app.dialog.MessageDialog
import app.dialog.ProgressDialog
import app.firmware.LetterSideBar
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.Logger
import app.navigation.ModuleRegistry
import popup.FxPopupWindow as CustomPopupWindow
import app.state.InputWatcherManager
import app.storage.KvStore
import app.task.RxDisposables
import ui.ToastHelper
import java.util.Locale

/**
 * Fixes the bean's type argument to Any? so every list in this class shares one element type.
 */
private typealias CarLogoBean = CarLogoBeanOf<Any?>

/**
 * The layout comes from the ContentLayout resource, so onViewCreated can look up its views by id
 * without inflating anything itself.
 */
@ContentLayout(resId = R.layout.fragment_car_logo_layout)
@TitleLayout(type = 0)
@SuppressLint("NonConstantResourceId")
abstract class BaseCarLogoFragment<T : Any?> : BaseFragment(), ModuleRegistry, DataReadyListener {
    // Last search keyword handed in by onSearchTextUpdated.
    private var searchKey: String? = null
    private var progressDialog: ProgressDialog? = null
    // Count of beans already uninstalled in the current batch, used as the progress dialog value.
    private var processedCount: Int = 0
    // When true, the all-select button shows "select all" and its next click selects every row;
    // when false, it shows "select none".
    private var allSelected: Boolean = true
    lateinit var carLogoRecyclerView: RecyclerView
    private lateinit var vinImageView: AppCompatImageView
    private lateinit var areaSelectLayout: ConstraintLayout
    private lateinit var areaSelectTextView: TextView
    private lateinit var uninstallVehicleLayout: View
    private lateinit var letterTextView: TextView
    private var quickIndexBar: QuickIndexBar? = null
    private var quickIndexBarBackground: View? = null
    private lateinit var uninstallButton: Button
    private lateinit var allSelectButton: Button
    private lateinit var searchEditText: EditText
    private var disposable: Disposable? = null
    private lateinit var carLogoAdapter: CarLogoAdapter
    private var areaPopupWindow: PopupWindow? = null
// Area rows for the popup, in fixed order; their index is the stored tab position that
// selectedAreaCode maps to a code.
private val areaList: ArrayList<CarLogoSelectAreaBean> = ArrayList(
    listOf(
        CarLogoSelectAreaBean("ALL"),
        CarLogoSelectAreaBean("America"),
        CarLogoSelectAreaBean("Asia"),
        CarLogoSelectAreaBean("Europe"),
        CarLogoSelectAreaBean("China")
    )
)

    // Runs after areaList is built, because that property is declared above it, so the stored area
    // index can be marked checked before the popup adapter gets the list.
    init {
        // 标记上次选中的区域
        areaList.forEachIndexed { index: Int, _: CarLogoSelectAreaBean ->
            if (getSelectedAreaPosition() == index) {
                areaList[index].isCheck = true
            }
        }
    }

    // Full unfiltered vehicle list; the adapter receives filtered copies of it, never this list
    // itself.
    private val mDatas = ArrayList<CarLogoBean>()
    private var areaSelectAdapter: CarLogoAreaAdapter? = null
    private val letterHelper = LetterSideBar()
    // VIN taps are dropped whenever this limiter reports its limit reached.
    private val clickThrottle = FrequencyLimiter(2, 2000)
    abstract fun getSearchStorageKey(): String?

    abstract fun isEditMode(): Boolean

    // Default true; when a subclass returns false, the adapter starts in uninstall mode and the
    // uninstall bar is shown from the start.
    open fun isUninstallEnabled(): Boolean {
        return true
    }

    abstract fun onLoadSortChanged(sort: VehicleLoadSort)

    abstract fun onAreaSelected(areaCode: Int)

    abstract fun onVinClicked()

    abstract fun onCarLogoClicked(any: Any?)

    // Forwards sort changes to the subclass; it expects a non-null sort, because the !! throws on
    // null.
    private val vehicleSortListener =
        SortChangeListener { vehicleSort: VehicleLoadSort? ->
            Logger.debug("VehicleLoadSortListener", "监听到当前排序规则 : " + vehicleSort!!.sort)
            onLoadSortChanged(vehicleSort)
        }
    // Maps the stored area index to the code handed to onAreaSelected, for example index 3
    // (Europe) gives 4; index 0 and any other value give 8.
    val selectedAreaCode: Int
        get() {
            val position = getSelectedAreaPosition()

            when (position) {
                1 -> return 2 // 美国/America
                2 -> return 3 // 亚洲/Asia
                3 -> return 4 // 欧洲/Europe
                4 -> return 5 // 中国/China
                0 -> return 8 // ALL
                else -> return 8
            }
        }

    // Reads the stored area index, resets it to 0 when it falls outside areaList, and writes the
    // cleaned value back, so later reads see a valid index.
    open fun getSelectedAreaPosition(): Int {
        var position = KvStore.getKv().getInt(
            LAST_SELECT_TAB_POSITION,
            0
        )
        if (position < 0 || position >= areaList.size) {
            position = 0
        }
        KvStore.getKv().putInt(LAST_SELECT_TAB_POSITION, position)

        return position
    }

    // Handles a tap in the area popup by storing the choice, checking only that row, updating the
    // label and telling the subclass.
    private val areaSelectListener: CarLogoAreaAdapter.OnAreaClickListener =
        object : CarLogoAreaAdapter.OnAreaClickListener {
        override fun onItemSelected(position: Int, isSelected: Boolean) {
            val data = areaSelectAdapter?.items
            val selectedItem = data?.get(position)
            // Tapping the area that is already checked only saves it and closes the popup, so the
            // subclass does not reload for a choice that did not change.
            if (selectedItem != null && selectedItem.isCheck) {
                KvStore.getKv().putInt(
                    LAST_SELECT_TAB_POSITION, position
                )
                areaPopupWindow?.dismiss()
                return
            }
            // Beans are shared with areaList, so changing isCheck here also changes what the init
            // block and later popups see.
            data?.forEachIndexed { index: Int, carLogoSelectAreaBean: CarLogoSelectAreaBean ->
                if (position == index) {
                    KvStore.getKv().putInt(
                        LAST_SELECT_TAB_POSITION,
                        position
                    )
                    areaSelectTextView.setText(carLogoSelectAreaBean.area)
                    carLogoSelectAreaBean.isCheck = true
                } else {
                    carLogoSelectAreaBean.isCheck = false
                }
            }

            areaPopupWindow?.dismiss()

            areaSelectAdapter?.notifyDataSetChanged()
            // Reads the code through selectedAreaCode after the new index has been saved, so the
            // subclass gets the newly chosen area.
            this@BaseCarLogoFragment.onAreaSelected(selectedAreaCode)
        }
    }

    // The input watcher uses this to match keyword events to this fragment by its search storage
    // key.
    override fun isModuleActive(key: String?): Boolean {
        return getSearchStorageKey() == key
    }

    // Undoes each registration made in onViewCreated and disposes any running uninstall stream, so
    // no callback reaches destroyed views.
    override fun onDestroyView() {
        super.onDestroyView()
        InputWatcherManager.getInstance().unbindTextWatcher(this.getSearchStorageKey(), searchEditText)
        InputWatcherManager.getInstance().removeListener(this)
        SortManager.getInstance().removeListener(vehicleSortListener)
        RxDisposables.disposeQuietly(disposable)
    }

    // Binds the views and adapters, registers the sort and input listeners, and wires every click,
    // touch and scroll handler.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SortManager.getInstance().addListener(vehicleSortListener)

        carLogoRecyclerView = view.findViewById(R.id.carLogoRv)
        vinImageView = view.findViewById(R.id.vinIv)
        areaSelectLayout = view.findViewById(R.id.areaSelectCl)
        areaSelectTextView = view.findViewById(R.id.areaSelectTv)
        uninstallVehicleLayout = view.findViewById(R.id.uninstallVehicleLl)
        letterTextView = view.findViewById(R.id.tvLetter)
        uninstallButton = view.findViewById(R.id.uninstallBtn)
        allSelectButton = view.findViewById(R.id.allSelectBtn)
        searchEditText = view.findViewById(R.id.searchEt)
        quickIndexBar = view.findViewById<QuickIndexBar?>(R.id.quickIndexBar)
        quickIndexBarBackground = view.findViewById<View?>(R.id.quickIndexBarBG)
        carLogoAdapter = CarLogoAdapter()
        carLogoRecyclerView.setAdapter(carLogoAdapter)
        carLogoRecyclerView.setNestedScrollingEnabled(false)
        // Tapping or scrolling the list hides the soft keyboard; the handler returns false, so the
        // list still scrolls.
        carLogoRecyclerView.setOnTouchListener { v: View?, event: MotionEvent? ->
            this.hideKeyboardOnTouch(
                v,
                event
            )
        }

        // With uninstall disabled, the adapter is put straight into uninstall mode and the
        // uninstall bar is shown.
        if (!isUninstallEnabled()) {
            carLogoAdapter.setUninstallEnabled(true)
            uninstallVehicleLayout.setVisibility(View.VISIBLE)
        }

        InputWatcherManager.getInstance().bindTextWatcher(this.getSearchStorageKey(), searchEditText)
        InputWatcherManager.getInstance().addListener(this)
        vinImageView.setOnClickListener { v: View? ->
            if (clickThrottle.isLimitReached()) {
                return@setOnClickListener
            }
            onVinClicked()
        }
        setVinVisible(false)
        quickIndexBar?.setOnTouchLetterListener { s: String -> this.onLetterTouched(s) }
        carLogoRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The double negation means this runs only when the stored sort is LETTER, which
                // is also the default when nothing is stored.
                if (!KvStore.getKv().getInt(
                        LOAD_VEHICLE_SORT,
                        VehicleLoadSort.LETTER.sort
                    ).let { it != VehicleLoadSort.LETTER.sort }
                ) {
                    // Keeps the side bar's highlighted letter in step with scrolling while the bar
                    // is visible.
                    if (quickIndexBar == null || quickIndexBar!!.getVisibility() != View.VISIBLE) return
                    val layoutManager = carLogoRecyclerView.getLayoutManager() as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    var bean: CarLogoBean? = null
                    // findFirstVisibleItemPosition can return an index outside the data, for
                    // example -1 when nothing is shown; the exception is swallowed and bean stays
                    // null.
                    try {
                        bean = carLogoAdapter.data[firstVisibleItemPosition]
                    } catch (_: Exception) {
                    }
                    if (bean == null) return
                    // Skips the update when the first visible row still has the letter shown last,
                    // so scrolling within one group does nothing.
                    if (!letterHelper.isDifferentLetter(bean.letter)) return
                    if (letterHelper.shouldShowSideBar(carLogoAdapter.data.size)) {
                        // Only a group header row (type 1) at the top changes the highlighted
                        // letter and the floating letter view.
                        if (bean.itemType_ == 1) {
                            quickIndexBar?.setLetter(bean.letter)
                            letterHelper.showLetter(letterTextView, bean.letter)
                        }
                    }
                }
            }
        })
        carLogoAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            this.onCarLogoItemClick(
                adapter,
                view,
                position
            )
        }
        carLogoAdapter.setOnItemLongClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            this.onCarLogoItemLongClick(
                adapter,
                view,
                position
            )
        }
        setupAreaPopup()
        areaSelectLayout.setOnClickListener { v: View? -> this.onAreaSelectClick(v) }
        areaSelectTextView.setText(areaList.get(getSelectedAreaPosition()).area)
        allSelectButton.setOnClickListener { v: View? -> this.onAllSelectClick(v) }
        uninstallButton.setOnClickListener { v: View? -> this.onUninstallClick(v) }
    }

    // Scrolls to the header of the touched letter and shows the letter in the overlay; unknown
    // letters give a position outside the list, so nothing scrolls.
    private fun onLetterTouched(s: String) {
        val letterPosition = carLogoAdapter.getLetterPosition(s)
        if (letterPosition >= 0 && letterPosition <= carLogoAdapter.getItemCount() - 1) {
            val layoutManager = carLogoRecyclerView.getLayoutManager()
            if (layoutManager is LinearLayoutManager) {
                (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(letterPosition, 0)
            } else {
                layoutManager?.scrollToPosition(letterPosition)
            }
        }

        letterHelper.showLetter(letterTextView, s)
    }

    // Header rows ignore taps; in edit mode a tap toggles selection while linked vehicles are kept
    // consistent, and outside edit mode the row's source object goes to onCarLogoClicked.
    private fun onCarLogoItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val carLogoBean = carLogoAdapter.data[position]
        if (carLogoBean.itemType == 1) return

        // Selection mode needs both the adapter's uninstall mode and the subclass's edit mode.
        if (carLogoAdapter.isEditMode() && this.isEditMode()) {
            val linkVehicle = LocalFileManagerUtil.isLinkVehicle(carLogoBean.vehicleId)
            // Selecting a vehicle that is not itself a linked one also selects every vehicle
            // linked to it, so they are uninstalled together.
            if (!linkVehicle && !carLogoBean.isSelect) {
                val linkVehicleIds =
                    LocalFileManagerUtil.getLinkVehicleIds(carLogoBean.vehicleId)
                for (linkVehicleId in linkVehicleIds) {
                    for (logoBean in carLogoAdapter.data) {
                        if (linkVehicleId == logoBean.vehicleId) {
                            logoBean.isSelect = true
                        }
                    }
                }
            }
            // A linked vehicle can't be toggled while its parent is selected; a message naming
            // both is shown and the tap is dropped.
            if (linkVehicle) {
                val linkVehicleParentVehicleId =
                    LocalFileManagerUtil.getLinkVehicleParentVehicleId(carLogoBean.vehicleId)

                for (bean in carLogoAdapter.data) {
                    if (linkVehicleParentVehicleId == bean.vehicleId && bean.isSelect) {
                        val messageDialog = MessageDialog()
                        messageDialog.setButtonMode(1)
                        messageDialog.setTitleRes(R.string.vci_upgrade_title)
                        messageDialog.setMessage(
                            getString(
                                R.string.tip_uninstall_link_vehicle_msg,
                                carLogoBean.vehicleText,
                                bean.vehicleText,
                                bean.vehicleText,
                                carLogoBean.vehicleText
                            )
                        )
                        messageDialog.showSafely(getChildFragmentManager())
                        return
                    }
                }
            }
            carLogoBean.isSelect = !carLogoBean.isSelect
            carLogoAdapter.notifyDataSetChanged()
            // After the toggle, the button text follows whether every vehicle row is selected, for
            // example selecting the last unselected row switches it to "select none".
            if (this.areAllSelected()) {
                allSelected = false
                allSelectButton.setText(getString(R.string.select_none))
            } else {
                allSelected = true
                allSelectButton.setText(getString(R.string.select_all))
            }
            return
        }

        onCarLogoClicked(carLogoBean.any)
    }


    // Long-pressing a vehicle row in edit mode flips uninstall mode through updateUninstallState;
    // it returns true, so the long press is always consumed.
    private fun onCarLogoItemLongClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ): Boolean {
        val item = adapter!!.getItem(position)
        if (item is CarLogoBeanOf<*>) {
            if (item.itemType_ == 2) {
                if (this.isEditMode()) {
                    updateUninstallState()
                }
            }
        }
        return true
    }

    // The same header tap opens or closes the area popup; making it focusable first lets it take
    // touches while shown.
    private fun onAreaSelectClick(v: View?) {
        areaPopupWindow?.setFocusable(true)
        if (areaPopupWindow != null && areaPopupWindow!!.isShowing()) {
            areaPopupWindow?.dismiss()
        } else {
            showAreaPopup(v)
        }
    }

    // Applies the flag to every adapter row, header rows included, then flips the flag and the
    // button text.
    private fun onAllSelectClick(v: View?) {
        if (allSelected) {
            allSelected = false
            for (vehiclesBean in carLogoAdapter.data) vehiclesBean.isSelect = true
            carLogoAdapter.notifyDataSetChanged()
            allSelectButton.setText(getString(R.string.select_none))
        } else {
            allSelected = true
            for (vehiclesBean in carLogoAdapter.data) vehiclesBean.isSelect = false
            carLogoAdapter.notifyDataSetChanged()
            allSelectButton.setText(getString(R.string.select_all))
        }
    }

    // Only selected vehicle rows (type 2) are uninstalled; after the user confirms, startUninstall
    // runs on that snapshot, and with none selected a toast asks for at least one.
    private fun onUninstallClick(v: View?) {
        val beans = ArrayList<CarLogoBean>()
        val logoBeans = carLogoAdapter.data
        for (bean in logoBeans) if (bean.isSelect && bean.itemType == 2) beans.add(bean)
        if (beans.isNotEmpty()) {
            val messageDialog = MessageDialog()
            messageDialog.setTitleRes(R.string.delete)
            messageDialog.setMessageRes(R.string.setting_uninstall_models_tip)
            messageDialog.setPositiveListener(ButtonClickHandler { which: Int ->
                this.startUninstall(
                    beans
                )
                true
            })
            messageDialog.showSafely(getChildFragmentManager())
        } else ToastHelper.showShortResource(getActivity(), R.string.dialog_need_select_one)
    }

    // Runs delayed from updateCarLogos, and only refreshes the side bar if the fragment is still
    // visible at that moment.
    private fun showQuickIndexBarDelayed(fragment: BaseCarLogoFragment<T>) {
        if (isVisible) {
            showQuickIndexBar(fragment.mDatas)
        }
    }

    fun showAreaPopup(parent: View?) {
        if (areaPopupWindow != null && parent != null) {
            PopupWindowCompat.showAsDropDown(areaPopupWindow!!, parent, 0, 0, 0)
        }
    }

    // Input watcher callback with the search keyword; an empty or null keyword restores the full
    // list, any other keyword hides the side bar and filters.
    override fun removeModule(keyword: String?) {
        if (keyword == null || keyword.isEmpty()) {
            lifecycleScope.launch(Dispatchers.Main) {
                // With no data there is nothing to restore, so the list and button are left
                // unchanged.
                if (!mDatas.isEmpty()) {
                    allSelectButton.setEnabled(!mDatas.isEmpty())
                    filterString(null)
                    showQuickIndexBar(mDatas)
                }
            }
        } else {
            showQuickIndexBar(mDatas, View.GONE)
            // The search starts on a pool thread, but filterString itself posts to the main thread
            // before it reads mDatas or touches views.
            AsyncTask.THREAD_POOL_EXECUTOR.execute {
                this@BaseCarLogoFragment.onSearchTextUpdated(
                    keyword
                )
            }
        }
    }

    // By default the bar is visible only when letterHelper judges the list long enough; the
    // letters come from the adapter's letter map, and the first visible row's letter is
    // highlighted.
    fun showQuickIndexBar(
        list: ArrayList<CarLogoBean>,
        visibility: Int = if (letterHelper.shouldShowSideBar(list.size)) View.VISIBLE else View.INVISIBLE
    ) {
        if (quickIndexBar != null) {
            quickIndexBar?.setVisibility(visibility)
            // The bar's background view is hidden whichever visibility is passed in.
            quickIndexBarBackground?.setVisibility(View.GONE)

            if (visibility == View.VISIBLE) {
                val map = this.carLogoAdapter.letterMap
                if (map.size > 0) {
                    val keySet = map.keys
                    val letters = ArrayList(keySet)
                    quickIndexBar?.setLetters(letters)
                }

                val linearLayoutManager =
                    carLogoRecyclerView.getLayoutManager() as LinearLayoutManager
                val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                // The first visible index is checked against the passed list, not the adapter
                // data, before reading its letter.
                if (!CollectionUtils.isOutOfBounds(list, firstVisibleItemPosition)) {
                    Logger.info(
                        "SDSDSDSCFC",
                        "POS = " + firstVisibleItemPosition
                    )
                    Logger.info(
                        "SDSDSDSCFC",
                        "datas[pos].key = " + list.get(firstVisibleItemPosition).letter
                    )
                    quickIndexBar?.setLetter(list.get(firstVisibleItemPosition).letter)
                }
            }
        }
    }

    private fun hideKeyboardOnTouch(view: View?, event: MotionEvent?): Boolean {
        KeyboardUtils.hideKeyboard(this.activity)
        return false
    }

    private fun onSearchTextUpdated(text: String) {
        searchKey = text
        filterString(text)
    }

    // Builds the area popup once per view, backed by areaList and areaSelectListener;
    // showAreaPopup does nothing until this has run.
    fun setupAreaPopup() {
        areaPopupWindow = CustomPopupWindow(context)
        areaPopupWindow!!.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        areaPopupWindow?.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        val recyclerView = LayoutInflater.from(context)
            .inflate(R.layout.car_logo_area_select_layout, carLogoRecyclerView, false) as RecyclerView
        recyclerView.addItemDecoration(
            LinearDividerDecoration(ColorResolver.getColor(context, R.color.color_gray_bf), 1, 0)
        )
        // Without an attached activity no area adapter is made, so the popup shows an empty list.
        val areaAdapter = activity?.let { CarLogoAreaAdapter(it) }
        areaSelectAdapter = areaAdapter
        areaAdapter?.setItems(areaList)
        areaSelectAdapter?.clickListener = areaSelectListener
        recyclerView.setAdapter(areaSelectAdapter)
        areaPopupWindow?.setContentView(recyclerView)
        // A transparent background together with outside touch lets taps outside the popup close
        // it.
        areaPopupWindow?.setBackgroundDrawable(ColorDrawable(0))
        areaPopupWindow?.setOutsideTouchable(true)
        areaPopupWindow?.setTouchable(true)
    }

    // Turns the subclass's objects into rows according to the stored sort; null input and unknown
    // sort values both give an empty list, and only VehicleInfoExtra and VehicleSoftInfo objects
    // are turned into rows.
    fun buildCarLogoList(dataList: List<T>?): ArrayList<CarLogoBean> {
        val result = ArrayList<CarLogoBean>()
        if (dataList == null) return result

        val sortType = KvStore.getKv().getInt(
            LOAD_VEHICLE_SORT,
            VehicleLoadSort.LETTER.sort
        )

        // Letter sort builds groups in the order "↑", "#", then A to Z, and each non-empty group
        // gets a header row (type 1) before its vehicles.
        if (sortType == VehicleLoadSort.LETTER.sort) {
            // 按字母分组
            val dataList1 = ArrayList<CarLogoBean>()

            // 1. 统一转换为 CarLogoBean
            for (obj in dataList) {
                if (obj is VehicleInfoExtra) {
                    val data = CarLogoBean(obj.vehicleId)
                    data.itemType_ = 2
                    data.letter = obj.key
                    data.any = obj
                    data.pinYin = obj.pinYin
                    data.vehicleText = obj.vehicleText
                    data.vehicleId = obj.vehicleId
                    data.useCount = obj.useCount
                    dataList1.add(data)
                } else if (obj is VehicleSoftInfo) {
                    val data = CarLogoBean(obj.vehicleId)
                    data.itemType_ = 2
                    data.letter = obj.key
                    data.any = obj
                    data.pinYin = obj.pinYin
                    data.vehicleText = obj.vehiclesName
                    data.vehicleId = obj.vehicleId
                    data.useCount = obj.useFrequency.toLong()
                    dataList1.add(data)
                }
            }

            // 2. 按字母分组

            // 2.1 特殊字符 "↑"
            var tlist = ArrayList<CarLogoBean>()
            // Rows keep their input order inside each group; for example letters B, #, A give the
            // order #-header, #, A-header, A, B-header, B.
            for (op in dataList1) if ("↑" == op.letter) tlist.add(op)
            var tCarLogoBean = CarLogoBean("")
            tCarLogoBean.itemType_ = 1
            tCarLogoBean.letter = "↑"
            tCarLogoBean.any = null
            if (!tlist.isEmpty()) {
                result.add(tCarLogoBean)
                result.addAll(tlist)
            }
            tlist.clear()

            // 2.2 "#"
            for (op in dataList1) if ("#" == op.letter) tlist.add(op)
            var tCarLogoBean1 = CarLogoBean("")
            tCarLogoBean1.itemType_ = 1
            tCarLogoBean1.letter = "#"
            tCarLogoBean1.any = null
            if (!tlist.isEmpty()) {
                result.add(tCarLogoBean1)
                result.addAll(tlist)
            }
            tlist.clear()

            // 2.3 A-Z
            for (i in 1..26) {
                // Builds upper-case letters A to Z; a row whose key matches none of "↑", "#" or
                // these letters is not added to the result.
                val ch = ('a' + (i - 1))
                val letter = ch.toString().uppercase(Locale.ROOT)
                for (op in dataList1) if (letter == op.letter) tlist.add(op)

                val title = CarLogoBean("")
                title.itemType_ = 1
                title.letter = letter
                title.any = null
                if (!tlist.isEmpty()) {
                    result.add(title)
                    result.addAll(tlist)
                }
                tlist.clear()
            }
        } else if (sortType == VehicleLoadSort.USE.sort) {
            // 按使用频率排序

            for (obj in dataList) {
                if (obj is VehicleInfoExtra) {
                    val data = CarLogoBean(obj.vehicleId)
                    data.itemType_ = 2
                    data.letter = obj.key
                    data.any = obj
                    data.pinYin = obj.pinYin
                    data.vehicleText = obj.vehicleText
                    data.vehicleId = obj.vehicleId
                    data.useCount = obj.useCount
                    result.add(data)
                } else if (obj is VehicleSoftInfo) {
                    val data = CarLogoBean(obj.vehicleId)
                    data.itemType_ = 2
                    data.letter = obj.key
                    data.any = obj
                    data.pinYin = obj.pinYin
                    data.vehicleText = obj.vehiclesName
                    data.vehicleId = obj.vehicleId
                    data.useCount = obj.useFrequency.toLong()
                    result.add(data)
                }
                sortVehicle(result)
            }
        }

        Logger.info("processData", "processData mDatas = $result")
        return result
    }


    // Reads the same stored sort; LETTER compares letter strings and USE orders by descending use
    // count, for example counts 5, 12, 0 become 12, 5, 0.
    open fun sortVehicle(list: MutableList<CarLogoBean>?) {
        val calendar = KvStore.getKv().getInt(
            LOAD_VEHICLE_SORT,
            VehicleLoadSort.LETTER.sort
        )
        if (VehicleLoadSort.LETTER.sort == calendar) list?.sortWith { a, b -> a.letter.compareTo(b.letter) }
        else if (VehicleLoadSort.USE.sort == calendar) list?.sortWith { a, b -> b.useCount.compareTo(a.useCount) }
    }

    fun setAreaSelectVisible(visible: Boolean) {
        areaSelectLayout.visibility = (if (visible) View.VISIBLE else View.GONE)
    }

    // Entry point for new data; an equal list is ignored, otherwise mDatas is replaced and shown
    // either through the active search or in full.
    fun updateCarLogos(datas: List<CarLogoBean>) {
        if (mDatas == datas) {
            return
        }

        mDatas.clear()
        mDatas.addAll(datas)

        // If a search is active, the new data goes through the same keyword filter instead of
        // being shown unfiltered.
        if (!searchEditText.getText().toString().isEmpty()) {
            removeModule(searchEditText.getText().toString())
        } else {
            allSelectButton.setEnabled(!mDatas.isEmpty())
            val newList1 = ArrayList<CarLogoBean>()
            newList1.addAll(mDatas)
            // The adapter gets a separate copy, so removing rows from mDatas during uninstall does
            // not change the adapter's list directly.
            carLogoAdapter.replaceData(newList1)
            // The side bar reads the first visible position of the new list only after 300 ms,
            // through showQuickIndexBarDelayed.
            AppThreads.mainHandler.postDelayed(
                { showQuickIndexBarDelayed(this) },
                300
            )
        }
    }

    fun setVinVisible(visible: Boolean) {
        vinImageView.visibility = (if (visible) View.VISIBLE else View.GONE)
    }

    fun setEmptyState(visible: Boolean) {
    }

    // Only vehicle rows (type 2) are checked, so header rows never block the result, and a list
    // with no vehicles counts as all selected.
    private fun areAllSelected(): Boolean {
        var allSelected = true
        for (bean in carLogoAdapter.data) {
            if (!bean.isSelect && bean.itemType == 2) allSelected = false
        }
        return allSelected
    }

    // Runs on the IO thread for one bean; a bean without a vehicle id is skipped.
    private fun uninstallVehicle(self: BaseCarLogoFragment<T>, data: CarLogoBean?) {
        val vehicleId = data?.vehicleId
        if (vehicleId == null) return
        VehicleHelper.uninstallVehiclesAndRestart(
            self.context,
            listOf(vehicleId),
            KvStore.getChannelId(self.getActivity()),
            false
        )
    }

    // Shows a non-cancelable progress dialog sized to the batch, replacing any earlier one, then
    // uninstalls the beans one at a time.
    fun startUninstall(list: List<CarLogoBean>) {
        val total = list.size
        processedCount = 0
        // 创建进度对话框
        if (progressDialog != null) {
            progressDialog!!.dismissAllowingStateLoss()
            progressDialog = null
        }
        progressDialog = ProgressDialog()

        progressDialog!!.setMessageRes(R.string.setting_uninstall_models_waiting)
        progressDialog!!.setMax(total)
        progressDialog!!.setProgress(processedCount)
        progressDialog!!.setCancelable(false)
        progressDialog!!.showSafely(getChildFragmentManager())

        val self = this
        // Each bean is uninstalled on an IO thread, then removed from mDatas on the main thread;
        // completion runs onUninstallFinished on the main thread, and the stored disposable lets
        // onDestroyView stop it.
        disposable = Observable
            .fromIterable<CarLogoBean>(list)
            .subscribeOn(Schedulers.io())
            .doOnNext { data: CarLogoBean? -> uninstallVehicle(self, data) }
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterNext { data: CarLogoBean -> removeCarLogo(self, data) }
            .doOnComplete { onUninstallFinished(this) }
            .subscribe()
    }

    // Advances the progress and drops the last row in mDatas with the same vehicle id; the adapter
    // list stays unchanged until the final refilter.
    private fun removeCarLogo(self: BaseCarLogoFragment<T>, data: CarLogoBean) {
        processedCount++
        progressDialog?.setProgress(processedCount)
        var remove = -1
        for (i in mDatas.indices) {
            if (mDatas.get(i).vehicleId == data.vehicleId) remove = i
        }
        if (remove != -1) if (remove < mDatas.size)
            mDatas.removeAt(remove)
    }

    // Rebuilds the shown list from the trimmed mDatas with the current search text, closes the
    // progress dialog and starts the update service, which is started in the foreground on Android
    // O and later.
    private fun onUninstallFinished(self: BaseCarLogoFragment<T>) {
        // Once nothing is left, uninstall mode is set from isUninstallEnabled, so with the default
        // of true the adapter leaves uninstall mode and the bar hides.
        if (mDatas.isEmpty()) {
            carLogoAdapter.setUninstallEnabled(!this.isUninstallEnabled())
            uninstallVehicleLayout.setVisibility(if (this.isUninstallEnabled()) View.GONE else View.VISIBLE)
        }
        filterString(searchEditText.getText().toString())
        if (progressDialog != null) {
            progressDialog!!.dismissAllowingStateLoss()
        }
        // Any failure to start the service is swallowed, so the finished uninstall is still shown.
        try {
            if (getActivity() != null) {
                val intent = Intent(getActivity(), AutoUpdateService::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) getActivity()!!
                    .startForegroundService(intent)
                else getActivity()!!.startService(intent)
            }
        } catch (_: Exception) {
        }
    }

    // Flips the adapter's uninstall mode; when leaving it, every selection and the all-select
    // button are reset first.
    fun updateUninstallState() {
        val editMode = carLogoAdapter.isEditMode()
        if (editMode) {
            allSelected = true
            for (bean in mDatas) bean.isSelect = false
            allSelectButton.setText(getString(R.string.select_all))
        }
        // With the default isUninstallEnabled of true this simply inverts the adapter's mode; when
        // it is false, the adapter stays in uninstall mode.
        carLogoAdapter.setUninstallEnabled(!carLogoAdapter.isEditMode() || !this.isUninstallEnabled())
        // Read after the mode change, so the bar shows when the adapter is now in uninstall mode
        // and the subclass is in edit mode, or whenever uninstall is disabled.
        uninstallVehicleLayout.setVisibility(if ((!carLogoAdapter.isEditMode() || !this.isEditMode()) && this.isUninstallEnabled()) View.GONE else View.VISIBLE)
    }

    // Runs on the main thread and gives the adapter a new list of mDatas rows matching the text;
    // null or empty text keeps every row, and rows equal to one already added are skipped.
    fun filterString(text: String?) {
        lifecycleScope.launch(Dispatchers.Main) {
            val newList = ArrayList<CarLogoBean>()
            for (logoBean in mDatas) {
                if (text == null || text.isEmpty()) {
                    if (!newList.contains(logoBean)) newList.add(logoBean)
                } else {
                    if (logoBean.isFilter(text) && !newList.contains(logoBean)) newList.add(
                        logoBean
                    )
                }
            }
            // The all-select button is enabled only while the filtered list has rows.
            allSelectButton.setEnabled(!newList.isEmpty())

            carLogoAdapter.setList(newList)
        }
    }

    // Key-value store keys: the chosen area index and the vehicle sort rule read by the scroll
    // listener, buildCarLogoList and sortVehicle.
    companion object {
        private const val LAST_SELECT_TAB_POSITION = "LAST_SELECT_TAB_POSITION"
        private const val LOAD_VEHICLE_SORT = "LOAD_VEHICLE_SORT"
    }
}
