package com.raldarex.app.diag

import spinner.ObjectSpinnerAdapter

class TyreListAdapter(val idMode: Int, strList: List<String>,
    private val itemLayout: Int,
    private val dropLayout: Int) : ObjectSpinnerAdapter<String>(strList) {

    // In mode 0 the item is shown as "ID(value)"
    override fun getItemText(position: Int, data: String): String {
        // Any idMode other than 0 shows the raw string; mode 0 wraps it, e.g. "12" becomes
        // "ID(12)".
        val format = if (idMode == 0) "ID" else ""
        if (format.isEmpty()) {
            return data
        }
        return "$format($data)"
    }

    // The closed spinner shows its row in itemLayout, the open list each row in dropLayout.
    override fun getLayoutRes(): Int {
        return itemLayout
    }

    override fun getDropDownLayoutRes(): Int {
        return dropLayout
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the stable id.
        return position.toLong()
    }

    companion object

}
