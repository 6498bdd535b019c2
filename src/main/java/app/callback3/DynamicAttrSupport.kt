package app.callback3

import android.view.View
import app.skin.AttrRef

/**
 * Takes views made in code into skinning. The defaults do nothing: only a skinning activity
 * (SkinBaseAppCompatActivity) tracks views.
 */
interface DynamicAttrSupport {
    fun dynamicAddView(view: View, attrs: MutableList<AttrRef>) {}

    fun dynamicAddView(view: View, attrName: String, attrVal: Int) {}

    fun dynamicAddCustomAttr(parent: View, child: View, attrName: String, attrVal: Int) {}
}
