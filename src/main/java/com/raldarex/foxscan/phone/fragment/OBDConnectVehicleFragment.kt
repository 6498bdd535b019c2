/*
 * Ties the vehicle-connect screen to VCI connection state. Each emission of the view model's
 * connected-state flow turns on Bluetooth polling and registers this fragment with
 * VciStateManager, and onDestroy unregisters it. VCI callbacks update the view model's connected
 * flag, and the first Opened state launches the EOBD app once. Status from DiagnoseUIControl is
 * copied into the view model, and the connect button calls onDisconnected.
 */
package com.raldarex.foxscan.phone.fragment

import androidx.core.view.isVisible
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.raldarex.businesslib.base.DataBindingFragment
import com.raldarex.businesslib.showToast
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.foxscan.phone.util.DiagnoseUIControl
import com.raldarex.foxscan.phone.vm.OBDConnectVM
import com.raldarex.vci.contants.COMMUNICATION_TYPE
import com.raldarex.vci.contants.VCIState
import app.databinding.ObdConnectVehicleBinding
import app.bluetooth.BluetoothConnector2
import app.device.vci.VciStateManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class OBDConnectVehicleFragment : DataBindingFragment<ObdConnectVehicleBinding>(),
    VciStateManager.VciStateListener {
    private val viewModel by viewModels<OBDConnectVM>()
    /**
     * Flips to true only once, so resetUiOnce launches the EOBD app at most once per fragment
     * instance, even if Opened arrives repeatedly or from several threads.
     */
    private val uiReset = AtomicBoolean(false)

    override fun init(binding: ViewDataBinding) {
        // Collection runs while the lifecycle is at least CREATED, so it stops after onDestroy.
        viewModel.connectedStateFlow
            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach {
                BluetoothConnector2.updatePolling(true)
                VciStateManager.getInstance().register(this@OBDConnectVehicleFragment)
            }.launchIn(lifecycleScope)
        // Assigning this shared property replaces any listener set earlier elsewhere.
        DiagnoseUIControl.statusListener = { viewModel.vciState = it }
        (binding as ObdConnectVehicleBinding).connectButton.setOnClickListener {
            viewModel.onDisconnected()
        }
        viewModel.startVCIListener()
    }

    fun resetUiOnce() {
        if (uiReset.compareAndSet(false, true)) {
            DiagnoseUIControl.launchEOBDApp(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration done in the flow collector in init.
        VciStateManager.getInstance().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Diagnose state 4: vehicle binding failed, offer a retry
        if (4 == VehicleDiagManager.getInstance().diagState) {
            "车型绑定失败".showToast()
            (mBinding as ObdConnectVehicleBinding).connectButton.isVisible = true
        }
    }

    /**
     * TPMS states are ignored on this screen.
     */
    override fun onTpmsState(type: COMMUNICATION_TYPE?, state: VCIState?) {
    }

    override fun onVCIState(type: COMMUNICATION_TYPE?, state: VCIState?) {
        // Any state other than Opened, including null, sets connected to false.
        viewModel.connected = VCIState.Opened == state
        if (VCIState.Opened == state) {
            resetUiOnce()
        }
    }
}
