/*
 * Drives a diagnostic topology screen made of a two-page pager (graphic view and list), a bottom
 * button bar and a popup, and keeps them in step with a presenter and a web page. Web callbacks
 * report taps, cancels and option changes; these update mCurrentSystem and selectedItems. The
 * bottom buttons turn those selections into presenter calls such as updateSelection, showTopology
 * and modifyState. Presenter state returns through renderState, which records uiState, enables a
 * subset of the bar's buttons and passes a state name to the page's setSystemState function.
 * Button fields are assigned in onViewCreated, so earlier renders or callbacks reach them only
 * through null-safe calls.
 */
package com.raldarex.app.diag.fragments

import app.ui.adapter.DiagFragmentStateAdapter
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.ui.callbacks.IteratorResultView
import app.ui.callbacks.TopologyView
import com.raldarex.app.FXApplication
import com.raldarex.app.diag.SendWMSDialog
import com.raldarex.app.diag.PdfGenerateAndPrintUtil
import com.raldarex.app.diag.dialogs.AutoScanSaveDialog
import com.raldarex.app.diag.dialogs.ServerEmailDialog
import com.raldarex.app.diag.fragments.base.BaseDiagFragment
import com.raldarex.app.diag.models.TabInfo
import com.raldarex.app.diag.topology.TopologyConfig
import com.raldarex.app.diag.topology.TopologyViewModel
import com.raldarex.app.diag.topology.TopologyWebManager
import com.raldarex.businesslib.createBorderDrawable
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.diag.datas.TopologyCombineData
import com.raldarex.diag.presenters.TopologyEventData
import com.raldarex.diag.presenters.TopologyUIState
import com.raldarex.foxscan.phone.R
import com.raldarex.widgets.button.ButtonBgUi
import app.config.ThresholdLists
import app.dialog.LoadingDialog
import mvp.DiagPresenter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.json.JSONObject
import ui.ToastHelper.showShortResource
import app.util.text.VersionUtils
import repair.web.WebCallback
import kotlin.LazyThreadSafetyMode
import kotlin.properties.Delegates

/**
 * Acts as the presenter's view through BaseDiagFragment and IteratorResultView, and as the one
 * click listener for every bottom-bar button and the page switch.
 */
@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_topology_combine_layout)
class TopologyCombineFragment : BaseDiagFragment<TopologyView>(), IteratorResultView, View.OnClickListener {

    /**
     * Shared with the list page through setViewModel in onViewCreated; its ids flow opens a single
     * system through presenter.showTopology.
     */
    private val viewModel by viewModels<TopologyViewModel>()
    /**
     * Lazy without synchronization, so the first access must happen on one thread; the web
     * callbacks below post to the pager before touching it.
     */
    private val mWebManager: TopologyWebManager by lazy(LazyThreadSafetyMode.NONE) {
        TopologyWebManager.instance
    }

    /**
     * Both pages are created once per fragment instance and reused by createTabs, so the pager and
     * the fields below refer to the same page objects.
     */
    private val topologyFragment by lazy(LazyThreadSafetyMode.NONE) {
        TopologyFragment()
    }
    private val topologyListFragment by lazy(LazyThreadSafetyMode.NONE) { TopologyListFragment() }
    /**
     * Assigned in onViewCreated; the web callbacks post through it, so a callback that arrives
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mVp: ViewPager2
    /**
     * Container whose direct children have their enabled flag overwritten by setEnabledIds on
     * every rendered state.
     */
    private var bottomLayout3: LinearLayout? = null
    /**
     * Screen width in pixels from the application's display metrics, used by showTopologyPopup to
     * detect a popup that would cross a screen edge.
     */
    private val screenWidth by lazy(LazyThreadSafetyMode.NONE) {
        FXApplication.getApplication().resources.displayMetrics.widthPixels
    }
    private var scanButton: Button? = null
    private var enterSystemButton: Button? = null
    private var selectButton: Button? = null
    private var convertPageButton: ButtonBgUi? = null
    /**
     * Each assignment resets the enter button: any id enables it and null disables it. For
     * example, onClick for the scan button sets null, which greys it out.
     */
    private var mCurrentSystem: String? by Delegates.observable<String?>(null) { _, _, newValue ->
        enterSystemButton?.isEnabled = null != newValue
    }
    /**
     * Stays null until the first selection, then is created on demand in several places. It is
     * passed to mergeTopology, filterTopology and the list page, so clearing it also empties what
     * those receive.
     */
    private var selectedItems: MutableList<String>? = null

