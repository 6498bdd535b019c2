package com.raldarex.foxscan.phone.activity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * One item of the main screen's list: draws the VehiclePart section of [activity].
 */
internal class ScreenVehiclePartItem(
    private val activity: MainActivity
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        activity.VehiclePartComponent()
    }
}
