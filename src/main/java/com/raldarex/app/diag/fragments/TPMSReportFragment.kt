/*
 * Turns tyre sensor rows into editable report rows, lets the user fill tyre fields from dropdown
 * lists, and then saves the report or renders it as a PDF. showRowsList converts the incoming rows
 * and passes them to the view model's updateList, and the reportListFlow collector set up in
 * onViewCreated then fills the adapter. Editing a field in one row fires mCallback, which waits
 * 1.5 s and then copies the value into the same empty field of every row. The back key and
 * hideRows open an exit prompt. From there the user goes to the save dialog, then save, then
 * presenter.refresh.
 */
package com.raldarex.app.diag.fragments

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.dialog.LoadingDialog
import app.dialog.MessageDialog
import app.databinding.TpmsReportBinding
import app.decoration.EdgeDividerItemDecoration
import app.storage.KvStore
import ui.ToastHelper
import app.ui.callbacks.ListEndView
import app.ui.callbacks.StringActionView
import com.raldarex.diag.datas.TPMSReportData
import com.raldarex.app.FXApplication
import com.raldarex.app.diag.TpmsHexMode
import com.raldarex.app.diag.TpmsPressMode
import com.raldarex.app.diag.TyreEnum
import com.raldarex.app.diag.TyreUtils
import com.raldarex.app.diag.UnitConverter
import com.raldarex.app.diag.adapters.TPMSPOPListAdapter
import com.raldarex.app.diag.adapters.TPMSReportAdapter
import com.raldarex.app.diag.beans.TPMSReportBean
import com.raldarex.app.diag.fragments.base.BaseDiagFragment
import com.raldarex.app.diag.models.TPMSReportViewModel
import com.raldarex.app.diag.report.ReportSession
import com.raldarex.app.diag.report.SaveTPMSReportDialog
import com.raldarex.app.diag.report.TPMSReportStore
import com.raldarex.app.report.PDFDisplayActivity
import com.raldarex.app.report.manager.DiagPdfReportManager
import com.raldarex.businesslib.addRoundedBorder
import com.raldarex.businesslib.disableItemAnimations
import com.raldarex.businesslib.swapItems
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.common.utils.FileUtil
import com.raldarex.common.utils.KeyboardPaddingHelper
import com.raldarex.foxscan.phone.R
import com.raldarex.widgets.recyclerview.GridRecyclerView
import com.raldarex.widgets.recyclerview.ListRecyclerView
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_tpms_report_layout)
class TPMSReportFragment : BaseDiagFragment<StringActionView>(), ListEndView, View.OnClickListener {

    /**
     * The view model is taken from TPMSReportStore.instance as its ViewModelStoreOwner. It is
     * therefore scoped to that store and not to this fragment, so its list, mileage, VIN and plate
     * survive when this fragment's view is recreated.
     */
    private val mViewModel: TPMSReportViewModel by lazy {
        ViewModelProvider(TPMSReportStore.instance).get(TPMSReportViewModel::class.java)
    }

    private var reportDialog: SaveTPMSReportDialog? = null
    private var confirmDialog: MessageDialog? = null
    private var recyclerView: GridRecyclerView? = null
    private var adapter: TPMSReportAdapter? = null
    private var recyclerHelper: KeyboardPaddingHelper? = null
    private var popupWindow: PopupWindow? = null

    /**
     * Handler() with no arguments binds to the Looper of the thread that first touches it, here
     * the first mCallback invocation.
     */
    private val mHandler by lazy { Handler() }
    /**
     * workRun is the fill pass still pending from mCallback, and odoType is the tyre field kind it
     * was posted for.
     */
    private var workRun: Runnable? = null
    private var odoType: TyreEnum? = null
    private var mBinding: TpmsReportBinding? = null


