/*
 * Drives a TpmsDataView and relays its actions as replies tagged with visualId. Received data sets
 * the TPMS state, header and function list. Updated data goes through the base handler and then
 * reloads unless paused. Back clears the view first, and close may consume AppFlags.enabled
 * instead.
 */
package com.raldarex.diag.presenters

import android.util.Log
import com.raldarex.diag.datas.DiagTPMSData
import com.raldarex.diag.datas.base.BaseDiagData
import com.raldarex.diag.datas.replays.DiagTPMSReplyData
import com.raldarex.diag.datas.replays.DiagTPMSReplyTriggerData
import app.config2.AppFlags
import base.BaseDiagPresenter
import app.ui.callbacks.ParamCallback
import app.ui.callbacks.TpmsDataView

class TpmsPresenter : BaseDiagPresenter(), ParamCallback {
    override fun showSelection(position: Int, tpmsState: Int, activeId: String, unitType: String) {
        DiagTPMSReplyTriggerData
            .replyData(position, visualId, tpmsState, activeId, unitType)
            .replyToSTD()
    }

    override fun onDataReceived(data: BaseDiagData<*>?) {
        displayTpmsData(data as DiagTPMSData?)
    }

    override fun setResult(code: Int) {
        Log.e("TAG", "clickModuleButton: reply data")
        DiagTPMSReplyData.replyData(code, visualId).replyToSTD()
    }

    override fun onDataUpdated(data: BaseDiagData<*>?) {
        showTpmsData(data as DiagTPMSData?)
    }

    fun showTpmsData(data: DiagTPMSData?) {
        // The base update always runs first; loadData follows only when not paused.
        super.onDataUpdated(data)
        if (paused) return
        loadData()
    }

    /**
     * @param data DiagTPMSData to be presented
     */
    fun displayTpmsData(data: DiagTPMSData?) {
        data ?: return
        val view = this.view as TpmsDataView? ?: return
        if (!view.isVisible) return

        data.uiData?.let {
            // State 1 is shown as 0 and every other value unchanged, so 1 gives 0 and 2 gives 2.
            val current = if (it.current == 1) 0 else it.current
            view.setTpmsState(current)
            view.showHeader(it.visualId, it.title)
            it.functionList?.let { list ->
                view.showTpmsData(list, data.uiData as DiagTPMSData.UIData)
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Both paths return super.onBackPressed(); clearTpms runs first only when a view is
        // attached.
        val view = this.view as TpmsDataView?
        view?.clearTpms() ?: return super.onBackPressed()
        return super.onBackPressed()
    }

    override fun onClose() {
        // The flag works as a one-shot skip: the first close after it is set only clears it, and a
        // later close reaches the base handler.
        if (AppFlags.enabled) {
            AppFlags.enabled = false
            return
        }
        super.onClose()
    }
}
