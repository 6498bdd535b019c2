/*
 * Observes vehicle-bind events for the activity's lifecycle, stores the bound flag on the view
 * model, then decides whether Bluetooth polling may start. With Bluetooth permission it checks, in
 * order, a bound serial number, an enabled adapter and enabled location, showing a tip for the
 * first that is missing.
 */
package com.raldarex.foxscan.phone.activity

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.bluetooth.BluetoothConnector2
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.foxscan.phone.vm.MainActivityVM
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

fun observeVehicleBind(activity: MainActivity) {
    LiveEventBus.get<Boolean>("LIVEEVENTBUS_SEND_EOBD_APP_VEHICLE_BIND")
        .observe(activity, Observer { bound ->
            activity.mainViewModel.setVehicleFound()
            activity.mainViewModel.mainVehicleFound = bound
            val connector = BluetoothConnector2
            if (connector.hasBluetoothPermission()) {
                // With no bound serial number there is nothing to poll for, so nothing is shown.
                if (SerialNumberUtil.getBindSerialNumber().isNullOrEmpty()) {
                    return@Observer
                }
                if (!activity.bluetoothAdapter.isEnabled) {
                    activity.mainViewModel.showTip(MainActivityVM.TipEnum.TIP_OPEN_BLE)
                    return@Observer
                }
                if (connector.isLocationEnabled()) {
                    activity.lifecycleScope.launch {
                        BluetoothConnector2.updatePolling(true)
                    }
                } else {
                    activity.mainViewModel.showTip(MainActivityVM.TipEnum.TIP_OPEN_GPS)
                }
            } else {
                // Without permission, polling receives a callback that reruns the activity's
                // permission check.
                connector.updatePolling(true, CheckPermissionsAction(activity))
            }
        })
}
