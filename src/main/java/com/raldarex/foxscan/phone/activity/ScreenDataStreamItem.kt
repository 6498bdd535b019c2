package com.raldarex.foxscan.phone.activity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * One item of the main screen's list: draws the DataStream section of [activity].
 */
internal class ScreenDataStreamItem(
    private val activity: MainActivity
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        activity.DataStreamComponent()
    }
}
