/*
 * Subscribes, for the activity's lifecycle, to firmware-notify events on LiveEventBus; each event,
 * whatever its Boolean value, makes the view model refresh firmware state.
 */
package com.raldarex.foxscan.phone.activity

import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus

fun observeFirmwareNotify(activity: MainActivity) {
    LiveEventBus.get<Boolean>("LIVEEVENTBUS_VCI_FIRMWARE_NOTIFY")
        .observe(activity, Observer {
            activity.mainViewModel.refreshFirmwareState()
        })
}
