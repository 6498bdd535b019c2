/*
 * Shows a list of updatable software items in a RecyclerView with section headers, a letter index
 * bar, a popup for choosing a version, and per-row download and install controls. setData sorts
 * incoming items into updateList, which is the same list instance the UpdateSectionAdapter
 * renders. Row taps and bus events go through handleStateAction, which picks the next step from
 * the item's state: request download URLs from the presenter, pause, resume, install or reset. URL
 * results come back through onGetDownloadUrlsSuccess into handleDownloadUrls, which finds or
 * creates download records and starts or toggles them. onViewCreated must run before the adapter,
 * popup and presenter exist, and download and install watchers are attached only between onResume
 * and onPause.
 */
package com.raldarex.updatemodule.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.constants.AppThreads
import app.dialog.BaseDialog
import app.firmware.AppInfoUtils
import app.firmware.LetterSideBar
import app.install.InstallListener
import app.install.InstallManager
import app.navigation.ModuleRegistry
import app.state.InputWatcherManager
import app.storage.KvStore
import app.ui2.PresenterFragment
import app.update.DownloadWatcherImpl
import app.update.InstallResultListener
import app.update.tip.UpgradeTipDialog
import app.update.ui.UpdateSectionAdapter
import app.update.ui.VersionSelectAdapter
import app.update2.UpdateCallback
import app.update2.UpdateCallbackDispatcher
import app.update3.UpdatePresenter
import app.update4.UpdateItemComparator
import app.update4.UpdateLookup
import app.log.Logger
import app.decoration.DividerItemDecoration
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.Utils
import androidx.core.content.ContextCompat
import com.raldarex.businesslib.bean.SerialNumberStatusBean
import com.raldarex.businesslib.bean.UpdateNetDataBean
import com.raldarex.businesslib.bean.BatchGetDownloadUrlBean
import com.raldarex.businesslib.bean.base.BaseArrayBean
import com.raldarex.businesslib.bean.base.BaseObjectBean
import com.raldarex.businesslib.utils.UpdateItemSort
import com.raldarex.common.utils.FrequencyLimiter
import com.raldarex.common.utils.KeyboardUtils
import com.raldarex.downloadlib.DownloadEntry
import com.raldarex.updatemodule.ColorResources
import com.raldarex.updatemodule.DimenResourceIds
import com.raldarex.updatemodule.LiveEventBusKeys
import com.raldarex.updatemodule.UpdateLayouts
import com.raldarex.updatemodule.ViewIdResources
import com.raldarex.updatemodule.bean.UpdateSectionItemBean
import com.raldarex.webservice.model.UpdateBean
import com.raldarex.widgets.indexbar.QuickIndexBar
import com.jeremyliao.liveeventbus.LiveEventBus
import download.DownloadManager2
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Routed fragment that also receives presenter results as UpdateCallback and search text as a
 * ModuleRegistry. clickedPosition and versionText are written by the version-label click and read
 * later by versionSelectListener, so the popup must only be opened through that click path.
 */
