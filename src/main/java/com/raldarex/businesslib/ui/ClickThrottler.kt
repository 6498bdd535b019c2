package com.raldarex.businesslib.ui

/**
 * 点击事件
 */
class ClickThrottler : Throttler {
    /**
     * 上次点击时间
     */
    var lastClickTime = 0L

    /**
     * 事件
     * @param event Function0<Unit>
     */
    override fun throttle(event: () -> Unit) {
        // Taps less than 1000 ms apart are dropped; with taps at 0, 600 and 1200 ms only the first
        // runs, because each tap resets the window.
        if (currentTime() - lastClickTime >= 1000L) {
            event()
        }
        // Updated on every call, even a dropped one, so steady tapping keeps everything blocked.
        lastClickTime = currentTime()
    }

    /**
     * 返回当前时间
     * @return Long
     */
    fun currentTime() = System.currentTimeMillis()
}
