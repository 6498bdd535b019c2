/*
 * Acts as a LayoutInflater factory that creates each view, first through the activity's AppCompat
 * delegate and then through ViewInflater, and, for views marked skin:enable="true", turns the
 * skinnable XML attributes into a registered SkinItem. Two weak-keyed maps hold the registrations:
 * skinItemMap is keyed by the skinned view itself, and skinCustomItemMap is keyed by a parent
 * whose list holds items for its children. The add and apply methods register attributes at
 * runtime. applyAll applies every registered item again, resetAll clears the items and empties
 * both maps, and removeSkinView and removeSkinItem drop a single view.
 */
package app.view.inflater

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import app.skin.AttrRef
import app.skin.SkinAttr
import app.skin.SkinAttrItem
import app.skin.SkinItem
import app.skin.SkinManager
import app.skin.ViewAttrItem
import skin.log.SkinLog
import skin.util.prepareTextView

class SkinLayoutInflater(
    private val appCompatActivity: WeakReference<AppCompatActivity?>
) : LayoutInflater.Factory2 {
    /**
     * One SkinItem per view. Values reach the view only through their WeakReference, so an entry
     * can disappear once nothing else holds the view.
     */
    private val skinItemMap = WeakHashMap<View, SkinItem>()
    /**
     * Copies SkinManager's supported attributes once per inflater. The list is sorted by ascending
     * attrId because obtainStyledAttributes expects a sorted id array; a list with one element is
     * already in order.
     */
    private val skinAttrs = mutableListOf<SkinAttr>().apply {
        addAll(SkinManager.attributeMap.keys)
    }.also {
        if (it.size > 1){
            it.sortWith(AttrIdComparator())
        }
    }
    /**
     * Keyed by the parent given to addSkinAttrs. Each list holds at most one item per child view,
     * because addSkinAttrs skips a child that already has an item.
     */
    private val skinCustomItemMap = WeakHashMap<View, MutableList<SkinItem>>()

    // Attribute ids in the same (sorted) order as skinAttrs
    private val attrResIds = IntArray(skinAttrs.size) { skinAttrs[it].attrId }

    /**
     * Orders by ascending attrId. compareTo is used instead of subtraction so large ids cannot
     * overflow.
     */
    private class AttrIdComparator : Comparator<SkinAttr> {
        override fun compare(o1: SkinAttr, o2: SkinAttr): Int {
            return o1.attrId.compareTo(o2.attrId)
        }
    }

    /**
     * Merges into the item already registered for the same view by appending the new attrs. If
     * that existing item's attrs are null, the new attrs are dropped.
     */
    fun addSkinItem(skinItem: SkinItem) {
        // 避免重复应用的情况出现
        val viewItem = (skinItem.viewRef?.get() as? View)?.let {
            skinItemMap[it]
        }

        if (viewItem != null) {
            val attrs = skinItem.attrs
            if (attrs != null) {
                viewItem.attrs?.addAll(attrs)
            }
        } else {
            // A reference that has been cleared, or that does not point to a View, leaves the map
            // unchanged.
            if (skinItem.viewRef?.get() is View) {
                skinItemMap[skinItem.viewRef!!.get() as View] = skinItem
            }
        }
    }

    /**
     * Applies the view-keyed items first, then every child item in each parent's list.
     */
    fun applyAll() {
        if (!skinItemMap.isEmpty()) {
            for (key in skinItemMap.keys) {
                skinItemMap[key]?.applyAttrs()
            }
        }
        if (!skinCustomItemMap.isEmpty()) {
            for (key in skinCustomItemMap.keys) {
                skinCustomItemMap[key]?.forEach {
                    it.applyAttrs()
                }
            }
        }
    }

    /**
     * Calls clearAttrs on every item before emptying each map, so no registration outlives the
     * reset.
     */
    fun resetAll() {
        if (!skinItemMap.isEmpty()) {
            for (key in skinItemMap.keys) {
                skinItemMap[key]?.clearAttrs()
            }
            skinItemMap.clear()
        }
        if (!skinCustomItemMap.isEmpty()) {
            for (key in skinCustomItemMap.keys) {
                skinCustomItemMap[key]?.forEach {
                    it.clearAttrs()
                }
            }
            skinCustomItemMap.clear()
        }
    }

    /**
     * A one-attribute shortcut for addSkinAttrs.
     */
    fun addSkinAttr(context: Context, parent: View, child: View, attrName: String, resId: Int) {
        addSkinAttrs(
            context, parent, child, listOf(AttrRef(attrName, resId))
        )
    }

    /**
     * Builds ViewAttrItems bound to the parent and resolves each reference's entry and type names.
     * An invalid id throws Resources.NotFoundException out of this method. A second call for the
     * same child is ignored entirely: it is neither merged nor applied.
     */
    fun addSkinAttrs(context: Context, parent: View, child: View, attrs: List<AttrRef>) {
        if (attrs.isEmpty()) {
            return
        }
        val skinItem = SkinItem()
        skinItem.viewRef = WeakReference(child)
        skinItem.attrs = attrs.map {
            val entryName = context.resources.getResourceEntryName(it.refResId)
            val typeName = context.resources.getResourceTypeName(it.refResId)
            ViewAttrItem(parent).also { item ->
                item.attrName = it.attrName
                item.attrValueRefName = entryName
                item.attrValueTypeName = typeName
                item.attrValueRefId = it.refResId
            }
        }.toMutableList()
        val skinCustomItem = skinCustomItemMap.getOrPut(parent) {
            mutableListOf()
        }
        // The check compares view references. A child whose reference has been cleared returns
        // null and never matches.
        if (skinCustomItem.firstOrNull { it.viewRef?.get() == child } == null) {
            skinItem.applyAttrs()
            skinCustomItem.add(skinItem)
        }
    }

    /**
     * For "style", value is a style resource, and each supported attribute that the style sets
     * becomes one SkinAttr. For any other name, value is the resource id for that single
     * attribute.
     */
    fun applySkinAttr(context: Context, view: View, attrName: String, value: Int) {
        if ("style" == attrName) {
            val attrs = mutableListOf<SkinAttrItem>()
            // Array index i lines up with skinAttrs[i], because attrResIds was built in the same
            // sorted order.
            val array = context.theme.obtainStyledAttributes(value, attrResIds)
            for (i in attrResIds.indices) {
                // -1 means the style gives no resource reference for this attribute, so it is
                // skipped.
                val id = array.getResourceId(i, -1)
                if (id != -1) {
                    val entryName = context.resources.getResourceEntryName(id)
                    val typeName = context.resources.getResourceTypeName(id)
                    val styleAttrName = skinAttrs[i].attrName
                    val attr = SkinManager.createSkinAttr(
                        styleAttrName, id, entryName, typeName
                    )
                    if (attr != null) {
                        attrs.add(attr)
                    }
                }
            }
            // A style item is applied once and registered, so applyAll and resetAll also
            // reach it.
            if (attrs.isNotEmpty()) {
                val item = SkinItem()
                item.viewRef = WeakReference(view)
                item.attrs = attrs
                item.applyAttrs()
                // If the view is already registered, these attrs are appended to its existing item
                // rather than replacing it.
                addSkinItem(item)
            }
            // The array is recycled even when the style supplied no supported attribute.
            array.recycle()
        } else {
            val entryName = context.resources.getResourceEntryName(value)
            val typeName = context.resources.getResourceTypeName(value)
            // When createSkinAttr returns null, nothing is applied or registered.
            val attr = SkinManager.createSkinAttr(
                attrName, value, entryName, typeName
            ) ?: return
            val item = SkinItem()
            item.viewRef = WeakReference(view)
            item.attrs = mutableListOf(attr)
            item.applyAttrs()
            addSkinItem(item)
        }
    }

    /**
     * Entries for which createSkinAttr returns null are dropped by mapNotNull. The rest are
     * applied at once and then merged through addSkinItem.
     */
    fun applySkinAttrs(context: Context, view: View, attrs: List<AttrRef>) {
        if (attrs.isEmpty()) {
            return
        }
        val skinItem = SkinItem()
        skinItem.viewRef = WeakReference(view)
        skinItem.attrs = attrs.mapNotNull {
            val entryName = context.resources.getResourceEntryName(it.refResId)
            val typeName = context.resources.getResourceTypeName(it.refResId)
            SkinManager.createSkinAttr(
                it.attrName, it.refResId, entryName, typeName
            )
        }.toMutableList()
        skinItem.applyAttrs()
        addSkinItem(skinItem)
    }

    private fun collectSkinAttrs(context: Context, attrs: AttributeSet, view: View) {
        val skinItemList = mutableListOf<SkinAttrItem>()
        try {
            for (i in 0 until attrs.attributeCount) {
                val attributeName = attrs.getAttributeName(i)
                val attributeValue = attrs.getAttributeValue(i)
                SkinLog.log("AttributeName: $attributeName | AttributeValue: $attributeValue")
                if ("style" == attributeName) {
                    // For style="?<id>", the theme attribute is resolved to a style resource. A
                    // literal style leaves themeId at 0.
                    val themeId = if (attributeValue.contains("?")) {
                        val typedArray = context.theme.obtainStyledAttributes(
                            attrs,
                            intArrayOf(attributeValue.substring(1).toInt()),
                            0,
                            0
                        )
                        typedArray.getResourceId(0, 0)
                    }  else {
                        0
                    }
                    // Indices into this array follow attrResIds, so j maps back to skinAttrs[j].
                    val array = context.theme.obtainStyledAttributes(attrs, attrResIds, themeId, 0)
                    for (j in attrResIds.indices) {
                        val id = array.getResourceId(j, -1)
                        if (id != -1) {
                            val entryName = context.resources.getResourceEntryName(id)
                            val typeName = context.resources.getResourceTypeName(id)
                            val attrName = skinAttrs[j].attrName
                            val attrItem = SkinManager.createSkinAttr(
                                attrName, id, entryName, typeName
                            )
                            SkinLog.log(
                                "SkinInflaterFactory2",
                                """    $attrName in style is supported
                                        resource id: $id
                                        attrName: $attributeName
                                        attrValue: $attributeValue
                                        entryName: $entryName
                                        typeName: $typeName
                             """
                            )
                            if (attrItem != null) {
                                skinItemList.add(attrItem)
                            }
                        }
                    }
                    array.recycle()
                } else if (SkinManager.hasSkinAttr(attributeName)) {
                    // A direct resource reference: the id comes from the value itself.
                    if (attributeValue.contains("@")) {
                        val id = attributeValue.substring(1).toInt()
                        val entryName = context.resources.getResourceEntryName(id)
                        val typeName = context.resources.getResourceTypeName(id)
                        val attrItem = SkinManager.createSkinAttr(
                            attributeName, id, entryName, typeName
                        )
                        SkinLog.log(
                            "SkinInflaterFactory2",
                            """    $attributeName in style is supported
                                        resource id: $id
                                        attrName: $attributeName
                                        attrValue: $attributeValue
                                        entryName: $entryName
                                        typeName: $typeName
                             """
                        )
                        if (attrItem != null) {
                            skinItemList.add(attrItem)
                        }
                    }
                    // A theme attribute reference. It is resolved against the context's theme, and
                    // -1 means the theme supplies no resource for it.
                    if (attributeValue.contains("?")) {
                        val typedArray = context.obtainStyledAttributes(
                            intArrayOf(attributeValue.substring(1).toInt())
                        )
                        val id = typedArray.getResourceId(0, -1)
                        if (id != -1) {
                            val entryName = context.resources.getResourceEntryName(id)
                            val typeName = context.resources.getResourceTypeName(id)
                            val attrItem = SkinManager.createSkinAttr(
                                attributeName, id, entryName, typeName
                            )
                            SkinLog.log(
                                "SkinInflaterFactory2",
                                """    $attributeName in style is supported
                                        resource id: $id
                                        attrName: $attributeName
                                        attrValue: $attributeValue
                                        entryName: $entryName
                                        typeName: $typeName
                             """
                            )
                            if (attrItem != null) {
                                skinItemList.add(attrItem)
                            }
                        }
                        typedArray.recycle()
                    }
                }
            }
            // Stores the item directly, replacing any earlier item for this view instead of
            // merging as addSkinItem would. If shouldApplyNow is false, the item waits for
            // applyAll or applyViewSkin.
            if (skinItemList.isNotEmpty()) {
                val skinItem = SkinItem()
                skinItem.attrs = skinItemList
                skinItem.viewRef = WeakReference(view)
                skinItemMap[view] = skinItem
                if (PressureKeyProvider.shouldApplyNow()) {
                    skinItem.applyAttrs()
                }
            }
        } catch (e: NumberFormatException) {
            // A malformed id or an unknown resource stops the loop, so none of this view's
            // collected attributes are registered.
            e.printStackTrace()
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    /** Applies the registered skin attributes of this one view again. */
    fun applyViewSkin(view: View) {
        // Applies both the view's own item and any items registered with this view as their
        // parent.
        skinItemMap[view]?.applyAttrs()
        skinCustomItemMap[view]?.forEach { it.applyAttrs() }
    }

    /**
     * Clears the list of child items kept under this view without calling clearAttrs on them, then
     * removes and clears the view's own item.
     */
    fun removeSkinView(view: View) {
        SkinLog.log("removeSkinView: $view")
        val customItems = skinCustomItemMap.remove(view)
        if (customItems != null) {
            SkinLog.log("removeSkinView from mSkinCustomItemMap:$customItems")
            customItems.clear()
        }
        removeSkinItem(view)
    }

    fun removeSkinItem(view: View) {
        SkinLog.log("removeSkinView: $view")
        val skinItem = skinItemMap.remove(view)
        if (skinItem != null) {
            SkinLog.log("removeSkinView from mSkinItemMap:$skinItem")
            skinItem.clearAttrs()
        }
    }

    /**
     * The three-argument factory method always returns null. All creation and skin collection
     * happens in the Factory2 overload.
     */
    override fun onCreateView(
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        return null
    }

    /**
     * 创建View
     */
    override fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        // Reads enable from the skin namespace. It defaults to false, so views without it are
        // created normally but never collected.
        val skin = attrs.getAttributeBooleanValue(
            "http://schemas.android.com/android/skin", "enable", false
        )

        // 步骤1：优先交给 AppCompatDelegate 创建 view
        var view = appCompatActivity.get()?.delegate?.createView(parent, name, context, attrs)
        // 步骤1-A: 设置特殊的TextView
        if (view is TextView) {
            view.prepareTextView()
        }
        // This branch runs when the activity is gone or its delegate does not create this tag. If
        // ViewInflater also returns null, returning null lets LayoutInflater create the view
        // itself, and no skin attributes are collected for it.
        if (view == null) {
            // 根据 View 的全限定名或者别名，创建 View
            view = ViewInflater.createViewFromTag(context, name, attrs) ?: return null
            // 步骤1-B: 设置特殊的TextView
            if (view is TextView) {
                view.prepareTextView()
            }
        }

        // 步骤2: 收集 View 的标签、属性，并缓存，然后应用皮肤
        // 设置 skin:enable="true" 时才进行换肤处理
        if (skin) {
            // 收集该 view 的标签、属性，并缓存
            collectSkinAttrs(context, attrs, view)
        }
        // The view is returned whether or not skin attributes were collected for it.
        return view
    }
}
