/*
 * Handles a row selection in the manual-input tire list by storing that row's tire index on the
 * fragment and highlighting that tire in the car view.
 */
package com.raldarex.app.diag.fragments

import com.raldarex.diag.datas.DiagTPMSData

class TPMSManuallyInputFragmentSelectClickListener(private val fragment: TPMSManuallyInputFragment) :
    (Int, Long, Boolean) -> Unit {
    override fun invoke(position: Int, viewId: Long, isChecked: Boolean) {
        // A null adapter or item leaves the selection as it is; viewId and isChecked are ignored.
        val item = fragment.adapter?.getItem(position) as DiagTPMSData.UIData.TireBean?
        if (item != null) {
            fragment.selectedPosition = item.tire
            fragment.carView.selectTireByIndex(fragment.selectedPosition)
        }
    }
}
