package com.raldarex.foxscan.phone.activity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class ScreenMoreDataStreamItem(
    private val activity: MainActivity
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Skips the group when the changed flags report nothing new and the composer allows skipping.
        if ((((changed and 81) != 16 || !composer.skipping))) {
            // Tracing calls come in start/end pairs; the end below must stay under the same check
            // so they stay balanced.
            if ((isTraceInProgress())) {
                traceEventStart(
                    -350543602,
                    changed,
                    -1,
                    "com.raldarex.foxscan.phone.activity.MainActivity.Screen.<anonymous>.<anonymous> (MainActivity.kt:261)"
                )
            }
            // Draws the extra data stream section for this lazy list item; the value 8 is passed
            // on unchanged.
            activity.MoreDataStreamComponent(composer, 8)
            if ((isTraceInProgress())) {
                traceEventEnd()
            }
        } else {
            // Nothing changed, so the group is kept as composed last time.
            composer.skipToGroupEnd()
        }
    }
}
