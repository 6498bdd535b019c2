/*
 * Calls the main view model's onScreenResumed on each vehicle-quit bus event, ignoring the posted
 * Boolean.
 */
package com.raldarex.foxscan.phone.activity

import com.jeremyliao.liveeventbus.LiveEventBus

internal fun MainActivity.observeVehicleQuit() {
    LiveEventBus.get<Boolean>("LIVEEVENTBUS_EOBDAPP_VEHICLE_QUIT")
        .observe(this) {
            mainViewModel.onScreenResumed()
        }
}
