package com.raldarex.app.diag.fragments

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

/**
 * Holding a scroll mutation with a block that never returns keeps the list's scroll lock, so user
 * scrolls are blocked until another mutation takes it over.
 */
internal fun LazyListState.disableScrolling(scope: CoroutineScope) {
    scope.launch {
        scroll(MutatePriority.PreventUserInput) { disableScrollingBlock() }
    }
}

internal fun LazyListState.reenableScrolling(scope: CoroutineScope) {
    scope.launch {
        // An empty scroll cancels any scroll still running on the list.
        scroll(MutatePriority.PreventUserInput) { }
    }
}

private suspend fun ScrollScope.disableScrollingBlock() {
    awaitCancellation()
}
