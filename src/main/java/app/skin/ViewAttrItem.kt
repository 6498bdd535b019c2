/*
 * Forwards the view, type name and resource id to the parent if it is an ItemClickListener; the
 * view itself is not changed.
 */
package app.skin

import android.view.View
import app.callback3.ItemClickListener

class ViewAttrItem(val parent: View) : SkinAttrItem() {

    override fun apply(view: View?) {
        if (view == null) return
        when (parent) {
            is ItemClickListener -> {
                parent.onItemClick(view, attrValueTypeName!!, attrValueRefId)
            }
        }
    }
}
