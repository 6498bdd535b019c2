/*
 * Orders UpdateBean items for an update list, with nulls first. sortType selects the rule and
 * comes from SP_UPDATE_SORT_TYPE at construction unless it is passed in. A value of 1 sorts by
 * state and then falls back to the name rule. A value of 2 puts the fixed software types first and
 * then the newest release date. Any other value uses the name rule, which puts the fixed types
 * first and then compares pinYin ignoring case.
 */
package app.firmware

import com.raldarex.businesslib.utils.UpdateItemSort
import com.raldarex.webservice.model.UpdateBean
import app.storage.KvStore

class UpdateComparator(
    @JvmField val sortType: Int = KvStore.getKv().getInt(
        "SP_UPDATE_SORT_TYPE",
        UpdateItemSort.LETTER.sort
    )
) : Comparator<UpdateBean?> {

    override fun compare(o1: UpdateBean?, o2: UpdateBean?): Int {
        return when {
            o1 == null && o2 == null -> 0
            // Null sorts before any bean, and two nulls are equal.
            o1 == null -> -1
            o2 == null -> 1
            else -> when (sortType) {
                1 -> compareByState(o1, o2)
                2 -> compareBySoftType(o1, o2)
                else -> compareByPinYin(o1, o2)
            }
        }
    }

    fun compareByState(o1: UpdateBean, o2: UpdateBean): Int {
        // Ties in state fall through to compareByPinYin, so beans with equal states still get the
        // fixed type order and then name order.
        val l1 = o1.state.compareTo(o2.state)
        return if (l1 == 0) compareByPinYin(o1, o2) else l1
    }

    // Fixed order APP, OS, FIRMWARE, COMTXTLIB; the rest newest release first
    fun compareBySoftType(o1: UpdateBean, o2: UpdateBean): Int {
        // Each pair returns only when exactly one side has the type, so APP against OS returns -1
        // here, while two FIRMWARE beans fall through to the date comparison.
        if ("APP" == o1.softType && "APP" != o2.softType) {
            return -1
        }
        if ("APP" == o2.softType && "APP" != o1.softType) {
            return 1
        }
        if ("OS" == o1.softType && "OS" != o2.softType) {
            return -1
        }
        if ("OS" == o2.softType && "OS" != o1.softType) {
            return 1
        }
        if ("FIRMWARE" == o1.softType && "FIRMWARE" != o2.softType) {
            return -1
        }
        if ("FIRMWARE" == o2.softType && "FIRMWARE" != o1.softType) {
            return 1
        }
        if ("COMTXTLIB" == o1.softType && "COMTXTLIB" != o2.softType) {
            return -1
        }
        if ("COMTXTLIB" == o2.softType && "COMTXTLIB" != o1.softType) {
            return 1
        }
        // The operands are swapped to sort descending; the dates are compared as template text, so
        // a null date becomes "null" and the order follows the text.
        return "${o2.releaseDate}".compareTo("${o1.releaseDate}")
    }

    // Fixed order APP, OS, FIRMWARE, COMTXTLIB; the rest by pinyin ignoring case
    fun compareByPinYin(o1: UpdateBean, o2: UpdateBean): Int {
        if ("APP" == o1.softType && "APP" != o2.softType) {
            return -1
        }
        if ("APP" == o2.softType && "APP" != o1.softType) {
            return 1
        }
        if ("OS" == o1.softType && "OS" != o2.softType) {
            return -1
        }
        if ("OS" == o2.softType && "OS" != o1.softType) {
            return 1
        }
        if ("FIRMWARE" == o1.softType && "FIRMWARE" != o2.softType) {
            return -1
        }
        if ("FIRMWARE" == o2.softType && "FIRMWARE" != o1.softType) {
            return 1
        }
        if ("COMTXTLIB" == o1.softType && "COMTXTLIB" != o2.softType) {
            return -1
        }
        if ("COMTXTLIB" == o2.softType && "COMTXTLIB" != o1.softType) {
            return 1
        }
        // Case is ignored, so "audi" and "Audi" compare as 0 and keep no fixed relative order from
        // this rule.
        return o1.pinYin.compareTo(o2.pinYin, ignoreCase = true)
    }
}
