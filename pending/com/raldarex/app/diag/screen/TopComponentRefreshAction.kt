package com.raldarex.app.diag.screen

import com.raldarex.app.diag.models.CTAutoScanVM

// Click action of TopComponent.
class TopComponentRefreshAction(private val vm: CTAutoScanVM) : Function0<Unit> {
    override fun invoke() {
        // Only shows loading; any reload must be started elsewhere.
        vm.showLoading()
    }
}
