/*
 * Provides the app theme: it picks the light or dark WeColors palette, publishes it through
 * LocalWeColors, replaces LocalDensity so layout scales with screen width, and wraps content in
 * MaterialTheme with the app shapes. MaterialTheme gets no color scheme here, so the palette
 * reaches content only through LocalWeColors.
 */
package com.raldarex.businesslib.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

/**
 * Built once from ColorPalette; onPrimary reuses the secondary color and warning reuses the
 * surface color.
 */
internal val LightColors = WeColors(
    primary = ColorPalette.primaryColor(),
    secondary = ColorPalette.secondaryColor(),
    tertiary = ColorPalette.tertiaryColor(),
    background = ColorPalette.backgroundColor(),
    surface = ColorPalette.surfaceColor(),
    error = ColorPalette.errorColor(),
    onPrimary = ColorPalette.secondaryColor(),
    success = ColorPalette.successColor(),
    warning = ColorPalette.surfaceColor(),
    onBackground = ColorPalette.onBackgroundColor()
)

internal val DarkColors = WeColors(
    primary = ColorPalette.backgroundColor(),
    secondary = ColorPalette.backgroundColor(),
    tertiary = ColorPalette.tertiaryColor(),
    background = ColorPalette.secondaryColor(),
    surface = ColorPalette.secondaryColor(),
    error = ColorPalette.secondaryColor(),
    onPrimary = ColorPalette.secondaryColor(),
    success = ColorPalette.successColor(),
    warning = ColorPalette.secondaryColor(),
    onBackground = ColorPalette.onBackgroundColor()
)

/**
 * LocalWeColors
 */
internal val LocalWeColors = compositionLocalOf { LightColors }

/**
 * FoxComposeTheme
 */
@Composable
fun FoxComposeTheme(
    darkTheme: Boolean = false,
    content: @Composable () -> Unit
) {
    val colors = if (darkTheme) DarkColors else LightColors
    // This holds the font scale, so sp text still follows the user's font size setting.
    val density = LocalDensity.current.fontScale
    val context = LocalContext.current
    val width = context.resources.displayMetrics.widthPixels
    // Scale density so that the screen width always equals 360dp
    val currentDensity = Density(width / 360f, density)
    // For example, a screen 1080 px wide gives density 3.0, so 360.dp spans the width for all
    // content.
    CompositionLocalProvider(
        LocalWeColors provides colors,
        LocalDensity provides currentDensity,
    ) {
        MaterialTheme(
            shapes = AppShapes.shapes(),
            content = content
        )
    }
}
