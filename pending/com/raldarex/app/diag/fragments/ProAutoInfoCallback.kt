package com.raldarex.app.diag.fragments

import com.raldarex.diag.datas.DiagTPMSData

class ProAutoInfoCallback internal constructor(private val fragment: TPMSAutoCreateFragment) :
    (DiagTPMSData.UIData) -> Unit {
    /**
     * Replaces the adapter items on every update, and does nothing while the fragment has no
     * adapter.
     */
    override fun invoke(uiData: DiagTPMSData.UIData) {
        val adapter = fragment.adapter
        adapter?.setItems(uiData.getProAutoInfoList())
    }
}
