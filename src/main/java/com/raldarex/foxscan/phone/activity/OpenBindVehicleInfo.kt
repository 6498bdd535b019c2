/*
 * Click action that looks up the vehicle history record for the stored user id and opens the
 * bind-vehicle screen for it through ARouter.
 */
package com.raldarex.foxscan.phone.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.foxscan.phone.FXPhoneApp
import app.storage.KvStore

internal object OpenBindVehicleInfo : () -> Unit {
    override fun invoke() {
        // Falls back to 0 when no USER_ID is stored.
        val historyId = KvStore.getKv().getLong("USER_ID", 0L)
        // Returns without navigating when the query finds no record.
        val vehicle = VehicleHistoryTable.getInstance(FXPhoneApp.getApplication())
            .queryOBDAPPByUserId(historyId) ?: return
        val postcard = ARouter.getInstance()
            .build("/phoneapp/BindVehicleInfoActivity")
            .withLong("_id", vehicle.getId().toLong())
        postcard.navigation()
    }
}
