/*
 * Shows the special-function vehicle entries in a grid and lets the user either start a
 * special-function diagnosis for the bound vehicle or, in select mode, uninstall chosen entries. A
 * VehicleInfoPresenter created in onAttach is given this fragment as its view and navigator. Entry
 * lists arrive through showExtras, lazyInit or onSpecialFunctionsDataReady, become
 * SpecialFunctionLogoBean rows and drive the empty view. showExtra runs startVehicleImpl in
 * lifecycleScope, which checks binding, VCI connection and OBD state, loads spec data and then
 * polls dataReady until onSpecialFunctionVehiclesDataReady sets it. Data-ready listeners are
 * registered in onResume and removed in onDestroyView, along with the sort listener and the
 * presenter.
 */
package com.raldarex.app.diag.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.FileUtils
import com.raldarex.app.AppUiController
import com.raldarex.app.FXApplication
import com.raldarex.app.diag.SpecialFunctionModuleFragment
import com.raldarex.app.diag.adapters.SpecialFunctionLogoAdapter
import com.raldarex.app.diag.beans.SpecialFunctionLogoBean
import com.raldarex.app.diag.launch.LaunchSource
import com.raldarex.app.diag.models.VehicleHelper
import com.raldarex.app.setting.VehicleLoadManager as SortManager
import com.raldarex.app.setting.VehicleLoadSortListener
import com.raldarex.businesslib.activity.BasePhoneActivity
import com.raldarex.businesslib.annotations.TitleLayout
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.common.utils.ClickGuard
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.db.DataReadyListener
import com.raldarex.db.LocalFileManagerUtil
import com.raldarex.db.VehicleLoadSort
import com.raldarex.db.bean.VehicleInfoExtra
import com.raldarex.db.bean.VehicleSoftInfo
import com.raldarex.db.table.ImmobilizerSoftInfoTable
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.db.table.VehicleInfoView
import com.raldarex.db.table.VehicleSoftInfoTable
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.util.DiagnoseUIControl
import com.raldarex.updatemodule.service.AutoUpdateService
import com.raldarex.vci.VCIServiceManager
import com.raldarex.widgets.recyclerview.FXRecyclerView
import com.raldarex.widgets.recyclerview.GridRecyclerView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.decoration.GridSpacingItemDecoration2
import app.diag.launch.VehicleSoftLaunchManager
import app.listener.UpgradeListener
import app.dialog.LoadingDialog
import app.dialog.MessageDialog
import app.dialog.ProgressDialog
import app.recycler.listener.OnKeyListener
import app.recycler.listener.OnMenuClickListener
import app.log.Logger
import app.mvp.vehicle.ExtraPresenter
import app.mvp.vehicle.ExtraView
import app.navigation.ModuleRegistry
import app.vehicleinfo.VehicleInfoPresenter
import app.storage.KvStore
import ui.ToastHelper

/**
 * The source argument picks the mode. MAINTENANCE lets a long press toggle select mode, while
 * USED_ONLY_FOR_UNINSTALL keeps the grid in select mode from onViewCreated onward.
 */
@TitleLayout(type = 0)
@ContentLayout(resId = R.layout.fragment_special_function_logo_layout)
@SuppressLint("NotifyDataSetChanged", "NonConstantResourceId", "LongLogTag")
class SpecialFunctionLogoFragment : BaseFragment(), ExtraView, DataReadyListener, ModuleRegistry {

    /**
     * Assigned only in onViewCreated, so any listener or callback that runs before then would
     * throw; updateEmptyState is the only member that checks for this.
     */
    private lateinit var mAdapter: SpecialFunctionLogoAdapter

    // MVP
    private var presenter: ExtraPresenter? = null
    /**
     * The dialog for the current uninstall run; uninstallModels dismisses and replaces it each
     * time it starts.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Number of entries already uninstalled in the current run, reset to 0 when a run starts and
     * used as the dialog's progress.
     */
    private var doneCount: Int = 0

    /**
     * Subscription of the most recent uninstall stream.
     */
    private var disposable: Disposable? = null

    private var emptyView: View? = null
    private var loadingView: LottieAnimationView? = null

