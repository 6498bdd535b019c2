package app.callback

import android.view.View

/** Tap on a TPMS home entry's arrow: (clicked view, entry id); opens the entry's pop-up list. */
typealias ShowPopCallback = (View, Int) -> Unit

/** Tap on the TPMS home scan button. */
typealias ClickCallback = (View) -> Unit
