/*
 * Opens the Bluetooth screen through the router, passing whether it should close itself once
 * connected, unless that screen is already the top activity.
 */
package app.firmware

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import router.RouterManager

object BluetoothNavigator {

    @JvmStatic
    fun startBluetoothActivity(finishWhenConnected: Boolean) {
        RouterManager.getInstance()
            .build("/bluetooth/BluetoothActivity")
            .withBoolean("IS_FINISH_WHEN_CONNECTED", finishWhenConnected)
            .navigation()
    }

    fun openBluetoothPage(finishWhenConnected: Boolean) {
        val currentActivity = ActivityUtils.getTopActivity()
        // Already showing the Bluetooth page, nothing to open
        if (currentActivity != null &&
            "com.raldarex.bluetoothmodule.activity.BluetoothActivity" == currentActivity.javaClass.name
        ) return
        // Posting to the main handler lets callers on any thread use this; the navigation runs
        // later on the main looper.
        ThreadUtils.getMainHandler().post { startBluetoothActivity(finishWhenConnected) }
    }
}
