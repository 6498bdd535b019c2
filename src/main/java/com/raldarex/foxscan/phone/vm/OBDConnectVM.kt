/*
 * Tracks the OBD link and VCI state, and sends one empty OBD function list reply once both are
 * ready. It also waits for the VCI service to connect and rebinds the services after a timeout.
 * The connected and vciState setters each check the other value, so setting them in either order
 * triggers startSendCMD.
 */
package com.raldarex.foxscan.phone.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.Utils
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.foxscan.phone.util.DiagnoseUIControl
import com.raldarex.vci.VCIServiceManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class OBDConnectVM : ViewModel() {
    private val connectedState = MutableSharedFlow<Boolean>(1)
    val connectedStateFlow: SharedFlow<Boolean> = connectedState

    var connected = false
        set(value) {
            field = value
            if (vciState == 4 && value) {
                startSendCMD()
            }
        }

    var vciState = -1
        set(value) {
            field = value
            if (4 == value && connected) {
                startSendCMD()
            }
        }

    /**
     * Set by the first startSendCMD so later calls do nothing; only onDisconnected clears it, and
     * only while connected is false.
     */
    private val sending = AtomicBoolean(false)

    fun onDisconnected() {
        if (connected) DiagnoseUIControl.replyOBDFuncEmptyList() else sending.set(false)
    }

    fun startSendCMD() {
        // compareAndSet lets exactly one caller launch the delayed reply, even if both setters
        // fire together.
        if (sending.compareAndSet(false, true)) {
            viewModelScope.launch {
                delay(100)
                DiagnoseUIControl.replyOBDFuncEmptyList()
            }
        }
    }

    fun startVCIListener() {
        viewModelScope.launch {
            try {
                // Polls every 100 ms for up to 5000 ms; withTimeout throws
                // TimeoutCancellationException when the service is still not connected.
                withTimeout(5000) {
                    while (!VCIServiceManager.getInstance().isServiceConnected && isActive) {
                        delay(100)
                    }
                }
            } catch (e: TimeoutCancellationException) {
                // The VCI service did not connect in time: rebind both services
                VehicleDiagManager.getInstance().unbindServiceSafely(Utils.getApp())
                VCIServiceManager.getInstance().unbindVCIService(Utils.getApp())
                VCIServiceManager.getInstance().bindVCIService(Utils.getApp())
                VehicleDiagManager.getInstance().bindDiagService(Utils.getApp())
                delay(1000)
            }
            // After a rebind the service gets one extra second; if it is still not connected,
            // nothing is emitted. The flow replays its last value to new collectors.
            if (VCIServiceManager.getInstance().isServiceConnected) {
                connectedState.emit(true)
            }
        }
    }
}
