/*
 * Shows a TPMS report loaded by id as an editable grid and lets each cell be changed from a
 * dropdown popup. It saves the edited list through the view model or exports it to a PDF.
 * onViewCreated binds the view model, reads the id, starts loadData and collects reportListFlow
 * into the adapter. Cell taps go through mOnClickListener to showPop, which writes the chosen
 * value into the row's bean and redraws that row. Both footer buttons open the save dialog, while
 * the back key opens an exit prompt. Saving and PDF writing run on the IO dispatcher behind a
 * loading dialog that cannot be cancelled.
 */
package com.raldarex.app.report

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.app.FXApplication
import com.raldarex.app.diag.TyreEnum
import com.raldarex.app.diag.TyreUtils
import com.raldarex.app.diag.adapters.TPMSPOPListAdapter
import com.raldarex.app.diag.adapters.TPMSReportAdapter
import com.raldarex.app.diag.beans.TPMSReportBean
import com.raldarex.app.diag.models.TPMSReportViewModel
import com.raldarex.app.diag.report.ReportSession
import com.raldarex.app.diag.report.SaveTPMSReportDialog
import com.raldarex.app.report.manager.DiagPdfReportManager
import com.raldarex.businesslib.addRoundedBorder
import com.raldarex.businesslib.disableItemAnimations
import com.raldarex.businesslib.swapItems
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.common.utils.FileUtil
import com.raldarex.common.utils.KeyboardPaddingHelper
import com.raldarex.foxscan.phone.R
import com.raldarex.widgets.recyclerview.GridRecyclerView
import com.raldarex.widgets.recyclerview.ListRecyclerView
import app.databinding.TpmsReportBinding
import app.decoration.EdgeDividerItemDecoration
import app.dialog.LoadingDialog
import app.dialog.MessageDialog
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.storage.KvStore
import ui.ToastHelper

@ContentLayout(resId = R.layout.fragment_tpms_report_layout)
@SuppressLint("NonConstantResourceId")
class TPMSReportDetailFragment : BaseFragment(), View.OnClickListener {

    private var recyclerView: GridRecyclerView? = null
    private var adapter: TPMSReportAdapter? = null
    private var recyclerHelper: KeyboardPaddingHelper? = null
    private var popupWindow: PopupWindow? = null
    private var binding: TpmsReportBinding? = null
    /**
     * Stays 0 unless the bundle carries PARAM_ID; it is passed to loadData and later to
     * updateReport when saving.
     */
    private var reportId: Long = 0
    private val viewModel by viewModels<TPMSReportViewModel>()
    /**
     * Each dialog field is kept so the previous instance is dismissed before a new one is shown,
     * leaving at most one of each kind visible.
     */
    private var exitDialog: MessageDialog? = null
    private var saveDialog: SaveTPMSReportDialog? = null

    /**
     * Row callback given to TPMSReportAdapter: it gets the option list for the tapped field's tyre
     * type and opens the dropdown under the tapped view.
     */
    private val mOnClickListener: (position: Int, v: View, bean: TPMSReportBean, type: TyreEnum) -> Unit =
        { position, v, bean, type ->
            val options = TyreUtils.getOptions(type)
            showPop(v, options, position, bean, type)
        }

    /**
     * Yes saves with exit set to true, so the screen pops only after the save coroutine finishes;
     * No pops straight away without saving.
     */
    private fun showExitDialog() {
        exitDialog?.dismissAllowingStateLoss()
        exitDialog = MessageDialog().apply {
            setTitleResId(R.string.vci_upgrade_title)
            setMessageRes(R.string.back_with_save_edit)
            setPositiveButton(R.string.mine_product_yes) {
                saveReport(viewModel.plateNumber.get(), true)
                true
            }
            setNegativeButton(R.string.mine_product_no) {
                popBackStackIfPossible()
                true
            }
        }
        exitDialog?.showSafely(childFragmentManager)
    }

