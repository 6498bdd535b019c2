/*
 * Gives a WebView's JavaScript three calls, each forwarded to the current WebCallback: cancel,
 * manual entry (which is also logged) and option selection. While no listener is set, the calls do
 * nothing; setListener may swap it at any time.
 */
package repair.web

import android.util.Log
import android.webkit.JavascriptInterface

/**
 * JavaScript 交互接口
 */
class JsBridge(private var listener: WebCallback? = null) {

    fun setListener(func: WebCallback?) {
        listener = func
    }

    @JavascriptInterface
    fun resumeStatus() {
        listener?.onCancel()
    }

    @JavascriptInterface
    fun systemManualEnter(system: String, geometry: String) {
        Log.e("TAG", "systemManualEnter: system = $system  , geometry = $geometry")
        listener?.onConfirm(system, geometry)
    }

    @JavascriptInterface
    fun systemSelected(optionName: String?, isSelected: Boolean) {
        listener?.onOption(optionName, isSelected)
    }

    companion object
}
