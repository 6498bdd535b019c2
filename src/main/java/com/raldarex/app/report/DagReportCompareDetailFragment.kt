/*
 * Shows one saved diagnostic report as an editable list, lets the user rename its title, and saves
 * or prints it through DiagReportDetailPresenter. onViewCreated builds the adapter, attaches the
 * presenter to this fragment as its ReportScreenView, and then asks it to load the report by the
 * id from the arguments. The presenter answers through the overridden view callbacks. Save and
 * print both read the head bean and the first custom item bean back out of the adapter's items and
 * pass their fields to updateReport. Back presses are intercepted so that edits the presenter
 * detects can be saved or dropped first.
 */
package com.raldarex.app.report

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.raldarex.app.datamanager.PDFDisplayFragment
import com.raldarex.app.diag.report.ReportSession
import com.raldarex.app.report.beans.DiagReportCustomItemBean
import com.raldarex.app.report.contract.DiagReportDetailPresenter
import com.raldarex.app.report.contract.ReportScreenView
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.common.utils.ListUtils
import com.raldarex.foxscan.phone.R
import app.diag.report.ReportDetailAdapter
import app.dialog.InputDialog
import app.dialog.LoadingDialog
import app.dialog.MessageDialog
import json.JsonUtils
import app.model.CategoryBean
import app.model.DiagReportDetailHeadBean
import ui.ToastHelper

@ContentLayout(resId = R.layout.fragment_diag_report_deatil_layout)
@SuppressLint("NonConstantResourceId")
class DagReportCompareDetailFragment : BaseFragment(), ReportScreenView, View.OnClickListener {

    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: ReportDetailAdapter? = null
    private var presenter: DiagReportDetailPresenter? = null
    /**
     * Report id read from the arguments; it stays 0 when there are no arguments or no "id" key,
     * and that 0 is still passed to loadReport.
     */
    private var id: Long = 0L
    private var confirmDialog: MessageDialog? = null

    // 是否有未保存的修改
    private fun hasUnsavedChanges(): Boolean {
        // Returns false whenever the presenter or adapter is null, the item list is empty, or the
        // list holds no DiagReportDetailHeadBean; otherwise the presenter compares the head fields
        // against the report stored for id.
        return presenter?.let { p ->
            mAdapter?.let { adapter ->
                if (ListUtils.isEmpty(adapter.items)) return false
                val dagReportDetailHeadBean =
                    adapter.items.find { it is DiagReportDetailHeadBean } as? DiagReportDetailHeadBean
                        ?: return false
                p.isReportChanged(
                    id,
                    dagReportDetailHeadBean.make,
                    dagReportDetailHeadBean.vinCode,
                    dagReportDetailHeadBean.plateNumber,
                    dagReportDetailHeadBean.model,
                    dagReportDetailHeadBean.mileage,
                    dagReportDetailHeadBean.color,
                    dagReportDetailHeadBean.year,
                    dagReportDetailHeadBean.capacity,
                    dagReportDetailHeadBean.status,
                    dagReportDetailHeadBean.engine,
                    dagReportDetailHeadBean.registration,
                )
            } ?: false
        } ?: false
    }

    /**
     * Does nothing when the presenter is null or no head bean is in the list; isPrint is
     * forwarded, so this one path serves both the save and the print button.
     */
    private fun saveReport(isPrint: Boolean) {
        presenter?.let {
            val dagReportDetailHeadBean =
                mAdapter!!.items.find { it is DiagReportDetailHeadBean } as DiagReportDetailHeadBean?
                    ?: return
            // Default used when the list has no custom item: an empty DiagReportCustomItemBean is
            // still serialized to JSON and sent, so updateReport always receives a custom-items
            // string.
            var dagReportCustomItemBean = DiagReportCustomItemBean()
            for (`object` in mAdapter!!.items) {
                if (`object` is DiagReportCustomItemBean) {
                    dagReportCustomItemBean = `object`
                    // Only the first custom item bean is taken; any later ones are not sent.
                    break
                }
            }
            it.updateReport(
                id,
                dagReportDetailHeadBean.make,
                dagReportDetailHeadBean.vinCode,
                dagReportDetailHeadBean.plateNumber,
                dagReportDetailHeadBean.model,
                dagReportDetailHeadBean.mileage,
                dagReportDetailHeadBean.color,
                dagReportDetailHeadBean.year,
                dagReportDetailHeadBean.capacity,
                dagReportDetailHeadBean.status,
                dagReportDetailHeadBean.engine,
                dagReportDetailHeadBean.registration,
                JsonUtils.getInstance().toJson(dagReportCustomItemBean),
                isPrint
            )
        }
    }

