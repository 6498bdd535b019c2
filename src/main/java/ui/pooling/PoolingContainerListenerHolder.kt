package ui.pooling

import androidx.customview.poolingcontainer.PoolingContainerListener

/**
 * One instance per view, kept in that view's tag; it lives as long as the tag is set.
 */
internal class PoolingContainerListenerHolder() {

    /**
     * Listeners registered on the view this holder is tagged on.
     */
    @Suppress("ListIterator")
    val listeners = arrayListOf<PoolingContainerListener>()

    fun addListener(listener: PoolingContainerListener) {
        // Duplicates are allowed: adding the same listener twice keeps two entries.
        listeners.add(listener)
    }

    fun removeListener(listener: PoolingContainerListener) {
        // Removes only the first matching entry, so a listener added twice needs two removals.
        listeners.remove(listener)
    }
}
