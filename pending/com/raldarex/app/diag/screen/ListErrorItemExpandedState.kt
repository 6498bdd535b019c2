package com.raldarex.app.diag.screen

import androidx.compose.runtime.e1_2
import androidx.compose.runtime.s2_2

// Initial expanded state of an error item: collapsed.
object ListErrorItemExpandedState : Function0<e1_2<Boolean>> {
    override fun invoke(): e1_2<Boolean> {
        // Each item gets its own state starting at false.
        return s2_2.j(false, null, 2, null)
    }
}
