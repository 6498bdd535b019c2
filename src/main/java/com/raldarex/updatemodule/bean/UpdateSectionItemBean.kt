/*
 * Wraps a sectioned-list entry, either a header or an item with any payload, and decides whether
 * it passes a text filter. Blank queries and payloads that are not UpdateBean always pass;
 * UpdateBean payloads pass when their lowercased name, softID or pinYin contains the query.
 */
package com.raldarex.updatemodule.bean

import android.text.TextUtils
import com.raldarex.webservice.model.UpdateBean
import filter.Filterable
import com.chad.library.adapter.base.entity.JSectionEntity
import java.io.Serializable
import java.util.Locale

class UpdateSectionItemBean constructor(
    override val isHeader: Boolean,
    val any: Any?
) : JSectionEntity(), Serializable, Filterable {

    /**
     * Headers report -99 and items -100, so the adapter can pick a layout per entry.
     */
    override val itemType: Int
        get() = if (isHeader) -99 else -100

    override fun isFilter(text: String): Boolean {
        return when {
            TextUtils.isEmpty(text) -> { //null或者空内容
                true
            }
            TextUtils.isEmpty(text.trim()) -> { //无效空格符
                true
            }
            any is UpdateBean -> {
                var isFilter = false
                // Checks run in order name, softID, pinYin, and a null name or softID is skipped.
                // Example: query "ab" against name "ABC" lowercases to "abc" and matches.
                if (any.name != null && any.name.lowercase(Locale.ROOT).contains(text)) {
                    isFilter = true
                } else if (any.softID != null && any.softID.lowercase(Locale.ROOT)
                        .contains(text)
                ) {
                    isFilter = true
                } else if (any.pinYin.lowercase(Locale.ROOT).contains(text)) {
                    isFilter = true
                }
                isFilter
            }
            else -> {
                true
            }
        }
    }
}
