/*
 * Registry that maps supported Android view attributes to prototype SkinAttrItem handlers. The
 * init block seeds the map, and registerSkinAttr adds entries unless the id or name is already
 * taken. createSkinAttr finds a handler by name, clones its prototype and fills the copy with the
 * resource reference, so each caller gets its own item while the stored prototype stays unchanged.
 * Every name lookup scans all keys one by one.
 */
package app.skin

object SkinManager {

    /**
     * Public and mutable, so entries put here directly skip registerSkinAttr's duplicate check.
     */
    val attributeMap = mutableMapOf<SkinAttr, SkinAttrItem>()

    init {
        attributeMap[SkinAttr(attrId = android.R.attr.background, attrName = "background")] = BackgroundAttr()
        attributeMap[SkinAttr(attrId = android.R.attr.textColor, attrName = "textColor")] = TextColorAttr()
        attributeMap[SkinAttr(attrId = android.R.attr.listSelector, attrName = "listSelector")] = AbsListSelectorAttr()
        attributeMap[SkinAttr(attrId = android.R.attr.divider, attrName = "divider")] = DividerAttr()
        attributeMap[SkinAttr(attrId = android.R.attr.src, attrName = "src")] = ImageAttr()

        // track and thumb share one handler type, and the attrName set on each clone tells
        // SwitchSkinAttr which drawable to set.
        attributeMap[SkinAttr(attrId = android.R.attr.track, attrName = "track")] = SwitchSkinAttr()
        attributeMap[SkinAttr(attrId = android.R.attr.thumb, attrName = "thumb")] = SwitchSkinAttr()

        attributeMap[SkinAttr(attrId = android.R.attr.button, attrName = "button")] = CompoundButtonAttr()

        attributeMap[SkinAttr(attrId = android.R.attr.progressDrawable, attrName = "progressDrawable")] = ProgressBarAttr()

        // Each of the six compound drawable positions gets its own CompoundDrawableAttr instance.
        attributeMap[SkinAttr(attrId = android.R.attr.drawableTop, attrName = "drawableTop")] = CompoundDrawableAttr()
        attributeMap[SkinAttr(attrId = android.R.attr.drawableBottom, attrName = "drawableBottom")] = CompoundDrawableAttr()
        attributeMap[SkinAttr(attrId = android.R.attr.drawableLeft, attrName = "drawableLeft")] = CompoundDrawableAttr()
        attributeMap[SkinAttr(attrId = android.R.attr.drawableRight, attrName = "drawableRight")] = CompoundDrawableAttr()
        attributeMap[SkinAttr(attrId = android.R.attr.drawableStart, attrName = "drawableStart")] = CompoundDrawableAttr()
        attributeMap[SkinAttr(attrId = android.R.attr.drawableEnd, attrName = "drawableEnd")] = CompoundDrawableAttr()
    }

    fun registerSkinAttr(entry: SkinAttr, skinAttr: SkinAttrItem) {
        // An entry with the same id or name is already registered
        if (attributeMap.keys.any { it.attrId == entry.attrId || it.attrName == entry.attrName }) {
            // Returns silently, so the earlier mapping wins. A new entry named "background" with a
            // different id is ignored.
            return
        }
        attributeMap[entry] = skinAttr
    }

    fun createSkinAttr(attrName: String, attrValueRefId: Int, entryName: String, typeName: String): SkinAttrItem? {
        // Returns null when no key has this name or the stored item does not clone to a
        // SkinAttrItem.
        val attr = attributeMap.keys.find { it.attrName == attrName } ?: return null
        val skinAttr = attributeMap[attr]?.clone() as? SkinAttrItem ?: return null
        // This is Kotlin's scope function apply, not SkinAttrItem.apply(view). It sets fields on
        // the clone and touches no view.
        skinAttr.apply {
            this.attrName = attrName
            this.attrValueRefId = attrValueRefId
            this.attrValueRefName = entryName
            this.attrValueTypeName = typeName
        }
        return skinAttr
    }

    fun hasSkinAttr(attrName: String): Boolean {
        return attributeMap.keys.any { it.attrName == attrName }
    }
}
