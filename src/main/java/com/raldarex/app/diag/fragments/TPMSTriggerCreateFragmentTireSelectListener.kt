/*
 * Handles a row pick in TPMSTriggerCreateFragment's tire list through that fragment's static
 * accessors. It stores the row's tire position and then highlights the stored position on the car
 * picture. Rows with no TireBean are ignored.
 */
package com.raldarex.app.diag.fragments

import com.raldarex.diag.datas.DiagTPMSData

internal class TPMSTriggerCreateFragmentTireSelectListener(
    private val outer: TPMSTriggerCreateFragment
) : (Int, Long, Boolean) -> Unit {
    override fun invoke(position: Int, itemId: Long, added: Boolean) {
        val tireBean = TPMSTriggerCreateFragment.getAdapter(outer)?.getItem(position) as DiagTPMSData.UIData.TireBean?
        if (tireBean != null) {
            TPMSTriggerCreateFragment.setSelectedPosition(outer, tireBean.tire)
            TPMSTriggerCreateFragment.getCarView(outer).selectTireByIndex(TPMSTriggerCreateFragment.getStatus(outer))
        }
    }
}
