package com.raldarex.app.diag.screen

import com.raldarex.app.diag.models.CTAutoScanVM
import com.raldarex.businesslib.showToastRes
import com.raldarex.diag.datas.CTAutoScanDiagData
import com.raldarex.foxscan.phone.R

// Clears the codes of one item, unless a clearing is already running.
class ListErrorItemClickAction(private val vm: CTAutoScanVM, private val item: CTAutoScanDiagData.ItemInfo) :
    Function0<Unit> {

    override fun invoke() {
        // Mode 3 means a clearing is running; a second request is refused with a toast instead of
        // queued.
        if (vm.getReportMode() == 3) {
            R.string.clearing_code_pls_wait.showToastRes()
            return
        }
        // false and a single-id list limit the clearing to this one item.
        vm.sendReport(false, listOf(item.id))
    }

}
