/*
 * Selects a list item only while VehicleHelper reports updates disabled: it clears the current
 * focus in the top activity and then asks the fragment to select the item by id.
 */
package com.raldarex.app.diag.fragments

import com.blankj.utilcode.util.ActivityUtils
import com.raldarex.app.diag.models.VehicleHelper
import com.raldarex.diag.datas.DTCDiagData

class ListContentAreaSelectAction(
    private val item: DTCDiagData.ItemInfo,
    private val fragment: DTCPhoneFragment
) : () -> Unit {
    override fun invoke() {
        if (VehicleHelper.isUpdateDisabled()) {
            // The safe call skips clearing when no view holds focus.
            ActivityUtils.getTopActivity().currentFocus?.clearFocus()
            fragment.selectItem(item.id)
        }
    }
}