    /**
     * Converts the received tyre data into report rows.
     */
    override fun showRowsList(rows: List<*>?) {
        // A null or empty input returns early, so rows already shown stay unchanged.
        val list = rows as List<TPMSReportData.TyreBean>?
        if (list.isNullOrEmpty())return
        // Conversion and updateList run only while the fragment is resumed, and are suspended
        // otherwise.
        lifecycleScope.launchWhenResumed {
            val beans = ArrayList<TPMSReportBean>()
            list.forEachIndexed { index, tyreBean ->
                val bean = TPMSReportBean(index, callback = mCallback)
                bean.title = TyreUtils.getTyreName(FXApplication.getApplication(), tyreBean.tyre)
                bean.treadUnit = "mm"
                bean.batteryState = tyreBean.batteryStatus
                bean.tyreStatus = tyreBean.tyreStatus
                // A null or empty sensor ID is kept as it is. Otherwise the stored TPMS_HEX_MODE
                // setting decides: -1 or 0 keeps the raw ID, and any other value converts it with
                // hexToDecimal.
                bean.sensorId = if (tyreBean.sensorId.isNullOrEmpty()) {
                    tyreBean.sensorId
                } else {
                    val hexMode = KvStore.getKv().getInt("TPMS_HEX_MODE", TpmsHexMode.UNKNOW.hexMode)
                    when {
                        hexMode==-1||hexMode==0 -> tyreBean.sensorId
                        else ->  UnitConverter.hexToDecimal(tyreBean.sensorId!!)
                    }
                }
                // Pressure mode -1 or 0 appends " Kpa" to the raw value, for example "230" becomes
                // "230 Kpa". Mode 1 converts with percentToFraction and adds " Bar". Any other
                // mode converts with kpaToPsi and adds " Psi". No unit is added when a converter
                // returns "NA".
                bean.pressure = if (tyreBean.pressure.isNullOrEmpty()) {
                    tyreBean.pressure
                } else {
                    // 接口获取到的胎压单位是Kpa
                    val pressMode = KvStore.getKv().getInt("TPMS_PRESS_MODE", TpmsPressMode.UNKNOW.pressMode)
                    when {
                        pressMode==-1||pressMode==0 -> "${tyreBean.pressure} Kpa"
                        pressMode==1 ->   {
                            var value = UnitConverter.percentToFraction(tyreBean.pressure!!)
                            value += if (value!="NA")" Bar" else ""
                            value
                        }
                        else ->   {
                            var value = UnitConverter.kpaToPsi(tyreBean.pressure!!)
                            value += if (value!="NA")" Psi" else ""
                            value
                        }
                    }
                }
                beans.add(bean)
            }
            mViewModel.updateList(beans)
        }
    }

    /**
     * Debounce: a pending pass is cancelled only when the new edit is for the same field kind. Two
     * width edits within 1.5 s leave one pass, but a width edit followed by a ratio edit leaves
     * both passes scheduled.
     */
    private val mCallback: (Int?, String?, TyreEnum) -> Unit = { odo, value, e ->
        if (workRun != null && odoType == e){
            mHandler.removeCallbacks(workRun!!)
        }
        odoType = e
        workRun = Runnable{
            (adapter?.items2 as List<TPMSReportBean>?)?.forEachIndexed { index, bean ->
                val valueChanged = bean.callback
                // The bean's callback is removed while fillIfEmpty writes into the bean and
                // restored afterwards. If the bean fires its callback on change, that write
                // therefore cannot post another fill pass.
                bean.callback = null
                // Only rows that fillIfEmpty reports as changed are redrawn.
                if(TyreUtils.fillIfEmpty(e,bean,value)){
                    adapter?.notifyItemChanged(index)
                }
                bean.callback = valueChanged
            }
        }
        mHandler.postDelayed(workRun!!, 1500)
    }

    /**
     * Builds the option query from the row's current fields. Null or blank fields become empty and
     * others are trimmed, so a width of " 205 " with everything else unset gives
     * "w=205,a=,r=,s=,l=".
     */
    private val mOnClickListener = {index:Int, v: View, bean: TPMSReportBean, type: TyreEnum->
        fun cleanValue(value: String?): String = value?.trim().takeUnless { it.isNullOrBlank() } ?: ""
        val odo = buildString {
            append("w=${cleanValue(bean.width)},")
            append("a=${cleanValue(bean.ratio)},")
            append("r=${cleanValue(bean.size)},")
            append("s=${cleanValue(bean.speed)},")
            append("l=${cleanValue(bean.weight)}")
        }
        val list = TyreUtils.getOptions(type, odo)
        showPop(v, list, index,bean,type)
    }