    /**
     * Set to false once every row is selected and back to true whenever select mode is left.
     */
    private var interceptBack: Boolean = true
    /**
     * Compared by enum name; onAttach replaces it only when the "SOURCE" argument is non-null.
     */
    private var source: String? = SOURCE.MAINTENANCE.name

    /**
     * Coroutines 异步等待本地文件扫描完成
     */
    private val dataReady = AtomicBoolean(false)
    /**
     * Checked before an item is handed to the presenter; while isLimitReached is true the tap is
     * consumed and dropped.
     */
    private val clickThrottle = ClickGuard(2, 1000L)

    /**
     * Re-sorts the rows already held by the adapter in place when the sort rule changes, then
     * refreshes the whole grid and the empty view.
     */
    private val sortListener = VehicleLoadSortListener { sort ->
        Logger.debug(
            "VehicleLoadSortListener",
            "监听到当前排序规则 : " + sort.sort
        )
        sortVehicles(mAdapter.listData as MutableList<SpecialFunctionLogoBean>)
        mAdapter.notifyDataSetChanged()
        updateEmptyState()
    }

    /**
     * In select mode a tap toggles that row's selection; otherwise the tap is throttled and the
     * row's entry goes to the presenter. The listener returns true in both cases.
     */
    private val itemClickListener = OnKeyListener { position ->
        val bean = mAdapter.getItem(position) as SpecialFunctionLogoBean?
        if (bean != null) {
            if (mAdapter.selectMode) {
                bean.isSelect = !bean.isSelect
                mAdapter.notifyItemChanged(position)
                // Example: with three rows and two selected this is true, and selecting the third
                // makes it false.
                interceptBack = !isAllSelected()
            } else {
                if (clickThrottle.isLimitReached) {
                    return@OnKeyListener true
                }
                presenter?.removeExtra(bean.vehicleInfoExtra)
            }
        }
        true
    }

    /**
     * Only the maintenance source may toggle select mode, but the toolbar is re-synced in every
     * case.
     */
    private val itemLongClickListener = OnMenuClickListener {
        if (isMaintenanceSource()) {
            mAdapter.selectMode = !mAdapter.selectMode
        }
        updateToolbar()
        true
    }

    private val vehicleInfoListener = UpgradeListener { _ ->
        AppUiController.getInstance().openModule(context, 9)
    }

    override fun removeModule(text: String) {}

    override fun hideLoading() {
        dismissLoading()
    }

    override fun attachPresenter(presenter: ExtraPresenter) {
        this.presenter = presenter
    }

    companion object {
        /**
         * Passed as the type argument to LocalFileManagerUtil.getSpecialItemBeans in
         * startVehicleImpl.
         */
        const val SPECIAL_TYPE = 8

        enum class SOURCE {
            USED_ONLY_FOR_UNINSTALL,
            MAINTENANCE
        }
    }

    /**
     * A null input yields an empty list, and every row starts unselected, so each reload clears
     * any earlier selection.
     */
    private fun toBeans(
        itemBeans: List<VehicleInfoExtra>?
    ): MutableList<SpecialFunctionLogoBean> {
        val beans = mutableListOf<SpecialFunctionLogoBean>()
        itemBeans?.forEach { info ->
            val bean = SpecialFunctionLogoBean(info).apply {
                this.isSelect = false
            }
            beans.add(bean)
        }
        return beans
    }

    /**
     * Null rows are skipped, so an empty list or a list of only nulls counts as all selected.
     */
    private fun isAllSelected(): Boolean {
        var allSelected = true
        val items = mAdapter.listData
        for (bean in items) {
            if (bean != null && !bean.isSelect) {
                allSelected = false
                break
            }
        }
        return allSelected
    }

    /**
     * Any value other than the uninstall name, including null, counts as maintenance.
     */
    private fun isMaintenanceSource(): Boolean {
        return source != SOURCE.USED_ONLY_FOR_UNINSTALL.name
    }

    /**
     * One-button dialog with the upgrade title, taking a string resource; showMessage below does
     * the same with an already formatted string.
     */
    private fun showTip(text: Int) {
        MessageDialog()
            .setMessageRes(text)
            .setTitleResId(R.string.vci_upgrade_title)
            .setButtonMode(1)
            .showSafely(childFragmentManager)
    }

