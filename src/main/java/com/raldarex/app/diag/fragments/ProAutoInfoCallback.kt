/*
 * A function object that takes TPMS UI data and loads its getProAutoInfoList rows into the adapter
 * of the given TPMSProgramAutoCreateFragment, doing nothing when that adapter is null.
 */
package com.raldarex.app.diag.fragments

import com.raldarex.diag.datas.DiagTPMSData

class ProAutoInfoCallback internal constructor(private val fragment: TPMSProgramAutoCreateFragment) :
    (DiagTPMSData.UIData) -> Unit {
    override fun invoke(uiData: DiagTPMSData.UIData) {
        val adapter = TPMSProgramAutoCreateFragment.getAdapter(fragment)
        adapter?.setItems(uiData.getProAutoInfoList())
    }
}
