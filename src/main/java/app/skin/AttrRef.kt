/*
 * Value object pairing an attribute name with a referenced resource id. Equality and hashing use
 * both fields, and toString prints them under the DynamicAttr label.
 */
package app.skin

class AttrRef(val attrName: String, val refResId: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttrRef) return false
        if (attrName != other.attrName) return false
        if (refResId != other.refResId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = attrName.hashCode()
        result = 31 * result + refResId
        return result
    }

    override fun toString(): String {
        return "DynamicAttr(attrName=$attrName, refResId=$refResId)"
    }
}
