package com.raldarex.app.diag.screen

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.c_2
import androidx.constraintlayout.compose.o_2
import androidx.constraintlayout.compose.u_2

import com.raldarex.diag.datas.CTAutoScanDiagData

import r1.i_2

// Constraints of the title row; it ends at the DTC detail when DTCs exist, else at the parent.
class TopComponentDtcConstraints(private val existDTCList: CTAutoScanDiagData.ItemInfo?, private val dtcDetail: c_2) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        val constrainScope = scope
        u_2.a_2.a(constrainScope.f(), constrainScope.e().d(), i_2.m(30), 0.0f, 4, null)
        o_2.a_2.a(constrainScope.g(), constrainScope.e().e(), i_2.m(15), 0.0f, 4, null)
        // With no DTC item the title row may use the full width up to the parent's end.
        if (existDTCList != null) {
            u_2.a_2.a(constrainScope.c(), dtcDetail.d(), 0.0f, 0.0f, 6, null)
        } else {
            u_2.a_2.a(constrainScope.c(), constrainScope.e().b(), 0.0f, 0.0f, 6, null)
        }
        // Width fills the constrained span, so the row shrinks when it ends at the DTC detail.
        constrainScope.j(Dimension.a.a())
    }
}
