/*
 * Handles the bottom-area erase action: when eraseEnabled is true, it takes the first selected
 * item, passes its bean id to the presenter's setStop, and then logs an erase for its dtcId.
 */
package com.raldarex.app.diag.fragments

import app.ui.callbacks.TimeoutCallback
import action.log.ActionLogger
import com.raldarex.diag.datas.DTCDiagData

class BottomAreaEraseAction(private val fragment: DTCPhoneFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.eraseEnabled.value == true) {
            val selectedItem = fragment.items.find { it.selected }
            // If no item is selected, nothing is stopped or logged.
            if (selectedItem == null) {
                return
            }
            val presenter = fragment.presenter as TimeoutCallback?
            presenter?.setStop(selectedItem.bean.id)
            val diagData = (fragment.presenter as TimeoutCallback?)?.getData() as DTCDiagData?
            val brandName = (diagData?.uiData as DTCDiagData.UIData?)?.title ?: "DTC"
            ActionLogger.logErase(brandName, selectedItem.bean.dtcId)
        }
    }
}
