/*
 * Bridges an auto-scan screen and the diagnostic data stream: incoming CTAutoScanDiagData is
 * pushed to a ScanControlView, and user actions (back, clearing fault codes, freeze frame, help)
 * become reply objects. Each action stores its reply in the single pendingReply slot, and
 * flushPendingReply sends it at once only while isUpdating is set. Otherwise handleData sends it
 * on the next data round instead of refreshing the view. A second action before that send replaces
 * the first reply.
 */
package com.raldarex.diag.presenters

import base.BaseDiagPresenter
import com.raldarex.diag.datas.CTAutoScanDiagData
import com.raldarex.diag.datas.base.BaseDiagData
import com.raldarex.diag.datas.base.BaseReplyData
import com.raldarex.diag.datas.replays.ButtonReplyData
import com.raldarex.diag.datas.replays.CTAutoScanClearReplyData
import com.raldarex.diag.datas.replays.CTAutoScanReplyData
import app.ui.callbacks.ScanControlView

class CTAutoScanPresenter : BaseDiagPresenter() {
    private var pendingReply: BaseReplyData<*>? = null

    override fun onDiagData(data: BaseDiagData<*>) {
        data as CTAutoScanDiagData
        applyData(data)
    }

    override fun handleBaseData(data: BaseDiagData<*>) {
        data as CTAutoScanDiagData
        handleData(data)
    }

    override fun onBack(): Boolean {
        // While a scan is running, back is consumed and no reply is built.
        if ((view as ScanControlView?)?.isRunning() == true) {
            return true
        }
        data?.let { data ->
            data as CTAutoScanDiagData
            pendingReply = ButtonReplyData.buildBack(
                data.uiDataType, data.uiVisualId, data.uiData.subVisualId
            )
            flushPendingReply()
        }
        return true
    }

    fun handleData(data: CTAutoScanDiagData) {
        if (isUpdating) {
            return
        }
        // When a queued reply is sent, this round skips refreshView.
        if (sendPendingReply()) {
            return
        }
        refreshView()
    }

    fun applyData(data: CTAutoScanDiagData?) {
        // Nothing is shown if the data, its uiData or the view is null.
        data?.uiData?.let {
            (view as ScanControlView?)?.run {
                it.status.toInt().let { status ->
                    it.systemType.toInt().let { type ->
                        setRange(status, type)
                    }
                }
                showList(it.itemInfoList)
                setVisualId(it.visualId, "")
            }
        }
    }

    /**
     * 故障代码清除
     */
    fun clearFaultCodes(ids: List<Long>, isAll: Boolean) {
        data?.let { data ->
            data as CTAutoScanDiagData
            pendingReply =
                CTAutoScanClearReplyData.clearFaultCode(
                    data.uiVisualId,
                    data.uiSubVisualId,
                    ids,
                    isAll
                )
            flushPendingReply()
        }
    }

    // 服务编号后冻结帧数据
    fun clickFreeze(id: Long, dtcID: String) {
        data?.let { data ->
            data as CTAutoScanDiagData
            pendingReply =
                CTAutoScanReplyData.clickFreeze(data.uiVisualId, data.uiSubVisualId, id, dtcID)
            flushPendingReply()
        }
    }

    // 服务编号后说明帮助
    fun clickHelp(id: Long, dtcID: String) {
        data?.let { data ->
            data as CTAutoScanDiagData
            pendingReply =
                CTAutoScanReplyData.clickHelp(
                    data.uiVisualId,
                    data.uiSubVisualId,
                    id,
                    dtcID
                )
            flushPendingReply()
        }
    }

    // 更新中立即发送，否则在下次数据处理时发送
    fun flushPendingReply() {
        if (isUpdating) sendPendingReply()
    }

    /**
     * Synchronized, so concurrent callers cannot both see the same reply and send it twice; it is
     * cleared right after replyToSTD.
     */
    @Synchronized
    fun sendPendingReply(): Boolean {
        if (pendingReply != null) {
            pendingReply!!.replyToSTD()
            pendingReply = null
            return true
        }
        return false
    }

}
