/*
 * Links all four edges to those of dtcDetail and fills the space between them, so the constrained
 * element takes exactly dtcDetail's bounds.
 */
package com.raldarex.app.diag.screen

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

// Constraints that make an element cover the DTC detail area.
class TopComponentDetailConstraints(private val dtcDetail: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val constrainScope = scope
        constrainScope.start.linkTo(dtcDetail.start)
        constrainScope.top.linkTo(dtcDetail.top)
        constrainScope.end.linkTo(dtcDetail.end)
        constrainScope.bottom.linkTo(dtcDetail.bottom)
        val dimension = Dimension
        constrainScope.width = dimension.fillToConstraints
        // Both axes need fillToConstraints; otherwise the element keeps its own size and is only
        // centred over dtcDetail.
        constrainScope.height = dimension.fillToConstraints
    }
}