    /** 保存并退出  */
    private fun onSaveConfirmed(@StringRes btn: Int): Boolean {
        // Choosing "yes" at the exit prompt opens the save dialog in save mode with exit set, so
        // presenter.refresh follows a successful save.
        showSaveDialog(false, true)
        return true
    }

    /** 点击退出  */
    private fun onExitConfirmed(@StringRes btn: Int): Boolean {
        // Choosing "no" leaves without saving.
        presenter.refresh()
        return true
    }

    /**
     * Handles the confirm button of the save dialog.
     *
     * @param grid true to generate the PDF, false to save the report
     * @param exit true to exit after save
     */
    private fun onSaveDialogConfirm(grid: Boolean, exit: Boolean, @StringRes btn: Int): Boolean {
        // In PDF mode the dialog's pendingRef is used as the reference. In save mode the plate
        // number entered in the dialog is used.
        if (grid) {
            generatePDF(reportDialog?.pendingRef)
        } else {
            save(reportDialog?.plateNumber?.get(), exit)
        }
        return true
    }

    /** 保存弹窗点击取消  */
    private fun onSaveDialogCancel(exit: Boolean, @StringRes btn: Int): Boolean {
        // Cancel also leaves only when the dialog came from the exit prompt.
        if (exit) {
            presenter.refresh()
        }
        return true
    }

    /**
     * Shows the exit confirmation dialog.
     */
    fun showExitConfirm() {
        // Any earlier prompt is dismissed first, so at most one of these prompts is held.
        confirmDialog?.dismissAllowingStateLoss()
        confirmDialog = MessageDialog().apply {
            setTitleRes(R.string.vci_upgrade_title)
            setMessageRes(R.string.back_with_save_edit)
            setPositiveButton(R.string.mine_product_yes,::onSaveConfirmed)
            setNegativeButton(R.string.mine_product_no, ::onExitConfirmed)
        }
        confirmDialog?.showSafely(childFragmentManager)
    }

    /**
     * Generates and opens a PDF report.
     *
     * @param refNo custom reference number (auto-generated if blank)
     */
    fun generatePDF(refNo: String?) {
        // The PDF is built from the adapter's rows as currently edited.
        val listData = adapter?.items2 as List<TPMSReportBean>?
        if (listData == null) {
            ToastHelper.showShortResource(context, R.string.file_open_failed)
            return
        }

        // With no reference given, a per-day counter is used. If the stored date differs from
        // today, the counter is reset to 0 and today is stored. The stored count plus one is then
        // padded to three digits, so a counter of 0 yields today's yyyyMMdd followed by "001".
        val ref = if (refNo.isNullOrBlank()) {
            val pdfRef = KvStore.getKv().getString("TPMS_REPORT_OUR_REF_TIME", "")
            val currentTime = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(System.currentTimeMillis())
            if (pdfRef != currentTime) {
                KvStore.getKv().putInt("TPMS_REPORT_OUR_REF_COUNT", 0)
                KvStore.getKv().putString("TPMS_REPORT_OUR_REF_TIME", currentTime)
            }
            val count = KvStore.getKv().getInt("TPMS_REPORT_OUR_REF_COUNT", 0) + 1
            currentTime + String.format(Locale.getDefault(), "%03d", count)
        } else {
            // Slashes are replaced because the reference becomes part of the file name.
            refNo.replace("/", "_")
        }

        // The !! throws if no path comes back, and an empty path stops the export silently.
        val fileName = FileUtil.generatePdfFilePath("TPMS-Report-$ref")!!
        if (fileName.isEmpty()) return

        viewLifecycleOwner.lifecycleScope.launch {
            // A loading dialog the user cannot cancel covers the IO work and is dismissed after
            // withContext returns.
            showLoading2(LoadingDialog.Builder(R.string.waiting).setCancelable2(false))
            withContext(Dispatchers.IO) {
                val pdf = DiagPdfReportManager("TPMS Report", fileName)
                // A blank, missing or non-numeric mileage becomes 0. It is then grouped for
                // display, so 123456 prints as "123,456".
                val km = runCatching {mViewModel.mileage.get()?.trim()?.takeIf { it.isNotBlank()}?.toLong()?:0L}.getOrDefault(0L)
                // The presenter's name is used first, then the session's vehicle name, and finally
                // an empty string.
                val name = presenter.name?.takeIf { it.isNotBlank() } ?:ReportSession.getInstance().vehicleName
                pdf.setupVehicleReport(mViewModel.vin.get(), name?.takeIf { it.isNotEmpty()}?:"",DecimalFormat("#,###").format(km),refNo)

                // 交换右前轮和左后轮的位置
                val rfIndex = listData.indexOfFirst { it.title == context.getString(R.string.string_tyre_rf) }
                val rlIndex = listData.indexOfFirst { it.title == context.getString(R.string.string_tyre_rl) }
                val itemsRet = ArrayList<TPMSReportBean>()
                itemsRet.addAll(listData)
                itemsRet.swapItems(rfIndex, rlIndex)
                pdf.appendTpmsReport(itemsRet)
                pdf.closeDocument()
            }
            dismissLoading()
            // The viewer opens only after the document has been closed on the IO thread.
            PDFDisplayActivity.launch(context, fileName, context.getString(R.string.content_pdf))
        }
    }

