package com.raldarex.app.diag.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.raldarex.app.diag.models.CTAutoScanVM

// List item of ReportScreen that shows the status section.
internal fun ReportScreenStatusItem(vm: CTAutoScanVM): @Composable LazyItemScope.() -> Unit = {
    ListComponent(vm)
}
