package com.raldarex.app.diag.screen

// Maps an item index of ListComponent to the key of the item at that index.
class ListComponentItemKey<T>(private val key: (T) -> Any, private val items: List<T>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        // Throws if index is outside items; the list must be the one the index range was built
        // from.
        val item = items[index]
        return key(item)
    }

}
