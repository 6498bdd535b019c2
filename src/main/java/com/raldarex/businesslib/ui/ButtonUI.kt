package com.raldarex.businesslib.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A text button filled with one colour, with an optional 1dp outline in [stroke]. */
@Composable
fun ButtonUIWithColor(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = Color.White,
    bgColor: Color,
    stroke: Color = Color.Unspecified,
    shape: Shape,
    onClick: () -> Unit
) {
    val outline = if (stroke.isSpecified) Modifier.border(1.dp, stroke, shape) else Modifier
    Box(
        modifier = modifier.then(outline).clip(shape).background(bgColor, shape).clickableSingle(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = textColor, fontSize = 14.sp)
    }
}

/** A text button filled with the blue gradient. */
@Composable
fun ButtonUIWithBrushes(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = Color.White,
    brush: Brush = Brush.horizontalGradient(listOf(Color(0xFF1BA1FF), Color(0xFF045EFD))),
    shape: Shape,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier.clip(shape).background(brush, shape).clickableSingle(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = textColor, fontSize = 14.sp)
    }
}
