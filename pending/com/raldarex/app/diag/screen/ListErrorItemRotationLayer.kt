package com.raldarex.app.diag.screen

import androidx.compose.runtime.a3_2
import androidx.compose.ui.graphics.b4_2

// Applies the current rotation to the expand arrow of an error item.
class ListErrorItemRotationLayer(private val rotationState: a3_2<Float>) : Function1<b4_2, Unit> {
    override fun invoke(graphicsLayer: b4_2) {
        // Reads the state on every layer pass, so rotation changes redraw without recomposing.
        graphicsLayer.p(rotationState.getValue())
    }
}
