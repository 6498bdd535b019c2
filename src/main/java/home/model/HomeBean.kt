/*
 * Wraps an untyped list of desktop modules as a single multi-type entry for the list adapter.
 */
package home.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 *  Main page data entity class
 */
class HomeBean : MultiItemEntity {
    val desktopModules:ArrayList<Any> = ArrayList()

    /**
     * Defaults to 2 but stays writable, so the adapter may see another type.
     */
    override var itemType: Int = 2

    override fun toString(): String {
        return "HomeBean(desktopModules=$desktopModules, itemType=$itemType)"
    }

    companion object
}
