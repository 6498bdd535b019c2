package com.raldarex.app.diag.screen

import androidx.compose.foundation.lazy.b_2
import androidx.compose.runtime.h_2
import androidx.compose.runtime.j

import com.raldarex.app.diag.models.CTAutoScanVM

// List item of ReportScreen that shows the top section.
class ReportScreenTopItem(private val vm: CTAutoScanVM) : Function3<b_2, h_2, Int, Unit> {
    override fun invoke(itemScope: b_2, composer: h_2, changed: Int) {
        val i = changed
        // Skips only when no input changed and the composer allows skipping; otherwise the section
        // is recomposed.
        if ((i and 0x51) == 0x10 && composer.i()) {
            composer.K()
        } else {
            // Trace calls run only while composition tracing is enabled and must stay paired with
            // R below.
            if (j.G()) {
                j.S(
                    50371321,
                    i,
                    -1,
                    "com.raldarex.app.diag.screen.ReportScreen.<anonymous>.<anonymous>.<anonymous> (CTAutoScanReportScreen.kt:100)"
                )
            }
            // 0x8 is passed as the changed flags for vm.
            topSection(vm, composer, 0x8)
            if (j.G()) {
                j.R()
            }
        }
    }
}
