/*
 * Passes each accepted value on to a replaceable listener, and throws NullPointerException if
 * accept runs before setListener has supplied one.
 */
package app.skin.listener

import androidx.core.util.Consumer

class ListenerProxy : Consumer<Any?> {
    private var listener: Consumer<Any?>? = null

    fun setListener(listener: Consumer<Any?>?) {
        this.listener = listener
    }

    override fun accept(data: Any?) {
        (listener ?: throw NullPointerException("Listener is not set."))
            .accept(data)
    }
}
