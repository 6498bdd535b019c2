package com.raldarex.app.diag.screen

import com.raldarex.app.diag.models.CTAutoScanVM

// Click action of TopComponent.
class TopComponentRefreshAction(private val vm: CTAutoScanVM) : Function0<Unit> {
    override fun invoke() {
        // Sets the dialog flag, on which CTAutoScanFragment shows the fault detail in place of the
        // report.
        vm.showLoading()
    }
}
