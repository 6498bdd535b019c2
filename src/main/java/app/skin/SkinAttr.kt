/*
 * Key type for SkinManager's attribute map. Two instances are equal only when both attribute id
 * and name match, and the hash is 31 * attrId + the name's hash.
 */
package app.skin

class SkinAttr(val attrId: Int, val attrName: String) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SkinAttr) return false
            if (attrId != other.attrId) return false
            if (attrName != other.attrName) return false
            return true
        }

        override fun hashCode(): Int {
            var result = attrId
            result = 31 * result + attrName.hashCode()
            return result
        }

        override fun toString(): String {
            return "SkinEntry(attrId=$attrId, attrName=$attrName)"
        }
    }
