/*
 * Base for handlers that apply a referenced resource to a view. SkinManager stores one prototype
 * per attribute and clones it, and Object.clone copies these four fields shallowly into each item.
 */
package app.skin

import android.view.View

abstract class SkinAttrItem: Cloneable {

    var attrName: String? = null
    var attrValueRefId: Int = 0
    var attrValueRefName: String? = null
    var attrValueTypeName: String? = null

    abstract fun apply(view: View?)

    public override fun clone(): Any {
        return super.clone()
    }

    override fun toString(): String {
        return """
            SkinAttr 
            [
            attrName=$attrName, 
            attrValueRefId=$attrValueRefId, 
            attrValueRefName=$attrValueRefName, 
            attrValueTypeName=$attrValueTypeName
            ]
            """.trimIndent()
    }

    companion object {

    }
}
