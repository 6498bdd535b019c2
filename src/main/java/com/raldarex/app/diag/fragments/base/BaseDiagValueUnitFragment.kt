/*
 * Declares an open fragment base that the ContentLayout annotation binds to the value-unit layout;
 * it adds nothing to ListDiagFragment, and its onViewCreated only calls the superclass.
 */
package com.raldarex.app.diag.fragments.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.foxscan.phone.R
import mvp.DiagPresenter

@ContentLayout(resId = R.layout.fragment_base_diag_value_unit_layout)
@SuppressLint("NonConstantResourceId")
open class BaseDiagValueUnitFragment<P : DiagPresenter> : ListDiagFragment<P>() {

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
    }
}