    /**
     * Last state applied by renderState; onClick and updateSelection branch on it, so it lags the
     * presenter until the next render.
     */
    private var uiState: TopologyUIState = TopologyUIState.INIT
    /**
     * Kept so that setPresenter can cancel the previous collector before starting a new one,
     * leaving one collector rendering state.
     */
    private var stateJob: Job? = null

    /**
     * Every callback posts to mVp, so the work runs on the main thread, where views and fields are
     * changed.
     */
    private val webEventListener = object : WebCallback {
        override fun onConfirm(
            system: String, geometry: String
        ) {
            mVp.post {
                val topologyId = JSONObject(system).optString("id") ?: return@post
                // Ends handling when geometry has no touchPoint object, before any selection is
                // recorded.
                val touchPoint = JSONObject(geometry).optJSONObject("touchPoint") ?: return@post
                // A tap replaces any multi-selection with this single id, and setting
                // mCurrentSystem enables the enter button.
                this@TopologyCombineFragment.mCurrentSystem = topologyId
                this@TopologyCombineFragment.selectedItems?.clear()
                if (null == this@TopologyCombineFragment.selectedItems) {
                    this@TopologyCombineFragment.selectedItems = mutableListOf<String>()
                }
                this@TopologyCombineFragment.selectedItems?.add(topologyId)
                val x = touchPoint.optInt("x", 0)
                val y = touchPoint.optInt("y", 0)
                // A -1 coordinate means no popup is shown, but the selection above has already
                // been recorded.
                if (-1 == x || -1 == y) {
                    return@post
                }
                val res = IntArray(2)
                this@TopologyCombineFragment.mVp.getLocationOnScreen(res)
                // Maps page coordinates to screen pixels: x=200 with scale 1.5 and offsetX 30
                // gives left 270; y=100 with offsetY 0 and a pager top of 100 gives top 250.
                val left = (x * this@TopologyCombineFragment.mWebManager.scale() - this@TopologyCombineFragment.mWebManager.offsetX()).toInt()
                val scaledY = (y * this@TopologyCombineFragment.mWebManager.scale() - this@TopologyCombineFragment.mWebManager.offsetY()).toInt()
                val top = res[1] + scaledY
                // With no item info for the id, a toast is shown instead of the popup.
                val info = this@TopologyCombineFragment.presenter.findItemInfo(topologyId)
                if (null == info) {
                    showShortResource(
                        FXApplication.getApplication(),
                        R.string.dialog_need_select_one
                    )
                    return@post
                }
                // The popup title has the form "id(label)".
                showTopologyPopup(
                    "${topologyId}(${info.label})",
                    left,
                    top
                )
            }
        }

        // Cancelling reloads the topology and, when a current system exists, asks the page to
        // select it again.
        override fun onCancel() {
            mVp.post {
                selectCurrentSystem()
            }
        }

        // The enable flag is not used; optionName carries a JSON object that maps ids to booleans.
        override fun onOption(
            optionName: String?,
            enable: Boolean
        ) {
            mVp.post {
                updateSelection(optionName)
            }

        }

        private fun updateSelection(selectionJson: String?) {
            if (selectionJson.isNullOrEmpty()) {
                return
            }
            if (TopologyUIState.SELECT != uiState) {
                //只有在选择状态才可以选择系统
                return
            }
            // Throws JSONException if the string is not a JSON object.
            val json = JSONObject(selectionJson)
            // The scan button is enabled only if at least one key is true: {"A":true,"B":false}
            // enables it and leaves selection [A]; {} disables it and clears the selection.
            scanButton?.isEnabled = json.keys().asSequence().any { key ->
                json.optBoolean(key, false)
            }
            // The old selection is dropped first; if the list was null, it stays null unless some
            // key is true.
            this@TopologyCombineFragment.selectedItems?.clear()
            json.keys().forEach { key ->
                if (json.optBoolean(key, false)) {
                    if (null == this@TopologyCombineFragment.selectedItems) {
                        this@TopologyCombineFragment.selectedItems = mutableListOf<String>()
                    }
                    this@TopologyCombineFragment.selectedItems?.add(key)
                }
            }
        }

        private fun selectCurrentSystem() {
            this@TopologyCombineFragment.presenter.reloadTopology()
            mCurrentSystem?.let {
                mWebManager.callJsFunction("systemSelectByClient", it, true)
                enterSystemButton?.isEnabled = true
            }
        }
    }

