/*
 * Drives a two-page update screen in which one page lists items waiting to install and the other
 * lists installed items, each shown by an UpdateFragment in a ViewPager2 whose tab titles carry
 * counts. On start it requires a login and a network, then asks the presenter to check the serial
 * number. That result either loads a local list, when data was refreshed within a day, or fetches
 * remote data, and both paths end in dealDataAndUI. dealDataAndUI filters CAR items by the user's
 * linked vehicles, splits the items into pendingList and installedList by install state, and
 * pushes both lists to the fragments and tab titles on the main thread. Bus events from other
 * screens move finished downloads between the lists and trigger reloads, retries and page
 * switches, while setLoading toggles a touch-blocking overlay around loads.
 */
package com.raldarex.updatemodule.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.NetworkUtils.NetworkType
import com.blankj.utilcode.util.ActivityUtils
import com.raldarex.businesslib.bean.SerialNumberStatusBean
import com.raldarex.businesslib.bean.UpdateNetDataBean
import com.raldarex.businesslib.bean.base.BaseArrayBean
import com.raldarex.businesslib.bean.base.BaseObjectBean
import com.raldarex.businesslib.showToast
import com.raldarex.businesslib.showToastRes
import com.raldarex.businesslib.utils.UpdateItemSort
import com.raldarex.common.utils.KeyboardUtils
import com.raldarex.common.utils.NetworkSpeedUtil
import com.raldarex.db.LocalFileManagerUtil
import com.raldarex.db.bean.VehicleHistory
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.db.table.VehicleInfoView
import com.raldarex.updatemodule.ColorResources
import com.raldarex.updatemodule.Drawables
import com.raldarex.updatemodule.LiveEventBusKeys
import com.raldarex.updatemodule.UpdateLayouts
import com.raldarex.updatemodule.UpdateStrings
import com.raldarex.updatemodule.UpgradeViewModel
import com.raldarex.updatemodule.ViewIdResources
import com.raldarex.updatemodule.fragment.SingleVehicleWrapper
import com.raldarex.updatemodule.fragment.UpdateFragment
import com.raldarex.updatemodule.utils.NetworkChangedReceiver
import com.raldarex.webservice.model.UpdateBean
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import app.update2.UpdateCallback
import app.update3.UpdatePresenter
import app.log.Logger
import app.storage.KvStore
import app.state.DeviceBusyState
import app.state.InputWatcherManager
import app.firmware.LoginUtils
import app.firmware.UpdateDataHelper
import app.dialog2.DialogHelper
import app.error.ErrorCodeMessages
import ui.ToastHelper
import update.ui.binding.UpdateActivityBinding
import router.RouterManager
import androidx.core.content.ContextCompat
import autodispose2.AutoDispose
import autodispose2.AutoDisposeConverter
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The route path lets the router open this screen. Implementing UpdateCallback lets the presenter
 * report loading, errors, token expiry, serial-number results and update data back here.
 */
@Route(path = "/update/UpdateActivity")
class UpdateActivity : Hilt_UpdateActivity(), UpdateCallback {
    /**
     * The binding is set in initView and unbound in onDestroy, so every use goes through safe
     * calls.
     */
    private var binding: UpdateActivityBinding? = null
    private var presenter: UpdatePresenter? = null
    private var waitingFragment: UpdateFragment? = null
    private var installedFragment: UpdateFragment? = null

    /**
     * pendingList and installedList are cleared and filled on the IO dispatcher in dealDataAndUI
     * and read on the main thread by the fragments and updateTabTitles. Copy-on-write lists let
     * one thread iterate while the other thread changes them.
     */
    val pendingList: MutableList<UpdateBean> = CopyOnWriteArrayList()
    val installedList: MutableList<UpdateBean> = CopyOnWriteArrayList()
    /**
     * setLoading forwards each loading change to this view model.
     */
    val viewModel: UpgradeViewModel by viewModels()

    /**
     * The list is indexed by tab position, with 0 for waiting and 1 for installed. Its order must
     * match fragmentList and the index checks in updateTabTitles.
     */
    private val tabTitleIds = arrayListOf(UpdateStrings.waiting_install, UpdateStrings.installed)
    private var tabMediator: TabLayoutMediator? = null

    override fun getLayoutResId(): Int = UpdateLayouts.module_update_activity_update

