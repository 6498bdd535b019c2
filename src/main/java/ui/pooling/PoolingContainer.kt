package ui.pooling

import android.view.View
import androidx.core.view.ancestors
import androidx.customview.poolingcontainer.PoolingContainerListener
import androidx.customview.poolingcontainer.R

/**
 * Returns [true] if this [View] is a pooling container
 */
fun View.isPoolingContainer(): Boolean {
    // A missing tag or a non-Boolean tag value counts as false, so untagged views are never
    // pooling containers.
    return this.getTag(isPoolingContainerTagKey) as? Boolean ?: false
}

private val isPoolingContainerTagKey get() = R.id.is_pooling_container_tag

private val listenerHolderTagKey get() = R.id.pooling_container_listener_holder_tag

/**
 * Returns true if any ancestor of this [View] is a pooling container
 */
fun View.hasPoolingContainerAncestor(): Boolean {
    // Walks every ancestor up to the root, not just the direct parent; non-View parents such as
    // the view root are skipped.
    for (parent in ancestors) {
        if (parent is View && parent.isPoolingContainer()) {
            return true
        }
    }
    return false
}

/**
 * Adds a [listener] to this [View].
 */
fun View.addPoolingContainerListener(listener: PoolingContainerListener) {
    getPoolingContainerListenerHolder().addListener(listener)
}

/**
 * Removes a [listener] from this [View].
 */
fun View.removePoolingContainerListener(listener: PoolingContainerListener) {
    getPoolingContainerListenerHolder().removeListener(listener)
}

internal fun View.getPoolingContainerListenerHolder(): PoolingContainerListenerHolder {
    // The holder is created lazily and stored in the view's tag, so later calls on the same view
    // reuse one list.
    return getTag(listenerHolderTagKey) as PoolingContainerListenerHolder?
        ?: PoolingContainerListenerHolder().also { setTag(listenerHolderTagKey, it) }
}
