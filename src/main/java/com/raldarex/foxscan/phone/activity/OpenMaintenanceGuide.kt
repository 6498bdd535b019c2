/*
 * Parameterless click action that opens the /phoneapp/MaintenanceGuideActivity route through
 * ARouter.
 */
package com.raldarex.foxscan.phone.activity

import com.alibaba.android.arouter.launcher.ARouter

internal object OpenMaintenanceGuide : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().build("/phoneapp/MaintenanceGuideActivity").navigation()
    }
}
