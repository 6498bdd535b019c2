package com.raldarex.app.diag.screen

import androidx.compose.ui.graphics.p4_2
import androidx.compose.ui.graphics.v1_2
import androidx.compose.ui.graphics.w0_2
import androidx.compose.ui.graphics.x1_2

import b1.i_2

import c1.f_2
import c1.g_2

// Draws the separator of ListComponent: a rounded outline with a dashed line through its middle.
object ListComponentCanvasLambda : Function1<g_2, Unit> {
    override fun invoke(drawScope: g_2) {
        val width = b1.l_2.i(drawScope.b())
        val height = b1.l_2.g(drawScope.b())
        // Half the height gives end caps that are full semicircles; for a height of 20 the radius
        // is 10.25.
        val radius = (height + 0.5f) / 2f
        val path = w0_2.a()
        // Left cap: a 180-degree arc starting at -90 degrees, centred at the left edge on the
        // middle line.
        path.r(i_2.b(b1.g_2.a(0f, radius), radius), -90f, 180f)
        path.q(width, height)
        // Right cap uses a radius 0.5 larger than the left one.
        path.r(i_2.b(b1.g_2.a(width, radius), 0.5f + radius), 90f, 180f)
        // Closing back to the origin completes the outline before it is drawn.
        path.q(0f, 0f)
        f_2.k(drawScope, path, v1_2.b.h(), 0f, null, null, 0, 60, null)
        //画虚线
        val lineColor = x1_2.d(0xFF333333)
        // The dashed line stops one cap diameter short of each end so it stays clear of the
        // rounded caps.
        val inset = radius * 2f
        f_2.i(
            drawScope, lineColor, b1.g_2.a(inset, b1.l_2.g(drawScope.b()) / 2f),
            b1.g_2.a(b1.l_2.i(drawScope.b()) - inset, b1.l_2.g(drawScope.b()) / 2f), 1f, 0,
            p4_2.a_2.b(p4_2.a, floatArrayOf(8f, 16f), 0f, 2, null), 0f, null, 0, 464, null
        )
    }
}
