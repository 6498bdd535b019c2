package com.raldarex.businesslib.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * The rounded shapes of cards, fields, chips and tips, and the Material shape set built from them.
 */
object AppShapes {
    val medium: Shape = RoundedCornerShape(8.dp)
    val large: Shape = RoundedCornerShape(12.dp)
    val rounded: Shape = RoundedCornerShape(50)
    val card: Shape = RoundedCornerShape(10.dp)
    val shape: Shape = medium
    val borderShape: Shape = medium

    fun card(): Shape = card
    fun chip(): Shape = RoundedCornerShape(4.dp)
    fun tipShape(): Shape = RoundedCornerShape(6.dp)
    fun shapes() = Shapes(small = RoundedCornerShape(4.dp), medium = RoundedCornerShape(8.dp), large = RoundedCornerShape(12.dp))
}

/** The shape of the grouped-setting cards. */
val CardShape: Shape = AppShapes.card

/** The shape of a sheet that rises from the bottom: top corners rounded. */
val BottomSheetShape: Shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
