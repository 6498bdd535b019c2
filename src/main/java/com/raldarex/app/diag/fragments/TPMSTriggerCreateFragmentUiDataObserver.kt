/*
 * Applies a UIData update to TPMSTriggerCreateFragment through its static accessors. The unit is
 * applied first, then the adapter's trigger flag (true when any function has id 1), then the
 * display mode from sensorLen. The unit and rows come from the tire list when one is present.
 */
package com.raldarex.app.diag.fragments

import com.raldarex.diag.datas.DiagTPMSData

internal class TPMSTriggerCreateFragmentUiDataObserver(
    private val outer: TPMSTriggerCreateFragment
) : (DiagTPMSData.UIData) -> Unit {
    override fun invoke(uiData: DiagTPMSData.UIData) {
        uiData.unit?.let { TPMSTriggerCreateFragment.setUnit(outer, it) }
        TPMSTriggerCreateFragment.getAdapter(outer)?.trigger = uiData.functionList.any {
            it.functionId == 1
        }
        TPMSTriggerCreateFragment
            .getAdapter(outer)
            ?.displayMode = uiData.sensorLen
        uiData.tireList?.let { tires ->
            TPMSTriggerCreateFragment.getAdapter(outer)?.unit = uiData.tire

            TPMSTriggerCreateFragment.getAdapter(outer)?.replaceItems(tires)
        }
        // The current tire position is stored last, whether or not a tire list arrived.
        TPMSTriggerCreateFragment.setSelectedPosition(outer, uiData.currentTire)
    }
}
