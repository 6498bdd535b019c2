package com.raldarex.app.diag.screen

import androidx.compose.foundation.lazy.b_2
import androidx.compose.runtime.h_2
import androidx.compose.runtime.j

import com.raldarex.app.diag.models.CTAutoScanVM

// List item of ReportScreen that shows the status section.
class ReportScreenStatusItem(private val vm: CTAutoScanVM) : Function3<b_2, h_2, Int, Unit> {
    override fun invoke(itemScope: b_2, composer: h_2, changed: Int) {
        val i = changed
        // Skips only when no input changed and the composer allows skipping; otherwise the section
        // is recomposed.
        if ((i and 0x51) == 0x10 && composer.i()) {
            composer.K()
        } else {
            if (j.G()) {
                j.S(
                    -892500046,
                    i,
                    -1,
                    "com.raldarex.app.diag.screen.ReportScreen.<anonymous>.<anonymous>.<anonymous> (CTAutoScanReportScreen.kt:116)"
                )
            }
            // 0x8 is passed as the changed flags for vm.
            statusSection(vm, composer, 0x8)
            if (j.G()) {
                j.R()
            }
        }
    }
}