    /**
     * Affects only direct children of the bottom bar: listed ids are enabled and every other child
     * is disabled. Views outside the bar are not touched.
     */
    private fun setEnabledIds(ids: IntArray) {
        bottomLayout3?.let {
            it.children.forEach { view ->
                view.isEnabled = ids.contains(view.id)
            }
        }
    }

    /**
     * List order sets the page index: 0 is the graphic view and 1 the list. The page switch in
     * onClick depends on this order.
     */
    private fun createTabs(): List<TabInfo> = listOf(
        TabInfo(R.string.app_name, topologyFragment),
        TabInfo(R.string.app_name, topologyListFragment)
    )

    /**
     * Hands the bus iterator straight to the graphic page.
     */
    override fun showIterator(bus: Iterator<String>) {
        topologyFragment.busIterator = bus
    }

    /**
     * Returns without effect when there is no presenter or the UI data has no item list.
     */
    private fun saveReport() {
        // The cast throws if the presenter data is not TopologyCombineData.
        val diagEventData = (presenter ?: return).data as TopologyCombineData
        diagEventData.uiData?.itemInfoList?.let {
            val systemName = VersionUtils.joinCommaSeparated(ThresholdLists.tertiaryLevels)
            val autoScanSaveDialog = AutoScanSaveDialog(
                6,
                it,
                systemName,
                getString(R.string.title_auto_scan_result)
            )
            autoScanSaveDialog.setTitleRes(R.string.save)
            // Dispatches on the result type: 0 and 1 close the dialog, and 1 also shows a success
            // toast. Types 2 to 4 leave it open and create a PDF, with or without a further
            // dialog; other values do nothing.
            autoScanSaveDialog.listener = { type, reportId ->
                when (type) {
                    0 -> {
                        autoScanSaveDialog.dismissAllowingStateLoss()
                    }

                    1 -> {
                        showShortResource(context, R.string.save_success)
                        autoScanSaveDialog.dismissAllowingStateLoss()
                    }

                    2 -> {
                        // Each PDF callback shows a loading dialog on start and dismisses it when
                        // finished.
                        PdfGenerateAndPrintUtil.generatePDF(activity, reportId, "", false, false, false, object : PdfGenerateAndPrintUtil.PdfGenerateCallback {
                            override fun onStarted() {
                                showLoading2(LoadingDialog.Builder(R.string.loading_info))
                            }

                            override fun onFinished() {
                                dismissLoading()
                            }
                        })
                    }

                    3 -> {
                        val serverEmailDialog = ServerEmailDialog()
                        serverEmailDialog.setTitleRes(R.string.title_email)
                        // The two branches differ only in which of the second and third boolean
                        // flags passed to generatePDF is true.
                        serverEmailDialog.setSubmitListener { emailHost, isSendEmail ->
                            if (isSendEmail) {
                                PdfGenerateAndPrintUtil.generatePDF(activity, reportId, emailHost, true, false, false, object : PdfGenerateAndPrintUtil.PdfGenerateCallback {
                                    override fun onStarted() {
                                        showLoading2(LoadingDialog.Builder(R.string.loading_info))
                                    }

                                    override fun onFinished() {
                                        dismissLoading()
                                    }
                                })
                            } else {
                                PdfGenerateAndPrintUtil.generatePDF(activity, reportId, emailHost, false, true, false, object : PdfGenerateAndPrintUtil.PdfGenerateCallback {
                                    override fun onStarted() {
                                        showLoading2(LoadingDialog.Builder(R.string.loading_info))
                                    }

                                    override fun onFinished() {
                                        dismissLoading()
                                    }
                                })
                            }
                        }
                        serverEmailDialog.showSafely(childFragmentManager)
                    }

                    4 -> {
                        val sendWMSDialog = SendWMSDialog(reportId)
                        sendWMSDialog.setTitleRes(R.string.send_email_to_WMS)
                        sendWMSDialog.addButtonRes(0, R.string.cancel)
                        sendWMSDialog.addButtonRes(1, R.string.ok)
                        // Creates the PDF only when sendWMSDialog.saveReport() returns true; the
                        // callback itself always returns false.
                        sendWMSDialog.putCallback(1) { _ ->
                            if (sendWMSDialog.saveReport()) {
                                PdfGenerateAndPrintUtil.generatePDF(activity, reportId, null, true, false, true, object : PdfGenerateAndPrintUtil.PdfGenerateCallback {
                                    override fun onStarted() {
                                        showLoading2(LoadingDialog.Builder(R.string.loading_info))
                                    }

                                    override fun onFinished() {
                                        dismissLoading()
                                    }
                                })
                            }
                            false
                        }
                        sendWMSDialog.showSafely(childFragmentManager)
                    }
                }
            }
            // The listener is attached before the dialog is shown, so the first result already
            // reaches it.
            autoScanSaveDialog.showSafely(childFragmentManager)
        }
    }

