/*
 * Shows the TPMS home screen on a ListUpdateView and reports item clicks. Received data is cast to
 * DiagTPMSHomeData, and when the view is visible its header and vehicleInfoList are shown.
 * showNotice sends a DiagTPMSHomeReplyData whose item key joins id and location, together with the
 * area key and value.
 */
package com.raldarex.diag.presenters

import com.raldarex.diag.datas.DiagTPMSHomeData
import com.raldarex.diag.datas.base.BaseDiagData
import com.raldarex.diag.datas.replays.DiagTPMSHomeReplyData
import base.BaseDiagPresenter
import app.ui.callbacks.FourStringCallback
import app.ui.callbacks.ListUpdateView

open class TpmsHomePresenter : BaseDiagPresenter(), FourStringCallback {
    override fun onDataReceived(data: BaseDiagData<*>?) {
        showHomeData(data as DiagTPMSHomeData?)
    }

    override fun showNotice(location: Int, id: String, areaKey: String, areaVal: String) {
        // Message is built but not used
        "clickItem: $id-$location"
        // For id "A" and location 2 the item key sent is "A-2".
        DiagTPMSHomeReplyData
            .replyData("$id-$location", visualId, areaKey, areaVal)
            .replyToSTD()
    }

    open fun showHomeData(data: DiagTPMSHomeData?) {
        data ?: return
        val view = this.view as ListUpdateView? ?: return
        if (!view.isVisible) return

        data.uiData?.let {
            view.showHeader(it.visualId, it.title)
            view.showDevices(it.vehicleInfoList)
        }
    }
}
