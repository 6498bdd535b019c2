package com.raldarex.app.diag.screen

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.c_2
import androidx.constraintlayout.compose.o_2
import androidx.constraintlayout.compose.u_2

// Constraints that make an element cover the DTC detail area.
class TopComponentDetailConstraints(private val dtcDetail: c_2) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        val constrainScope = scope
        u_2.a_2.a(constrainScope.f(), dtcDetail.d(), 0.0f, 0.0f, 6, null)
        o_2.a_2.a(constrainScope.g(), dtcDetail.e(), 0.0f, 0.0f, 6, null)
        u_2.a_2.a(constrainScope.c(), dtcDetail.b(), 0.0f, 0.0f, 6, null)
        o_2.a_2.a(constrainScope.b(), dtcDetail.a(), 0.0f, 0.0f, 6, null)
        val dimension = Dimension.a
        // Both dimensions fill the span set by the four edges, so the element exactly covers the
        // DTC detail.
        constrainScope.j(dimension.a())
        constrainScope.i(dimension.a())
    }
}
