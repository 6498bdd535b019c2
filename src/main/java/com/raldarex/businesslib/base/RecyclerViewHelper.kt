/*
 * Attaches an optional item decoration, then the adapter, to a RecyclerView; a null decoration is
 * skipped, and a null adapter is still set.
 */
package com.raldarex.businesslib.base

import androidx.recyclerview.widget.RecyclerView

object RecyclerViewHelper {
    @JvmStatic
    fun setupRecyclerView(
        recyclerView: RecyclerView,
        adapter: RecyclerView.Adapter<*>?,
        decoration: RecyclerView.ItemDecoration?
    ) {
        decoration?.let { recyclerView.addItemDecoration(it) }
        recyclerView.setAdapter(adapter)
    }
}
