package com.raldarex.app.diag.screen

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.c_2
import androidx.constraintlayout.compose.o_2
import androidx.constraintlayout.compose.u_2

import r1.i_2

// Constraints of the element placed after the title, aligned to the parent's end.
class TopComponentTitleConstraints(private val title: c_2) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        val constrainScope = scope
        // Start and top follow the title, and bottom matches the title's bottom.
        u_2.a_2.a(constrainScope.f(), title.b(), 0.0f, 0.0f, 6, null)
        o_2.a_2.a(constrainScope.g(), title.e(), 0.0f, 0.0f, 6, null)
        o_2.a_2.a(constrainScope.b(), title.a(), 0.0f, 0.0f, 6, null)
        // 30 from the parent's end.
        u_2.a_2.a(constrainScope.c(), constrainScope.e().b(), i_2.m(30), 0.0f, 4, null)
    }
}
