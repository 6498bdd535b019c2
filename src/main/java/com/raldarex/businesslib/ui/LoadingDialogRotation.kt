/*
 * Graphics-layer block that copies a state's current numeric value into the layer's Z rotation on
 * each call.
 */
package com.raldarex.businesslib.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

import kotlin.jvm.internal.Lambda

private class LoadingDialogRotation(private val rotationState: State<*>) : Lambda<Unit>(1),
    (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // The state value must be a Number, or the cast throws ClassCastException.
        graphicsLayer.rotationZ = (rotationState.value as Number).toFloat()
    }
}
