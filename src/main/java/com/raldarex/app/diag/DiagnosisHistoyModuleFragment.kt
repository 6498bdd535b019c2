/*
 * Diagnosis-history module fragment built on VehicleDiagManager. On create it asks the manager to
 * bind its service, and once the activity exists it opens VehicleHistoryMainFragment_NEW. Each
 * time it becomes visible, it sets the manager's data-handler state to SHOP_HISTORY and then
 * registers viewListener under that key. Visibility means resuming while not hidden, or being
 * un-hidden. On destroy it sets the state to SHOP_HISTORY once more.
 */
package com.raldarex.app.diag

import android.annotation.SuppressLint
import android.os.Bundle
import com.raldarex.app.diag.fragments.BaseDiagViewFragment
import com.raldarex.app.diag.fragments.VehicleHistoryMainFragment_NEW
import com.raldarex.app.diag.launch.LaunchSource
import com.raldarex.diag.VehicleDiagManager

/**
 * 诊断历史记录
 */
@SuppressLint("LongLogTag")
class DiagnosisHistoyModuleFragment : BaseDiagViewFragment() {
    override fun getModuleClass(): Class<*> = DiagnosisHistoyModuleFragment::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Opened by class name through the inherited openFragment, after super has set up the
        // activity-dependent parts.
        openFragment(VehicleHistoryMainFragment_NEW::class.java.name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VehicleDiagManager.getInstance().bindServiceIfNeeded(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.SHOP_HISTORY.value)
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Matches onResume: the state is set first, then the listener is registered under the
            // same SHOP_HISTORY key.
            VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.SHOP_HISTORY.value)
            VehicleDiagManager.getInstance()
                .registerDataHandler(LaunchSource.SHOP_HISTORY.value, viewListener)
        }
    }

    override fun onResume() {
        super.onResume()
        // A hidden instance registers nothing here. onHiddenChanged registers it once it is shown
        // again.
        if (isHidden) {
            return
        }
        VehicleDiagManager.getInstance().setDataHandlerState(LaunchSource.SHOP_HISTORY.value)
        VehicleDiagManager.getInstance()
            .registerDataHandler(LaunchSource.SHOP_HISTORY.value, viewListener)
    }

    companion object
}
