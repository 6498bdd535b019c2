/*
 * Shows installed vehicle software as a grid of car logos and starts diagnosis for the logo the
 * user taps. A tap is filtered by a click limiter, a running-software warning and a file check. It
 * may then run a one-time wait for the VCI and a firmware version check before handing the vehicle
 * to the presenter through removeExtra. showExtra feeds startVehicleDiag, which has two paths:
 * with a built-in VCI it resolves and launches the software directly, and otherwise it resolves
 * the software on an IO thread and passes it to the launch manager. selectedVehicle is shared
 * between the tap handler and the asynchronous consumers. The listeners registered in
 * onViewCreated are removed in onDestroyView.
 */
package com.raldarex.app.diag.fragments

import app.dialog2.DialogHelper
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.bluetooth.BluetoothUtils
import app.callback2.ProgressCallback
import com.raldarex.app.constans.HistoryCategory
import com.raldarex.app.diag.SingleVehicleWrapper
import com.raldarex.app.diag.fragments.base.BaseCarLogoFragment
import com.raldarex.app.diag.launch.LaunchSource
import com.raldarex.businesslib.constans.Constans
import com.raldarex.common.utils.FrequencyLimiter
import com.raldarex.db.LocalFileManagerUtil
import com.raldarex.db.VehicleLoadSort
import com.raldarex.db.bean.HistoryToken
import com.raldarex.db.bean.VehicleInfoExtra
import com.raldarex.db.bean.VehicleSoftInfo
import com.raldarex.db.table.HistoryTokenTable
import com.raldarex.db.table.VehicleInfoView
import com.raldarex.db.table.VehicleSoftInfoTable
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.foxscan.phone.R
import com.raldarex.vci.VCIServiceManager
import com.raldarex.vehicle.hvci.FirmwareHelper
import com.raldarex.vehicle.hvci.VCIUtils
import com.raldarex.webservice.model.UpdateBean
import com.raldarex.widgets.edittext.SearchEditText
import product.config.ProductConfig2
import app.mvp.vehicle.ExtraPresenter
import app.mvp.vehicle.ExtraView
import app.device.vci.DeviceChecker
import app.dialog.LoadingDialog
import app.dialog.MessageDialog
import app.task.RxDisposables
import io.reactivex.rxjava3.functions.Consumer as ValueConsumer
import app.state.InputWatcherManager
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.diag.launch.VehicleSelectListener
import app.diag.launch.VehicleSoftLaunchInfo
import app.diag.launch.VehicleSoftLaunchManager
import app.log.Logger
import app.vehicleinfo.VehicleInfoPresenter
import io.reactivex.rxjava3.core.ObservableEmitter as Emitter
import io.reactivex.rxjava3.core.Observable as Observable2
import io.reactivex.rxjava3.core.ObservableSource as RxObservableSource
import router.RouterManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as RxSchedulers
import app.storage.KvStore
import app.constants.AppThreads
import ui.ToastHelper

open class VehicleInfoFragment2 : BaseCarLogoFragment<VehicleInfoExtra>(), ExtraView {
    /**
     * Holds the VCI-open subscription. It is disposed before each new one and in onDestroyView, so
     * at most one such subscription is kept here.
     */
    private var disposable2: Disposable? = null
    /**
     * Set on each accepted logo tap and read later by BinVersionConsumer and proceedToDiagnose,
     * which run after asynchronous steps and so see the most recent tap.
     */
    private var selectedVehicle: VehicleInfoExtra? = null
    private var presenter: ExtraPresenter? = null
    private var searchEditText2: SearchEditText? = null

    private val mLogTag = "CarLogoFragment"
    /**
     * Checked first in onCarLogoClicked. When its limit is reached, the tap is dropped before any
     * other check.
     */
    private val clickGuard = FrequencyLimiter(2, 200L)

    /**
     * Kept as a field so that onDestroyView can remove the same instance it registered.
     */
    private val diagStateListener = ProgressCallback { newState ->
        onDiagStateChanged(newState)
    }

    override fun hideLoading() {
    }

