package callbacks

import com.raldarex.app.diag.TyreEnum

/** Change of one tyre field of a TPMS report row: (row position, new value, which field). */
typealias ItemClickCallback = (position: Int?, value: String?, type: TyreEnum) -> Unit
