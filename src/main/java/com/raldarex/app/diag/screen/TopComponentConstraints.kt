/*
 * Pins an element to both parent edges and 40 dp below the parent's top, with its width stretched
 * between those edges.
 */
package com.raldarex.app.diag.screen

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

// Constraints of the top background of TopComponent.
object TopComponentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val constrainScope = scope
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.top.linkTo(constrainScope.parent.top, 40.dp)
        constrainScope.end.linkTo(constrainScope.parent.end)
        // Without fillToConstraints, the element would keep its own width and be centred between
        // the two links.
        constrainScope.width = Dimension.fillToConstraints
    }

}
