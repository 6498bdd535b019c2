/*
 * Places an element 30 dp from the parent's start and 15 dp below its top, with its width filling
 * up to an end that depends on whether existDTCList is null.
 */
package com.raldarex.app.diag.screen

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

import com.raldarex.diag.datas.CTAutoScanDiagData

// Constraints of the title row; it ends at the DTC detail when DTCs exist, else at the parent.
class TopComponentDtcConstraints(private val existDTCList: CTAutoScanDiagData.ItemInfo?, private val dtcDetail: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val constrainScope = scope
        constrainScope.start.linkTo(constrainScope.parent.start, 30.dp)
        constrainScope.top.linkTo(constrainScope.parent.top, 15.dp)
        // With an item present, the element stops where dtcDetail begins, so the two don't
        // overlap; with null, it runs to the parent's end.
        if (existDTCList != null) {
            constrainScope.end.linkTo(dtcDetail.start)
        } else {
            constrainScope.end.linkTo(constrainScope.parent.end)
        }
        constrainScope.width = Dimension.fillToConstraints
    }
}
