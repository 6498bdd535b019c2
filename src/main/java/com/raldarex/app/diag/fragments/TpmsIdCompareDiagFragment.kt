/*
 * Shows a TPMS ID comparison list and lets the user go back or save it as a report. showIdCompare
 * replaces the adapter's items with the list inside the supplied data. Save copies the presenter's
 * current TpmsIdCompareData into the ReportSession singleton and starts saveTpms. The save button
 * stays disabled until SaveResultHandler receives a result or a dismissal. When a save succeeds
 * with a real report id, a PDF is generated while a loading dialog is shown.
 */
package com.raldarex.app.diag.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import action.log.ActionLogger
import app.dialog.LoadingDialog
import app.log.Logger
import app.storage.KvStore
import app.ui.callbacks.DiagCallbackMarker
import app.ui.callbacks.TpmsCompareView
import com.raldarex.app.diag.PdfGenerateAndPrintUtil
import com.raldarex.app.diag.adapters.TpmsIdCompareAdapter
import com.raldarex.app.diag.fragments.base.ListDiagFragment
import com.raldarex.app.diag.report.ReportSession
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.diag.datas.TpmsIdCompareData
import com.raldarex.foxscan.phone.R
import ui.ToastHelper

@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.layout_tpms_id_compare_diag_layout)
class TpmsIdCompareDiagFragment : ListDiagFragment<DiagCallbackMarker?>(), TpmsCompareView {

    var adapter: TpmsIdCompareAdapter? = null
    private var saveButton: Button? = null

    private fun onBackClick(view: View) {
        // Back is answered (and logged) only when the list is not scrolling; the vehicle
        // software's next screen then replaces this one.
        if (recyclerView?.isScrolling != true) {
            presenter?.apply {
                if (this is DiagCallbackMarker && onBackPressed()) {
                    if (KvStore.getKv().getBoolean("CAPTURE_SWITCH", false)) {
                        ActionLogger.logBack(titleBar?.titleText)
                    }
                }
            }

        }
    }

    private fun onSaveClick(view: View) {
        // The button is disabled so that a second tap cannot start a parallel save.
        // SaveResultHandler turns it back on.
        saveButton?.isEnabled = false
        // This requires a non-null presenter whose getData returns a TpmsIdCompareData. Otherwise
        // the call throws before saving starts.
        ReportSession.getInstance()
            .setTpmsData((presenter!!.getData() as TpmsIdCompareData).uiData)
        ReportSession.getInstance().saveTpms(context, this.childFragmentManager, SaveResultHandler(this))
    }

    override fun showIdCompare(data: TpmsIdCompareData?) {
        Logger.info("TpmsIdCompareDiagDialog", data)
        adapter?.replaceItems(data?.uiData?.itemInfos)
        // A full refresh follows the item replacement, so every row is rebound.
        adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = TpmsIdCompareAdapter(recyclerView)
        // The inherited contentView field holds the back button, and the back click is wired
        // through it.
        contentView = view.findViewById(R.id.fb_back)
        saveButton = view.findViewById(R.id.fb_save)
        recyclerView.setAdapter(adapter)

        contentView.setOnClickListener { this.onBackClick(it) }
        saveButton?.setOnClickListener(this::onSaveClick)
    }

    override fun onReset() {
        // Reset is delegated only to the ListDiagFragment implementation.
        super<ListDiagFragment>.onReset()
    }

    class SaveResultHandler(private val fragment: TpmsIdCompareDiagFragment) : ReportSession.ActionListener {
        override fun onResult(isSuccess: Boolean, reportId: Long, emailResult: String?, isSelf: Boolean, isWaiting: Boolean, sendToWMS: Boolean) {
            // A result that arrives after the fragment stops being visible is dropped, and the
            // save button stays disabled.
            if (!fragment.isVisible) return
            fragment.saveButton?.isEnabled = true
            "onClick: isSuccess = ".plus(isSuccess).plus(" , rowId = ").plus(reportId)
            if (isSuccess) {
                ToastHelper.showShortResource(fragment.context, R.string.save_success)
                // A report id of -1 gets only the success toast; no PDF is generated.
                if (-1L != reportId) {
                    PdfGenerateAndPrintUtil.generatePDF(fragment.activity,
                        reportId,
                        emailResult,
                        isSelf,
                        isWaiting,
                        sendToWMS,
                        object : PdfGenerateAndPrintUtil.PdfGenerateCallback {
                            override fun onStarted() {
                                // The loading dialog opened when PDF generation starts is closed
                                // by onFinished.
                                fragment.showLoading2(
                                    LoadingDialog.Builder(
                                        R.string.loading_info
                                    )
                                )
                            }

                            override fun onFinished() {
                                fragment.dismissLoading()
                            }
                        })
                }
            } else {
                ToastHelper.showShortResource(fragment.context, R.string.save_failed)
            }
        }

        /**
         * A dismissal turns the button back on without a visibility check, unlike onResult.
         */
        override fun onDismissed() {
            fragment.saveButton?.isEnabled = true
        }
    }

    companion object {
        const val SPAN_COUNT = 8
    }
}
