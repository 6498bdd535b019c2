/*
 * Decides whether opening a desk module should be blocked by the VCI upgrade dialog. Only the
 * listed module types are checked, and only when the context is an Activity. The dialog appears
 * while the diagnosis manager is neither idle nor reporting a launch source of -1, and the return
 * value tells the caller whether the dialog was shown.
 */
package com.raldarex.app

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.log.Logger
import com.raldarex.app.diag.DiagnosisHistoyModuleFragment
import com.raldarex.app.widgets.VciUpgradeDialog
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.foxscan.phone.R

object VciUpgradeChecker {
    fun showUpgradeDialogIfNeeded(
        context: Context,
        deskModuleType: Int
    ): Boolean {
        // Desk modules that cannot be opened while the diagnosis is not on standby
        if (deskModuleType == 26
            || deskModuleType == 22
            || deskModuleType == 25
            || deskModuleType == 17
            || deskModuleType == 19
            || deskModuleType == 1
            || deskModuleType == 5
            || deskModuleType == 20
            || deskModuleType == 23
            || deskModuleType == 21
            || deskModuleType == 29
            || deskModuleType == 16
            || deskModuleType == 6
            || deskModuleType == 8
        ) {
            if (context is Activity)
            {
                Logger.debug("TESTSTSTS", "isStandyBy() = " + VehicleDiagManager.getInstance().isIdle);
                Logger.debug("TESTSTSTS", "getFunctionType() = " + VehicleDiagManager.getInstance().getLaunchSource());
                Logger.debug("TESTSTSTS", "getCurrentFunction() = " + VehicleFunctionCache.currentFunction);
                Logger.debug("TESTSTSTS", "getmSourceModule() = " + VehicleDiagManager.getInstance().serviceClass);
                Logger.debug("TESTSTSTS", "deskModuleType = " + deskModuleType);
                // Either condition lets the module open without the dialog, and lastDeskModuleType
                // is then left unchanged.
                if  (VehicleDiagManager.getInstance().isIdle || VehicleDiagManager.getInstance().getLaunchSource() == -1)
                {
                  return false;
                }
                // This is stored only on the path that shows the dialog.
                lastDeskModuleType = deskModuleType
                if (deskModuleType == 8 && VehicleDiagManager.getInstance().serviceClass == DiagnosisHistoyModuleFragment::class.java)
                {
                }

                val dialog = VciUpgradeDialog()
                dialog.setTitleRes(R.string.vci_upgrade_title)
                // The cast to AppCompatActivity means an Activity that is not one throws
                // ClassCastException here.
                dialog.showSafely((context as AppCompatActivity).supportFragmentManager)
                return true
            }
        }
        return false
    }

    val debugEnabled = true
    /**
     * Stays -1 until a dialog has been shown.
     */
    var lastDeskModuleType = -1
}
