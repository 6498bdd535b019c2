/*
 * Keeps one process-wide list of IntListener objects behind a lazily created instance. addListener
 * ignores null and allows duplicates, and removeListener drops the first equal entry.
 */
package com.raldarex.app.widgets

class TpmsListenerRegistry private constructor() {
    private val listeners: MutableList<IntListener> = mutableListOf()

    fun addListener(listener: IntListener?) {
        if (listener != null) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: IntListener) {
        listeners.remove(listener)
    }

    companion object {
        @Volatile
        private var instance: TpmsListenerRegistry? = null

        fun getInstance(): TpmsListenerRegistry? {
            if (instance == null) {
                synchronized(TpmsListenerRegistry::class.java) {
                    if (instance == null) {
                        instance = TpmsListenerRegistry()
                    }
                }
            }
            return instance
        }
    }
}
