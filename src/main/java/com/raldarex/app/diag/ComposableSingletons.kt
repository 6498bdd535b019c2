/*
 * Draws a scan-window overlay on a full-size canvas. It first dims the whole area with
 * half-transparent black, then erases a rounded rectangle from that dimming so the content beneath
 * shows through undimmed.
 */
package com.raldarex.app.diag

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.dp

// Dims the whole screen and clears a rounded scan window near the top
@Composable
internal fun AnimatedVisibilityScope.VinScanWindowMask() {
    Canvas(modifier = Modifier.fillMaxSize()) {
        val canvasWidth = size.width
        val canvasHeight = size.height
        // The window is inset 5% from each side, starts 20% down and is 80dp tall. For example, a
        // 1000×2000 px canvas gives left 50, right 950 and top 400.
        val scanAreaLeft = canvasWidth * 0.05f
        val scanAreaTop = canvasHeight * 0.2f
        val scanRect = Rect(
            scanAreaLeft,
            scanAreaTop,
            canvasWidth - scanAreaLeft,
            80.dp.toPx() + scanAreaTop
        )
        // The alpha byte 0x80 makes this black about half opaque.
        drawRect(Color(0x80000000), size = size)
        val canvas = drawContext.canvas
        val paint = Paint().apply {
            color = Color.Transparent
            blendMode = BlendMode.Clear
        }
        // The paint uses BlendMode.Clear, so drawing this shape erases the dim pixels already
        // drawn. It must therefore come after drawRect, or there would be nothing to clear.
        canvas.nativeCanvas.drawRoundRect(
            scanRect.left,
            scanRect.top,
            scanRect.right,
            scanRect.bottom,
            10.dp.toPx(),
            10.dp.toPx(),
            paint.asFrameworkPaint()
        )
    }
}
