/*
 * One entry in a vehicle list: a letter header or a data row, chosen by itemType_. The filter
 * given at construction steers two setters. If the filter is one of LetterSideBar.reservedTitles,
 * letter becomes a fixed marker character and useCount becomes Long.MAX_VALUE. Setting isSelect
 * also writes the Compose state selectState, so observers see the change. isFilter decides whether
 * a data row passes a search string.
 */
package com.raldarex.app.diag.beans

import android.text.TextUtils
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.firmware.LetterSideBar
import itemtype.ItemTypeProvider

/**
 * 車型列表顯示資料
 */
class CarLogoBean<T>(var filter: String = "") : ItemTypeProvider {
    companion object {
        const val LETTER = 1
        const val DATAS = 2
    }

    /**
     * The default is LETTER, so isFilter returns false until this is set to DATAS.
     */
    var itemType_ = LETTER

    override fun getItemType(): Int {
        return itemType_;
    }

    /**
     * The initializer skips the setter, so "#" stays even under a reserved filter until letter is
     * assigned.
     */
    var letter = "#"
        set(value) {
            field = if (LetterSideBar.reservedTitles.contains(filter)) {
                "\u2191"
            } else {
                value
            }
        }
    var any: T? = null //原始資料內容，不同資料類型有不同的類型
    var vehicleText = ""
    var vehicleId = ""
    var pinYin = ""
    /**
     * The initial 0 also skips the setter; the MAX_VALUE override applies only on assignment.
     */
    var useCount = 0L
        set(value) {
            field = if (LetterSideBar.reservedTitles.contains(filter)) Long.MAX_VALUE else value
        }

    /**
     * 側邊選中狀態
     */
    var isSelect: Boolean = false
        set(value) {
            field = value
            selectState = value
        }

    /**
     * This is seeded from isSelect's false default. Writing selectState directly does not update
     * isSelect.
     */
    var selectState by mutableStateOf(isSelect)

    /**
     * Returns true for a null, empty or whitespace-only filter, or when a field contains the
     * filter. Header rows always return false.
     */
    fun isFilter(filter: String?): Boolean {
        if (itemType_ == LETTER) {
            return false
        }
        if (filter == null) {
            return true
        }
        if (!TextUtils.isEmpty(filter)) {
            // trim characters <= ' ' from both ends
            var start = 0
            // The scan trims from the start until it meets a character above ' ', then trims from
            // the end. For example, "  ab " gives start=2 and end=3, which is "ab".
            var end = filter.length - 1
            var start0 = false
            while (start <= end) {
                val compare0 = filter[if (start0) end else start].compareTo(' ') <= 0
                if (start0) {
                    if (!compare0) {
                        break
                    }
                    end--
                } else {
                    if (!compare0) {
                        start0 = true
                    } else {
                        start++
                    }
                }
            }
            if (TextUtils.isEmpty(filter.subSequence(start, end + 1).toString())) {
                return true
            }
            // The matching uses the untrimmed filter and lowercases only the bean's fields. So
            // uppercase letters or edge spaces in the filter match only if they appear in the
            // lowercased field.
            if (vehicleText.lowercase().contains(filter)) {
                return true
            }

            if (vehicleId.lowercase().contains(filter)) {
                return true
            }

            if (pinYin.lowercase().contains(filter)) {
                return true
            }
        } else {
            return true
        }
        return false
    }

    override fun toString(): String {
        return "CarLogoBean(itemType_=$itemType_, letter='$letter', any=$any, vehicleText='$vehicleText', vehicleId='$vehicleId', pinYin='$pinYin', useCount=$useCount, isSelect=$isSelect)"
    }
}
