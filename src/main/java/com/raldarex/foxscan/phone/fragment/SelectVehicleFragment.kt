/*
 * Shows the saved vehicle history in a bottom sheet and lets the user switch the active vehicle or
 * add a new one. The view model's history flow fills the adapter. Tapping a row moves the
 * specifySelect flag to that vehicle, saves both rows, reloads the list and refreshes the activity
 * view model. If a diagnosis is running, a loading dialog stays up until the diagnosis manager is
 * idle, and then a new diagnosis is requested.
 */
package com.raldarex.foxscan.phone.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.firmware.LoginUtils
import app.ui2.TranslucentBottomSheetDialog
import com.raldarex.businesslib.showToastRes
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.adapter.SelectVehicleAdapter
import com.raldarex.foxscan.phone.util.DiagnoseUIControl
import com.raldarex.foxscan.phone.vm.MainActivityVM
import com.raldarex.foxscan.phone.vm.SelectVehicleVM
import androidx.core.content.ContextCompat
import app.decoration.EdgeDividerItemDecoration
import app.dialog.LoadingDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import router.RouterManager
import java.util.concurrent.atomic.AtomicBoolean

class SelectVehicleFragment : TranslucentBottomSheetDialog() {

    /**
     * Scoped to this dialog; it supplies historyStateFlow and reloads it when asked.
     */
    private val selectVehicleVM: SelectVehicleVM by viewModels()
    /**
     * Shared with the host activity, so refresh and startDiagnoseIfReady act on the activity's
     * state.
     */
    private val mainActivityVM: MainActivityVM by activityViewModels()

    var vehicleAdapter: SelectVehicleAdapter? = null
    var addVehicleLayout: ConstraintLayout? = null
    var recyclerView: RecyclerView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_vehicle_layout_phone, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addVehicleLayout = view.findViewById(R.id.addVehicleCl)
        recyclerView = view.findViewById(R.id.recyclerView)
        vehicleAdapter = SelectVehicleAdapter()
        vehicleAdapter?.setOnItemClickListener { adapter, itemView, position ->
            val oldIndex = vehicleAdapter?.data?.indexOfFirst { it.specifySelect == 1 }
            if (oldIndex == null || oldIndex == position) {
                return@setOnItemClickListener
            }
            val oldVehicle = vehicleAdapter?.data?.getOrNull(oldIndex)
            val newVehicle = vehicleAdapter?.data?.get(position) ?: return@setOnItemClickListener
            oldVehicle?.setSpecifySelect(0)
            newVehicle.setSpecifySelect(1)
            // Both rows are written before the reload so that the reloaded list already shows the
            // new selection.
            oldVehicle?.let { VehicleHistoryTable.getInstance(FXPhoneApp.application).update(it) }
            VehicleHistoryTable.getInstance(FXPhoneApp.application).update(newVehicle)
            selectVehicleVM.loadVehicleHistory()
            mainActivityVM.refresh()
            lifecycleScope.launch {
                val isResumed = AtomicBoolean(false)
                // With no diagnosis running there is nothing to wait for, so the sheet just
                // closes.
                if (VehicleDiagManager.getInstance().isIdle) {
                    dismissAllowingStateLoss()
                    return@launch
                }
                val dialog = LoadingDialog.Builder(getString(R.string.tip_switch_vehicle)).build()
                dialog.showSafely(requireActivity().supportFragmentManager)
                isResumed.set(true)
                DiagnoseUIControl.replyOBDFuncBack()
                try {
                    // wait until the running diagnosis has finished
                    while (!VehicleDiagManager.getInstance().isIdle) {
                        // Polls every 100 ms with no timeout. If lifecycleScope is cancelled,
                        // delay throws and the finally block still runs.
                        delay(100)
                    }
                    mainActivityVM.startDiagnoseIfReady()
                } finally {
                    // In finally so that the loading dialog closes on both normal exit and
                    // cancellation.
                    dialog.dismissAllowingStateLoss()
                }
                // The sheet closes only after the wait, so it stays open while the switch is in
                // progress.
                dismissAllowingStateLoss()
            }
        }
        // The divider is added only when the fragment has an activity and the drawable resolves.
        // The arguments 1 and "middle" are passed through as they are.
        activity?.let {
            ContextCompat.getDrawable(it, R.drawable.divider_horizontal_line)
        }?.let {
            EdgeDividerItemDecoration(
                it,
                1, "middle"
            )
        }?.let {
            recyclerView?.addItemDecoration(
                it
            )
        }
        addVehicleLayout?.setOnClickListener {
            // The sheet is dismissed before routing, so it does not stay above the next screen.
            dismissAllowingStateLoss()
            if (!LoginUtils.isLoggedIn(FXPhoneApp.application)) {
                // 未登录
                R.string.mine_product_has_not_login.showToastRes()
                RouterManager.getInstance().build("/phoneapp/LoginPhoneActivity").navigation()
            } else {
                RouterManager.getInstance().build("/phoneapp/OBDConnectActivity").navigation()
            }
        }
        recyclerView?.adapter = vehicleAdapter
        // Collects only while the view is at least STARTED. Each emission replaces the adapter
        // data with a mutable copy.
        selectVehicleVM.historyStateFlow
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .onEach {
                vehicleAdapter?.setList(it.toMutableList())
            }.launchIn(lifecycleScope)
        // Starts the first load, which the collector above passes to the adapter.
        selectVehicleVM.loadVehicleHistory()
    }


}
