package com.raldarex.app.diag.screen

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

// Applies the current rotation to the expand arrow of an error item.
class ListErrorItemRotationLayer(private val rotationState: State<Float>) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Reads the state on every layer pass, so rotation changes redraw without recomposing.
        graphicsLayer.rotationZ = rotationState.value
    }
}
