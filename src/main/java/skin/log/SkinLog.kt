package skin.log

import android.util.Log

/** Debug log of the skin engine. */
object SkinLog {
    private const val TAG = "SkinLog"

    fun log(msg: String) {
        Log.d(TAG, msg)
    }

    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
