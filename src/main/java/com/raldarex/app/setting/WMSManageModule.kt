/*
 * Keeps a LiveData list of WMS entries, either read from the local WMSInfoTable or refreshed from
 * the server and merged into that table. fetchWMSList sends the stored USER_TOKEN and USER_ID on
 * the IO dispatcher, then rewrites the table and publishes its rows. loadWMSListFromDB publishes
 * the stored rows with no network call. The wmsInfoList field holds the pre-refresh snapshot used
 * to carry existing rows over.
 */
package com.raldarex.app.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.db.bean.WMSInfo
import com.raldarex.db.table.WMSInfoTable
import com.raldarex.webservicev2.action.UserAction

import app.error.ErrorCodeMessages

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import app.storage.KvStore
import ui.ToastHelper

class WMSManageModule : ViewModel() {

    private val userAction = UserAction()
    private val mutableWmsList = MutableLiveData<List<WMSInfo>>()
    val wmsList: LiveData<List<WMSInfo>> = mutableWmsList

    fun fetchWMSList() {

        viewModelScope.launch {
            val token = KvStore.getKv().getString("USER_TOKEN", "")
            val userId = KvStore.getKv().getLong("USER_ID", 0L)

            val response = async(Dispatchers.IO) { userAction.getWMSList(userId, token) }.await()
            // A null response publishes an empty list and leaves the stored table untouched,
            // unlike the code-1 path.
            if (response == null) {
                mutableWmsList.value = emptyList()
            } else {
                if (1 == response.code) {
                    val dataList = response.data?.wmsLists
                    if (dataList == null) {
                        mutableWmsList.value = emptyList()
                        return@launch
                    }
                    val wmsInfoTab = WMSInfoTable.getInstance(FXPhoneApp.getApplication())
                    // The snapshot is taken before deleteAll so that matching rows keep any other
                    // fields they hold. For example, stored ids {A, B} and server ids {B, C} leave
                    // B (reused, with name and method updated) plus a new C, while A is dropped.
                    wmsInfoList = wmsInfoTab.queryAll()
                    wmsInfoTab.deleteAll()
                    // An empty server list still clears the table, since deleteAll has already
                    // run.
                    if (dataList.isEmpty()) {
                        mutableWmsList.value = emptyList()
                    } else {
                        for (data in dataList) {
                            // Reuse the stored entry with the same WMS id, if any
                            var info: WMSInfo? =
                                if (wmsInfoList != null)
                                    wmsInfoList?.find { it.wmsId == data.id }
                                else
                                    null

                            if (info != null) {
                                info.name = data.name
                                info.method = data.methodName
                                wmsInfoTab.insertOrUpdate(info)
                            } else {
                                info = WMSInfo()
                                info.wmsId = data.id
                                info.name = data.name
                                info.method = data.methodName
                                wmsInfoTab.insertOrUpdate(info)
                            }
                        }
                        mutableWmsList.value = wmsInfoTab.queryAll()
                    }
                } else {
                    // Any code other than 1 publishes an empty list and toasts the message mapped
                    // from that code.
                    mutableWmsList.value = emptyList()
                    ToastHelper.showLongMessage(
                        FXPhoneApp.getApplication(),
                        ErrorCodeMessages.getInstance()
                            .getMessage(FXPhoneApp.getApplication(), response.code)
                    )
                }
            }
        }
    }

    fun loadWMSListFromDB() {
        viewModelScope.launch {
            val wmsList = WMSInfoTable
                .getInstance(FXPhoneApp.getApplication())
                .queryAll()
            mutableWmsList.value = wmsList
        }
    }

    /**
     * This is set only by fetchWMSList and is kept after it returns.
     */
    var wmsInfoList: List<WMSInfo>? = null
}
