/*
 * Shows update items on two pager pages, one for items not yet installed and one for installed
 * ones, behind a serial-number and account check. Setup in onCreate creates the pager with two
 * UpdateFragment2 pages, shows loading and asks the presenter to check the serial number. Update
 * data is only requested from onCheckSerialNumberStatusSuccess when status is 4 and the stored
 * user name matches. onLoadUpdateDataSuccess then builds and splits the list on an IO thread and
 * hands both halves to the fragments on the UI thread. currentTab, the two lists and LiveEventBus
 * events keep the header controls, the pages and their badges in step.
 */
package com.raldarex.updatemodule.activity

import app.update.ui.FragmentListAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import update.ui.binding.UpdateV2ActivityBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ThreadUtils
import com.raldarex.businesslib.activity.BaseMvpActivity
import com.raldarex.businesslib.bean.SerialNumberStatusBean
import com.raldarex.businesslib.bean.UpdateNetDataBean
import com.raldarex.businesslib.bean.base.BaseArrayBean
import com.raldarex.businesslib.bean.base.BaseObjectBean
import com.raldarex.businesslib.utils.UpdateItemSort
import com.raldarex.common.utils.KeyboardUtils
import com.raldarex.common.utils.NetworkSpeedUtil
import com.raldarex.updatemodule.LiveEventBusKeys
import com.raldarex.updatemodule.UpdateLayouts
import com.raldarex.updatemodule.UpdateMipmaps
import com.raldarex.updatemodule.UpdateStrings
import com.raldarex.updatemodule.bean.UpdateSectionItemBean
import com.raldarex.updatemodule.fragment.UpdateFragment2
import com.raldarex.webservice.model.UpdateBean
import com.jeremyliao.liveeventbus.LiveEventBus
import app.update2.UpdateCallback
import app.dialog2.DialogHelper
import app.error.ErrorCodeMessages
import java.util.concurrent.CopyOnWriteArrayList
import app.update4.UpdateManager
import app.update3.UpdatePresenter
import router.RouterManager
import app.state.InputWatcherManager
import app.storage.KvStore
import ui.ToastHelper

@Route(path = "/update/UpdateV2Activity")
class UpdateV2Activity : BaseMvpActivity<UpdatePresenter?>(), UpdateCallback {

    /**
     * Null until onCreate binds the inflated view, so every access goes through safe calls and
     * switchTab returns early while it is null.
     */
    private var binding: UpdateV2ActivityBinding? = null
    /**
     * Page 0 of the pager; it is fed from downloadings.
     */
    private var downloadingFragment: UpdateFragment2? = null
    /**
     * Page 1 of the pager; it is fed from downloadeds.
     */
    private var downloadedFragment: UpdateFragment2? = null
    /**
     * Routes swipe-driven page changes into switchTab, so currentTab and the header controls
     * follow the pager just as they do after a tab click.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            switchTab(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * Cleared together with the other two lists at the start of each load.
     */
    var datas: MutableList<UpdateSectionItemBean> // 列表数据源
    /**
     * Iterators over a CopyOnWriteArrayList walk a snapshot, so the IO-thread rebuild, the
     * UI-thread reads and the removals inside the event loop below do not throw
     * ConcurrentModificationException.
     */
    val downloadings: MutableList<UpdateSectionItemBean> = CopyOnWriteArrayList() // 正在更新
    val downloadeds: MutableList<UpdateSectionItemBean> = CopyOnWriteArrayList() // 更新完成

    /**
     * 0 means the not-installed page and 1 the installed page; only switchTab assigns it.
     */
    private var currentTab = 0

    init {
        datas = CopyOnWriteArrayList<UpdateSectionItemBean>()
    }

    override fun getLayoutResId(): Int = UpdateLayouts.module_update_activity_update_v2

