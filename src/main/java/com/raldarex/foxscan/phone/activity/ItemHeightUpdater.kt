/*
 * Size-change callback that only ever raises the shared height state, so items can share the
 * tallest height seen.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize

// Keeps the tallest measured item height.
internal class ItemHeightUpdater(
    private val itemHeight: MutableIntState
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        // Equal or smaller sizes are ignored, e.g. 40 then 32 leaves 40.
        if (size.height > itemHeight.intValue) {
            itemHeight.intValue = size.height
        }
    }
}
