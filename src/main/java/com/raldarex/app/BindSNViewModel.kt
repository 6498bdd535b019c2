/*
 * Reads the serial number of a connected VCI box on an IO coroutine and returns it to a caller
 * that waits for it. fetchBoxSN resets the shared state, picks a reader by communication type,
 * then spins on the finished flag. Each reader stores boxSN and saves the product type before it
 * sets that flag.
 */
package com.raldarex.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.vci.VCIServiceManager
import com.raldarex.vci.contants.COMMUNICATION_TYPE
import com.raldarex.vehicle.hvci.transceiver.newfirmware.MVCIFirmwareCMD
import com.raldarex.vehicle.hvci.transceiver.oldfirmware.VCIUpgradeManager
import device.command.FirmwareCommands
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BindSNViewModel : ViewModel() {


    /**
     * The IO reader and the waiting caller share this flag, and AtomicBoolean makes each side's
     * writes visible to the other; markFinished stops a running read loop early.
     */
    private val finished = AtomicBoolean(false)

    fun markFinished() = finished.set(true)


    /**
     * Stays null unless a read returns a non-empty serial.
     */
    private var boxSN: String? = null


    fun startNewBoxSNRead() {
        viewModelScope.launch(Dispatchers.IO) {
            // An attempt is used up when the VCI is closed or the serial comes back empty, with no
            // delay between attempts, so a closed VCI ends the loop after five quick passes.
            var triedTimes = 5
            while (!finished.get() && triedTimes > 0) {
                if (VCIServiceManager.getInstance().isVCIOpened) {
                    val serialNumber = MVCIFirmwareCMD(3).serialNumber
                    if (serialNumber.isNullOrEmpty()) {
                        triedTimes--
                        continue
                    } else {
                        var productId = VCIUpgradeManager(null).getMVCIProductType(3)
                        if (productId.isNullOrEmpty())
                            // Fallback type saved when the box reports no product type.
                            productId = "VCI100"
                        boxSN = serialNumber
                        SerialNumberUtil.saveVciType(FXApplication.getApplication(), productId)
                        finished.set(true)
                        break
                    }
                } else {
                    triedTimes--
                }
            }
            // Set even after five failed attempts, so the waiting caller returns null instead of
            // spinning forever.
            finished.set(true)
        }
    }

    fun startOldBoxSNRead() {
        viewModelScope.launch(Dispatchers.IO) {
            var triedTimes = 5
            while (!finished.get() && triedTimes > 0) {
                if (VCIServiceManager.getInstance().isVCIOpened) {
                    val serialNumber = FirmwareCommands().serialNumber
                    if (serialNumber.isNullOrEmpty()) {
                        triedTimes--
                        continue
                    } else {
                        var productId = VCIUpgradeManager(null).productType
                        if (productId.isNullOrEmpty())
                            // Fallback type for the old-firmware path.
                            productId = "VCI000"
                        boxSN = serialNumber
                        SerialNumberUtil.saveVciType(FXApplication.getApplication(), productId)
                        finished.set(true)
                        break
                    }
                } else {
                    triedTimes--
                }
            }
            finished.set(true)
        }
    }

    fun fetchBoxSN(): String? {
        // Clears the previous run's flag and serial, so a true flag left from an earlier call
        // cannot end this wait at once.
        finished.set(false)
        boxSN = null
        if (VCIServiceManager.getInstance().communicationType == COMMUNICATION_TYPE.SERIAL_PORT) {
            startNewBoxSNRead()
        } else {
            startOldBoxSNRead()
        }
        // Blocks the caller until the reader coroutine has finished
        while (!finished.get()) {
        }
        // Either the serial just read or null.
        return boxSN
    }

}