    private fun showMessage(text: String?) {
        MessageDialog()
            .setMessage(text)
            .setTitleResId(R.string.vci_upgrade_title)
            .setButtonMode(1)
            .showSafely(childFragmentManager)
    }

    /**
     * Reads the rule stored under LOAD_VEHICLE_SORT, defaulting to LETTER. LETTER sorts by key in
     * ascending order, and USE sorts by useCount in descending order, so counts 3, 7, 1 become 7,
     * 3, 1. Any other stored value leaves the order unchanged, and a null list is ignored.
     */
    private fun sortVehicles(vehicleInfoList: MutableList<SpecialFunctionLogoBean>?) {
        val currentSort = KvStore.getKv().getInt(
            "LOAD_VEHICLE_SORT",
            VehicleLoadSort.LETTER.sort
        )
        if (VehicleLoadSort.LETTER.sort == currentSort) {
            vehicleInfoList?.sortWith { o1: SpecialFunctionLogoBean, o2: SpecialFunctionLogoBean ->
                val key1 = o1.vehicleInfoExtra.key
                val key2 = o2.vehicleInfoExtra.key
                key1.compareTo(key2)
            }
        } else if (VehicleLoadSort.USE.sort == currentSort) {
            vehicleInfoList?.sortWith { o1: SpecialFunctionLogoBean, o2: SpecialFunctionLogoBean ->
                val useCount1 = o1.vehicleInfoExtra.useCount
                val useCount2 = o2.vehicleInfoExtra.useCount
                useCount2.compareTo(useCount1)
            }
        }
    }

    /**
     * A null entry is ignored. The launch runs in lifecycleScope, so the suspended wait below is
     * cancelled along with the fragment's lifecycle.
     */
    override fun showExtra(info: VehicleInfoExtra?) {
        if (info == null) {
            return
        }
        lifecycleScope.launch {
            startVehicleImpl(info)
        }
    }

