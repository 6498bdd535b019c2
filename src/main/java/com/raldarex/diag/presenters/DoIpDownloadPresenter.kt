/*
 * Passes diagnostic download data to a DoIpDownloadView and sends the user's picks back. Received
 * data is cast to DiagDoIpDownloadData and its uiData is shown. showMessageAt sends a
 * DoIpDownloadReplyData built from the id, the path and visualId.
 */
package com.raldarex.diag.presenters

import com.raldarex.diag.datas.DiagDoIpDownloadData
import com.raldarex.diag.datas.base.BaseDiagData
import com.raldarex.diag.datas.replays.DoIpDownloadReplyData
import base.BaseDiagPresenter
import app.ui.callbacks.DoIpDownloadView
import app.ui.callbacks.IdStringCallback

open class DoIpDownloadPresenter : BaseDiagPresenter(), IdStringCallback {
    override fun showMessageAt(id: Int, path: String) {
        DoIpDownloadReplyData.replyData(id, path, visualId)
            .replyToSTD()
    }

    override fun onDataReceived(data: BaseDiagData<*>?) {
        showUIData(data as DiagDoIpDownloadData?)
    }

    override fun onClose() {

    }

    open fun showUIData(data: DiagDoIpDownloadData?) {
        // If no view is attached, nothing happens; null data still reaches the view as null
        // uiData.
        val view = this.view as DoIpDownloadView? ?: return
        view.showDownloadData(data?.uiData)
    }
}