    /**
     * Saves the report.
     *
     * @param plateNumber plate number
     * @param exit true to exit after save
     */
    fun save(plateNumber: String?, exit: Boolean) {
        // Without adapter rows there is nothing to save, so a failure toast is shown and nothing
        // else happens.
        val list = adapter?.items2 as List<TPMSReportBean>? ?: run {
            ToastHelper.showShortResource(FXApplication.getApplication(), R.string.save_failed)
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            showLoading2(LoadingDialog.Builder(R.string.waiting).setCancelable2(false))
            withContext(Dispatchers.IO) {
                val name = presenter.name?.takeIf { it.isNotBlank() } ?:ReportSession.getInstance().vehicleName
                // The report is written off the main thread. The success toast and the optional
                // exit run only after saveReport returns.
                mViewModel.saveReport(plateNumber,name?.takeIf { it.isNotBlank()} ?:"",list)
            }
            dismissLoading()
            ToastHelper.showShortResource(FXApplication.getApplication(), R.string.save_success)

            if (exit) {
                presenter.refresh()
            }
        }
    }

    /**
     * Shows the save report dialog.
     *
     * @param grid true to generate the PDF on confirm, false to save the report
     * @param exit true to exit after successful save
     */
    fun showSaveDialog(grid: Boolean = false, exit: Boolean = false) {
        // The dialog is bound to mViewModel.plateNumber, which is how onSaveDialogConfirm reads
        // back the plate. Each button lambda captures the grid and exit flags of this call.
        reportDialog?.dismiss()
        reportDialog = SaveTPMSReportDialog(mViewModel.plateNumber).apply {
            setTitleRes(R.string.vci_upgrade_title)
            setCancelOnTouchOutside(false)
            setCancelable(false)
            addButton(0,R.string.title_confirm){ buttonId -> onSaveDialogConfirm(grid,exit, buttonId)}
            addButton(1,R.string.cancel){ buttonId ->onSaveDialogCancel(exit, buttonId)}
        }
        reportDialog?.showSafely(childFragmentManager)
    }

