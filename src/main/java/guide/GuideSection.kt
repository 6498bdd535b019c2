package guide

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of the home page's guide list: the header with the way to more guides (type 0) or the
 * guide cards (type 1), whose cards are [data].
 */
class GuideSection : MultiItemEntity {
    private var type = 0
    var data: List<GuideKeepingCarBean>? = null

    override val itemType: Int
        get() = type

    fun setType(type: Int) {
        this.type = type
    }

    fun setItems(items: List<GuideKeepingCarBean>) {
        data = items
    }
}
