/*
 * Handles a row selection in the OBD-copy tire list by storing that row's tire index on the
 * fragment and highlighting that tire in the car view.
 */
package com.raldarex.app.diag.fragments

import com.raldarex.diag.datas.DiagTPMSData

class TPMSOBDCopyFragmentSelectClickListener(private val fragment: TPMSOBDCopyFragment) :
    (Int, Long, Boolean) -> Unit {
    override fun invoke(position: Int, _id: Long, isChecked: Boolean) {
        // A null adapter or item leaves the selection as it is; _id and isChecked are ignored.
        val item = fragment.tpmsProgramAdapter?.getItem(position) as DiagTPMSData.UIData.TireBean?
        if (item != null) {
            fragment.selectedPosition = item.tire
            fragment.tpmsCarView.selectTireByIndex(fragment.selectedPosition)
        }
    }
}
