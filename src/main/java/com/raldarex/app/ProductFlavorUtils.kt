/*
 * Exposes two ProductConfig2 values to Java callers through static getters, each read on first
 * access and then reused.
 */
package com.raldarex.app

import android.view.View
import product.config.ProductConfig2

object ProductFlavorUtils {


    /**
     * NONE uses no locking, so simultaneous first reads may evaluate ProductConfig2 twice.
     */
    private val areaSelectModeValue by lazy(LazyThreadSafetyMode.NONE) {
        ProductConfig2.getInstance().areaSelectMode
    }

    @JvmStatic
    fun getAreaSelectMode(): Int {
        return areaSelectModeValue
    }

    private val showSystemComponentValue by lazy(LazyThreadSafetyMode.NONE) {
        // Maps the home-app flag to a View visibility constant.
        if (ProductConfig2.getInstance().isHomeApp) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun getShowSystemComponent(): Int {
        return showSystemComponentValue
    }


}
