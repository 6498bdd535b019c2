/*
 * Sets a Switch's track or thumb drawable, chosen by attrName, from
 * ResourceHelper.getDrawable(attrValueRefId). Null views, views that are not a Switch and other
 * names are ignored.
 */
package app.skin

import android.view.View
import android.widget.Switch
import app.view.inflater.ResourceHelper

class SwitchSkinAttr : SkinAttrItem() {
    override fun apply(view: View?) {
        if (view == null) return
        when (view) {
            is Switch -> {
                when (attrName) {
                    "track" -> {
                        val drawable = ResourceHelper.getDrawable(attrValueRefId)
                        view.trackDrawable = drawable
                    }
                    "thumb" -> {
                        val drawable = ResourceHelper.getDrawable(attrValueRefId)
                        view.thumbDrawable = drawable
                    }
                }
            }
        }
    }
}
