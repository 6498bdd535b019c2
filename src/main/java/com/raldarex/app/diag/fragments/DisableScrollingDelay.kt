/*
 * Holds a scroll scope open by suspending until its coroutine is cancelled.
 */
package com.raldarex.app.diag.fragments

import androidx.compose.foundation.gestures.ScrollScope
import kotlinx.coroutines.awaitCancellation

suspend fun ScrollScope.disableScrollingDelay() {
    awaitCancellation()
}
