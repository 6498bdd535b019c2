/*
 * Loads the vehicle history rows for the stored USER_ID in a coroutine and emits the list on a
 * flow that replays its latest value to new collectors.
 */
package com.raldarex.foxscan.phone.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.storage.KvStore
import com.raldarex.db.bean.VehicleHistory
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.foxscan.phone.FXPhoneApp
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class SelectVehicleVM : ViewModel() {
    private val historyState = MutableSharedFlow<MutableList<VehicleHistory>>(1)
    val historyStateFlow: SharedFlow<MutableList<VehicleHistory>> = historyState

    fun loadVehicleHistory() {
        viewModelScope.launch {
            // With no stored user the id falls back to 0L, and that id is queried as is.
            val userId: Long = KvStore.getKv().getLong("USER_ID", 0L)
            val list = VehicleHistoryTable.getInstance(FXPhoneApp.application)
                .queryAllOBDAPPByUserId(userId)
            historyState.emit(list)
        }
    }
}
