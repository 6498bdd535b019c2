package com.raldarex.businesslib.ui.theme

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
    private val primary = mutableStateOf<Color>(primary)

    /**
     * secondary
     */
    private val secondary = mutableStateOf<Color>(secondary)

    /**
     * tertiary
     */
    private val tertiary = mutableStateOf<Color>(tertiary)

    /**
     * background
     */
    private val background = mutableStateOf<Color>(background)

    /**
     * surface
     */
    private val surface = mutableStateOf<Color>(surface)

    /**
     * error
     */
    private val error = mutableStateOf<Color>(error)

    /**
     * onPrimary
     */
    private val onPrimary = mutableStateOf<Color>(onPrimary)

    /**
     * success
     */
    private val success = mutableStateOf<Color>(success)

    /**
     * warning
     */
    private val warning = mutableStateOf<Color>(warning)

    /**
     * onBackground
     */
    private val onBackground = mutableStateOf<Color>(onBackground)

    /**
     * getSecondary
     * @return Color
     */
    fun getSecondary() = secondary.value

    /**
     * getPrimary
     * @return Color
     */
    fun getPrimary() = primary.value

    /**
     * getOnBackground
     * @return Color
     */
    fun getOnBackground() = onBackground.value

    /**
     * getTertiary
     * @return Color
     */
    fun getTertiary() = tertiary.value

    /**
     * getSuccess
     * @return Color
     */
    fun getSuccess() = success.value

    /**
     * getSurface
     * @return Color
     */
    fun getSurface() = surface.value

    /**
     * getError
     * @return Color
     */
    fun getError() = error.value

    /**
     * getBackground
     * @return Color
     */
    fun getBackground() = background.value

    /**
     * getOnPrimary
     * @return Color
     */
    fun getOnPrimary() = onPrimary.value
}
