package popup

import android.content.Context
import android.widget.PopupWindow

/** The app's popup window: a plain PopupWindow on the given context. */
open class BasePopupWindow(context: Context) : PopupWindow(context)