    /**
     * Writes the adapter's current rows to a PDF named after refNo or a generated reference, then
     * opens it. With no list it shows a failure toast and stops.
     */
    private fun generatePDF(refNo: String?) {
        val listData = adapter?.items2 as List<TPMSReportBean>? ?: run {
            ToastHelper.showShortResource(context, R.string.file_open_failed)
            return
        }
        // A blank ref becomes today's yyyyMMdd text plus a three-digit counter, so the first
        // report of a new day ends in 001.
        val ref = if (refNo.isNullOrBlank()) {
            val currentTimeMillis = System.currentTimeMillis()
            val today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(currentTimeMillis)
            val storedTimestamp = KvStore.getKv().getString("TPMS_REPORT_OUR_REF_TIME", "")
            // A stored day that differs from today resets the counter to 0 and records today.
            if (storedTimestamp != today) {
                KvStore.getKv().putInt("TPMS_REPORT_OUR_REF_COUNT", 0)
                KvStore.getKv().putString("TPMS_REPORT_OUR_REF_TIME", today)
            }
            val count = KvStore.getKv().getInt("TPMS_REPORT_OUR_REF_COUNT", 0) + 1
            "$today${String.format(Locale.getDefault(), "%03d", count)}"
        } else {
            // Slashes become underscores, so A/1 turns into A_1 in the file name.
            refNo.replace("/", "_")
        }
        val fileName = FileUtil.generatePdfFilePath("TPMS-Report-$ref")!!
        // An empty path ends the export before any loading dialog appears.
        if (fileName.isEmpty()) return
        viewLifecycleOwner.lifecycleScope.launch {
            showLoading2(LoadingDialog.Builder(R.string.waiting).setCancelable2(false))
            withContext(Dispatchers.IO) {
                val pdfManager = DiagPdfReportManager("TPMS Report", fileName)
                var mileageValue: Long = 0L
                // Mileage that does not parse as a Long is swallowed by runCatching and stays 0.
                // 12345 is formatted by the #,### pattern with the locale's grouping, e.g. 12,345.
                kotlin.runCatching {
                    val mileage = viewModel.mileage.get()?.trim()
                    if (!mileage.isNullOrBlank()) {
                        mileageValue = mileage.toLong()
                    }
                }
                // Falls back to the session's vehicle name, then to an empty string, so the PDF
                // header never receives null.
                var vehicleName = viewModel.vehicleName
                if (vehicleName.isNullOrBlank()) vehicleName = ReportSession.getInstance().vehicleName
                if (vehicleName.isNullOrEmpty()) vehicleName = ""
                pdfManager.setupVehicleReport(
                    viewModel.vin.get(),
                    vehicleName,
                    DecimalFormat("#,###").format(mileageValue),
                    refNo
                )
                // RF and RL rows are found by their localized titles and passed to swapItems on a
                // new ArrayList, so the adapter's own list is not reordered.
                val rfIndex = listData.indexOfFirst {
                    it.title == context.getString(R.string.string_tyre_rf)
                }
                val rlIndex = listData.indexOfFirst {
                    it.title == context.getString(R.string.string_tyre_rl)
                }
                val sortedList = ArrayList(listData).apply {
                    swapItems(rfIndex, rlIndex)
                }
                pdfManager.appendTpmsReport(sortedList)
                pdfManager.closeDocument()
            }
            // After withContext returns on the main thread, the loading dialog closes and the
            // written file is opened for viewing.
            dismissLoading()
            PDFDisplayActivity.launch(
                context,
                fileName,
                context.getString(R.string.content_pdf)
            )
        }
    }

    /**
     * The dialog can't be cancelled by back or by an outside touch, so only its two buttons close
     * it. Confirm exports a PDF using the dialog's pendingRef when toPdf is set. Otherwise it
     * saves with the dialog's plate number and passes exit on.
     */
    fun showSaveDialog(toPdf: Boolean = false, exit: Boolean = false) {
        saveDialog?.dismiss()
        saveDialog = SaveTPMSReportDialog(viewModel.plateNumber).apply {
            setTitleRes(R.string.vci_upgrade_title)
            setCancelOnTouchOutside(false)
            setCancelable(false)
            addButton(0, R.string.title_confirm) {
                if (toPdf) generatePDF(saveDialog?.pendingRef) else saveReport(
                    saveDialog?.plateNumber?.get(),
                    exit
                )
                true
            }
            addButton(1, R.string.cancel) {
                true
            }
        }
        saveDialog?.showSafely(childFragmentManager)
    }

    /**
     * The update runs on IO, and the success toast and the optional pop wait until it returns.
     * Without an adapter list, only a failure toast is shown.
     */
    private fun saveReport(plateNumber: String?, exit: Boolean) {
        val list = adapter?.items2 as List<TPMSReportBean>? ?: run {
            ToastHelper.showShortResource(FXApplication.getApplication(), R.string.save_failed)
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            showLoading2(LoadingDialog.Builder(R.string.waiting).setCancelable2(false))
            withContext(Dispatchers.IO) {
                viewModel.updateReport(reportId, list, plateNumber)
            }
            dismissLoading()
            ToastHelper.showShortResource(FXApplication.getApplication(), R.string.save_success)
            if (exit) {
                popBackStackIfPossible()
            }
        }
    }

