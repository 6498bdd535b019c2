package com.raldarex.app.diag.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// Initial expanded state of an error item: collapsed.
object ListErrorItemExpandedState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        // Each item gets its own state starting at false.
        return mutableStateOf(false)
    }
}
