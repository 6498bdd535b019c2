package com.raldarex.businesslib.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Reads the colours that [FoxComposeTheme] provides; `colors` and `color` are the two names the
 * screens use for the same set.
 */
object AppTheme {
    val colors: WeColors
        @Composable @ReadOnlyComposable get() = LocalWeColors.current

    val color: WeColors
        @Composable @ReadOnlyComposable get() = LocalWeColors.current
}
