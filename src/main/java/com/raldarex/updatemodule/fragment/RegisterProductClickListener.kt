/*
 * For any button index, routes to the product registration screen and returns true to mark the
 * click handled.
 */
package com.raldarex.updatemodule.fragment

import app.dialog.ButtonClickHandler
import router.RouterManager

object RegisterProductClickListener : ButtonClickHandler {
    override fun onButtonClick(index: Int): Boolean {
        RouterManager.getInstance().build("/login/RegisterProductActivity").navigation()
        return true
    }
}
