package com.raldarex.foxscan.phone.activity

import android.os.SystemClock
import com.raldarex.common.utils.SystemUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Blocks the calling thread while polling, so call it off the main thread; the success screen
 * waits for the foreground.
 */
internal suspend fun MainActivity.awaitForegroundAndCloseAccount() {
    // Poll once a second until the app is back in the foreground
    while (!SystemUtils.isAppInForeground(this)) {
        SystemClock.sleep(1000)
    }
    // Toasts and starting an activity must run on the main thread.
    withContext(Dispatchers.Main) {
        this@awaitForegroundAndCloseAccount.showCloseAccountSuccess()
    }
}
