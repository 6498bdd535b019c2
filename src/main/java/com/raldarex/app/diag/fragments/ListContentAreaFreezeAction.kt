/*
 * Handles the freeze action for one list item: only when a freeze frame exists does it call the
 * presenter's setStart with the item id and then log a freeze for its dtcId.
 */
package com.raldarex.app.diag.fragments

import app.ui.callbacks.TimeoutCallback
import action.log.ActionLogger
import com.raldarex.diag.datas.DTCDiagData

class ListContentAreaFreezeAction(
    private val item: DTCDiagData.ItemInfo,
    private val fragment: DTCPhoneFragment
) : () -> Unit {
    override fun invoke() {
        if (item.isFreezeFrameExist) {
            // This cast is non-nullable, so the presenter must be present here, unlike in the
            // nullable lookup below.
            val presenter = fragment.presenter as TimeoutCallback
            presenter.setStart(item.id)
            val diagData = (fragment.presenter as TimeoutCallback?)?.getData() as DTCDiagData?
            val brandName = (diagData?.uiData as DTCDiagData.UIData?)?.title ?: "DTC"
            ActionLogger.logFreeze(brandName, item.dtcId)
        }
    }
}
