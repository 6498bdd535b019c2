package home.model

import itemtype.ItemTypeProvider

/**
 *  Main page data entity class
 */
class HomeBean : ItemTypeProvider {
    val desktopModules:ArrayList<Any> = ArrayList()

    /**
     * Default item type 2 marks this entity in mixed item lists.
     */
    @JvmField
    var itemType: Int = 2

    override fun getItemType(): Int = itemType

    override fun toString(): String {
        return "HomeBean(desktopModules=$desktopModules, itemType=$itemType)"
    }

    companion object
}
