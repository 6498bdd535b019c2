/*
 * Holds one fixed composable lambda that lays down an empty spacer as tall as the status-bar
 * inset, reserving the height the status bar covers.
 */
package com.raldarex.app.diag.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsCTFaultDetailScreenKt {
    @JvmField
    var lambda_1: @Composable () -> Unit = {
        Spacer(Modifier.windowInsetsTopHeight(WindowInsets.statusBars))
    }
}
