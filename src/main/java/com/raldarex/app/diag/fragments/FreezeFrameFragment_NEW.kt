/*
 * Shows freeze-frame diagnostic items in a bordered list and lets the user go back or save them
 * into a report. onViewCreated creates the adapter, wires both buttons to one click listener and
 * registers a unit listener, which onDestroyView removes. showAlertsAt pushes items into the
 * adapter, and unit changes reformat them through it. Saving disables the save button and hands
 * the presenter's data to the ReportSession singleton. SaveCallback then re-enables the button and
 * shows a toast; for a real report id it also starts PDF generation, whose PrintCallback shows and
 * hides a loading dialog.
 */
package com.raldarex.app.diag.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import action.log.ActionLogger
import app.dialog.LoadingDialog
import app.diag.adapter.FreezeFrameAdapter
import app.storage.KvStore
import app.ui.callbacks.DiagViewMarker
import app.ui.callbacks.ListNamedView
import com.raldarex.app.FXApplication
import com.raldarex.app.diag.PdfGenerateAndPrintUtil
import com.raldarex.app.diag.fragments.base.ListDiagFragment
import com.raldarex.app.diag.models.VehicleHelper
import com.raldarex.app.diag.report.ReportSession
import com.raldarex.businesslib.addRoundedBorder
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.diag.datas.FreezeFrameDiagData
import com.raldarex.foxscan.phone.R
import com.raldarex.unit.UnitChangeListener
import com.raldarex.unit.UnitChangeManager
import com.raldarex.unit.UnitType
import ui.ToastHelper

@ContentLayout(resId = R.layout.fragment_base_diag_value_unit_layout)
@SuppressLint("NonConstantResourceId")
class FreezeFrameFragment_NEW : ListDiagFragment<DiagViewMarker>(), ListNamedView {

    private lateinit var adapter: FreezeFrameAdapter
    private lateinit var mButtonSave: Button

    override fun showAlerts(alerts: List<Any?>?) {}
    override fun showHeader(header: String?) {}

    override fun onDestroyView() {
        super.onDestroyView()
        UnitChangeManager.getInstance().removeListener(unitSettingListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UnitChangeManager.getInstance().addListener(unitSettingListener)
        recyclerView.addRoundedBorder(0, 0f, resources.getDimension(R.dimen.dp_8))

        adapter = FreezeFrameAdapter()
        recyclerView.adapter = adapter
        mButtonSave = view.findViewById(R.id.fb_save)
        contentView = view.findViewById(R.id.fb_back)
        // contentView holds the back button here; both buttons share buttonClickListener, which
        // branches on the clicked view's id.
        contentView!!.setOnClickListener(buttonClickListener)
        mButtonSave.setOnClickListener(buttonClickListener)

        VehicleHelper.hideDiagView(view)
    }

    private val buttonClickListener = View.OnClickListener { v: View -> onButtonClick(v) }

    private fun onButtonClick(view: View) {
        val id = view.id
        if (id == R.id.fb_back) {
            if (recyclerView == null || !recyclerView.isScrolling) {
                // Back is logged only when the list is not scrolling, the presenter is capturing
                // and the stored "CAPTURE_SWITCH" flag is true; an unset flag counts as false.
                if (presenter != null && presenter.isCapturing() && KvStore.getKv().getBoolean("CAPTURE_SWITCH", false)) {
                    ActionLogger.logBack(titleBar?.titleText)
                }
            }
            // Back navigation runs even while scrolling; only the logging is skipped.
            activity?.onBackPressed()
        } else if (id == R.id.fb_save) {
            // With no presenter or no data, the tap does nothing and the save button stays
            // enabled.
            if (presenter == null || presenter.getData() == null) {
                return
            }
            // Disabled to block repeated saves until SaveCallback re-enables it in onResult or
            // onDismissed.
            mButtonSave.isEnabled = false
            ReportSession.getInstance()
                .setFreezeFrameData((presenter.getData() as FreezeFrameDiagData).uiData)
            ReportSession.getInstance()
                .saveFreezeFrame(context, childFragmentManager, SaveCallback(this))
        }
    }

    override fun showAlertsAt(alerts: List<Any?>?, timestamp: Long) {
        // The list is cast without checking its element type and passed on as is, including null.
        @Suppress("UNCHECKED_CAST")
        adapter.updateItems(alerts as List<FreezeFrameDiagData.ItemInfo>?)
    }

    private val unitSettingListener: UnitChangeListener = object : UnitChangeListener {
        override fun onUnitChanged(value: Int) {
            Log.i(FragmentName, "onUnitSetting: value=$value")
            // The stored integer setting becomes a UnitType so the adapter can redisplay values in
            // the new unit.
            val unitType: UnitType = UnitType.init(value)
            adapter.onUnitChanged(unitType)
        }
    }

    private class SaveCallback(
        private val fragment: FreezeFrameFragment_NEW
    ) : ReportSession.ActionListener {
        override fun onResult(
            isSuccess: Boolean, reportId: Long,
            emailResult: String?,
            isSelf: Boolean,
            isWaiting: Boolean,
            sendToWMS: Boolean
        ) {
            // When the fragment is not visible, the result is ignored and the save button remains
            // disabled.
            if (!fragment.isVisible) return // 使用传入的 fragment 引用
            fragment.mButtonSave.isEnabled = true

            Log.d(
                FragmentName,
                "onClick: isSuccess = $isSuccess , rowId = $reportId"
            )
            if (isSuccess) {
                ToastHelper.showShortResource(
                    FXApplication.getContext(),
                    R.string.save_success
                )
                // A report id of -1 gets only the success toast and no PDF generation.
                if (-1L != reportId) {
                    PdfGenerateAndPrintUtil.generatePDF(
                        fragment.activity,
                        reportId,
                        emailResult,
                        isSelf,
                        isWaiting,
                        sendToWMS,
                        PrintCallback(fragment)
                    )
                }
            } else {
                ToastHelper.showShortResource(fragment.context, R.string.save_failed)
            }
        }

        override fun onDismissed() {
            // Closing the save flow without a result re-enables saving and shows no toast.
            fragment.mButtonSave.isEnabled = true
        }

        private class PrintCallback(
            private val fragment: FreezeFrameFragment_NEW
        ) : PdfGenerateAndPrintUtil.PdfGenerateCallback {
            /**
             * onStarted and onFinished bracket PDF generation, so the loading dialog stays up
             * exactly while it runs.
             */
            override fun onStarted() {
                fragment.showLoading2(
                    LoadingDialog.Builder(
                        R.string.loading_info
                    )
                )
            }

            override fun onFinished() {
                fragment.dismissLoading()
            }
        }
    }

    companion object {
        private const val FragmentName = "FreezeFrameFragment_NEW"
    }
}
