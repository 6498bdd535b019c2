/*
 * Orders update list items by one of three modes fixed when the comparator is built: by key, by
 * state then key, or by release date with the newest first. Items that are null, or whose payload
 * is not an `UpdateBean`, compare as equal to anything.
 */
package app.update4

import com.raldarex.businesslib.utils.UpdateItemSort
import com.raldarex.updatemodule.bean.UpdateSectionItemBean
import com.raldarex.webservice.model.UpdateBean
import app.storage.KvStore

/**
 * The default mode is read from the key-value store once, at construction, and falls back to
 * letter order when unset. Later changes to the stored value do not affect an existing instance.
 */
class UpdateItemComparator(sortType: Int = KvStore.getKv()
    .decodeInt("SP_UPDATE_SORT_TYPE", UpdateItemSort.LETTER.getSort()) ) :
    Comparator<UpdateSectionItemBean> {
    @JvmField
    val sortType: Int

    init {
        this.sortType = sortType
    }

    // 按 sortType 排序方式比较两项
    override fun compare(lhs: UpdateSectionItemBean, rhs: UpdateSectionItemBean): Int {
        val local_item_sort_type: Int = sortType

        // Any sort type other than LETTER or State falls through to release-date order.
        if (UpdateItemSort.LETTER.getSort() == local_item_sort_type) {
            return compareByKey(lhs, rhs)
        } else if (UpdateItemSort.State.getSort() == local_item_sort_type) {
            return compareByState(lhs, rhs)
        } else {
            return compareByReleaseDate(lhs, rhs)
        }
    }

    fun compareByKey(lhs: UpdateSectionItemBean?, rhs: UpdateSectionItemBean?): Int {
        var cmp = 0
        if (lhs != null && rhs != null && lhs.any is UpdateBean && rhs.any is UpdateBean) {
            val lhsKey = (lhs.any as UpdateBean).getKey()
            val rhsKey: String = (rhs.any as UpdateBean).getKey()
            cmp = lhsKey.compareTo(rhsKey)
        }
        return cmp
    }

    fun compareByState(lhs: UpdateSectionItemBean?, rhs: UpdateSectionItemBean?): Int {
        var cmp = 0
        if (lhs != null && rhs != null && lhs.any is UpdateBean && rhs.any is UpdateBean) {
            cmp = ((lhs.any as UpdateBean).getState()
                .compareTo((rhs.any as UpdateBean).getState()))
            // Items with equal state are ordered by key so they sort in a stable order.
            if (cmp == 0) cmp = compareByKey(lhs, rhs)
        }
        return cmp
    }

    fun compareByReleaseDate(lhs: UpdateSectionItemBean?, rhs: UpdateSectionItemBean?): Int {
        var cmp = 0
        if (lhs != null && rhs != null && lhs.any is UpdateBean && rhs.any is UpdateBean) {
            val lhsReleaseDate = (lhs.any as UpdateBean).getReleaseDate()
            val rhsReleaseDate: Long = (rhs.any as UpdateBean).getReleaseDate()
            // Only the sign of the difference is used, and newer items go first. For example, lhs
            // 200 against rhs 100 gives -1, so lhs sorts ahead.
            val result = lhsReleaseDate - rhsReleaseDate
            if (result > 0) {
                return -1
            } else if (result < 0) {
                return 1
            }
        }
        // Equal release dates return 0, with no tie-break by key.
        return cmp
    }
}
