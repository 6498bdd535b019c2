/*
 * Holds a theme's ten base colors and exposes many role names, each a getter that reads one base
 * color. Instances are built by the theme and read through LocalWeColors; the base colors are set
 * only in the constructor, since each is a read-only property over a private state holder.
 */
package com.raldarex.businesslib.ui.theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

/**
 * WeColors
 */
class WeColors constructor (
    primary: Color,
    secondary: Color,
    tertiary: Color,
    background: Color,
    surface: Color,
    error: Color,
    onPrimary: Color,
    success: Color,
    warning: Color,
    onBackground: Color,
) {
    /**
     * primary
     */
    val primary by mutableStateOf<Color>(primary)

    /**
     * secondary
     */
    val secondary by mutableStateOf<Color>(secondary)

    /**
     * tertiary
     */
    val tertiary by mutableStateOf<Color>(tertiary)

    /**
     * background
     */
    val background by mutableStateOf<Color>(background)

    /**
     * surface
     */
    val surface by mutableStateOf<Color>(surface)

    /**
     * error
     */
    val error by mutableStateOf<Color>(error)

    /**
     * onPrimary
     */
    val onPrimary by mutableStateOf<Color>(onPrimary)

    /**
     * success
     */
    val success by mutableStateOf<Color>(success)

    /**
     * warning
     */
    val warning by mutableStateOf<Color>(warning)

    /**
     * onBackground
     */
    val onBackground by mutableStateOf<Color>(onBackground)

    // The screens name the palette entries by role; each role reads the entry it stands for.
    val text: Color get() = onBackground
    /**
     * From here through labelColor the roles return onBackground, except foreground2, which
     * returns tertiary.
     */
    val textPrimary: Color get() = onBackground
    val textPrimaryColor: Color get() = onBackground
    val primaryText: Color get() = onBackground
    val textColor: Color get() = onBackground
    val bodyText: Color get() = onBackground
    val title: Color get() = onBackground
    val onSurface: Color get() = onBackground
    val foreground: Color get() = onBackground
    val foreground2: Color get() = tertiary
    val contentColor: Color get() = onBackground
    val labelColor: Color get() = onBackground
    /**
     * The secondary text, hint, disabled, divider, outline and border roles all return tertiary.
     */
    val textSecondary: Color get() = tertiary
    val textSecondaryColor: Color get() = tertiary
    val secondaryTextColor: Color get() = tertiary
    val textHint: Color get() = tertiary
    val textDisabled: Color get() = tertiary
    val onSurfaceVariant: Color get() = tertiary
    val contentTertiary: Color get() = tertiary
    val contentDisable: Color get() = tertiary
    val divider: Color get() = tertiary
    val dividerColor: Color get() = tertiary
    val textDividerColor: Color get() = tertiary
    val outline: Color get() = tertiary
    val separator: Color get() = tertiary
    val lineLight: Color get() = tertiary
    val borderColor: Color get() = tertiary
    val bg: Color get() = background
    val bg1: Color get() = background
    /**
     * backgroundAlpha returns background with its alpha unchanged; only backgroundAlpha20 alters
     * it.
     */
    val backgroundAlpha: Color get() = background
    /**
     * A new Color on each read, with the same RGB and alpha 0.2, so an opaque background becomes
     * 20 percent opaque.
     */
    val backgroundAlpha20: Color get() = background.copy(alpha = 0.2f)
    /**
     * The card and secondary background roles return surface.
     */
    val card: Color get() = surface
    val cardBackgroundColor: Color get() = surface
    val bgSecondary: Color get() = surface
    val bgWhite: Color get() = surface
    /**
     * These return primary; in DarkColors primary is the background color, so link and bg resolve
     * to the same color there.
     */
    val accent: Color get() = primary
    val link: Color get() = primary
    val linkColor: Color get() = primary
    val cyanColor: Color get() = primary
    val append: Color get() = primary
    val bottomSheetStateText: Color get() = primary
    val borderButtonTextColor: Color get() = primary
    /**
     * Both return onPrimary, which in both palettes is the secondary color.
     */
    val buttonText: Color get() = onPrimary
    val contentOnImage: Color get() = onPrimary
}
