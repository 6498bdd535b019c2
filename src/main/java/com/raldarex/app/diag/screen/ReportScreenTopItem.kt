package com.raldarex.app.diag.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.raldarex.app.diag.models.CTAutoScanVM

// List item of ReportScreen that shows the top section.
internal fun ReportScreenTopItem(vm: CTAutoScanVM): @Composable LazyItemScope.() -> Unit = {
    TopComponent(vm)
}
