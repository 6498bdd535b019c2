package callback

import android.view.View

/** Click on a row of a TPMS pop-up list: (clicked view, row position, row text). */
typealias ItemClickCallback = (view: View, position: Int, text: String) -> Unit
