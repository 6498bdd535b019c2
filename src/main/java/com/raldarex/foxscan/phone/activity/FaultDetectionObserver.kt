/*
 * Refreshes the main view model's message on each fault-detection bus event, observed with the
 * activity as lifecycle owner.
 */
package com.raldarex.foxscan.phone.activity

import com.jeremyliao.liveeventbus.LiveEventBus

internal fun MainActivity.observeFaultDetection() {
    LiveEventBus.get<Boolean>("LIVEEVENTBUS_UPDATE_FAULT_DETECTION_DATA")
        .observe(this) {
            mainViewModel.updateMessage()
        }
}
