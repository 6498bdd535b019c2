/*
 * Phone diagnose screen that keeps BaseDiagViewFragment's behaviour and adds only a type-0 title
 * layout annotation.
 */
package com.raldarex.foxscan.phone.fragment

import android.os.Bundle
import android.view.View
import com.raldarex.app.diag.fragments.BaseDiagViewFragment
import com.raldarex.businesslib.annotations.TitleLayout

@TitleLayout(type = 0)
class DiagnoseFragment : BaseDiagViewFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
