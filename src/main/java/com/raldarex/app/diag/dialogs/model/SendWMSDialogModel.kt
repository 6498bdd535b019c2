/*
 * Loads every WMSInfo row from its table and publishes the list through read-only LiveData for
 * observers. Each loadData call starts a new coroutine that replaces the current list.
 */
package com.raldarex.app.diag.dialogs.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.db.bean.WMSInfo
import com.raldarex.db.table.WMSInfoTable
import kotlinx.coroutines.launch

class SendWMSDialogModel : ViewModel() {
    private val mutableData = MutableLiveData<List<WMSInfo>>()
    val data: LiveData<List<WMSInfo>> = mutableData

    fun loadData() {
        viewModelScope.launch {
            // Setting value directly works because viewModelScope runs on the main dispatcher; the
            // coroutine is cancelled when the ViewModel is cleared.
            mutableData.value = WMSInfoTable
                .getInstance(FXPhoneApp.getApplication()).queryAll()
        }

    }
}
