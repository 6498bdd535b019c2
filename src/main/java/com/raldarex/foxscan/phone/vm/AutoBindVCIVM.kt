/*
 * Picks a VCI Bluetooth device on its own. startDiscoveryBluetoothDevices gets the BLE control
 * from VCIServiceManager, registers the listener, starts discovery on IO and then waits 3 seconds
 * before arming pendingAutoBind. The listener keeps devices filtered, deduplicated by address and
 * sorted by signal strength. Whichever of the armed check or the next found device claims the flag
 * cancels discovery and publishes devices[0] through selectedDevice for Compose observers.
 */
package com.raldarex.foxscan.phone.vm

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bluetooth.BluetoothCallbackAdapter
import guide.ScanDevice
import ble.BluetoothControl
import ble.BluetoothEvents
import com.raldarex.vci.VCIServiceManager
import com.raldarex.vci.contants.COMMUNICATION_TYPE
import com.raldarex.vci.models.BluetoothBean
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AutoBindVCIVM : ViewModel() {
    /**
     * Assigned in startDiscoveryBluetoothDevices. Until then it is null, so a cancel call does
     * nothing.
     */
    private var scanner:BluetoothControl?=null
    val devices = mutableStateListOf<ScanDevice>()
    /**
     * This flag is read and written both by the coroutine and by the discovery callback.
     * compareAndSet lets only one of them perform the selection each time the flag is armed.
     */
    private val pendingAutoBind = AtomicBoolean(false)


    private val _selectedDevice = mutableStateOf<ScanDevice?>(null)
    val selectedDevice: State<ScanDevice?> get() = _selectedDevice

    private fun selectDevice(device: ScanDevice){
        _selectedDevice.value = device
    }



    /**
     * Launched on IO and returns right away. Failures from the scanner are dropped by runCatching.
     */
    fun cancelDiscoveryBluetoothDevices(){
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                scanner?.cancelDiscovery()
                scanner?.unregisterCallback(discoveryListener)
            }
        }
    }

    fun startDiscoveryBluetoothDevices(){
        viewModelScope.launch {
            kotlinx.coroutines.withContext(Dispatchers.IO) {
                scanner = VCIServiceManager.getInstance()
                    .getVCIInfo(COMMUNICATION_TYPE.BLUETOOTH_LE.getType()) as BluetoothControl?

                scanner?.registerCallback(discoveryListener)
                scanner?.startDiscovery()
            }

            delay(2 * 1500L)
            // from now on the next found device is bound right away
            pendingAutoBind.set(true)

            // If devices are already listed, the strongest one is picked now. The flag is cleared,
            // so a later found device does not trigger another selection.
            if(devices.size>0 && pendingAutoBind.compareAndSet(true, false)){
                // cancelDiscoveryBluetoothDevices launches its own coroutine, so this block only
                // queues the cancel and does not wait for it.
                withContext(Dispatchers.IO) {
                    this@AutoBindVCIVM.cancelDiscoveryBluetoothDevices()
                }
                selectDevice(devices.get(0))
            }
        }

    }




    private val discoveryListener: BluetoothEvents = object : BluetoothCallbackAdapter() {
        override fun onDeviceFound(bean: BluetoothBean?) {
            if (bean == null) return

            // A null name or a name shorter than 12 characters is rejected. For example, "i200"
            // alone has 4 characters and is dropped.
            val raw = bean.name?.takeIf { it.length >= 12 } ?: return
            if(!raw.startsWith("i200", ignoreCase = true) || bean.address.isNullOrEmpty())
                return

            // A known address keeps its list entry and only gets a new rssi state, so each device
            // appears once.
            val idx = devices.indexOfFirst { it.address == bean.address }
            if (-1 == idx) {
                devices += ScanDevice(bean.name, bean.address, mutableIntStateOf(bean.rssi))
            } else {
                devices.get(idx).rssi = mutableIntStateOf(bean.rssi)
            }
            // strongest signal first
            if (devices.size > 1) {
                devices.sortWith { a, b -> b.rssi.value.compareTo(a.rssi.value) }
            }

            // This runs after sorting, so devices[0] is the strongest device seen so far.
            if (pendingAutoBind.compareAndSet(true, false)) {
                this@AutoBindVCIVM.cancelDiscoveryBluetoothDevices()
                selectDevice(devices[0])
            }
        }
    }

}
