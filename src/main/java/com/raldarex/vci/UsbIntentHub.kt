package com.raldarex.vci

import android.content.Intent

object UsbIntentHub {
    /**
     * Not synchronized. The last intent is never cleared, so every new listener gets it again.
     */
    private var lastIntent: Intent? = null
    private var listener: ((Intent?) -> Unit)? = null

    fun dispatchIntent(intent: Intent) {
        lastIntent = intent
        listener?.invoke(intent)
    }

    // Replays the most recent intent to a newly set listener
    fun setListener(callback: ((Intent?) -> Unit)?) {
        listener = callback
        lastIntent?.let { callback?.invoke(it) }
    }

}