    /**
     * Rx streams converted with this are disposed when the activity reaches ON_DESTROY.
     */
    override fun <T : Any> bindAutoDispose(): AutoDisposeConverter<T> {
        return AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
        )
    }

    override fun showLoading() = setLoading(true)

    override fun hideLoading() = setLoading(false)

    override fun onError(string: String) = ToastHelper.showShortMessage(this, string)

    /**
     * Any login screen already on top is finished first, so that only the new one stays open. Its
     * result returns through onActivityResult with START_LOGIN_REQUEST_CODE, which refreshes the
     * data if the user is logged in and finishes this screen otherwise.
     */
    override fun onTokenInvalid() {
        val currentActivity: Activity? = ActivityUtils.getTopActivity()
        if (currentActivity != null) {
            val activityName = currentActivity.javaClass.name
            if (activityName.contains("LoginActivity")) {
                currentActivity.finish()
            }
        }
        RouterManager.getInstance().build("/phoneapp/LoginPhoneActivity")
            .withBoolean("IS_GET_USER_INFO", false)
            .navigation(
                this,
                START_LOGIN_REQUEST_CODE
            )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(view: View) {
        // The pending flag set here is cleared again in onDestroy, so it covers the whole life of
        // this screen.
        DeviceBusyState.getInstance().setPending(true)
        // Binding has to happen before any of the steps below, all of which reach views through
        // binding.
        binding = DataBindingUtil.bind<UpdateActivityBinding>(
            view.findViewById(
                ViewIdResources.rootView
            )
        )
        titleBarVisible(false)
        baseRootLayoutLlBackgroundResource(Drawables.icon_bg_phone_1)

        binding?.backLayout?.setOnClickListener { v: View -> this.onBackClick(v) }

        // Both the system back action and backLayout (through onBackClick) end in
        // BackPressCallback. That callback only posts a bus event; nothing in this class finishes
        // the activity at this point.
        onBackPressedDispatcher.addCallback(this, BackPressCallback())

        // onDestroy unregisters this same listener instance, so the field must not be replaced in
        // between.
        NetworkChangedReceiver.getInstance().registerListener(networkListener)

        // The view is attached before checkSerialNumber can run, so presenter callbacks always
        // have a target.
        presenter = UpdatePresenter()
        presenter!!.attachView(this)

        // Touching the pager drops search focus and hides the keyboard. Returning false leaves the
        // touch unconsumed, so swiping between pages still works.
        binding?.updateViewPager?.setOnTouchListener { v: View?, event: MotionEvent? -> this.onSearchTouch(v, event) }

        // 设置最新下载数据监听
        LiveEventBus.get<UpdateBean>(
            LiveEventBusKeys.downloadingToDownloadedEvent
        ).observe(
            this,
            Observer { bean: UpdateBean -> this.onUpdateDownloaded(bean) })

        // A refresh event rebuilds the lists from the data the fragments already hold. The Boolean
        // payload is ignored.
        LiveEventBus.get<Boolean>(
            LiveEventBusKeys.refreshingListStateEvent
        ).observe(
            this, { onDownloaded: Boolean? -> this.reloadData(onDownloaded) })
        LiveEventBus.get<Boolean>(
            LiveEventBusKeys.btnRefreshEvent
        ).observe(this, { retry: Boolean? ->
            this.onNetworkRetry(retry)
        })

        // Other screens post a page index here to switch between the waiting page (0) and the
        // installed page (1).
        LiveEventBus.get<Int>(LIVE_EVENT_BUS_VIEWPAGER_CHANGE)
            .observe(this, { index: Int? ->
                this.onPageChangeRequest(index)
            })

        // The watcher is keyed by this string, and onDestroy unbinds with the same key.
        InputWatcherManager.getInstance().bindTextWatcher(
            "ID_UPDATE_MODULE_SEARCH",
            binding?.searchEditText
        )

        // LETTER is used when nothing is stored. Any stored value other than LETTER or TIME is
        // overwritten with LETTER, so that onSortClick always finds one of the two values it
        // toggles.
        val sortType: Int = KvStore.getKv().getInt(
            "SP_UPDATE_SORT_TYPE",
            UpdateItemSort.LETTER.getSort()
        )
        if (sortType == UpdateItemSort.LETTER.getSort()) {
            binding?.sortTypeIcon?.setBackgroundResource(Drawables.ic_sort_letter_module_update)
        } else if (sortType == UpdateItemSort.TIME.getSort()) {
            binding?.sortTypeIcon?.setBackgroundResource(Drawables.ic_sort_time_module_update)
        } else {
            binding?.sortTypeIcon?.setBackgroundResource(Drawables.ic_sort_letter_module_update)
            KvStore.getKv().putInt("SP_UPDATE_SORT_TYPE", UpdateItemSort.LETTER.getSort())
        }
        binding?.sortTypeIcon?.setOnClickListener { v: View -> this.onSortClick(v) }

        // The mode strings tell each fragment which list it shows. The same two instances are kept
        // in fields so that results can be pushed to them directly.
        waitingFragment =
            UpdateFragment.newInstance("WAITING_FOR_INSTALLATION")

        installedFragment =
            UpdateFragment.newInstance("ALREADY_INSTALLED")

        val fragmentList =
            arrayListOf<UpdateFragment>(waitingFragment!!, installedFragment!!)

        // With only two pages, a limit of 1 keeps the neighbouring page alive, so both fragments
        // stay created whichever tab is shown.
        binding?.updateViewPager?.offscreenPageLimit = 1
        // The adapter returns these exact instances, so waitingFragment and installedFragment
        // always refer to the pages on screen.
        binding?.updateViewPager?.adapter =
            PagerAdapter(fragmentList, supportFragmentManager, lifecycle)

        binding?.updateViewPager?.registerOnPageChangeCallback(pageChangeCallback)
        // The mediator calls configureTab for each position. updateTabTitles and
        // pageChangeCallback later cast tab.customView to TextView, so they rely on these custom
        // views.
        tabMediator =
            TabLayoutMediator(
                binding?.tabLayout!!, binding?.updateViewPager!!
            ) { tab, position: Int ->
                this.configureTab(
                    tab,
                    position
                )
            }
        tabMediator!!.attach()

        // The overlay goes up before the checks below. If either check returns early, it stays up
        // until onActivityResult calls refreshData, which ends with a load, or finishes the
        // screen.
        setLoading(true)

        // 设置登录和设置结果监听，开始及之前不做任何网络处理
        if (!LoginUtils.checkLoginForResult(this, START_LOGIN_REQUEST_CODE)) {
            return
        }
        // If the network check fails, it can open settings with START_SYSTEM_SETTING_REQUEST_CODE,
        // and onActivityResult then decides between finishing and refreshing.
        if (!NetworkSpeedUtil.ensureNetworkForResult(this, true, START_SYSTEM_SETTING_REQUEST_CODE)) {
            ToastHelper.showShortResource(this, UpdateStrings.update_error_network)
            return
        }
        // This call starts the load chain, which continues in onCheckSerialNumberStatusSuccess or
        // onCheckSerialNumberStatusError.
        presenter?.checkSerialNumber(KvStore.getChannelId(this))
    }

    /**
     * Teardown reverses what initView set up: the busy flag, the presenter view, the search
     * watcher, the network listener and the binding.
     */
    override fun onDestroy() {
        super.onDestroy()
        DeviceBusyState.getInstance().setPending(false)
        presenter?.detachView()

        InputWatcherManager.getInstance().unbindTextWatcher(
            "ID_UPDATE_MODULE_SEARCH",
            binding?.searchEditText
        )
        NetworkChangedReceiver.getInstance().unregisterListener(networkListener)
        binding?.unbind()
    }

    private fun onBackClick(v: View) {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun onSearchTouch(v: View?, event: MotionEvent?): Boolean {
        binding?.searchEditText?.clearFocus()
        KeyboardUtils.hideKeyboardWithView(this, binding?.searchEditText)
        return false
    }

    /**
     * Moves a finished download from the waiting list to the installed list by matching softID. If
     * several entries match, the last one wins. The pending instance is moved, not the posted
     * bean. For example, pending [A, B, C] with a posted B becomes [A, C], and installed gains
     * that B. With no match the lists stay the same, but the titles and pages are still refreshed.
     */
    private fun onUpdateDownloaded(bean: UpdateBean) {
        Logger.debug("downloadingToDownloaded", bean.toString())
        var currentDownloadingBean: UpdateBean? = null
        var index = -1
        for (i in pendingList.indices) {
            val pending = pendingList.get(i)
            if (bean.softID == pending.softID) {
                index = i
                currentDownloadingBean = pending
            }
        }
        if (index != -1) {
            pendingList.removeAt(index)
        }
        if (null != currentDownloadingBean) {
            installedList.add(currentDownloadingBean)
        }
        updateTabTitles()
        installedFragment?.setDatasAndRefresh(installedList)
        waitingFragment?.setDatasAndRefresh(pendingList)
    }

    /**
     * Collects the installed page's data and then the waiting page's data, and runs them again
     * through dealDataAndUI on the IO dispatcher. This reapplies the vehicle filter and the split
     * by state without a network call.
     */
    private fun reloadData(onDownloaded: Boolean?) {
        lifecycleScope.launch(Dispatchers.IO) {
            val beans: MutableList<UpdateBean> = CopyOnWriteArrayList<UpdateBean>()

            installedFragment?.let { beans.addAll(it.datas) }
            waitingFragment?.let { beans.addAll(it.datas) }
            dealDataAndUI(beans)
        }
    }

    /**
     * Without a network it only shows a toast. Otherwise refreshData restarts the full
     * serial-number and load chain.
     */
    private fun onNetworkRetry(notuse: Boolean?) {
        if (!NetworkSpeedUtil.ensureNetwork(mContext, true)) {
            ToastHelper.showShortResource(mContext, UpdateStrings.update_error_network)
            return
        }
        refreshData()
    }

    /**
     * The posted index becomes the pager position directly.
     */
    private fun onPageChangeRequest(index: Int?) {
        if (null != binding?.updateViewPager) {
            binding?.updateViewPager?.setCurrentItem(index!!)
        }
    }

    /**
     * Switches the stored sort between LETTER and TIME and updates the icon. Non-empty search text
     * is cleared and the keyboard hidden. The stored value is then read again and posted, so
     * listeners receive the new order.
     */
    private fun onSortClick(v: View) {
        val type: Int = KvStore.getKv().getInt(
            "SP_UPDATE_SORT_TYPE",
            UpdateItemSort.LETTER.getSort()
        )
        if (type == UpdateItemSort.LETTER.getSort()) {
            KvStore.getKv().putInt("SP_UPDATE_SORT_TYPE", UpdateItemSort.TIME.getSort())
            binding?.sortTypeIcon?.setBackgroundResource(Drawables.ic_sort_time_module_update)
        } else if (type == UpdateItemSort.TIME.getSort()) {
            KvStore.getKv().putInt("SP_UPDATE_SORT_TYPE", UpdateItemSort.LETTER.getSort())
            binding?.sortTypeIcon?.setBackgroundResource(Drawables.ic_sort_letter_module_update)
        }

        val text = binding?.searchEditText?.text
        if (text != null && text.isNotEmpty()) {
            binding?.searchEditText?.setText(null)
            binding?.searchEditText?.clearFocus()
            KeyboardUtils.hideKeyboardWithView(this, binding?.searchEditText)
        }

        val sortType: Int = KvStore.getKv().getInt(
            "SP_UPDATE_SORT_TYPE",
            UpdateItemSort.LETTER.getSort()
        )
        LiveEventBus.get<UpdateItemSort>(
            LiveEventBusKeys.sortEvent
        ).post(UpdateItemSort.valueOf(sortType))
    }

    /**
     * Serves the pre-built fragment list. createFragment hands back the same objects instead of
     * creating new ones.
     */
    private class PagerAdapter(
        private val fragments: ArrayList<UpdateFragment>,
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments.get(position)
        }
    }

    /**
     * Each tab gets a centred 12sp TextView in the form "title(count)". The count is rewritten by
     * updateTabTitles once lists are built.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        val tabTextView = TextView(this)
        tabTextView.setText(String.format("%s(%s)", this.getText(tabTitleIds.get(position)), "999"))
        tabTextView.setTextSize(12f)
        tabTextView.setGravity(Gravity.CENTER)
        tab.setCustomView(tabTextView)
    }

    /**
     * Load failures only show the message and hide the overlay; the lists keep their previous
     * contents.
     */
    override fun onLoadUpdateDataError(errMessage: String) {
        ToastHelper.showShortMessage(this, errMessage)
        setLoading(false)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onLoadUpdateDataSuccess(response: BaseArrayBean<UpdateNetDataBean>?) {
        if (response == null || response.getData() == null) {
            setLoading(false)
            return
        }
        val updateRemoteList = response.getData()!!
        StringBuilder().append("onLoadUpdateDataSuccess: ").append(updateRemoteList.size)
        lifecycleScope.launch(Dispatchers.IO) {
            val list = UpdateDataHelper.buildUpdateList(updateRemoteList)
            dealDataAndUI(list)
        }
    }

    /**
     * Chooses the next step from the response code and status. Code 1 with status 4 and a stored
     * user name equal to the response's user name loads data, either the local list if refreshed
     * within a day or a remote fetch. A different name opens login. Status 3 opens device
     * activation, and any other status shows a warning that includes the status value. Code -1412
     * also opens activation when the status is 3 and then shows the code's message, and any other
     * code only shows its message. Every branch that does not load hides the overlay itself.
     */
    override fun onCheckSerialNumberStatusSuccess(response: BaseObjectBean<SerialNumberStatusBean>) {
        println("UpdateActivityM onCheckSerialNumberStatusSuccess: $response")
        val userNameSp: String? = KvStore.getKv().getString("USER_NAME", "")
        when (response.code) {
            1 -> when (response.data.status) {
                4 -> if (userNameSp == response.data.user_name) {
                    if (UpdateDataHelper.isRefreshedWithinDay()) {
                        lifecycleScope.launch(Dispatchers.IO) {
                            val list = UpdateDataHelper.loadLocalUpdateList()
                            dealDataAndUI(list)
                        }
                    } else {
                        presenter?.loadUpdateData(KvStore.getChannelId(this))
                    }
                } else {
                    KvStore.getKv().putString("USER_NAME", userNameSp)
                    ToastHelper.showShortResource(this, UpdateStrings.tip_login_check)
                    RouterManager.getInstance().build("/phoneapp/LoginPhoneActivity")
                        .navigation()
                    setLoading(false)
                }

                3 -> {
                    RouterManager.getInstance().build("/phoneapp/ActivateBindingDeviceActivity")
                        .navigation()
                    setLoading(false)
                }

                else -> {
                    setLoading(false)
                    DialogHelper.showWarningMessage(
                        getString(UpdateStrings.user_does_not_have_permission_to_operate_the_serial_number) + "(status=" + response.data.status + ")",
                        supportFragmentManager
                    )
                }
            }

            -1412 -> {
                if (response.data.status == 3) {
                    RouterManager.getInstance().build("/phoneapp/ActivateBindingDeviceActivity")
                        .navigation()
                }
                ToastHelper.showShortMessage(
                    this,
                    ErrorCodeMessages.getInstance().getMessage(this, response.code)
                )
                setLoading(false)
            }

            else -> {
                ToastHelper.showShortMessage(
                    this,
                    ErrorCodeMessages.getInstance().getMessage(this, response.code)
                )
                setLoading(false)
            }
        }
    }

    override fun onCheckSerialNumberStatusError(errMessage: String) {
        ToastHelper.showShortMessage(this, errMessage)
        setLoading(false)
    }

    /**
     * Makes the status and navigation bars transparent, uses dark status text and hides the
     * navigation bar. The status bar space is taken by statusView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.transparentStatusBar()
        immersionBar.statusBarView(statusView)
        immersionBar.transparentNavigationBar()
        immersionBar.statusBarDarkFont(true)
        immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        immersionBar.init()
    }


    /**
     * The callback is created enabled, so it takes every back action while this activity is
     * active.
     */
    private class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            LiveEventBus.get<Boolean>(LIVE_EVENT_BUS_UPDATE_ACTIVITY_BACK).post(true)
        }
    }

    /**
     * 显示或隐藏加载遮罩，显示时拦截点击与触摸
     */
    fun setLoading(show: Boolean) {
        // The overlay is hidden with GONE rather than INVISIBLE.
        if (null != binding?.loadingLayout) {
            binding?.loadingLayout?.setVisibility(if (show) View.VISIBLE else View.GONE)
        }

        // While the overlay is shown, its click and touch listeners consume all input, so nothing
        // underneath reacts during a load.
        if (show) {
            binding?.loadingLayout?.setOnClickListener { v: View? -> this.ignoreClick(v) }
            binding?.loadingLayout?.setOnTouchListener { v: View?, event: MotionEvent? ->
                this.consumeTouch(
                    v, event
                )
            }
        }

        viewModel.modifyLoadObserver(show)
    }

    private fun ignoreClick(v: View?) {
    }

    private fun consumeTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }

    /**
     * Resets REFRESH_TIMESTAMP to 0 and empties both pages and the search box. Any exception
     * thrown while clearing is ignored so that the reload still starts, and then the overlay is
     * shown and the serial-number check runs again.
     */
    fun refreshData() {
        KvStore.getKv().putLong("REFRESH_TIMESTAMP", 0L)
        try {
            waitingFragment?.datas?.clear()
            waitingFragment?.adapter?.dataList?.clear()
            waitingFragment?.adapter?.notifyDataSetChanged()

            installedFragment?.adapter?.dataList?.clear()
            installedFragment?.adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
        }
        binding?.searchEditText?.setText("")
        binding?.searchEditText?.clearFocus()

        setLoading(true)
        presenter?.checkSerialNumber(KvStore.getChannelId(this))
    }


    /**
     * Every caller launches this on Dispatchers.IO, so the database query, list building and
     * KvStore writes run off the main thread. Only the final block switches to Main. The user id
     * defaults to 0 when none is stored.
     */
    private suspend fun dealDataAndUI(list: List<UpdateBean?>) {
        Logger.info("SDSDSDSDSDSD", "dealDataAndUI beans.size = ${list.size}")


        // ===== 关联车型过滤逻辑 =====
        val userId: Long = KvStore.getKv().getLong("USER_ID", 0L)
        // 1. 查询当前用户所有已关联的车型 VehicleHistory 列表
        val savedVehicleHistory: List<VehicleHistory>? =
            VehicleHistoryTable.getInstance(this)
                .queryAllOBDAPPByUserId(userId)

        // 2. 如果有关联车型，CAR 类型只保留已关联的 UpdateBean
        val filteredList = if (savedVehicleHistory.isNullOrEmpty()) {
            // 没有关联车型，不过滤
            list
        } else {
            // With linked vehicles present, CAR items are kept only if isVehicleLinked matches
            // them, and all other types pass. For example, with histories holding X, the items CAR
            // X, CAR Y and a non-CAR Z leave X and Z.
            list.filter { bean ->
                // 只有 CAR 类型的 item 才进行关联车型匹配过滤
                if (bean?.softType == "CAR") {
                    isVehicleLinked(bean!!, savedVehicleHistory)
                } else {
                    // 非 CAR 类型不受关联车型影响
                    true
                }
            }
        }
        // ===== 关联车型过滤逻辑结束 =====

        pendingList.clear()
        // Both lists are emptied before refilling, so each run fully replaces their contents.
        installedList.clear()

        // The waiting fragment receives the whole filtered list before the split by state.
        waitingFragment?.setDatasToModel(filteredList)
        for (b in filteredList) {
            val list: MutableList<String?> = mutableListOf<String?>(b!!.softID)
            if (b.softType == "CAR" || b.softType == "COMTXTLIB") {
                list.add(b.softID)
            }
            // 单车型产品，处理预设车型
            if (SingleVehicleWrapper.isSingleProduct()) {
                // For single-vehicle products, the item's ids are joined with commas and extended
                // with preset vehicles. The result is stored, and VehicleInfoView notified, only
                // when it differs from the saved value. This runs for each item, so the stored
                // value ends as the one built from the last item.
                val vehicleListStr = SingleVehicleWrapper.appendPresetVehicles(
                    list.joinToString(",").ifEmpty { "" }
                )
                if (KvStore.getKv().decodeString("SINGLE_VEHICLE_LIST_DATA") == vehicleListStr) {
                    //一模一样，不处理
                } else {
                    KvStore.getKv().encode(
                        "SINGLE_VEHICLE_LIST_DATA",
                        vehicleListStr
                    )
                    VehicleInfoView.getInstance(mContext).notifyAfterScanFiles()
                }
            }

            // Only INSTALL_OK counts as installed; every other state goes to the waiting list.
            if (b.state == UpdateBean.STATE.INSTALL_OK) {
                installedList.add(b)
            } else {
                pendingList.add(b)
            }
        }

        // UI updates go back to the main thread. When nothing is waiting, the installed page (1)
        // is shown; otherwise the waiting page (0) is shown. The overlay is hidden last.
        withContext(Dispatchers.Main) {
            waitingFragment?.setDatasAndRefresh(pendingList)
            installedFragment?.setDatasAndRefresh(installedList)
            updateTabTitles()
            if (pendingList.size <= 0) {
                binding?.updateViewPager?.setCurrentItem(1)
            } else {
                binding?.updateViewPager?.setCurrentItem(0)
            }
            setLoading(false)
        }
    }

    /**
     * 判断该 UpdateBean 是否与某个已关联车型匹配
     */
    fun isVehicleLinked(bean: UpdateBean, histories: List<VehicleHistory>): Boolean {
        return histories.any { history ->
            // VehicleHistory.getCustomData() 存储了车型的 softID
            history.customData == bean.softID ||
                    // 也按 Link 车型的父车型ID匹配
                    LocalFileManagerUtil.getLinkVehicleParentVehicleId(history.customData) == bean.softID
        }
    }


    /**
     * On disconnect it warns and resets download state on the waiting page. On connect, any type
     * other than Ethernet or Wi-Fi only shows a warning toast.
     */
    private val networkListener: NetworkUtils.OnNetworkStatusChangedListener =
        object : NetworkUtils.OnNetworkStatusChangedListener {
            override fun onDisconnected() {
                UpdateStrings.tip_no_network_available.showToastRes()
                waitingFragment?.resetDownloadState()
            }

            override fun onConnected(networkType: NetworkType) {
                when (networkType) {
                    NetworkType.NETWORK_ETHERNET, NetworkType.NETWORK_WIFI -> {}
                    else -> {
                        this@UpdateActivity.getString(UpdateStrings.tip_in_non_wifi_network).showToast()
                    }
                }
            }
        }


    /**
     * Rewrites each tab's text with the current list size, using pendingList for tab 0 and
     * installedList for the other. For example, 3 pending and 5 installed give "waiting title(3)"
     * and "installed title(5)". The loop stops at the first missing tab.
     */
    private fun updateTabTitles() {
        // 获取当前TabLayout
        val tabLayout = binding?.tabLayout ?: return

        // 遍历所有标签页
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i) ?: return
            val tabTextView = tab.customView as TextView
            // 更新标签文本
            val count =
                if (i == 0) pendingList.size else installedList.size // 根据 position 获取标题数字
            tabTextView.text =
                String.format("%s(%s)", this.getText(tabTitleIds.get(i)), "$count")
        }
    }


    /**
     * 页面 滑动监听
     */
    private val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Colours the selected tab's text with color_045ffc and all others black. It relies on the
        // custom TextViews made in configureTab.
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val tabLayout = binding?.tabLayout ?: return
            // 遍历所有标签页
            for (i in 0 until tabLayout.tabCount) {
                // 获取当前标签并更新颜色
                val tab = binding?.tabLayout?.getTabAt(i) ?: return
                val tabTextView = tab.customView as TextView
                if (tab.position == position) {
                    tabTextView.setTextColor(ContextCompat.getColor(this@UpdateActivity, ColorResources.color_045ffc))
                } else {
                    tabTextView.setTextColor(ContextCompat.getColor(this@UpdateActivity, ColorResources.black))
                }
            }
        }
    }


    /**
     * After login, a logged-in user gets a full refresh and anyone else leaves the screen. After
     * system settings, the screen closes if there is still no network and refreshes otherwise.
     * Other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug("ssssssssscccccc", "requestCode = $requestCode")
        if (requestCode == START_LOGIN_REQUEST_CODE) {
            if (LoginUtils.isLoggedIn(this)) {
                refreshData()
            } else {
                finish()
            }
        } else if (requestCode == START_SYSTEM_SETTING_REQUEST_CODE) {
            if (!NetworkSpeedUtil.isNetworkAvailable(this)) {
                finish()
            } else {
                refreshData()
            }
        }
    }


    /**
     * The two request codes must differ so that onActivityResult can tell the login result from
     * the settings result. The bus keys must match the strings other screens post and observe.
     */
    companion object {
        const val LIVE_EVENT_BUS_UPDATE_ACTIVITY_BACK: String =
            "LIVE_EVENT_BUS_UPDATE_ACTIVITY_BACK"
        const val LIVE_EVENT_BUS_VIEWPAGER_CHANGE: String = "LIVE_EVENT_BUS_VIEWPAGER_CHANGE"
        const val START_LOGIN_REQUEST_CODE: Int = 6699
        const val START_SYSTEM_SETTING_REQUEST_CODE: Int = 8899
    }
}
