/*
 * Decides whether a letter quick-index side bar should appear and briefly shows the picked letter
 * in a TextView. showLetter records the letter and messages one lazily created SideBarHandler. The
 * handler displays the letter and schedules its hiding 500 ms later, restarting that delay for
 * each new letter. currentLetter and handler live in the companion, so every instance shares them.
 */
package app.firmware

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import product.config.ProductConfig2
import app.storage.KvStore
import java.lang.ref.WeakReference

class LetterSideBar(
    @JvmField val threshold: Int = 10
) {
    companion object {
        @JvmStatic
        val reservedTitles = ArrayList<String>()
        var currentLetter: String? = null
        var handler: SideBarHandler? = null
        init {
            reservedTitles.add("DEMO")
            reservedTitles.add("EOBD")
            reservedTitles.add("OE")
            reservedTitles.add("OE信息查询")
            reservedTitles.add("OE查询")
            reservedTitles.add("OE进入")
            reservedTitles.add("oe")
            reservedTitles.add("oe信息查询")
            reservedTitles.add("oe查询")
            reservedTitles.add("oe进入")
            reservedTitles.add("OE Information Query")
            reservedTitles.add("EMPTY")
            reservedTitles.add("DIESEL_OBD")
            reservedTitles.add("OBFCM")
        }
    }

    fun isDifferentLetter(letter: String): Boolean = letter != currentLetter

    /**
     * Needs more visible items than threshold (with the default 10, at least 11), letter sorting,
     * and a quick index bar mode other than 0.
     */
    fun shouldShowSideBar(visibleItemCount: Int): Boolean =
        visibleItemCount > 0 && visibleItemCount > threshold &&
                isSortByLetter() &&
                ProductConfig2.getInstance().getQuickIndexBarMode() != 0

    fun showLetter(tvLetter: TextView?, letter: String?) {
        if (letter == null) return
        // A repeated non-empty letter does nothing, so its pending 500 ms hide keeps running
        // instead of being restarted.
        if (letter == currentLetter && !TextUtils.isEmpty(currentLetter)) return
        currentLetter = letter
        // Handler() binds to the calling thread's looper, so the first call must come from a
        // thread that has one, typically the main thread.
        if (handler == null) handler = SideBarHandler()
        // The passed view is rebound on every call and held weakly; a null or collected view makes
        // both show and hide do nothing.
        handler?.bindView(tvLetter)
        handler?.sendEmptyMessage(1)
    }

    fun isSortByLetter(): Boolean {
        // A LOAD_VEHICLE_SORT of 0, also the default when unset, means letter sorting.
        val sortType: Int = KvStore.getKv().getInt("LOAD_VEHICLE_SORT", 0)
        return sortType == 0
    }

    class SideBarHandler : Handler() {
        @JvmField
        var viewRef: WeakReference<TextView?>? = null

        fun bindView(tvLetter: TextView?) {
            viewRef = WeakReference(tvLetter)
        }

        // 1 shows the current letter, 2 hides it again 500 ms later
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    // currentLetter is read when the message is handled, so the latest letter
                    // shows even if it changed after sending.
                    showText(currentLetter)
                    // Dropping any pending hide first means only the newest show schedules one, so
                    // quick letter changes stay visible until 500 ms after the last.
                    removeMessages(2)
                    sendEmptyMessageDelayed(2, 500L)
                }
                2 -> hideLetter()
            }
        }

        fun showText(text: String?) {
            val tv = viewRef?.get() ?: return
            tv.text = text
            if (tv.visibility != View.VISIBLE) tv.visibility = View.VISIBLE
        }

        fun hideLetter() {
            val tv = viewRef?.get() ?: return
            tv.visibility = View.GONE
            tv.text = ""
        }
    }
}
