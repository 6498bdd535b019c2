package guide

import androidx.compose.runtime.MutableIntState

/** A VCI found by the Bluetooth scan of the auto-bind screen; rssi is observed by the list. */
data class ScanDevice(val name: String?, val address: String?, var rssi: MutableIntState)
