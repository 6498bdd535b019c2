package com.raldarex.businesslib.ui

/**
 * 点击事件
 */
interface Throttler {
    /**
     * 事件
     * @param event Function0<Unit>
     */
    fun throttle(event: () -> Unit)
}