    override fun attachPresenter(presenter: ExtraPresenter) {
        this.presenter = presenter
    }

    override fun getSearchStorageKey(): String {
        return "ID_VEHICLE_INFO"
    }

    override fun showExtra(extra: VehicleInfoExtra?) {
        startVehicleDiag(extra)
    }

    /**
     * areaType is not used. The list is reloaded from selectedAreaCode, which is also pushed to
     * the presenter first.
     */
    override fun onAreaSelected(areaType: Int) {
        presenter?.setIndex(selectedAreaCode)
        val extras: MutableList<VehicleInfoExtra> =
            LocalFileManagerUtil.getVehicleInfoExtras(selectedAreaCode)
        showVehicleList(extras)
    }

    override fun isEditMode(): Boolean {
        return true
    }

    /**
     * Cleared only by skipVciUpgrade. Once it is false, startVehicleDiag skips the cached-update
     * comparison for the rest of this fragment's life.
     */
    private var upgradeCheckEnabled = true

    /**
     * Each VCI open state is first used to update the dialog and then mapped through
     * checkVciConnectState. That method decides whether to run the device check, wait, or go
     * straight on to diagnosis.
     */
    private fun waitForVciConnection() {
        showLoading2(LoadingDialog.Builder(R.string.loading_info))
        RxDisposables.disposeQuietly(disposable2)
        disposable2 = VCIServiceManager.getInstance().observeVCIOpen()
            .observeOn(RxSchedulers.mainThread())
            .doOnNext(object : ValueConsumer<Int> {
                override fun accept(connectState: Int) {
                    // State 2 swaps in a non-cancelable connecting dialog, but only while the page
                    // is visible. checkVciConnectState returns an empty source for 2, so nothing
                    // more happens until the next state arrives.
                    if ((connectState == 2) && isVisible()) {
                        showLoading2(
                            LoadingDialog.Builder(R.string.connecting_vci).setCancelable2(
                                false
                            )
                        )
                    }
                }
            })
            .flatMap { connectState ->
                this@VehicleInfoFragment2.
                checkVciConnectState(connectState as Int)
            }
            .observeOn(RxSchedulers.mainThread())
            .subscribe()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchEditText2 = view.findViewById<SearchEditText>(R.id.searchEt)
        val title = resources.getString(R.string.title_diag)
        setPageTitle(title)
        setVinVisible(true)

        // A new presenter is created here and replaces any presenter set earlier through
        // attachPresenter.
        presenter = VehicleInfoPresenter(context, selectedAreaCode)
        presenter!!.attachView(this)
        (presenter as VehicleInfoPresenter).setNavigator(fragmentHost)

        val vehicleInfoView = VehicleInfoView.getInstance(
            getActivity()
        )
        vehicleInfoView.addDataReadyListener(this)
        // The lists a scan loaded before the page registered: their notice has passed.
        refreshExtras()
        // Paired with removeStateListener in onDestroyView, so state changes reach
        // onDiagStateChanged only while the view exists.
        VehicleDiagManager.getInstance().addStateListener(diagStateListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.destroy()
        // Uses the same key that getSearchStorageKey returns.
        InputWatcherManager.getInstance()
            .unbindTextWatcher("ID_VEHICLE_INFO", searchEditText2)
        InputWatcherManager.getInstance().removeListener(this)
        VehicleInfoView.getInstance(getActivity()).removeDataReadyListener(this)
        VehicleDiagManager.getInstance().removeStateListener(diagStateListener)
        RxDisposables.disposeQuietly(disposable2)
    }

    override fun showEmpty() {
    }

    override fun onVehiclesDataReady() {
        showVehicleList(presenter?.extras)
    }

    override fun onVinClicked() {
        // If the warning is shown, the VIN page is not opened.
        if (DialogHelper.warnIfSoftwareRunning(context, getChildFragmentManager())) return

        val data = Bundle()
        data.putInt(
            "param_history_category",
            HistoryCategory.VIN_DIAGNOSE.value
        )
        pushFragmentWithArgs(VINFunctionFragment::class.java, true, data)
    }

    private fun onDiagStateChanged(newState: Int) {
        // States 1 to 3 count as in progress and show a non-cancelable loading dialog, except when
        // the launch source is 31 or 41. Any other state cancels vciTimeoutRunnable and closes the
        // dialog, and -1 also shows a failure toast.
        if (newState == 1 || newState == 2 || newState == 3) {
            if (isVisible() && VehicleDiagManager.getInstance()
                    .getLaunchSource() != 31 && VehicleDiagManager.getInstance()
                    .getLaunchSource() != 41
            ) {
                showLoading2(LoadingDialog.Builder(R.string.loading_info).setCancelable2(false))
            }
        } else {
            AppThreads.mainHandler.removeCallbacks(vciTimeoutRunnable)
            dismissLoading()
            if (newState == -1) {
                ToastHelper.showShortResource(context, R.string.start_diag_service_failed)
            }
        }
    }

    /**
     * The passed list is ignored, and the grid is rebuilt from presenter.extras.
     */
    override fun showExtras(list: MutableList<VehicleInfoExtra?>) {
        onVehiclesDataReady()
    }

    fun refreshExtras() {
        onVehiclesDataReady()
    }

    /**
     * Flow of a tap: limiter, running warning, CAPTURE_SWITCH reset, file check, then removeExtra.
     * For non-DEMO vehicles the first tap with VCI_UPGRADE_CHECK unset (it defaults to true) goes
     * through the VCI wait instead. For example, on a first tap with Bluetooth connected,
     * waitForVciConnection runs; every later tap calls removeExtra directly.
     */
    override fun onCarLogoClicked(any: Any?) {
        val item = any as VehicleInfoExtra?
        if (clickGuard.isLimitReached) {
            return
        }
        // Warn if the vehicle is already running
        if (DialogHelper.warnIfSoftwareRunning(context, getChildFragmentManager())) {
            return
        }
        KvStore.getKv().putBoolean("CAPTURE_SWITCH", false)
        selectedVehicle = item
        // selectedVehicle is already replaced when this check fails, so later asynchronous
        // consumers would see the rejected item.
        if (!LocalFileManagerUtil.checkFile(selectedVehicle)) {
            DialogHelper.showSoftwareDamageError(
                R.string.vehicle_software_damaged,
                getChildFragmentManager()
            )
            return
        }
        // DEMO never goes through the VCI check and does not use up the one-time flag.
        if (selectedVehicle != null && selectedVehicle!!.vehicleId == "DEMO") {
            presenter?.removeExtra(selectedVehicle)
        } else {
            if (KvStore.getKv().getBoolean("VCI_UPGRADE_CHECK", true)) {
                if (BluetoothUtils.isBtConnected()) {
                    waitForVciConnection()
                } else {
                    presenter?.removeExtra(selectedVehicle)
                }

                /* can only check once */
                KvStore.getKv().putBoolean("VCI_UPGRADE_CHECK", false)
            } else {
                presenter?.removeExtra(selectedVehicle)
            }
        }
    }

    override fun onLoadSortChanged(vehicleLoadSort: VehicleLoadSort) {
        val extras: MutableList<VehicleInfoExtra> =
            LocalFileManagerUtil.getVehicleInfoExtras(selectedAreaCode)
        showVehicleList(extras)
    }

    /**
     * The list is first narrowed by product and then has EOBDAPP removed. For example, [A,
     * EOBDAPP, B] that passes the product filter becomes logos for A and B.
     */
    private fun showVehicleList(vehicles: MutableList<VehicleInfoExtra>?) {
        val filteredVehicles = SingleVehicleWrapper.filterVehiclesByProduct(
            vehicles
        )
        // don't show EOBDAPP in the list
        val shownVehicles: MutableList<VehicleInfoExtra> = ArrayList<VehicleInfoExtra>()
        for (v in filteredVehicles) {
            if (v.vehicleId != "EOBDAPP")
                shownVehicles.add(v)
        }

        val logos = buildCarLogoList(shownVehicles)
        updateCarLogos(logos)
    }

    /**检查 VCI 的连接的回调 */
    class VciConnectCheckTask(
        val fragment: VehicleInfoFragment2,
        context: Context?
    ) : DeviceChecker(context) {

        override fun onUnbound() {
            fragment.showLoading2(
                LoadingDialog.Builder(R.string.loading_info).setCancelable2(
                    false
                )
            )
        }


        override fun onNeedReconnect() {
        }
    }

    /**
     * Runs on the main thread after the version check. It closes the loading dialog, then either
     * offers the VCI upgrade or goes on with selectedVehicle.
     */
    class BinVersionConsumer(val fragment: VehicleInfoFragment2) : ValueConsumer<Boolean> {

        override fun accept(upgradeRequired: Boolean) {
            fragment.dismissLoading()
            if (upgradeRequired) {
                fragment.showVciUpgradeDialog(fragment.selectedVehicle)
            } else {
                fragment.presenter?.removeExtra(fragment.selectedVehicle)
            }
        }
    }

    /**
     * 1 runs the device check, moves to the IO scheduler and feeds each result to
     * checkBinVersionWithVci. 2 completes with nothing. Any other state completes on the main
     * thread and calls proceedToDiagnose.
     */
    private fun checkVciConnectState(connectState: Int): RxObservableSource<*> {
        when (connectState) {
            1 ->
                return VciConnectCheckTask(this, context).createCheck()
                    .observeOn(Schedulers.io())
                    .flatMap { state ->
                        checkBinVersionWithVci(state as Int)
                    }

            2 ->
                return Observable2.empty<Any>()
            else -> return Observable2.empty<Any>().observeOn(RxSchedulers.mainThread())
                .doOnComplete { proceedToDiagnose() }
        }
    }

    private fun proceedToDiagnose() {
        dismissLoading()
        presenter?.removeExtra(selectedVehicle)
    }

    /**
     * State 2 ends the chain. State 0 compares the stored firmware version with the bin version as
     * strings. Any other state leaves upgradeRequired false, so BinVersionConsumer proceeds
     * straight to diagnosis.
     */
    private fun checkBinVersionWithVci(state: Int): RxObservableSource<*> {
        if (state == 2) {
            return Observable2.empty<Any>()
        }
        var upgradeRequired = false
        if (state == 0) {
            val type = KvStore.getDeviceName(context)
            val version =
                FirmwareHelper.getInstance().getFirmwareVersion(true, type, 10)

            if (!TextUtils.isEmpty(version)) {
                val binVersion = VCIUtils.getBinVersion()
                // The comparison is lexicographic. For example, "1.2" against "1.3" is negative,
                // so an upgrade is reported. An empty firmware version skips the comparison and
                // gives false.
                upgradeRequired = (version.compareTo(binVersion) < 0)
            }
        }

        // just emits on the thread that subscribes, so subscribing on the main thread makes
        // BinVersionConsumer run there.
        return Observable2.just(upgradeRequired)
            .subscribeOn(RxSchedulers.mainThread())
            .doOnNext(BinVersionConsumer(this))
    }

    /**
     * Called only after a successful non-DEMO launch. It bumps the use count, stamps the last-use
     * time, saves the record, and adds a history token when one is created.
     */
    private fun recordSoftwareUsage(info: VehicleSoftInfo?) {
        if (info == null) {
            return
        }

        Logger.debug(mLogTag, "getUseFrequency: =" + info.useFrequency)
        info.incrementUseCount()
        info.lastUseDate = System.currentTimeMillis()
        VehicleSoftInfoTable.getInstance(getActivity()).updateSource(info)
        val token = HistoryToken.instanceSoftVersionSelected(
            info.vehicleId,
            info.vehicleVersion
        )
        if (token != null) {
            HistoryTokenTable.getInstance(context)
                .insertHistoryToken(token)
        }
    }

    private fun startVehicleDiag(extra: VehicleInfoExtra?) {
        // A null extra shows the same damaged-software dialog as the later failures.
        if (extra == null) {
            DialogHelper.showSoftwareDamageError(
                R.string.vehicle_software_damaged,
                getChildFragmentManager()
            )
            return
        }

        if (ProductConfig2.getInstance().isBuiltInVci()) {
            // Only the first cached update entry is checked, and only while upgradeCheckEnabled is
            // true. An empty currentVersion skips the comparison.
            if (Constans.GsonCacheKeys.cachedUrls.size > 0 && upgradeCheckEnabled) {
                val version =
                    (Constans.GsonCacheKeys.cachedUrls.get(0) as UpdateBean).version
                val currentVersion =
                    (Constans.GsonCacheKeys.cachedUrls.get(0) as UpdateBean).currentVersion
                if (!TextUtils.isEmpty(currentVersion)) {
                    val binVersion = VCIUtils.getBinVersion()
                    if (currentVersion.compareTo(binVersion) < 0) {
                        showVciUpgradeDialog(extra)
                        return
                    }
                }
            }

            val bean = VehicleSoftInfoTable.getInstance(context).queryVehicleSoftInfo(
                extra.vehicleId,
                extra.serialNumber, extra.softLanguage
            )

            if (null == bean) {
                DialogHelper.showSoftwareDamageError(
                    R.string.vehicle_software_damaged,
                    getChildFragmentManager()
                )
                return
            }

            var info: VehicleSoftInfo? = VehicleSoftLaunchManager.getInstance(context)
                .resolveLibrary(
                    VehicleSoftInfo.clone(bean), extra.serialNumber, extra.softLanguage
                )
            if (null == info) {
                DialogHelper.showSoftwareDamageError(
                    R.string.vehicle_software_damaged,
                    getChildFragmentManager()
                )
                return
            }
            Logger.info(mLogTag, "Info: ", info)
            // The launch needs both a non-empty libId and a libPath that passes checkFile.
            if (TextUtils.isEmpty(info.libId) || !LocalFileManagerUtil.checkFile(info.libPath)) {
                DialogHelper.showSoftwareDamageError(
                    R.string.vehicle_software_damaged,
                    getChildFragmentManager()
                )
                return
            }
            if (!VCIServiceManager.getInstance().isVCIOpened) {
                // If the VCI is not open yet, vciTimeoutRunnable is scheduled for 18000 ms (18 s).
                // onDiagStateChanged removes it when the state leaves the range 1 to 3.
                vciTimeout = true
                AppThreads.mainHandler.postDelayed(vciTimeoutRunnable, 18000)
            }
            // Warn if the vehicle is already running
            if (DialogHelper.warnIfSoftwareRunning(context, getChildFragmentManager())) {
                return
            }
            Logger.debug(mLogTag, "startVehicleDiag: ----------fast click yes")
            // Shown before launching so that the failure branch below has a dialog to close.
            showLoading2(LoadingDialog.Builder(R.string.loading_info).setCancelable2(false))
            val launchInfo = VehicleSoftLaunchInfo(
                LaunchSource.DIAGNOSE.value,
                info,
                HistoryCategory.DIAGNOSE.value
            )
            Logger.info(mLogTag, "Info: launchInfo444444: ", launchInfo.toString())

            // DEMO records a history token but does not update the use count, and the launch
            // result is not checked.
            if ("DEMO".equals(launchInfo.softInfo.vehicleId, ignoreCase = true)) {
                val token = HistoryToken.instanceSoftVersionSelected(
                    info.vehicleId,
                    info.vehicleVersion
                )
                if (token != null) {
                    HistoryTokenTable.getInstance(context)
                        .insertHistoryToken(token)
                }
                VehicleSoftLaunchManager.getInstance(getActivity())
                    .launchVehicleByInfo(context, launchInfo)
                return
            }
            Logger.info(mLogTag, "Info: Info333333: ", info)
            val ok = VehicleSoftLaunchManager.getInstance(getActivity())
                .launchVehicleByInfo(context, launchInfo)
            Logger.debug(mLogTag, "onItemClicked: $ok")
            if (ok) {
                recordSoftwareUsage(info)
            } else {
                dismissLoading()
                DialogHelper.showSoftwareDamageError(
                    R.string.vehicle_software_damaged,
                    getChildFragmentManager()
                )
            }
        } else {
            // If no bean is found, the emitter completes without a value, so nothing is shown. If
            // resolveLibrary returns null, the !! in loadSoftwareInfo throws inside create; RxJava
            // sends that to the error callback, which shows the damaged-software dialog.
            Observable2.create { emitter: Emitter<VehicleSoftInfo> -> loadSoftwareInfo(extra, emitter) }
                .subscribeOn(Schedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .doOnNext(object : ValueConsumer<VehicleSoftInfo> {
                    override fun accept(info: VehicleSoftInfo) {
                        // If the presenter is already gone, the resolved software is dropped.
                        val currentPresenter = presenter ?: return
                        val extraCount = currentPresenter.extraCount
                        VehicleSoftLaunchManager.getInstance(getContext())
                            .startVehicleDiag(
                                info,
                                extraCount,
                                getChildFragmentManager(),
                                this@VehicleInfoFragment2,
                                SoftwareSelectListener(this@VehicleInfoFragment2)
                            )
                    }
                })
                .subscribe({ }, {
                    DialogHelper.showSoftwareDamageError(
                        R.string.vehicle_software_damaged,
                        getChildFragmentManager()
                    )
                })
        }
    }

    private fun loadSoftwareInfo(extra: VehicleInfoExtra, emitter: Emitter<VehicleSoftInfo>) {
        val bean = VehicleSoftInfoTable.getInstance(context).queryVehicleSoftInfo(
            extra.vehicleId,
            extra.serialNumber, extra.softLanguage
        )
        if (bean == null) {
            emitter.onComplete()
            return
        }
        var info: VehicleSoftInfo? = VehicleSoftLaunchManager.getInstance(context)
            .resolveLibrary(
                VehicleSoftInfo.clone(bean), extra.serialNumber, extra.softLanguage
            )
        Logger.info(mLogTag, "Info: ", info)
        emitter.onNext(info!!)
    }

    /**
     * The callback to be notified when a vehicle is selected.
     */
    class SoftwareSelectListener(val fragment: VehicleInfoFragment2) :
        VehicleSelectListener {

        /**
         * The presenter is cast to VehicleInfoPresenter, matching the instance created in
         * onViewCreated.
         */
        override fun onVehicleSelected(fragmentName: String, info: VehicleSoftInfo) {
            // Show selected immobilizer softwares
            (fragment.presenter as VehicleInfoPresenter).pushFragment(
                fragmentName, true,
                ImmobilizerVehiclesFragment.createArguments(info)
            )
        }
    }

    private fun showVciUpgradeDialog(extra: VehicleInfoExtra?) {
        // With a null extra no dialog is shown, so the tap ends with no further action.
        if (extra == null) {
            return
        }
        val dialog = MessageDialog()
        dialog.setTitleResId(R.string.vci_upgrade_title)
        dialog.setMessageRes(R.string.vci_upgrade_new_firmware)
        dialog.setCancelOnTouchOutside(false)
        dialog.setPositiveListener { v: Int -> openVciUpgradePage(v) }
        dialog.setNegativeListener { v: Int -> skipVciUpgrade(extra, v) }
        dialog.showSafely(childFragmentManager)
    }

    /**
     * buttonId is not used. The handler returns true after closing the loading dialog and routing
     * to the upgrade page.
     */
    private fun openVciUpgradePage(buttonId: Int): Boolean {
        dismissLoading()
        val postcard = RouterManager.getInstance().build("/firmwareManager/VCIUpgradeActivity")
        postcard.navigation()
        return true
    }

    private fun skipVciUpgrade(extra: VehicleInfoExtra, buttonId: Int): Boolean {
        // Turning checks off before removeExtra means that, in the built-in VCI path, a later
        // startVehicleDiag does not show this dialog again for this fragment.
        upgradeCheckEnabled = false
        presenter?.removeExtra(extra)
        return true
    }
}