@Route(path = "/update/UpdateV2Fragment")
class UpdateFragment2 : PresenterFragment<UpdatePresenter>(), UpdateCallback,
    ModuleRegistry {
    private var quickIndexBar: QuickIndexBar? = null
    private var quickIndexBarBackground: View? = null
    /**
     * Starts false on each view creation, so the first scroll event only updates the index bar and
     * sets it to true. The floating letter bubble appears only from the second scroll event on.
     */
    private var letterShown: Boolean = false
    /**
     * Last filter text applied to the adapter. It is read and written only inside the main-handler
     * runnable in removeModule.
     */
    private var searchKey: String? = null
    private var recyclerView: RecyclerView? = null
    private var letterView: TextView? = null
    private var updateAdapter: UpdateSectionAdapter? = null
    /**
     * Passed by reference into UpdateSectionAdapter, so clearing and refilling it here changes the
     * adapter's backing data. Copy-on-write lets it be iterated while another thread replaces its
     * contents.
     */
    val updateList: MutableList<UpdateSectionItemBean> =
        CopyOnWriteArrayList<UpdateSectionItemBean>()
    private var versionPopup: PopupWindow? = null
    private var versionAdapter: VersionSelectAdapter? = null
    private var indexBarStub: ViewStub? = null
    private var versionText: TextView? = null
    /**
     * Index into updateList of the row whose version label was last tapped. It stays -1 until the
     * first such tap.
     */
    private var clickedPosition = -1
    private var updateCountPresenter: DownloadWatcherImpl? = null
    private var installStatusPresenter: InstallListener? = null
    /**
     * Built with 6. Its shouldShowSideBar, called with an item count, decides whether the letter
     * index is used at all, and showLetter pops the letter into letterView.
     */
    private val letterIndexHelper: LetterSideBar =
        LetterSideBar(6)
    /**
     * Consulted only for taps on the status button. When isLimitReached returns true, the tap is
     * dropped before handleStateAction runs.
     */
    private var clickThrottle: FrequencyLimiter =
        FrequencyLimiter(2, 400)

    /**
     * Only the exact name "ID_UPDATE_MODULE_SEARCH" counts as active, and a null name returns
     * false.
     */
    override fun isModuleActive(moduleName: String?) = "ID_UPDATE_MODULE_SEARCH" == moduleName

    /**
     * Receives search text from the module registry. Logging happens on the caller's thread, and
     * everything else is deferred to the main thread. Going from a null key to null text, or
     * between equal strings, is treated as no change.
     */
    override fun removeModule(text: String?) {
        Logger.info("ddddddddd", "text=$text")
        // Runs on the UI thread through the main handler. searchKey is read and written there,
        // and the filter is applied only when the text actually differs from the last key.
        // Repeating the same text does nothing.
        AppThreads.mainHandler.post(Runnable {
            if (!TextUtils.equals(
                    searchKey,
                    text
                )
            ) {
                val key = searchKey
                ("onUpdateList: key = $key , text = $text")
                // The key is stored before the filter runs, so a second post with the same text
                // that is queued behind this one is skipped.
                searchKey = text
                updateAdapter?.applyFilter(text)
            }
        })
    }

    /**
     * Sorts the caller's list in place, so the argument's order changes too, then copies it into
     * updateList and refreshes the adapter at once. A second refresh runs 1000 ms later, together
     * with the index bar setup. If this is called before onViewCreated, the adapter is still null
     * and only the delayed pass can reach it.
     */
    fun setData(datas: MutableList<UpdateSectionItemBean>) {
        Collections.sort<UpdateSectionItemBean>(datas, UpdateItemComparator())
        updateList.clear()
        updateList.addAll(datas)
        updateAdapter?.setData(updateList)
        // The delayed pass runs only while the fragment is visible. It needs the adapter to have
        // built its letterPositions from the refreshed data, because showQuickIndexBar reads them.
        AppThreads.mainHandler.postDelayed({
            if (isVisible()) {
                updateAdapter?.setData(updateList)
                showQuickIndexBar(updateList)
            }
        }, 1000)
    }

    /**
     * The four presenter result callbacks below do no work in the fragment. Each hands itself and
     * the raw result to UpdateCallbackDispatcher, which decides how the screen reacts.
     */
    override fun onLoadUpdateDataSuccess(result: BaseArrayBean<UpdateNetDataBean>?) {
        UpdateCallbackDispatcher.dispatchLoadUpdateDataSuccess(this, result)
    }

    override fun onLoadUpdateDataError(msgError: String?) {
        UpdateCallbackDispatcher.dispatchUpdateInfoError(this, msgError)
    }

    override fun onCheckSerialNumberStatusSuccess(result: BaseObjectBean<SerialNumberStatusBean>?) {
        UpdateCallbackDispatcher.dispatchCheckSerialNumberStatusSuccess(this, result)
    }

    override fun onCheckSerialNumberStatusError(msgError: String?) {
        UpdateCallbackDispatcher.dispatchCheckSerialNumberStatusError(this, msgError)
    }

    /**
     * Order matters here. Views are looked up, then the index stub is inflated, the adapter is
     * built over updateList and listeners are wired. Next come the watchers, the adapter and
     * layout manager, then the presenter and the version popup, and finally the bus observers.
     * Later steps rely on objects made in earlier ones.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById<RecyclerView?>(ViewIdResources.recyclerView)
        indexBarStub = view.findViewById<ViewStub?>(ViewIdResources.viewStubBar)
        letterView = view.findViewById<TextView?>(ViewIdResources.tvLetter)

        // Any touch on the list hides the soft keyboard. Returning false leaves the event to the
        // RecyclerView, so scrolling and clicks still work.
        recyclerView?.setOnTouchListener { v, event ->
            KeyboardUtils.hideKeyboard(activity)
            false
        }
        // Registration is paired with removeListener in onDestroyView.
        InputWatcherManager.getInstance().addListener(this)

        // Change animations are turned off and their duration set to 0. The frequent
        // notifyItemChanged calls from state and progress updates then redraw rows in place
        // instead of cross-fading them.
        val itemAnimator = recyclerView?.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.setSupportsChangeAnimations(false)
        }
        itemAnimator?.changeDuration = 0
        letterShown = false

        // A ViewStub can be inflated only once. The index bar and its background are therefore
        // taken from the inflated layout, not from the fragment root.
        val quickIndexInflate = indexBarStub!!.inflate()
        quickIndexBar = quickIndexInflate.findViewById<QuickIndexBar?>(ViewIdResources.quickIndexBar)
        quickIndexBarBackground =
            quickIndexInflate.findViewById<View?>(ViewIdResources.quickIndexBarBG)

        // Stable IDs let the RecyclerView keep row identity across notifyDataSetChanged, for
        // example after a re-sort.
        updateAdapter = UpdateSectionAdapter(
            recyclerView,
            UpdateLayouts.module_update_layout_update_item,
            UpdateLayouts.module_update_layout_update_section_head_item,
            updateList
        ).apply {
            setHasStableIds(true)
        }
        // Tapping a row toggles its selection, but only for UpdateBean rows. Section header rows
        // carry another payload type and are ignored.
        updateAdapter?.setOnItemClickListener { _, _, position ->
            if (updateAdapter == null) {
                return@setOnItemClickListener
            }
            val any = updateAdapter!!.data[position].any
            if (any is UpdateBean) {
                updateAdapter!!.onSelectChanged(any, position)
            }
        }
        updateAdapter?.setOnItemChildClickListener { _, view, position ->
            if (updateAdapter == null) {
                return@setOnItemChildClickListener
            }
            val any = updateAdapter!!.data[position].any
            if (any !is UpdateBean) {
                return@setOnItemChildClickListener
            }
            // Each child view maps to one action. The status button is the only one throttled,
            // because it starts, pauses or installs downloads.
            when (view.id) {
                ViewIdResources.tvVersions -> {
                    // Saved so versionSelectListener knows which row to update and which label to
                    // rewrite after a version is chosen.
                    clickedPosition = position
                    versionText = view as TextView
                    versionAdapter?.items = any.getAvailableVersions()
                    // The dp_22 dimension is converted to pixels and negated, which lifts the
                    // popup up over the label. A dimension of 66 px, for example, gives a y offset
                    // of -66.
                    val offsetDp = -resources.getDimension(DimenResourceIds.dp_22).toInt()
                    versionPopup?.let { PopupWindowCompat.showAsDropDown(it, view, 0, offsetDp, 0) }
                }

                ViewIdResources.ivCheck -> {
                    updateAdapter?.onSelectChanged(any, position)
                }

                ViewIdResources.pbStatus -> {
                    if (clickThrottle.isLimitReached()) return@setOnItemChildClickListener
                    handleStateAction(any)
                }

                ViewIdResources.tvDesc -> {
                    showDescription(any)
                }
            }
        }
        // Jumps the list to the first row of the touched letter. LinearLayoutManager puts that row
        // at the very top with offset 0, while other managers only scroll it into view. A position
        // outside 0..itemCount-1, such as -1 for an unknown letter, is not scrolled to, but the
        // letter bubble is still shown.
        quickIndexBar?.setOnTouchLetterListener { letter ->
            if (updateAdapter == null) {
                return@setOnTouchLetterListener
            }
            val position: Int = updateAdapter!!.getLetterPosition(letter)
            if (position >= 0 && position <= updateAdapter!!.itemCount - 1) {
                val manager: RecyclerView.LayoutManager? = recyclerView?.layoutManager
                if (manager is LinearLayoutManager) {
                    manager.scrollToPositionWithOffset(position, 0)
                } else {
                    manager?.scrollToPosition(position)
                }
            }
            letterIndexHelper.showLetter(letterView, letter)
        }
        // Keeps the index bar letter in step with scrolling, using the first fully visible row.
        // The cast assumes the layout manager set below is a LinearLayoutManager.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                if (updateAdapter == null) {
                    return
                }
                var firstCompletelyVisiblePosition: Int? = (this@UpdateFragment2.recyclerView?.layoutManager
                        as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                val selectCount = updateAdapter!!.selectedCount
                // Selected items sit before the lettered rows, so the row used is never earlier
                // than selectedCount. With 3 selected and row 1 fully visible, row 3 is used. A
                // NO_POSITION result of -1 is likewise raised to selectedCount.
                if (firstCompletelyVisiblePosition!! < selectCount) {
                    firstCompletelyVisiblePosition = selectCount
                }
                val size = updateAdapter!!.data
                    .size
                // The letter is updated only when some unselected rows exist and the item count
                // allows the side bar.
                if (size > updateAdapter!!.selectedCount) {
                    if (letterIndexHelper.shouldShowSideBar(updateAdapter!!.data.size)) {
                        val item = updateAdapter!!.getItem(firstCompletelyVisiblePosition)
                        val any = (item as UpdateSectionItemBean).any
                        if (any is UpdateBean) {
                            quickIndexBar?.setLetter(any.getKey())
                            if (letterShown) {
                                letterIndexHelper.showLetter(letterView, any.getKey())
                            }
                            letterShown = true
                        }
                    }
                }
            }
        })

        // Receives download progress for the adapter and the tvUpdateNum counter. It is attached
        // to DownloadManager2 only while the fragment is resumed.
        updateCountPresenter = DownloadWatcherImpl(
            activity,
            updateAdapter,
            view.findViewById<TextView?>(ViewIdResources.tvUpdateNum)
        )
        // Receives install results for the adapter. It is added to and removed from InstallManager
        // in onResume and onPause.
        installStatusPresenter = InstallResultListener(
            activity,
            updateAdapter
        )

        recyclerView?.setAdapter(updateAdapter)
        recyclerView?.setLayoutManager(LinearLayoutManager(activity))

        // The presenter exists only from this point. Any handleStateAction call before it, for
        // example from another caller, sends no URL request, because presenter is null.
        presenter = UpdatePresenter().apply {
            attachView(this@UpdateFragment2)
        }
        // Called after recyclerView is found, because the popup content is inflated with it as the
        // layout-params parent.
        initVersionPopup()
        // A value of 0 runs handleStateAction on each selected UpdateBean in adapter order, and
        // any other value is ignored. Both observers are bound to the view lifecycle, so they stop
        // when the view is destroyed.
        LiveEventBus.get<Int?>(LiveEventBusKeys.updateAllSendEvent)
            .observe(getViewLifecycleOwner()) { integer: Int? ->
                if (integer == 0 && updateAdapter != null) {
                    val size = updateAdapter?.data
                        ?.size
                    if (size != null) {
                        for (i in 0 until size) {
                            val any = updateAdapter!!.data[i].any
                            if (any is UpdateBean && any.isSelect()) {
                                handleStateAction(any)
                            }
                        }
                    }
                }
            }
        // LETTER shows the index bar and TIME hides it with GONE, which also frees its space.
        // Other codes leave visibility as it is. In every case the adapter data is re-sorted in
        // place and fully redrawn.
        LiveEventBus.get<UpdateItemSort?>(LiveEventBusKeys.sortEvent)
            .observe(getViewLifecycleOwner()) { sort: UpdateItemSort? ->
                if (updateAdapter == null) {
                    return@observe
                }
                val sortCode = sort!!.getSort()
                if (sortCode == UpdateItemSort.LETTER.getSort()) {
                    quickIndexBar?.setVisibility(View.VISIBLE)
                    quickIndexBarBackground?.setVisibility(View.VISIBLE)
                } else if (sortCode == UpdateItemSort.TIME.getSort()) {
                    quickIndexBar?.setVisibility(View.GONE)
                    quickIndexBarBackground?.setVisibility(View.GONE)
                }
                Collections.sort(updateAdapter!!.data, UpdateItemComparator())
                updateAdapter?.notifyDataSetChanged()
            }
    }

    /**
     * Builds the version picker once per view. It uses wrap-content sizing and a RecyclerView root
     * with thin gray dividers. The fully transparent ColorDrawable(0) background plus
     * outside-touchable let a tap outside the popup dismiss it.
     */
    fun initVersionPopup() {
        versionPopup = PopupWindow(requireContext()).also {
            it.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        versionPopup?.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // The final false keeps the inflated view unattached to recyclerView, which is used only
        // to resolve layout params. The cast below requires the layout's root to be a
        // RecyclerView.
        val view = LayoutInflater.from(requireContext())
            .inflate(UpdateLayouts.module_update_pop_upgrade_select_version_layout, recyclerView, false)
        val popupRecycler = view as RecyclerView
        popupRecycler.addItemDecoration(
            DividerItemDecoration(
                ContextCompat.getColor(requireContext(), ColorResources.color_gray_bf),
                1,
                0
            )
        )
        versionAdapter = VersionSelectAdapter(requireContext()).also {
            it.selectListener = versionSelectListener
        }
        popupRecycler.setAdapter(versionAdapter)
        versionPopup?.setContentView(popupRecycler)
        versionPopup?.setBackgroundDrawable(ColorDrawable(0))
        versionPopup?.setOutsideTouchable(true)
        versionPopup?.setTouchable(true)
    }

    /**
     * This property is initialized when the fragment is constructed, before initVersionPopup runs
     * in onViewCreated. That is why initVersionPopup can hand it to the adapter without a null
     * value.
     */
    private val versionSelectListener: VersionSelectAdapter.OnVersionSelectListener =
        object : VersionSelectAdapter.OnVersionSelectListener {
            override fun onItemSelected(position: Int, selected: Boolean) {
                // With only one version there is nothing to switch to, so the popup just closes
                // and the row keeps its data.
                if (versionAdapter != null && versionAdapter!!.items.size == 1) {
                    versionPopup?.dismiss()
                    return
                }
                val historyUpdateBean = versionAdapter?.items
                    ?.get(position)
                if (historyUpdateBean == null) {
                    versionPopup?.dismiss()
                    return
                }

                // Single choice: every version is unchecked, then only the picked one is checked.
                val historySize = versionAdapter!!.items.size
                for (i in 0..<historySize) {
                    val version = versionAdapter?.items
                        ?.get(i)
                    version?.setCheck(false)
                }
                historyUpdateBean.setCheck(true)
                ("onClickItem: historyUpdateBean= $historyUpdateBean")
                versionText?.text = historyUpdateBean.getVersion()
                versionPopup?.dismiss()

                // Copies the picked version's identity, size, detail, file path, dates and parent
                // links into the row's UpdateBean at clickedPosition. A later download then
                // targets that version. Example: tapping versions on row 5 and picking an older
                // entry rewrites updateList[5] and redraws row 5 only.
                val updateSectionItem = updateList[clickedPosition]
                val any = updateSectionItem.any
                if (any != null && any is UpdateBean) {
                    any.setVersionID(historyUpdateBean.getVersionID())
                    any.setVersion(historyUpdateBean.getVersion())
                    any.setTotalSize(historyUpdateBean.getTotalSize())
                    any.setOpenDetail(historyUpdateBean.isOpenDetail())
                    any.setDetail(historyUpdateBean.getDetail())
                    any.setFilePath(historyUpdateBean.getFilePath())
                    any.setReleaseDate(historyUpdateBean.getReleaseDate())
                    any.setParentVersionID(historyUpdateBean.getParentVersionID())
                    any.setParentPackage(historyUpdateBean.getParentPackage())
                    updateAdapter?.notifyItemChanged(clickedPosition)
                }
            }
        }

    /**
     * Shows the index bar only if the item count allows it and the stored sort type, defaulting to
     * LETTER, is LETTER. Otherwise it is INVISIBLE and keeps its space. The available letters come
     * from the adapter's letterPositions keys in map order. The current letter comes from the
     * first unselected item: with 2 selected and 10 items, list[2] supplies it.
     */
    fun showQuickIndexBar(list: MutableList<UpdateSectionItemBean>) {
        ("showQuickIndexBar: list.size = " + list.size)
        if (updateAdapter == null) return
        val sortType = KvStore.getKv().getInt(
            "SP_UPDATE_SORT_TYPE",
            UpdateItemSort.LETTER.getSort()
        )
        val showSide = letterIndexHelper.shouldShowSideBar(list.size)
        quickIndexBar?.setVisibility(if (showSide && sortType == UpdateItemSort.LETTER.getSort()) View.VISIBLE else View.INVISIBLE)
        quickIndexBarBackground?.setVisibility(if (showSide && sortType == UpdateItemSort.LETTER.getSort()) View.VISIBLE else View.INVISIBLE)
        if (showSide) {
            val letterPositions: MutableMap<String, Int> =
                updateAdapter!!.letterPositions
            if (!letterPositions.isEmpty()) {
                val keys: MutableSet<String> = letterPositions.keys
                quickIndexBar?.setLetters(ArrayList<String?>(keys))
            }
            // Any exception while reading the current item is swallowed, which leaves the bar's
            // current letter unchanged.
            try {
                if (list.size > updateAdapter!!.selectedCount) {
                    val any = list[updateAdapter!!.selectedCount].any
                    if (any is UpdateBean) {
                        quickIndexBar?.setLetter(any.getKey())
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Only a response with code 1, non-null data and a non-null software list reaches
     * handleDownloadUrls. Every other response is dropped without any visible effect.
     */
    override fun onGetDownloadUrlsSuccess(response: BaseObjectBean<BatchGetDownloadUrlBean>?) {
        ("onGetDownloadUrlsSuccess : $response")
        if (response == null) {
            return
        }
        if (response.getCode() == 1) {
            if (response.getData() == null) {
                return
            }
            if ((response.getData() as BatchGetDownloadUrlBean).getSoftWareList() == null) {
                return
            }
            handleDownloadUrls(response)
        }
    }

    /**
     * For each returned software ID, this attaches the URL to the matching row or its parent. It
     * then finds the stored download record by soft ID, language, package type, version and
     * channel, and acts on that record's state.
     */
    fun handleDownloadUrls(bean: BaseObjectBean<BatchGetDownloadUrlBean>?) {
        if (bean == null) {
            return
        }
        val batchGetDownloadUrlBean = bean.getData()
        val list =
            batchGetDownloadUrlBean.getSoftWareList()
        // Each returned ID is matched first against item version IDs, then against parent
        // packages. A hit on an item sets its download URL, and a hit on a parent sets the parent
        // download URL. When neither matches, update stays null and the record lookup and creation
        // below run with null fields.
        for (software in list) {
            var update: UpdateBean? = UpdateLookup.findUpdateByVersionId(
                updateAdapter?.data,
                software.getId().toString()
            )
            if (update != null) {
                update.setDownloadUrl(software.getUrl())
            } else {
                update = UpdateLookup.findParentPackage(updateAdapter?.data, software.getId().toString())
                update?.setParentDownloadUrl(software.getUrl())
            }
            var entry: DownloadEntry? = DownloadManager2.queryEntry(
                update?.getSoftID(), update?.getLanguage(), update?.getPackageType(), update?.getVersion(), KvStore.getChannelId(
                    Utils.getApp())
            )

            // 如果数据库没有，就新建
            if (entry == null) {
                entry = DownloadEntry.obtain(software.getId().toString(), software.getUrl(), update?.getSoftID(), update?.getVersion(),
                    update?.getLanguage(), update?.getSoftType(), update?.getPackageType(), KvStore.getChannelId(activity))
            }
            val state = entry?.state
            // A response for an item that is already downloading pauses it, so each request acts
            // as a toggle. Paused records resume. Errored records are cancelled and then
            // restarted. Cancelled or idle records start. Any other state, such as finished, is
            // left alone.
            when (state) {
                DownloadEntry.State.PAUSED -> {
                    DownloadManager2.resume(entry)
                }
                DownloadEntry.State.ERROR -> {
                    DownloadManager2.cancel(entry)
                    DownloadManager2.start(entry)
                }
                DownloadEntry.State.ING, DownloadEntry.State.WAIT, DownloadEntry.State.CONNECT -> {
                    DownloadManager2.pause(entry)
                }
                DownloadEntry.State.CANCELLED, DownloadEntry.State.IDLE -> {
                    DownloadManager2.start(entry)
                }
                else -> {}
            }
        }
    }

    override fun onGetDownloadUrlsError(errMessage: String) {
        ("onGetDownloadUrlsError : $errMessage")
    }

    /**
     * Advances one row's download and install cycle based on its current state. Each branch
     * handles the row and, where present, its parent package, then refreshes the row found by
     * version ID where the state changed here.
     */
    fun handleStateAction(update: UpdateBean?) {
        if (update == null) return
        when (update.getState()) {
            UpdateBean.STATE.NOT_DOWNLOAD -> {
                val items = ArrayList<kotlin.Long?>()
                // For a PATCH package (case-insensitive), the parent's version ID is requested
                // first, then the item's own ID. Any ID whose install record has status 103 is
                // removed again. Example: parent 11 and patch 12 with the parent at status 103
                // sends [12]. If both are removed, an empty list is still sent.
                if ("PATCH".equals(update.getPackageType(), ignoreCase = true)) {
                    if (update.getParentPackage() != null) {
                        val parent: UpdateBean? = update.getParentPackage()

                        items.add(parent?.getVersionID())
                        val installEntry = InstallManager.queryEntry(
                            parent?.getSoftID(), parent?.getLanguage(), parent?.getPackageType(),
                            parent?.getVersion(), KvStore.getChannelId(activity)
                        )
                        if (installEntry != null && installEntry.status == 103) {
                            items.remove(parent?.getVersionID())
                        }
                    }
                }
                items.add(update.getVersionID())

                val installEntry = InstallManager.queryEntry(
                    update.getSoftID(), update.getLanguage(), update.getPackageType(), update.getVersion(),
                    KvStore.getChannelId(activity)
                )
                if (installEntry != null && installEntry.status == 103) {
                    items.remove(update.getVersionID())
                }
                presenter?.getDownloadUrls(items, AppInfoUtils.getAppIdentifier())
            }

            // Pauses the unfinished download records of the item and its parent, then marks only
            // the item DOWNLOAD_STOP. The parent's state is not changed here.
            UpdateBean.STATE.DOWNLOADING, UpdateBean.STATE.DOWNLOAD_WAITING -> {
                val entry = DownloadManager2.queryEntry(
                    update.getSoftID(), update.getLanguage(), update.getPackageType(), update.getVersion(), KvStore.getChannelId(
                        Utils.getApp())
                )
                if (entry != null && !entry.isFinished()) {
                    DownloadManager2.pause(entry)
                }
                if (update.getParentPackage() != null) {
                    val entryParent = DownloadManager2.queryEntry(
                        update.getParentPackage().getSoftID(), update.getParentPackage().getLanguage(),
                        update.getParentPackage().getPackageType(),
                        update.getParentPackage().getVersion(), KvStore.getChannelId(Utils.getApp())
                    )
                    if (entryParent != null && !entryParent.isFinished()) {
                        DownloadManager2.pause(entryParent)
                    }
                }
                update.setState(UpdateBean.STATE.DOWNLOAD_STOP)
                val positionById = UpdateLookup.indexOfUpdateById(
                    updateAdapter?.data,
                    update.getVersionID().toString()
                )
                updateAdapter?.notifyItemChanged(positionById)
            }

            // Resumes each unfinished record. Where no record exists, the URL for that version ID
            // is requested again, and the parent uses getParentVersionID. Item and parent are then
            // both marked DOWNLOAD_WAITING, even if their records were already finished.
            UpdateBean.STATE.DOWNLOAD_STOP -> {
                val entry = DownloadManager2.queryEntry(
                    update.getSoftID(), update.getLanguage(), update.getPackageType(), update.getVersion(), KvStore.getChannelId(
                        Utils.getApp())

                )
                ("downloadClickded 1: entry$entry")
                if (entry != null) {
                    if (!entry.isFinished()) {
                        DownloadManager2.resume(entry)
                    }
                } else {
                    val items = ArrayList<kotlin.Long?>()
                    items.add(update.getVersionID())
                    presenter?.getDownloadUrls(items, AppInfoUtils.getAppIdentifier())
                }
                if (update.getParentPackage() != null) {
                    val entryParent = DownloadManager2.queryEntry(
                        update.getParentPackage().getSoftID(), update.getParentPackage().getLanguage(),
                        update.getParentPackage().getPackageType(),
                        update.getParentPackage().getVersion(), KvStore.getChannelId(Utils.getApp())
                    )

                    ("downloadClickded 2: entry$entryParent")
                    if (entryParent != null) {
                        if (!entryParent.isFinished()) {
                            DownloadManager2.resume(entryParent)
                        }
                    } else {
                        val items = ArrayList<kotlin.Long?>()
                        items.add(update.getParentVersionID())
                        presenter?.getDownloadUrls(items, AppInfoUtils.getAppIdentifier())
                    }
                }
                update.setState(UpdateBean.STATE.DOWNLOAD_WAITING)
                if (update.getParentPackage() != null) {
                    update.getParentPackage().setState(UpdateBean.STATE.DOWNLOAD_WAITING)
                }
                val positionById = UpdateLookup.indexOfUpdateById(
                    updateAdapter?.data,
                    update.getVersionID().toString()
                )
                updateAdapter?.notifyItemChanged(positionById)
            }

            // Installs the item's downloaded package first, then the parent's. Both download
            // records must exist, because the !! operators throw on a missing one.
            UpdateBean.STATE.DOWNLOAD_OK, UpdateBean.STATE.DOWNLOADED -> {
                var entry: DownloadEntry? = DownloadManager2.queryEntry(
                    update.getSoftID(), update.getLanguage(), update.getPackageType(), update.getVersion(), KvStore.getChannelId(
                        Utils.getApp())

                )
                InstallManager.install(activity?.applicationContext, UpdateLookup.toInstallEntry(entry!!))
                if (update.getParentPackage() != null) {
                    entry = DownloadManager2.queryEntry(
                        update.getParentPackage().getSoftID(), update.getParentPackage().getLanguage(),
                        update.getParentPackage().getPackageType(),
                        update.getParentPackage().getVersion(), KvStore.getChannelId(Utils.getApp())
                    )
                    InstallManager.install(
                        activity?.applicationContext, UpdateLookup.toInstallEntry(
                            entry!!
                        )
                    )
                }
            }

            // Resets item and parent to NOT_DOWNLOAD and deletes their download and install
            // records. It then calls itself, and since the state was set first, the second call
            // takes the NOT_DOWNLOAD branch and recursion stops there. With the install records
            // gone, that branch filters out no IDs, so it requests fresh URLs.
            UpdateBean.STATE.INSTALL_OK, UpdateBean.STATE.DOWNLOAD_FAILED -> {
                update.setState(UpdateBean.STATE.NOT_DOWNLOAD)
                if (update.getParentPackage() != null) {
                    update.getParentPackage().setState(UpdateBean.STATE.NOT_DOWNLOAD)
                }
                var entry = DownloadManager2.queryEntry(
                    update.getSoftID(), update.getLanguage(), update.getPackageType(), update.getVersion(), KvStore.getChannelId(
                        Utils.getApp())

                )
                if (entry != null) DownloadManager2.deleteEntry(
                    entry.softId,
                    entry.language,
                    entry.packageType,
                    entry.version,
                    entry.channelId
                )
                if (update.getParentPackage() != null) {
                    entry = DownloadManager2.queryEntry(
                        update.getParentPackage().getSoftID(), update.getParentPackage().getLanguage(),
                        update.getParentPackage().getPackageType(),
                        update.getParentPackage().getVersion(), KvStore.getChannelId(Utils.getApp())
                    )
                    if (entry != null) DownloadManager2.deleteEntry(
                        entry.softId,
                        entry.language,
                        entry.packageType,
                        entry.version,
                        entry.channelId
                    )
                }

                var installEntry = InstallManager.queryEntry(
                    update.getSoftID(), update.getLanguage(), update.getPackageType(), update.getVersion(),
                    KvStore.getChannelId(Utils.getApp())

                )
                if (installEntry != null) InstallManager.deleteEntry(
                    installEntry.softId,
                    installEntry.language,
                    installEntry.packageType,
                    installEntry.version,
                    installEntry.channelId
                )
                if (update.getParentPackage() != null) {
                    installEntry = InstallManager.queryEntry(
                        update.getParentPackage().getSoftID(), update.getParentPackage().getLanguage(),
                        update.getParentPackage().getPackageType(),
                        update.getParentPackage().getVersion(), KvStore.getChannelId(Utils.getApp())
                    )

                    if (installEntry != null) InstallManager.deleteEntry(
                        installEntry.softId, installEntry.language, installEntry.packageType, installEntry.version,
                        installEntry.channelId
                    )
                }
                handleStateAction(update)
            }

            // Acts only when an install record has status 102. That record and the download record
            // with the same key are deleted, and the URL for that version is requested again. The
            // parent is checked on its own by the same rule. The row's state is not changed here.
            UpdateBean.STATE.INSTALL_FAILED -> {
                val installEntry = InstallManager.queryEntry(
                    update.getSoftID(), update.getLanguage(), update.getPackageType(), update.getVersion(),
                    KvStore.getChannelId(Utils.getApp())

                )
                if (installEntry != null && installEntry.status == 102) {
                    InstallManager.deleteEntry(
                        installEntry.softId,
                        installEntry.language,
                        installEntry.packageType,
                        installEntry.version,
                        installEntry.channelId
                    )
                    DownloadManager2.deleteEntry(
                        installEntry.softId,
                        installEntry.language,
                        installEntry.packageType,
                        installEntry.version,
                        installEntry.channelId
                    )
                    val items = ArrayList<kotlin.Long?>()
                    items.add(update.getVersionID())
                    presenter?.getDownloadUrls(items, AppInfoUtils.getAppIdentifier())
                }
                if (update.getParentPackage() != null) {
                    val installEntry = InstallManager.queryEntry(
                        update.getParentPackage().getSoftID(), update.getParentPackage().getLanguage(),
                        update.getParentPackage().getPackageType(),
                        update.getParentPackage().getVersion(), KvStore.getChannelId(Utils.getApp())
                    )
                    if (installEntry != null && installEntry.status == 102) {
                        InstallManager.deleteEntry(
                            installEntry.softId,
                            installEntry.language,
                            installEntry.packageType,
                            installEntry.version,
                            installEntry.channelId
                        )
                        DownloadManager2.deleteEntry(
                            installEntry.softId,
                            installEntry.language,
                            installEntry.packageType,
                            installEntry.version,
                            installEntry.channelId
                        )
                        val items = ArrayList<kotlin.Long?>()
                        items.add(update.getParentVersionID())
                        presenter?.getDownloadUrls(items, AppInfoUtils.getAppIdentifier())
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * The tip dialog shows the item's name, version and detail with its title hidden. Using
     * childFragmentManager ties the dialog to this fragment.
     */
    fun showDescription(update: UpdateBean) {
        val dialog: BaseDialog = UpgradeTipDialog(update.getName(), update.getVersion(), update.getDetail())
        dialog.setTitleVisibility(View.GONE)
        dialog.showSafely(childFragmentManager)
    }

    /**
     * Pairs with the addListener call in onViewCreated, so the manager holds no listener for a
     * destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        InputWatcherManager.getInstance().removeListener(this)
    }

    /**
     * Progress and install results reach the adapter only while the fragment is resumed. Events
     * that arrive while it is paused are not delivered through these listeners.
     */
    override fun onResume() {
        super.onResume()
        updateCountPresenter?.let { DownloadManager2.addWatcher(it) }
        InstallManager.addListener(installStatusPresenter)
    }

    override fun onPause() {
        super.onPause()
        updateCountPresenter?.let { DownloadManager2.removeWatcher(it) }
        InstallManager.removeListener(installStatusPresenter)
    }

    /**
     * Inflating with a null parent means the root view's layout_* attributes from the XML are not
     * applied against the container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(UpdateLayouts.module_update_fragment_update, null)
    }

    companion object {
        /**
         * Takes no arguments, and nothing is put into the fragment's arguments bundle.
         */
        fun newInstance(): UpdateFragment2 {
            return UpdateFragment2()
        }
    }
}