    /**
     * Places the popup so that its horizontal centre sits at x and its bottom edge at y, with the
     * arrow pointing at the tapped system.
     */
    private fun showTopologyPopup(
        name: String,
        x: Int,
        y: Int
    ) {
        val popupWindow = PopupWindow(context)
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.pop_topology_layout, null)
        val layoutContent = contentView.findViewById<View>(R.id.layout_content)
        layoutContent.background = createBorderDrawable(
            Color.parseColor("#99000000"), -1, -1, 5.0f
        )
        val textViewTitle = contentView.findViewById<TextView>(R.id.tv_title)
        textViewTitle.text = name
        val viewTriangle = contentView.findViewById<View>(R.id.view_triangle)
        val textViewEnterSystem = contentView.findViewById<View>(R.id.tv_enter_system)
        // The enter action dismisses the popup before opening the merged selection.
        textViewEnterSystem.setOnClickListener { view: View -> onEnterSystemClicked(popupWindow, this@TopologyCombineFragment, view) }
        popupWindow.contentView = contentView
        // A transparent background together with the outside-touchable and focusable flags lets a
        // touch outside the popup, or the back key, dismiss it.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true

        // Measures with UNSPECIFIED specs to get the natural size before showing, since the popup
        // has no parent to lay it out.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val halfWidth = contentView.measuredWidth / 2
        val height = contentView.measuredHeight

        // The window is kept on screen near an edge, so the arrow is shifted instead. With width
        // 1080, x 1050 and halfWidth 100, the gap of 30 is less than 100 and the arrow moves 70 to
        // the right. With x 40, it moves 60 to the left.
        if (screenWidth - x < halfWidth) {
            viewTriangle.translationX = (halfWidth + x - screenWidth).toFloat()
        } else if (x < halfWidth) {
            viewTriangle.translationX = (x - halfWidth).toFloat()
        }