    /**
     * Row cells pass their adapter position and bean. The mileage-unit flow passes NO_POSITION and
     * a null bean, which sends the choice to storage instead of to a row.
     */
    fun showPop(
        parent: View,
        options: List<String>,
        position: Int,
        bean: TPMSReportBean?,
        type: TyreEnum,
    ) {
        // With no options, nothing changes and any popup already open stays.
        if (options.isEmpty()) return
        popupWindow?.dismiss()
        val selectedIndex = TyreUtils.indexOfValue(type, options, bean)
        popupWindow = PopupWindow(context).apply {
            width = parent.width
            // Fewer than five options wrap their content; five or more use the dp_78 dimension and
            // scroll to the selected entry.
            height = when {
                options.size < 5 -> ViewGroup.LayoutParams.WRAP_CONTENT
                else -> context.resources.getDimensionPixelSize(R.dimen.dp_78)
            }
            // A transparent background set together with outside touch lets a tap outside the
            // popup dismiss it.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            val rv = ListRecyclerView(context)
            // Any tap dismisses the popup, but a value is applied only when the tapped view is
            // ll_layout.
            val listAdapter = TPMSPOPListAdapter(selectedIndex) { v, index, data ->
                if (v.id == R.id.ll_layout) {
                    if (bean != null && RecyclerView.NO_POSITION != position) {
                        // The option "Any" is stored as an empty string, and the row is redrawn by
                        // its position.
                        TyreUtils.setValueFor(type, bean, if (data == "Any") "" else data)
                        adapter?.notifyItemChanged(position)
                    } else {
                        // The unit is saved under TPMS_TYRE_MILEAGE_UNIT and pushed to the bound
                        // observable, so it persists across screens.
                        KvStore.getKv().putString("TPMS_TYRE_MILEAGE_UNIT", data)
                        viewModel.mileageUnit.set(data)
                    }
                }
                popupWindow?.dismiss()
            }
            rv.addRoundedBorder(
                radius = context.resources.getDimension(R.dimen.dp_2)
            )
            rv.addItemDecoration(
                EdgeDividerItemDecoration(
                    context.resources.getDrawable(R.drawable.divider_horizontal_line, null),
                    RecyclerView.VERTICAL,
                    "middle"
                )
            )
            rv.adapter = listAdapter
            listAdapter.replaceItems(options)
            contentView = rv
            rv.scrollToPosition(selectedIndex)
        }
        // Shown 4 pixels below the anchor and as wide as it.
        popupWindow?.showAsDropDown(parent, 0, 4)
    }

    override fun onClick(v: View) {
        // fb_review exports to PDF; the only other registered view, fb_save, saves and then
        // leaves.
        if (v.id == R.id.fb_review) {
            showSaveDialog(toPdf = true)
        } else {
            showSaveDialog(exit = true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The keyboard helper and the binding are released together with the view.
        recyclerHelper?.detach()
        binding?.unbind()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed to ask about unsaved edits; other keys go to the base class.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onResume() {
        super.onResume()
        showError(getString(R.string.title_tpms_report))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DataBindingUtil.bind(view)
        // 27 is the data-binding variable id that receives the view model
        binding?.setVariable(27, viewModel)
        val recyclerView = view.findViewById<GridRecyclerView>(R.id.rv)
        // Keyboard padding is attached only when an activity is present.
        activity?.let { recyclerHelper = KeyboardPaddingHelper(it, recyclerView) }
        disableItemAnimations(recyclerView)

        this.recyclerView = recyclerView

        adapter = TPMSReportAdapter(viewModel.visible, mOnClickListener)
        this.recyclerView?.adapter = adapter
        view.findViewById<View>(R.id.fb_review).setOnClickListener(this)
        view.findViewById<View>(R.id.fb_save).setOnClickListener(this)
        // launchWhenResumed suspends each collector while the fragment is not resumed, so popups
        // and list updates wait until the screen is back in front.
        lifecycleScope.launchWhenResumed {
            viewModel.popEventsFlow.collect {
                // The mileage-unit popup offers miles and km, and its NO_POSITION with a null bean
                // routes the choice to the storage branch of showPop.
                showPop(
                    it,
                    listOf(
                        FXApplication.getApplication().getString(R.string.mileage_miles),
                        FXApplication.getApplication().getString(R.string.mileage_km)
                    ),
                    RecyclerView.NO_POSITION,
                    null,
                    TyreEnum.TYRE_WIDTH
                )
            }
        }
        lifecycleScope.launchWhenResumed {
            viewModel.reportListFlow.collect {
                adapter?.replaceItems(it)
            }
        }
        // The id has to be read before loadData; without a bundle it stays 0.
        bundle?.let { reportId = it.getLong("PARAM_ID") }
        viewModel.loadData(reportId)
    }

    companion object
}