    /**
     * Shows the save-success toast and leaves the screen whenever the presenter calls this.
     */
    override fun hideProgress() {
        ToastHelper.showShortResource(context, R.string.save_success)
        popBackStackIfPossible()
    }

    /**
     * Replaces the adapter contents; mAdapter must already exist, and onViewCreated ensures this
     * by creating it before loadReport. A null or blank report title skips the showError call.
     */
    override fun showReports(dataList: List<*>) {
        mAdapter!!.setItems(dataList)
        val title: String? = presenter?.reportTitle
        if (title.isNullOrBlank()) return
        showError(title)
    }

    override fun refresh() {
        // Non-cancelable waiting dialog, closed again by dismissDialog.
        showLoading2(LoadingDialog.Builder(R.string.waiting).setCancelable2(false))
    }

    override fun dismissDialog() {
        dismissLoading()
    }

    /**
     * Opens the generated PDF in PDFDisplayFragment with the given name and path.
     */
    override fun showMessage(fileName: String, filePath: String) {
        pushFragmentWithArgs(
            PDFDisplayFragment::class.java,
            true,
            PDFDisplayFragment.newArguments(fileName, filePath)
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fb_cancel -> {
                popBackStackIfPossible()
            }

            R.id.fb_save -> {
                saveReport(false)
            }

            R.id.fb_print -> {
                saveReport(true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into this fragment after it is
        // destroyed.
        presenter?.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = view.findViewById(R.id.rv)
        view.findViewById<View>(R.id.fb_print).setOnClickListener(this)
        view.findViewById<View>(R.id.fb_save).setOnClickListener(this)
        view.findViewById<View>(R.id.fb_cancel).setOnClickListener(this)
        mAdapter = ReportDetailAdapter(context)
        mRecyclerView?.adapter = mAdapter
        // Keeps the list itself from taking focus.
        mRecyclerView?.isFocusable = false
        mRecyclerView?.isFocusableInTouchMode = false
        presenter = DiagReportDetailPresenter(activity)
        presenter!!.attachView(this)
        // Only CategoryBean rows react to clicks; tapping one opens a rename dialog prefilled with
        // the current category text.
        mAdapter!!.setItemClickListener { pos: Int ->
            val item: Any? = mAdapter!!.items[pos]
            if (item is CategoryBean) {
                val inputDialog: InputDialog = input.InputDialog.createRenameDialog()
                val title = String.format(
                    "%s%s",
                    getString(R.string.mine_account_modify),
                    getString(R.string.title_title)
                )
                inputDialog.setTitleText(title)
                inputDialog.inputText = item.category
                // On confirm the new text becomes both the presenter's report title and the row's
                // category, and only that row is redrawn; returning true lets the dialog close.
                inputDialog.setPositiveListener {
                    val it = inputDialog.inputText
                    presenter!!.reportTitle = it
                    item.category = it
                    mAdapter!!.notifyItemChanged(pos)
                    true
                }
                inputDialog.showSafely(childFragmentManager)
            }
        }
        val args = bundle
        if (null != args) {
            id = args.getLong("id")
        }
        // Called last, after the presenter is attached and the adapter is in place, so showReports
        // can fill the list.
        presenter!!.loadReport(id)
    }

    /**
     * The back key is always consumed: with unsaved changes the exit dialog decides what happens,
     * otherwise the screen is popped directly. Other keys go to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUnsavedChanges()) {
                showExitConfirmDialog()
                return true
            }
            popBackStackIfPossible()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showExitConfirmDialog() {
        // Any dialog still showing from an earlier back press is dismissed first, so only one is
        // on screen.
        if (confirmDialog != null) {
            confirmDialog!!.dismissAllowingStateLoss()
            confirmDialog = null
        }
        confirmDialog = MessageDialog()
        confirmDialog?.setTitleResId(R.string.vci_upgrade_title)
        confirmDialog?.setMessageRes(R.string.back_with_save_edit)
        // Yes saves without printing.
        confirmDialog?.setPositiveButton(R.string.mine_product_yes) {
            saveReport(false)
            return@setPositiveButton true
        }
        // No leaves without saving and clears the records held by ReportSession.
        confirmDialog?.setNegativeButton(R.string.mine_product_no) {
            popBackStackIfPossible()
            ReportSession.getInstance().clearRecords()
            true
        }
        confirmDialog?.showSafely(childFragmentManager)
    }

    companion object
}
