package com.raldarex.businesslib.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The fixed colours that the light and dark [WeColors] sets are built from.
 */
object ColorPalette {
    fun primaryColor() = Color(0xFF31A7FF)
    fun secondaryColor() = Color(0xFFFFFFFF)
    fun tertiaryColor() = Color(0xFF797979)
    fun backgroundColor() = Color(0xFFF5F5F5)
    fun surfaceColor() = Color(0xFFFFFFFF)
    fun errorColor() = Color(0xFFE16C6C)
    fun successColor() = Color(0xFF81F8A2)
    fun onBackgroundColor() = Color(0xFF333333)
}
