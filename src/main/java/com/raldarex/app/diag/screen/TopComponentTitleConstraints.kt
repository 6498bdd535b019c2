package com.raldarex.app.diag.screen

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// Constraints of the element placed after the title, aligned to the parent's end.
class TopComponentTitleConstraints(private val title: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val constrainScope = scope
        // Start and top follow the title, and bottom matches the title's bottom.
        constrainScope.start.linkTo(title.end)
        constrainScope.top.linkTo(title.top)
        constrainScope.bottom.linkTo(title.bottom)
        // 30 from the parent's end.
        constrainScope.end.linkTo(constrainScope.parent.end, 30.dp)
    }
}
