/*
 * Calls DiagnoseUIControl.replyOBDFuncBack on each VCI upgrade bus event, ignoring the posted
 * Boolean, with the activity as lifecycle owner.
 */
package com.raldarex.foxscan.phone.activity

import com.raldarex.foxscan.phone.util.DiagnoseUIControl
import com.jeremyliao.liveeventbus.LiveEventBus

internal fun MainActivity.observeVciUpgrade() {
    LiveEventBus.get<Boolean>("LIVEEVENTBUS_VCI_UPGRADE")
        .observe(this) {
            DiagnoseUIControl.replyOBDFuncBack()
        }
}