    /**
     * Shows a dropdown list of [choices] below [anchor].
     */
    private fun showPop(anchor: View, choices: List<String>, position: Int, bean: TPMSReportBean?, type: TyreEnum) {
        // With no choices, nothing is shown and any popup already open stays open.
        if (choices.isEmpty()) return
        popupWindow?.dismiss()
        val ctx = context

        // The current value's index is used both to highlight the option and to scroll to it.
        val currentIndex = TyreUtils.indexOfValue(type, choices,bean)
        popupWindow = PopupWindow(ctx).apply {
            width = anchor.width
            // Fewer than four choices wrap to their content. Longer lists are capped at dp_108 and
            // scroll.
            height = if (choices.size<4) ViewGroup.LayoutParams.WRAP_CONTENT else ctx.resources.getDimensionPixelSize(R.dimen.dp_108)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A touch outside the popup dismisses it.
            isOutsideTouchable = true
            val listView = ListRecyclerView(ctx).apply {
                addRoundedBorder(radius = ctx.resources.getDimension(R.dimen.dp_2))
                addItemDecoration(
                    EdgeDividerItemDecoration(ctx.resources.getDrawable(R.drawable.divider_horizontal_line, null),1,"middle"))
                adapter = TPMSPOPListAdapter(currentIndex, block =  { v, _, data ->
                    when(v.id){
                        R.id.ll_layout->{
                            // A null bean with position -1 is the mileage-unit picker started from
                            // popEventsFlow: the chosen unit is stored and pushed to the view
                            // model. Otherwise the chosen value is written into the row's field,
                            // with "Any" stored as empty, and the row is redrawn.
                            if (bean!=null && -1 !=position){
                                TyreUtils.setValueFor(type,bean,if(data=="Any") "" else data)
                                this@TPMSReportFragment.adapter?.notifyItemChanged(position)
                            }else{
                                KvStore.getKv().putString("TPMS_TYRE_MILEAGE_UNIT",data)
                                mViewModel.mileageUnit.set(data)
                            }
                        }
                    }
                    popupWindow?.dismiss()
                }).also {
                    it.replaceItems(choices)
                }
            }
            contentView = listView
            listView.scrollToPosition(currentIndex)
            showAsDropDown(anchor, 0, 4)
        }
    }

    override fun onClick(view: View) {
        // fb_review opens the dialog in PDF mode. Any other view, such as fb_save, opens it in
        // save mode. Neither path exits afterwards.
        if (R.id.fb_review ==view.id){
            showSaveDialog(true, false)
        }else{
            showSaveDialog(false, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The keyboard padding helper and the binding belong to this view, so they are released
        // with it.
        recyclerHelper?.detach()
        mBinding?.unbind()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Any key first closes an open dropdown. Back is consumed to show the exit prompt, and
        // other keys go to the superclass.
        popupWindow?.dismiss()
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            showExitConfirm()
        } else {
            return super.onKeyDown(keyCode, event)
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.rv)
        activity?.apply {
            recyclerHelper = KeyboardPaddingHelper(this, recyclerView)
        }
        disableItemAnimations(recyclerView)
        // The adapter is created once per fragment instance and reused across view recreation.
        if (adapter == null) {
            adapter = TPMSReportAdapter(mViewModel.visible,mOnClickListener)
        }
        recyclerView?.setAdapter(adapter)

        view.findViewById<View>(R.id.fb_review).setOnClickListener(this)
        view.findViewById<View>(R.id.fb_save).setOnClickListener(this)
        lifecycleScope.launchWhenResumed {
        // Each anchor emitted opens the miles/km unit picker below it, with no row attached.
        mViewModel.popEventsFlow.collect { anchor ->
                    showPop(anchor,listOf(getString(R.string.mileage_miles),getString(R.string.mileage_km)),-1,null, TyreEnum.TYRE_WIDTH)
                }
            }
        lifecycleScope.launchWhenResumed {
            // Rows produced by updateList reach the list here.
            mViewModel.reportListFlow.collect { value ->
                adapter?.replaceItems(value)
            }
        }
        // Restores the saved mileage unit, defaulting to the miles string.
        mViewModel.mileageUnit.set(KvStore.getKv().getString("TPMS_TYRE_MILEAGE_UNIT",getString(R.string.mileage_miles)))

        mBinding = DataBindingUtil.bind(view)

        mBinding?.setVariable(27,mViewModel)
    }

    /**
     * Hiding the rows goes through the same exit prompt as the back key.
     */
    override fun hideRows() { showExitConfirm() }
}
