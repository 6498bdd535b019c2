/*
 * Shows the special-function items for one vehicle as logos and starts the chosen item through
 * SoftInfoPresenter. The vehicle, history category and launch source come in the arguments built
 * by createArgs and are read in onAttach. onViewCreated then registers the diag state listener and
 * the data-ready listener, builds a SpecialItemPresenter and refreshes it; onDestroyView removes
 * those registrations and saves the first visible position. When data is ready, the presenter's
 * items are shown only if the given title matches the presenter's title. A logo click checks the
 * files first, shows a loading dialog on built-in-VCI products, and leaves the state callback to
 * dismiss that dialog.
 */
package com.raldarex.app.diag.fragments

import app.dialog2.DialogHelper
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.addCallback
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback2.ProgressCallback
import com.raldarex.app.AppUiController
import com.raldarex.app.constans.HistoryCategory
import com.raldarex.app.diag.fragments.base.BaseCarLogoFragment
import com.raldarex.app.diag.launch.LaunchSource
import com.raldarex.db.LocalFileManagerUtil
import com.raldarex.db.VehicleLoadSort
import com.raldarex.db.bean.VehicleSoftInfo
import com.raldarex.db.table.ImmobilizerSoftInfoTable
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.foxscan.phone.R
import com.raldarex.vci.VCIServiceManager
import app.dialog.LoadingDialog
import app.log.Logger
import product.config.ProductConfig2
import app.mvp.vehicle.SoftInfoPresenter
import app.mvp.vehicle.SoftInfoViewContract
import app.vehicleinfo.SpecialItemPresenter
import app.storage.KvStore
import app.constants.AppThreads
import ui.ToastHelper

class SpecialFunctionVehicleLogoFragment : BaseCarLogoFragment<VehicleSoftInfo>(), SoftInfoViewContract {
    private var vehicleInfo: VehicleSoftInfo? = null
    /**
     * These defaults only hold when there is no bundle; with a bundle, a missing key is read as 0.
     */
    private var historyCategory: Int = HistoryCategory.SPECIAL_FUNCTION.value
    private var launchSource: Int = LaunchSource.SPECIAL_FUNCTION.value
    private var presenter: SoftInfoPresenter? = null
    /**
     * Forwards each state to the companion's onScanResult. It is kept in a field so that
     * onDestroyView can remove the same instance it added.
     */
    private val resultCallback = ProgressCallback { state -> onScanResult(this, state) }

