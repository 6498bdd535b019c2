package com.raldarex.app.diag.screen

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.o_2
import androidx.constraintlayout.compose.u_2

import r1.i_2

// Constraints of the top background of TopComponent.
object TopComponentConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        val constrainScope = scope
        u_2.a_2.a(constrainScope.f(), constrainScope.e().d(), 0.0f, 0.0f, 6, null)
        // Top is 40 below the parent's top; start and end follow the parent.
        o_2.a_2.a(constrainScope.g(), constrainScope.e().e(), i_2.m(40), 0.0f, 4, null)
        u_2.a_2.a(constrainScope.c(), constrainScope.e().b(), 0.0f, 0.0f, 6, null)
        // Width fills the space between start and end instead of wrapping content.
        constrainScope.j(Dimension.a.a())
    }

}