    /**
     * While loading, the title bar and pager are hidden and the loading layout shown; each
     * presenter callback path eventually calls this with false.
     */
    private fun setLoading(isLoading: Boolean) {
        binding?.subTitleBar?.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding?.updateViewPager?.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding?.loadingLayout?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    // 更新数据源
    @SuppressLint("NotifyDataSetChanged")
    override fun onLoadUpdateDataSuccess(dataBean: BaseArrayBean<UpdateNetDataBean>?) {
        // A null bean, null data or an empty list only ends loading; the fragments keep whatever
        // data and badges they had before.
        if (dataBean == null) {
            setLoading(false)
            return
        }
        if (dataBean.data == null) {
            setLoading(false)
            return
        }
        if (dataBean.data.isEmpty()) {
            setLoading(false)
            return
        }
        // The list is built and split off the main thread, and the three lists are cleared there
        // before refilling, so a refresh replaces rather than appends.
        ThreadUtils.getIoPool().execute {
            val updateServiceItems = UpdateManager.buildUpdateList(
                application,
                dataBean.data
            )
            datas.clear()
            downloadings.clear()
            downloadeds.clear()
            // Example: for items [APP, X with state INSTALL_OK, Y with any other state], APP is
            // skipped, X goes to downloadeds and Y to downloadings, giving badge counts 1 and 1.
            for (i in updateServiceItems.indices) {
                val item = updateServiceItems[i]
                // 过滤掉固件
                if (item.softType == "FIRMWARE"
                    || item.softType == "FIRMWARE-NEW" || item.softType == "OS" || item.softType == "APP"
                ) {
                    continue
                }

                // 如果是已经安装的，就放到已经安装列表中去
                if (item.state == UpdateBean.STATE.INSTALL_OK) {
                    downloadeds.add(UpdateSectionItemBean(false, item))
                } else {
                    downloadings.add(UpdateSectionItemBean(false, item))
                }
            }
            // Fragment data and badges are views, so they are updated on the main thread once both
            // lists are complete.
            ThreadUtils.runOnUiThread {
                // 正在更新
                downloadingFragment?.setData(downloadings)
                // A badge is set only for a positive count; an empty list leaves the badge text as
                // it was.
                if (downloadings.size > 0) {
                    binding?.downloadingTab?.showTextBadge(downloadings.size.toString())
                }

                // 更新完成
                downloadedFragment?.setData(downloadeds)
                if (downloadeds.size > 0) {
                    binding?.downloadedTab?.showTextBadge(downloadeds.size.toString())
                }
                setLoading(false)
            }
        }
    }

    /**
     * Reports the presenter's message and drops the loading state, leaving the pages unchanged.
     */
    override fun onLoadUpdateDataError(errMessage: String) {
        ToastHelper.showShortMessage(this, errMessage)
        setLoading(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds to the view the base activity already inflated from getLayoutResId rather than
        // inflating again.
        binding = androidx.databinding.DataBindingUtil.bind<UpdateV2ActivityBinding>(inflatedView) as UpdateV2ActivityBinding?
        titleText.text = getString(UpdateStrings.title_upgrade)
        homeButton.visibility = View.VISIBLE
        backButton.visibility = View.GONE
        // The presenter must be attached before checkSerialNumber below, because its results come
        // back through this activity's UpdateCallback methods.
        presenter = UpdatePresenter()
        presenter!!.attachView(this)

        // 初始化
        binding?.updateViewPager?.setOnTouchListener { view: View?, event: MotionEvent? ->
            // 隐藏键盘
            KeyboardUtils.hideKeyboard(this)
            false
        }
        binding?.btnBack?.setOnClickListener { view: View? -> onBackPressed() }
        // 显示SN号
        binding?.snValueText?.text = KvStore.getChannelId(this)
        // 检查是否绑定
        presenter?.checkSerialNumber(KvStore.getChannelId(this))
        // Stays on until one of the serial-number or update-data callbacks turns it off.
        setLoading(true)

        // 更新列表
        binding?.downloadingTab?.setOnClickListener { view: View? ->
            // 正在更新
            if (currentTab == 0) {
                return@setOnClickListener
            }
            binding?.updateViewPager?.currentItem = 0
        }
        // The select-all icon mirrors whatever Boolean is posted on this event.
        LiveEventBus.get<Boolean>(LiveEventBusKeys.selectAllEvent)
            .observe(this) { aBoolean: Boolean ->
                binding?.checkAllIcon?.isSelected = aBoolean
            }

        // 更新完成后，需要移除
        LiveEventBus.get<UpdateBean>(LiveEventBusKeys.downloadingToDownloadedEvent)
            .observe(this) { item: UpdateBean ->
                var j = 0
                // An item posted on this event is matched by softID and moved from downloadings to
                // downloadeds; j counts positions in the snapshot being iterated and is used as
                // the removal index.
                for (bean in downloadings) {
                    if (bean.any is UpdateBean && bean.any.softID == item.softID) {
                        downloadeds.add(bean)
                        downloadings.removeAt(j)
                    }
                    j++
                }
                // Both pages and both badges are refreshed from the lists after the move.
                downloadingFragment?.setData(downloadings)
                downloadedFragment?.setData(downloadeds)

                // TAB显示数量
                if (downloadings.size > 0) {
                    binding?.downloadingTab?.showTextBadge(downloadings.size.toString())
                }
                if (downloadeds.size > 0) {
                    binding?.downloadedTab?.showTextBadge(downloadeds.size.toString())
                }
            }

        // 更新全部
        binding?.btnUpdateAll?.setOnClickListener {
            // The current tab index, 0 or 1, is the event payload.
            LiveEventBus.get<Int>(LiveEventBusKeys.updateAllSendEvent)
                .post(currentTab)
        }

        // 实现已安装切换
        binding?.downloadedTab?.setOnClickListener { view: View? ->
            // 已安装
            if (currentTab == 1) {
                return@setOnClickListener
            }
            binding?.updateViewPager?.currentItem = 1
        }

        // 刷新
        binding?.btnRefresh?.setOnClickListener { view: View? ->
            setLoading(true) // 显示loading
            presenter?.checkSerialNumber(KvStore.getChannelId(this))
        }

        // 搜索功能
        binding?.searchEditText?.setOnEditorActionListener(TextView.OnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    currentFocus?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
            false
        })
        // Registered under a fixed id; onDestroy unbinds with the same id and view.
        InputWatcherManager.getInstance()
            .bindTextWatcher("ID_UPDATE_MODULE_SEARCH", binding?.searchEditText)

        // 全选/取消全选
        binding?.checkAllLayout?.setOnClickListener { view ->
            view.isSelected = !view.isSelected()
            // Selection applies only to the not-installed page; switchTab hides this layout on
            // page 1.
            if (currentTab == 0) {
                for (bean in downloadings) {
                    if (bean.any !is UpdateBean) {
                        continue
                    }
                    bean.any.isSelect = binding?.checkAllIcon?.isSelected ?: false
                    // For a PATCH item its parent package, when present, gets the same selection
                    // flag.
                    if (bean.any.getPackageType() == "PATCH") {
                        if (bean.any.getParentPackage() != null) {
                            bean.any.getParentPackage().isSelect =
                                binding?.checkAllIcon?.isSelected ?: false
                        }
                    }
                }
                downloadingFragment?.setData(downloadings)
            }
        }

        // 排序
        val sortType = KvStore.getKv()
            .getInt("SP_UPDATE_SORT_TYPE", UpdateItemSort.LETTER.sort)
        if (sortType == UpdateItemSort.LETTER.sort) {
            binding?.sortTypeIcon?.setBackgroundResource(UpdateMipmaps.ic_sort_letter_module_update)
        } else if (sortType == UpdateItemSort.TIME.sort) {
            binding?.sortTypeIcon?.setBackgroundResource(UpdateMipmaps.ic_sort_time_module_update)
        } else {
            binding?.sortTypeIcon?.setBackgroundResource(UpdateMipmaps.ic_sort_letter_module_update)
            KvStore.getKv()
                .putInt("SP_UPDATE_SORT_TYPE", UpdateItemSort.LETTER.sort)
        }
        // Each tap swaps LETTER and TIME in storage and on the icon, then posts the stored value
        // as an UpdateItemSort; a value that is neither is posted unchanged.
        binding?.sortTypeIcon?.setOnClickListener { view ->
            // 设置不同的图标及排序方式
            val sortType = KvStore.getKv()
                .getInt("SP_UPDATE_SORT_TYPE", UpdateItemSort.LETTER.sort)
            if (sortType == UpdateItemSort.LETTER.sort) {
                KvStore.getKv()
                    .putInt("SP_UPDATE_SORT_TYPE", UpdateItemSort.TIME.sort)
                view.setBackgroundResource(UpdateMipmaps.ic_sort_time_module_update)
            } else if (sortType == UpdateItemSort.TIME.sort) {
                KvStore.getKv()
                    .putInt("SP_UPDATE_SORT_TYPE", UpdateItemSort.LETTER.sort)
                view.setBackgroundResource(UpdateMipmaps.ic_sort_letter_module_update)
            }
            // 发送一个事件
            LiveEventBus.get<UpdateItemSort>(LiveEventBusKeys.sortEvent)
                .post(
                    UpdateItemSort.valueOf(
                        KvStore.getKv().getInt(
                            "SP_UPDATE_SORT_TYPE", UpdateItemSort.LETTER.sort
                        )
                    )
                )
        }

        // 数据源
        downloadingFragment = UpdateFragment2.newInstance()
        downloadedFragment = UpdateFragment2.newInstance()
        val fragments = ArrayList<UpdateFragment2>()
        fragments.add(downloadingFragment!!)
        fragments.add(downloadedFragment!!)
        val pagerAdapter = FragmentListAdapter(
            supportFragmentManager,
            fragments
        )
        binding?.updateViewPager?.adapter = pagerAdapter
        // With the limit equal to the page count, both fragments stay created, so setData can
        // reach either page while it is off screen.
        binding?.updateViewPager?.offscreenPageLimit = fragments.size
        binding?.updateViewPager?.addOnPageChangeListener(pageChangeListener)
        // Syncs currentTab and the header controls with the pager's starting page, since no
        // page-selected callback fires for it.
        switchTab(binding?.updateViewPager?.currentItem ?: 0)
        // This check runs after checkSerialNumber was already requested; without a network it only
        // shows a toast and skips the binding check below.
        if (!NetworkSpeedUtil.ensureNetwork(this, true)) {
            ToastHelper.showShortResource(this, UpdateStrings.update_error_network)
            return
        }
        // An empty channel id opens the bind screen.
        if (TextUtils.isEmpty(KvStore.getChannelId(this))) {
            // 跳绑定
            RouterManager.getInstance().build("/app/BindSerialNumberActivity").navigation()
        }
    }

    /**
     * Unbinds the search watcher with the id used in onCreate before releasing the binding.
     */
    override fun onDestroy() {
        super.onDestroy()
        InputWatcherManager.getInstance()
            .unbindTextWatcher("ID_UPDATE_MODULE_SEARCH", binding?.searchEditText)
        binding?.unbind()
    }

    /**
     * Positions other than 0 and 1 still update currentTab but change no views.
     */
    private fun switchTab(currentItem: Int) {
        if (binding == null) {
            return
        }
        currentTab = currentItem
        when (currentTab) {
            0 -> {
                binding!!.downloadingTab.isSelected = true
                binding!!.downloadedTab.isSelected = false
                binding!!.checkAllLayout.visibility = View.VISIBLE
                binding!!.btnUpdateAll.visibility = View.VISIBLE
            }

            1 -> {
                binding!!.downloadingTab.isSelected = false
                binding!!.downloadedTab.isSelected = true
                binding!!.checkAllLayout.visibility = View.INVISIBLE
                binding!!.btnUpdateAll.visibility = View.GONE
            }
        }
    }

    override fun onCheckSerialNumberStatusError(errMessage: String) {
        ToastHelper.showShortMessage(this, errMessage)
        setLoading(false)
    }

    /**
     * Code -1412 and any code other than 1 show the mapped error message and stop; -1412 with
     * status 3 also opens product registration.
     */
    override fun onCheckSerialNumberStatusSuccess(dataBean: BaseObjectBean<SerialNumberStatusBean>) {
        val savedUserName = KvStore.getKv().getString("USER_NAME", "")
        when (dataBean.code) {
            -1412 -> {
                if (dataBean.data.status == 3) {
                    RouterManager.getInstance().build("/login/RegisterProductActivity").navigation()
                }
                ToastHelper.showShortMessage(
                    this, ErrorCodeMessages.getInstance().getMessage(
                        this,
                        dataBean.code
                    )
                )
                setLoading(false)
                return
            }

            // Under code 1, status 3 opens registration, status 4 checks the account, and any
            // other status shows a warning dialog that includes the status number.
            1 -> {
                when (dataBean.data.status) {
                    3 -> {
                        RouterManager.getInstance().build("/login/RegisterProductActivity").navigation()
                        setLoading(false)
                    }

                    4 -> {
                        val userName = dataBean.data.user_name
                        // Only a stored user name equal to the returned one leads to
                        // loadUpdateData; loading then stays on until that request reports back.
                        if (savedUserName == userName) {
                            // 帐号一致，更新数据
                            presenter?.loadUpdateData(KvStore.getChannelId(this))
                        } else {
                            KvStore.getKv().putString("USER_NAME", savedUserName)
                            ToastHelper.showShortResource(this, UpdateStrings.tip_login_check)
                            // 跳登录
                            RouterManager.getInstance().build("/phoneapp/LoginPhoneActivity").navigation()
                            setLoading(false)
                        }
                    }

                    else -> {
                        setLoading(false)
                        // The status number is appended to the message, for example "(status=5)".
                        DialogHelper.showWarningMessage(
                            getString(UpdateStrings.user_does_not_have_permission_to_operate_the_serial_number) + "(status=" + dataBean.data.status + ")",
                            supportFragmentManager
                        )
                    }
                }
            }

            else -> {
                ToastHelper.showShortMessage(
                    this, ErrorCodeMessages.getInstance().getMessage(
                        this,
                        dataBean.code
                    )
                )
                setLoading(false)
                return
            }
        }
    }

    companion object
}