        popupWindow.showAtLocation(requireView(), Gravity.NO_GRAVITY, x - halfWidth, y - height)
    }

    /**
     * Forwards the details to the page's setSystemState function, with the title in the place that
     * renderState uses for the state name.
     */
    override fun showDialogDetails(title: String?, ecuInfos: String?, dtcInfos: String?, getECUCommand: Int?) {
        mWebManager.callJsFunction("setSystemState", title, ecuInfos, dtcInfos, getECUCommand)
    }

    private fun onEnterSystemClicked(popupWindow: PopupWindow, fragment: TopologyCombineFragment, view: View) {
        popupWindow.dismiss()
        fragment.presenter.showTopology(fragment.presenter.mergeTopology(fragment.selectedItems))
    }

    /**
     * Labels are set here at once; renderState sets them again when the matching presenter state
     * arrives.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.fb_dtc_scan -> {
                //扫描故障码
                if (uiState == TopologyUIState.SELECT) {
                    presenter.modifyState(TopologyEventData(state = TopologyUIState.INIT))
                    selectButton?.setText(R.string.select_all)
                }
                // Clearing the current system also disables the enter button through the
                // observable delegate.
                this.mCurrentSystem = null
                // The branch depends on the last rendered state: PAUSED resumes, SCANNING pauses,
                // and any other state starts a scan; each sends a different command with the
                // merged selection.
                if (TopologyUIState.PAUSED == uiState) {
                    //恢复选中的内容的扫描
                    presenter.updateSelection(
                        2147483634,
                        presenter.mergeTopology(selectedItems)
                    )
                    scanButton?.setText(R.string.pause)
                } else if (TopologyUIState.SCANNING == uiState) {
                    //暂停扫描
                    presenter.updateSelection(
                        2147483635,
                        presenter.mergeTopology(selectedItems)
                    )
                    scanButton?.setText(R.string.btn_continue)
                } else {
                    presenter.updateSelection(
                        2147483639,
                        presenter.mergeTopology(selectedItems)
                    )
                    scanButton?.setText(R.string.pause)
                }

            }

            // Opens whatever the presenter merges from the current selection, which may be null or
            // empty.
            R.id.fb_enter_system -> {
                //进入系统
                this.presenter.showTopology(
                    presenter.mergeTopology(
                        selectedItems
                    )
                )
            }

            R.id.fb_select_system -> {
                // Toggles between SELECT and UNSELECT; the button label names the action its next
                // press will perform.
                if (this.uiState == TopologyUIState.SELECT) {
                    this.presenter.modifyState(
                        TopologyEventData(
                            state = TopologyUIState.UNSELECT
                        )
                    )
                    selectButton?.setText(R.string.select_all)
                } else {
                    this.presenter.modifyState(
                        TopologyEventData(
                            state = TopologyUIState.SELECT
                        )
                    )
                    selectButton?.setText(R.string.select_none)
                }
            }

            // Unlike the other actions, this one passes the selection through filterTopology
            // instead of mergeTopology.
            R.id.fb_clear_dtc -> {
                //擦除所有选中的内容的故障码
                this.presenter.updateSelection(
                    2147483602,
                    presenter.filterTopology(selectedItems)
                )

            }

            R.id.fb_report -> {
                saveReport()
            }

            // Switches between pages 0 and 1 without animation. currentItem already holds the new
            // page when the lines below run, so on page 0 the button shows the list title.
            R.id.btn_convert_page -> {
                mVp.setCurrentItem(
                    if (0 == mVp.currentItem) {
                        1
                    } else {
                        0
                    }, false
                )
                convertPageButton?.text = getString(
                    if (0 == mVp.currentItem) {
                        R.string.title_topology_list
                    } else {
                        R.string.title_topology
                    }
                )
                // The enter and select buttons are shown only on the graphic page.
                enterSystemButton?.visibility = if (0 == mVp.currentItem) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                selectButton?.visibility = if (0 == mVp.currentItem) {

                    View.VISIBLE
                } else {
                    View.GONE
                }

            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topologyListFragment.setViewModel(viewModel)
        // The pager must be assigned before setWebCallback below, since every web callback posts
        // through it.
        mVp = view.findViewById(R.id.vp)
        bottomLayout3 = view.findViewById(R.id.ll_common_bottom)
        enterSystemButton = view.findViewById(R.id.fb_enter_system)

        // Swiping is disabled, so pages change only through the convert button; a limit of 1 keeps
        // the other page alive.
        mVp.isUserInputEnabled = false
        mVp.offscreenPageLimit = 1
        mVp.adapter = DiagFragmentStateAdapter(context, createTabs(), this)

        convertPageButton = view.findViewById<ButtonBgUi>(R.id.btn_convert_page).also {
            it.setOnClickListener(this)
        }
        val reportButton = view.findViewById<View>(R.id.fb_report)
        reportButton.setOnClickListener(this)
        selectButton = view.findViewById<Button>(R.id.fb_select_system).also {
            it.setOnClickListener(this)
        }
        val clearDtcButton = view.findViewById<View>(R.id.fb_clear_dtc)
        clearDtcButton.setOnClickListener(this)
        scanButton = view.findViewById<Button>(R.id.fb_dtc_scan).also {
            it.setOnClickListener(this)
        }
        view.findViewById<View>(R.id.fb_enter_system).setOnClickListener(this)

        mWebManager.setWebCallback(webEventListener)
        // Runs only while the view is resumed; -1 is skipped, and any other id opens that single
        // system.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.ids.collect {
                if (-1L != it) {
                    presenter.showTopology(listOf(it))
                }
            }
        }
    }

    /**
     * The session attaches the presenter after the screen is shown (DiagDispatcher posts it), so
     * its state is collected from then on. State is rendered only while resumed;
     * launchWhenResumed suspends collection while paused.
     */
    override fun setPresenter(diagPresenter: DiagPresenter?) {
        super<BaseDiagFragment>.setPresenter(diagPresenter)
        stateJob?.cancel()
        stateJob = lifecycleScope.launchWhenResumed {
            // Collects in the fragment's lifecycleScope rather than the view's, and
            // distinctUntilChanged skips a state equal to the last one.
            presenter.state.distinctUntilChanged().collect {
                renderState(it)
            }
        }
    }

    /**
     * Stores the state and copies it to the graphic page before branching, so click handlers and
     * that page work from the same value.
     */
    private fun renderState(eventData: TopologyEventData) {
        this.uiState = eventData.state
        topologyFragment.uiState = uiState
        when (uiState) {
            TopologyUIState.INIT -> {
                //进入系统之前的状态,不处于选择模式，可以扫描 ,可以选择
                setEnabledIds(
                    ids = intArrayOf(
                        R.id.fb_select_system,
                        R.id.fb_dtc_scan
                    )
                )
                mWebManager.callJsFunction("setSystemState", "INIT", null, null, null)
            }

            TopologyUIState.SCANNING -> {
                //扫描故障码
                setEnabledIds(intArrayOf(R.id.fb_dtc_scan))

                scanButton?.setText(R.string.pause)
                mWebManager.callJsFunction(
                    "setSystemState",
                    "SCANNING",
                    eventData.dtcCount,
                    null,
                    null
                )
            }

            TopologyUIState.PAUSED -> {
                setEnabledIds(intArrayOf(R.id.fb_dtc_scan))

                scanButton?.setText(R.string.btn_continue)
                mWebManager.callJsFunction("setSystemState", "PAUSED", null, null, null)
            }

            TopologyUIState.COMPLETE -> {
                //拓扑图加载完成
                //扫描结果后才可以生成报告,可以清除故障码
                eventData.dtcCount?.let { id ->
                    if (id > 0) {
                        setEnabledIds(
                            intArrayOf(
                                R.id.fb_report,
                                R.id.fb_select_system,
                                R.id.fb_clear_dtc,
                                R.id.fb_dtc_scan
                            )
                        )
                    } else {
                        setEnabledIds(
                            intArrayOf(
                                R.id.fb_report,
                                R.id.fb_select_system,
                                R.id.fb_dtc_scan
                            )
                        )
                    }
                } ?: run {
                    setEnabledIds(
                        intArrayOf(
                            R.id.fb_report,
                            R.id.fb_select_system,
                            R.id.fb_dtc_scan
                        )
                    )
                }
                mWebManager.callJsFunction("setSystemState", "COMPLETED", null, null, null)

                scanButton?.setText(R.string.title_fault_code_scan)
            }

            TopologyUIState.UNSELECT -> {
                //进入系统选择状态 可以选择和不可以选择
                setEnabledIds(
                    ids = intArrayOf(
                        R.id.fb_select_system,
                        R.id.fb_dtc_scan
                    )
                )
                mWebManager.callJsFunction("setSystemState", "UNSELECT", null, null, null)
                // Reloads the topology, then, 100 ms later in a coroutine, asks the page to select
                // the current system again and resets the selection to that single id.
                presenter.reloadTopology()

                mCurrentSystem?.let { currentSystem ->
                    lifecycleScope.launch {
                        delay(100)
                        mWebManager.callJsFunction("systemSelectByClient", currentSystem, true)
                        enterSystemButton?.isEnabled = true
                        selectedItems?.clear()
                        if (null == selectedItems) {
                            selectedItems = mutableListOf<String>()
                        }
                        selectedItems?.add(currentSystem)
                    }

                }

            }

            TopologyUIState.SELECT -> {
                setEnabledIds(
                    ids = intArrayOf(
                        R.id.fb_select_system,
                        R.id.fb_dtc_scan
                    )
                )
                mWebManager.callJsFunction("setSystemState", "SELECT", null, null, null)
            }
            else -> {

            }
        }
    }

    /**
     * Loads the colour map from bus_configs before calling the page, so colorMapJson already
     * reflects this config; invalid JSON throws JSONException.
     */
    override fun loadSystem(config: String, visibleSys: String) {
        TopologyConfig.instance.loadColorMap(
            JSONObject(config)
                .optJSONObject("bus_configs")
        )
        mWebManager.callJsFunction(
            "loadSystem",
            TopologyConfig.instance.dimensionsJson,
            config,
            visibleSys,
            TopologyConfig.instance.colorMapJson,
            false
        )
    }

    /**
     * Result codes -1 and 1 drop the current selection before the list is refreshed; other codes
     * keep it.
     */
    override fun showUIData(code: Int, uiData: TopologyCombineData.UIData?) {
        if (code == -1 || code == 1) {
            selectedItems?.clear()

        }
        topologyListFragment.updateData(uiData, selectedItems)
    }
}
