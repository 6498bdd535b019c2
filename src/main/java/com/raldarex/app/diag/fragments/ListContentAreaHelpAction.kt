/*
 * Handles the help action for one list item: only when isHelp is set does it pass the item id to
 * the presenter's setInterval and then log a help request for its dtcId.
 */
package com.raldarex.app.diag.fragments

import app.ui.callbacks.TimeoutCallback
import action.log.ActionLogger
import com.raldarex.diag.datas.DTCDiagData

class ListContentAreaHelpAction(
    private val item: DTCDiagData.ItemInfo,
    private val fragment: DTCPhoneFragment
) : () -> Unit {
    override fun invoke() {
        if (item.isHelp) {
            val presenter = fragment.presenter as TimeoutCallback
            presenter.setInterval(item.id)
            val diagData = (fragment.presenter as TimeoutCallback?)?.getData() as DTCDiagData?
            val brandName = (diagData?.uiData as DTCDiagData.UIData?)?.title ?: "DTC"
            ActionLogger.logHelp(brandName, item.dtcId)
        }
    }
}
