/*
 * Shows an EIA report on an EiaReportView and turns back presses into ButtonReplyData replies.
 * Received data fills the header, report and logs. onBackPressed queues a back reply in
 * pendingReply, and sendPendingReply sends it and clears it. flushPendingReply and onDataUpdated
 * decide when that happens: at once while paused, otherwise on the next data update, in place of
 * the normal refresh.
 */
package com.raldarex.diag.presenters

import com.raldarex.diag.datas.DiagEIAReportData
import com.raldarex.diag.datas.base.BaseDiagData
import com.raldarex.diag.datas.replays.ButtonReplyData
import base.BaseDiagPresenter
import app.ui.callbacks.EiaReportView
import app.ui.callbacks.IntActionCallback

open class EiaReportPresenter : BaseDiagPresenter(), IntActionCallback {
    /**
     * Holds at most one reply, so a second back press before sending replaces the first.
     */
    var pendingReply: ButtonReplyData? = null

    override fun onDataReceived(data: BaseDiagData<*>?) {
        showReportData(data as DiagEIAReportData?)
    }

    open fun showReportData(data: DiagEIAReportData?) {
        data ?: return
        val view = this.view as EiaReportView? ?: return
        if (!view.isVisible) return

        data.uiData?.let {
            view.showHeader(it.visualId, it.title)
            view.showEiaReport(it)
            view.showLogs(it.buttonList)
        }
    }

    override fun setMode(mode: Int) {
        ButtonReplyData.replayButton(
            (diagData as DiagEIAReportData).uiDataType,
            (diagData as DiagEIAReportData).uiData.visualId,
            (diagData as DiagEIAReportData).uiData.subVisualId,
            mode
        )
    }

    fun flushPendingReply() {
        if (paused) sendPendingReply()
    }

    /**
     * A queued reply goes out in place of the refresh of the next data.
     */
    override fun onDataUpdated(data: BaseDiagData<*>?) {
        // While paused the base update always runs; otherwise it runs only when sendPendingReply
        // finds nothing queued.
        if (paused || !sendPendingReply()) super.onDataUpdated(data)
    }

    override fun onBackPressed(): Boolean {
        diagData?.let {
            pendingReply = ButtonReplyData.buildBack(
                (it as DiagEIAReportData).uiDataType,
                (diagData as DiagEIAReportData).uiVisualId,
                (diagData as DiagEIAReportData).uiData.subVisualId
            )
            // The back reply is sent at once while paused; otherwise it waits in pendingReply
            // for the next data.
            flushPendingReply()
        }
        return true
    }

    /**
     * Returns true only when a reply was queued, which lets onDataUpdated know to skip its
     * refresh.
     */
    fun sendPendingReply(): Boolean {
        return pendingReply?.let {
            it.replyToSTD()
            pendingReply = null
            true
        } ?: false
    }
}