    /**
     * Checks run in this order: bound vehicle history, VCI service connected and opened, OBD check
     * not in progress. The first failure shows its tip and stops the launch.
     */
    private suspend fun startVehicleImpl(info: VehicleInfoExtra) {
        // With no stored user the id falls back to 0, and that value is still used for the history
        // query.
        val userId = KvStore.getKv().getLong("USER_ID", 0L)
        val vehicleHistory = VehicleHistoryTable.getInstance(FXPhoneApp.getApplication())
            .queryOBDAPPByUserId(userId)

        if (vehicleHistory == null) {
            showTip(R.string.pls_add_vehicle_bind)
            return
        }

        val isConnected =
            VCIServiceManager.getInstance().isServiceConnected && VCIServiceManager.getInstance().isVCIOpened
        if (!isConnected) {
            showTip(R.string.pls_connect_vci)
            return
        }

        // Forcing the nullable result through an explicit check avoids unboxing a null Boolean.
        val forcing = DiagnoseUIControl.isOBDFuncInStateTwo()
        // isOBDFuncInStateTwo may return null, and null counts as not checking.
        if (forcing != null && forcing) {
            showTip(R.string.tip_wait_obd_check)
            return
        }

        val mVehicleSoftInfo: VehicleSoftInfo
        val carType = info.serialNumber
        val softLang = info.softLanguage
        val vehicleId = info.vehicleId
        // The stored software record for this id, serial number and language is needed; without it
        // the method returns with no message.
        val vehicleInfoAll = VehicleSoftInfoTable.getInstance(context)
            .queryVehicleSoftInfo(vehicleId, carType, softLang)
        if (vehicleInfoAll != null) {
            val clone = VehicleSoftInfo.clone(vehicleInfoAll)
            mVehicleSoftInfo = VehicleSoftLaunchManager.getInstance(context)
                .resolveLibrary(clone, carType, softLang)
        } else {
            return
        }

        // Cleared before loadSpecData so that a ready signal from an earlier load cannot end the
        // wait early.
        dataReady.set(false)
        val language = LocaleUtils.getCurrentLanguage(FXApplication.getContext())

        ImmobilizerSoftInfoTable.getInstance(activity)
            .loadSpecData(mVehicleSoftInfo, language)
        // Polls every 100 ms with no timeout; the loop ends only when
        // onSpecialFunctionVehiclesDataReady sets the flag or the coroutine is cancelled.
        while (!dataReady.get()) {
            delay(100)
        }

        val soft = mVehicleSoftInfo
        val specialItems =
            LocalFileManagerUtil.getSpecialItemBeans(soft.vehicleId, SPECIAL_TYPE)
        // Picks the first special item whose vehicleId equals the customData of the user's vehicle
        // history.
        val itemBean: VehicleSoftInfo? = specialItems.firstOrNull { item ->
            item.vehicleId == vehicleHistory.customData
        }

        // When no item matches, a subfolder of soft.filePath named after customData decides the
        // message. No such folder means the function is not supported for this vehicle, while an
        // existing folder means the vehicle software is not downloaded. Either way no diagnosis
        // starts.
        if (itemBean == null) {
            val folders: List<File> = FileUtils.listFilesInDir(soft.filePath)
            var dstFolder: File? = null
            for (folder in folders) {
                if (folder.isDirectory && folder.name == vehicleHistory.customData) {
                    dstFolder = folder
                    break
                }
            }
            if (dstFolder == null) {
                // An empty or null vehiclesName falls back to the vehicle id; for example, a name
                // of "" shows the id.
                val number =
                    if (soft.vehiclesName.isNullOrEmpty()) soft.vehicleId else soft.vehiclesName
                val text = getString(
                    R.string.tip_function_not_support_vehicle,
                    number,
                    vehicleHistory.model
                )
                showMessage(text)
            } else {
                val text = getString(
                    R.string.vehicle_soft_file_no_download,
                    vehicleHistory.model
                )
                showMessage(text)
            }
            return
        } else {
            // The matched item carries the resolved vehicle id as its specialName into
            // launchDiagnose.
            itemBean.specialName = mVehicleSoftInfo.vehicleId
        }

        DiagnoseUIControl.launchDiagnose(itemBean)
    }

    /**
     * A null or empty list shows the empty view and starts the Lottie animation if it is not
     * already playing. A non-empty list hides the empty view but leaves the animation as it is.
     */
    private fun updateEmptyState() {
        if (!::mAdapter.isInitialized) return
        val list: List<SpecialFunctionLogoBean?>? = mAdapter.listData
        val isEmpty = list == null || list.isEmpty()
        val newState = if (isEmpty) 1 else 0
        emptyView?.visibility = if (newState != 0) View.VISIBLE else View.GONE
        val lottieView = loadingView ?: return
        if (newState != 0) {
            if (!lottieView.isAnimating) {
                lottieView.playAnimation()
            }
        }
    }