    override fun getSearchStorageKey() = "ID_SPECIAL_FUNC"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The arguments are read here, before onViewCreated uses vehicleInfo for the title and the
        // presenter.
        bundle?.let {
            vehicleInfo = it.getParcelable<VehicleSoftInfo>(KEY_VEHICLE_INFO)
            historyCategory = it.getInt(KEY_HISTORY_CATEGORY)
            launchSource = it.getInt(KEY_LAUNCH_SOURCE)
            Logger.debug(
                "SpecialFunctionVehicleLogoFragment",
                "historyCategory = $historyCategory , launchSource = $launchSource"
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resetting the shared scrollPosition makes a newly created fragment start at the top. A
        // view recreated on the same instance still gets the position saved in onDestroyView.
        scrollPosition = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ImmobilizerSoftInfoTable.getInstance(activity).removeDataReadyListener(this)
        VehicleDiagManager.getInstance().removeStateListener(resultCallback)
        presenter?.onDestroy()
        // Records the first visible item so that onSpecialFunctionVehiclesDataReady can scroll
        // back to it. Other layout managers leave the saved value unchanged.
        when (val layoutManager = carLogoRecyclerView.layoutManager) {
            is LinearLayoutManager -> scrollPosition = layoutManager.findFirstVisibleItemPosition()
            is GridLayoutManager -> scrollPosition = layoutManager.findFirstVisibleItemPosition()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setVinVisible(false)
        VehicleDiagManager.getInstance().addStateListener(resultCallback)
        ImmobilizerSoftInfoTable.getInstance(activity).addDataReadyListener(this)
        setPageTitle(vehicleInfo?.vehiclesName + "(" + vehicleInfo?.vehicleVersion + ")")
        presenter = SpecialItemPresenter(vehicleInfo?.vehicleId, selectedAreaCode, launchSource, historyCategory)
        // attachView runs before refresh, so the view is already attached when results come back.
        presenter?.let {
            it.attachView(this)
            (it as SpecialItemPresenter).setNavigator(fragmentHost)
            it.refresh()
        }
        // The callback is tied to the view's lifecycle, so it is removed when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            popBackStackIfPossible()
        }
    }

    /**
     * The stored tab index is reset to 0 on every key, not only on back. For the special
     * categories, back opens a module through AppUiController and consumes the event; otherwise
     * the base class handles it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        KvStore.getKv().putInt("sp_tab_current_page_vehicle_history_diag", 0)
        if (isSpecialCategory() && keyCode == KeyEvent.KEYCODE_BACK) {
            AppUiController.getInstance().openModule(activity, 0)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Six categories count as special; SPECIAL_FUNCTION, the default, is not one of them.
     */
    private fun isSpecialCategory(): Boolean {
        return historyCategory == HistoryCategory.ENERGY.value
                || historyCategory == HistoryCategory.IMMOPROGRAMING.value
                || historyCategory == HistoryCategory.SPEC_TPMS.value
                || historyCategory == HistoryCategory.CHANGE_TIRE_SIZE.value
                || historyCategory == HistoryCategory.BATTERY_PACK.value
                || historyCategory == HistoryCategory.ADAS.value
    }

    override fun attachPresenter(presenter: SoftInfoPresenter?) {
        this.presenter = presenter
    }

    /**
     * The list passed in is not used. Items come from the presenter through the data-ready path,
     * with this vehicle's id as the title.
     */
    override fun showList(vehicleList: MutableList<VehicleSoftInfo>?) {
        onSpecialFunctionVehiclesDataReady(vehicleInfo?.vehicleId)
    }

    override fun onVinClicked() {

    }

    override fun onLoadSortChanged(sort: VehicleLoadSort) {

    }

    override fun showLoading() {

    }

    /**
     * The items for the area come straight from LocalFileManagerUtil rather than from the
     * presenter.
     */
    override fun onAreaSelected(areaCode: Int) {
        presenter?.setSelected(selectedAreaCode)
        val items = LocalFileManagerUtil.getSpecialItemBeans(selectedAreaCode)
        showSpecialItems(items)
    }

    /**
     * A null title, or one different from the presenter's title, is ignored, which filters out
     * ready events meant for other data. When it matches, it.count items are shown and the list
     * scrolls to the saved position.
     */
    override fun onSpecialFunctionVehiclesDataReady(title: String?) {
        title ?: return
        presenter?.let {
            if (title != it.title) {
                return
            }
            val items = it.getItems(it.count)
            showSpecialItems(items)
            carLogoRecyclerView.scrollToPosition(scrollPosition)
            Logger.debug("SpecialFunctionVehicleLogoFragment", "onSpecialFunctionVehiclesDataReady ")
        }
    }

    fun showSpecialItems(items: List<VehicleSoftInfo>?) {
        updateCarLogos(buildCarLogoList(items))
    }

    override fun isEditMode(): Boolean = false

    override fun onCarLogoClicked(any: Any?) {
        // 1. 基础空检查
        val info = any as VehicleSoftInfo? ?: return
        // 2. 文件完整性校验
        val checkSuccess = LocalFileManagerUtil.checkFile(info)
        // Damaged software stops the click here with an error dialog, before any VCI or presenter
        // work.
        if (!checkSuccess) {
            DialogHelper.showSoftwareDamageError(R.string.vehicle_software_damaged, childFragmentManager)
            return
        }

        // On built-in-VCI products, a closed VCI arms vciTimeoutRunnable after 18000 ms, and the
        // non-cancelable loading dialog is shown either way. onScanResult later cancels the
        // runnable and dismisses the dialog.
        if (ProductConfig2.getInstance().isBuiltInVci) {
            if (!VCIServiceManager.getInstance()
                    .isVCIOpened) {
                vciTimeout = true
                AppThreads.mainHandler.postDelayed(vciTimeoutRunnable, 18000L);
            }
            showLoading2(LoadingDialog.Builder(R.string.loading_info).setCancelable2(false))
        }
        // The presenter handles the click on every product, whether or not the loading dialog was
        // shown.
        presenter?.handleItemClick(activity, info, childFragmentManager)
    }

    companion object {
        private const val KEY_HISTORY_CATEGORY = "BUNDLE_HISTORYCATEGORY"
        private const val KEY_LAUNCH_SOURCE = "BUNDLE_LAUNCH_SOURCE"
        private const val KEY_VEHICLE_INFO = "BUNDLE_VEHICLE_INFO"
        /**
         * Kept in the companion, so all instances share it and it outlives a single fragment
         * object; onDestroy resets it.
         */
        private var scrollPosition = 0

        /**
         * Builds the arguments that onAttach reads; both enums are stored by their int value.
         */
        fun createArgs(vehicleInfo: VehicleSoftInfo?, category: HistoryCategory, launchSource: LaunchSource): Bundle {
            return Bundle().apply {
                putParcelable(KEY_VEHICLE_INFO, vehicleInfo)
                putInt(KEY_HISTORY_CATEGORY, category.value)
                putInt(KEY_LAUNCH_SOURCE, launchSource.value)
            }
        }

        private fun onScanResult(
            fragment: SpecialFunctionVehicleLogoFragment,
            state: Int
        ) {
            // States 1, 2 and 3 return early and leave the loading dialog up. Any other state
            // removes the timeout runnable and dismisses the dialog, and -1 also shows a
            // start-failure toast.
            if (state == 1 || state == 2 || state == 3) {
                return
            }
            AppThreads.mainHandler.removeCallbacks(fragment.vciTimeoutRunnable)
            fragment.dismissLoading()
            if (state == -1) {
                ToastHelper.showShortResource(fragment.context, R.string.start_diag_service_failed)
            }
        }
    }
}
