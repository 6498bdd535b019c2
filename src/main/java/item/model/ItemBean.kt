/*
 * Immutable row data: id, title, picture resource id and nullable arrow resource id.
 */
package item.model

data class ItemBean(val id: Int, val picResId: Int, val title: String, val arrowResId: Int?)