    /**
     * Uninstalls the given rows one at a time on the io scheduler. After each one the main thread
     * advances the progress dialog and removes that row from the adapter data. On completion it
     * exits select mode or refreshes the grid, closes the dialog and starts AutoUpdateService.
     */
    private fun uninstallModels(list: List<SpecialFunctionLogoBean>) {
        val total = list.size
        doneCount = 0
        progressDialog?.dismissAllowingStateLoss()
        progressDialog = null
        ProgressDialog().also { dialog ->
            progressDialog = dialog
            dialog.setMessageRes(R.string.setting_uninstall_models_waiting)
            // The dialog's maximum is the number of rows to uninstall, so for 4 rows progress runs
            // from 0 to 4.
            dialog.setMax(total)
            dialog.setProgress(doneCount)
            dialog.setCancelable(false)
            dialog.showSafely(childFragmentManager)
            disposable = Observable
                .fromIterable(list)
                .subscribeOn(Schedulers.io())
                .doOnNext { bean ->
                    VehicleHelper.uninstallVehiclesAndRestart(
                        context,
                        mutableListOf(bean.vehicleInfoExtra.vehicleId),
                        KvStore.getChannelId(activity),
                        false
                    )
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterNext { bean ->
                    doneCount++
                    progressDialog?.setProgress(doneCount)
                    // Matches by vehicleId and keeps the last matching index; -1 means the row was
                    // already gone.
                    var index = -1
                    mAdapter.listData.forEachIndexed { idx, item ->
                        if (item?.vehicleInfoExtra?.vehicleId == bean.vehicleInfoExtra.vehicleId) {
                            index = idx
                        }
                    }
                    if (index != -1 && index < mAdapter.listData.size) {
                        mAdapter.listData.removeAt(index)
                    }
                }
                .doOnComplete {
                    // When the last row is removed in maintenance mode the grid leaves select
                    // mode. Otherwise all row removals are shown with a single full refresh here.
                    if (mAdapter.listData.size <= 0 && isMaintenanceSource()) {
                        mAdapter.selectMode = false
                    } else {
                        mAdapter.notifyDataSetChanged()
                    }
                    progressDialog?.dismissAllowingStateLoss()
                    try {
                        if (activity != null) {
                            val intent = Intent(activity, AutoUpdateService::class.java)
                            // From API 26 (Android O) a service started from the background must
                            // be started with startForegroundService.
                            if (Build.VERSION.SDK_INT >= 26) {
                                activity?.startForegroundService(intent)
                            } else {
                                activity?.startService(intent)
                            }
                        }
                    } catch (e: Exception) {
                        // a failed update service start is ignored
                    }
                }
                .subscribe()
        }
    }

    /**
     * Reuses the list already cached on the presenter when it has entries; otherwise it asks the
     * presenter to refresh.
     */
    override fun lazyInit() {
        val list = presenter?.extras
        if (list == null || list.isEmpty()) {
            presenter?.refresh()
        } else {
            mAdapter.setItems(toBeans(list))
            updateEmptyState()
        }
    }

    /**
     * The function area and right-hand text are shown only while select mode is on, and only in a
     * BasePhoneActivity host.
     */
    private fun updateToolbar() {
        val activity = requireActivity()
        if (activity is BasePhoneActivity) {
            activity.funClVisible(mAdapter.selectMode)
            activity.setRightTextVisible(mAdapter.selectMode)
        }
    }

    /**
     * Reports this module as active only for the exact id "ID_VEHICLE_INFO".
     */
    override fun isModuleActive(searchId: String): Boolean {
        return "ID_VEHICLE_INFO" == searchId
    }

    /**
     * Ignored once the fragment is detached. Caching the list on the presenter lets lazyInit and
     * onSpecialFunctionsDataReady rebuild the rows later.
     */
    override fun showExtras(itemBeans: List<VehicleInfoExtra>) {
        if (isAdded) {
            presenter?.extras = itemBeans
            mAdapter.setItems(toBeans(itemBeans))
            updateEmptyState()
        }
    }

    /**
     * The source must be read here, before onViewCreated uses it to choose the initial select
     * mode.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (arguments != null) {
            if (arguments?.getString("SOURCE") != null) {
                source = arguments?.getString("SOURCE")
            }
        }
        Logger.debug("SpecialFunctionLogoFragment", "source = $source")
        val infoPresenter = VehicleInfoPresenter(context, 1)
        infoPresenter.attachView(this)
        infoPresenter.setNavigator(fragmentHost)
        infoPresenter.setLaunchSource(LaunchSource.SPECIAL_FUNCTION.value)
    }

    /**
     * Each removal is wrapped so that a failure is only printed; the animation is cancelled even
     * then.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            VehicleInfoView.getInstance(FXPhoneApp.getApplication()).removeDataReadyListener(this)
            ImmobilizerSoftInfoTable.getInstance(FXPhoneApp.getApplication())
                .removeDataReadyListener(this)
            SortManager.getInstance().removeListener(sortListener)
            presenter?.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        loadingView?.cancelAnimation()
    }

    /**
     * Listeners are registered on every resume, and the presenter's navigator is pointed at the
     * current fragmentHost again.
     */
    override fun onResume() {
        super.onResume()
        VehicleInfoView.getInstance(FXPhoneApp.getApplication()).addDataReadyListener(this)
        ImmobilizerSoftInfoTable.getInstance(FXPhoneApp.getApplication()).addDataReadyListener(this)
        if (presenter is VehicleInfoPresenter) {
            val infoPresenter = presenter as VehicleInfoPresenter
            infoPresenter.setNavigator(fragmentHost)
        }
    }

    /**
     * Releases the polling loop in startVehicleImpl.
     */
    override fun onSpecialFunctionVehiclesDataReady(allVehicle: String?) {
        super.onSpecialFunctionVehiclesDataReady(allVehicle)
        dataReady.set(true)
    }

    /**
     * Rebuilds the rows from the presenter's cached list without re-sorting them, and clears any
     * selection.
     */
    override fun onSpecialFunctionsDataReady() {
        val list = presenter?.extras
        mAdapter.setItems(toBeans(list))
        updateEmptyState()
    }

    override fun onVehiclesDataReady() {
        super.onVehiclesDataReady()
    }

    /**
     * Handles only the back key. In maintenance select mode the first back press leaves select
     * mode; otherwise it finishes the special-function module. Back is always consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (mAdapter.selectMode && isMaintenanceSource()) {
            mAdapter.selectMode = false
            interceptBack = true
        } else {
            AppUiController.getInstance().finishModule(SpecialFunctionModuleFragment::class.java.name)
        }
        return true
    }

    /**
     * Clears dataReady so that a signal from a previous view cannot satisfy a later wait.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataReady.set(false)
        val recyclerView: FXRecyclerView = view.findViewById<GridRecyclerView>(R.id.rv_vehicle_info)
        loadingView = view.findViewById(R.id.lottie_view)
        emptyView = view.findViewById(R.id.layout_empty)

        mAdapter = SpecialFunctionLogoAdapter(recyclerView, context)
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration2(0, resources.getDimension(R.dimen.dp_8).toInt(), 0, false)
        )

        // The uninstall-only source opens directly in select mode, and its back and long-press
        // handling never leaves it.
        if (!isMaintenanceSource()) {
            mAdapter.selectMode = true
        }

        SortManager.getInstance().addListener(sortListener)
        mAdapter.setOnItemClickListener(itemClickListener)
        mAdapter.setOnItemLongClickListener(itemLongClickListener)
        mAdapter.listener = vehicleInfoListener

        recyclerView.adapter = mAdapter

        val hostActivity = requireActivity()
        if (hostActivity is BasePhoneActivity) {
            hostActivity.setBBTitle(R.string.title_maintenance)
            hostActivity.setRightText(hostActivity.getString(R.string.delete))
            hostActivity.funClVisible(false)
            hostActivity.setFuncIvVisible(false)
            // The delete action collects the selected rows. With none selected it shows a toast;
            // otherwise it asks for confirmation before uninstallModels runs.
            hostActivity.addFuncClClick(object : BasePhoneActivity.FuncClickListener {
                override fun onClick() {
                    val list = mutableListOf<SpecialFunctionLogoBean>()
                    for (bean in mAdapter.listData) {
                        if (bean != null && bean.isSelect) {
                            list.add(bean)
                        }
                    }
                    if (list.isNullOrEmpty()) {
                        ToastHelper.showLongMessage(
                            activity,
                            hostActivity.getString(R.string.dialog_need_select_one)
                        )
                    } else {
                        MessageDialog()
                            .setTitleResId(R.string.delete)
                            .setMessageRes(R.string.setting_uninstall_models_tip)
                            .setPositiveListener {
                                uninstallModels(list)
                                true
                            }
                            .showSafely(childFragmentManager)
                    }
                }
            })

            // Bound to viewLifecycleOwner, so the callback goes away with the view. Unlike
            // onKeyDown, outside select mode it finishes the whole activity.
            hostActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                if (mAdapter.selectMode && isMaintenanceSource()) {
                    mAdapter.selectMode = false
                    interceptBack = true
                    updateToolbar()
                } else {
                    requireActivity().finish()
                }
            }
        }
    }

    /**
     * Shows a non-cancelable loading dialog with the uninstall waiting text.
     */
    override fun showEmpty() {
        showLoading2(
            LoadingDialog.Builder(R.string.setting_uninstall_models_waiting)
                .setCancelable2(false)
        )
    }
}
