/*
 * Fills the canvas white except for a half-circle notch cut into each end, then draws a 1 px
 * dashed line between the notches at mid-height.
 */
package com.raldarex.app.diag.screen

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope

// Draws the separator of ListComponent: a rounded outline with a dashed line through its middle.
object ListComponentCanvasLambda : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val width = drawScope.size.width
        val height = drawScope.size.height
        // Half the height plus a quarter pixel: a height of 20 gives a radius of 10.25.
        val radius = (height + 0.5f) / 2f
        val path = Path()
        // The arc is centred on the left edge and runs clockwise from top to bottom, so the notch
        // curves into the canvas; the right arc mirrors it.
        path.arcTo(Rect(Offset(0f, radius), radius), -90f, 180f, false)
        path.lineTo(width, height)
        path.arcTo(Rect(Offset(width, radius), 0.5f + radius), 90f, 180f, false)
        path.lineTo(0f, 0f)
        drawScope.drawPath(path, Color.White)
        //画虚线
        val lineColor = Color(0xFF333333)
        // Two radii keep the dashes clear of the notches: radius 10.25 gives a line from x 20.5 to
        // width minus 20.5, with 8 px drawn and 16 px skipped.
        val inset = radius * 2f
        drawScope.drawLine(
            lineColor, Offset(inset, drawScope.size.height / 2f),
            Offset(drawScope.size.width - inset, drawScope.size.height / 2f), 1f,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 16f), 0f)
        )
    }
}
