/*
 * Backs a report screen of tyre sensor data. loadData reads the stored report for an id and the
 * current language, fills the observable header fields and emits its decoded sensor list.
 * updateList merges live readings into that list. saveReport and updateReport write the header
 * fields, plus the list as JSON, back through DiagTPMSReportTable. The list flow replays its
 * latest value, so a late collector still gets the current list, while pop events are not
 * replayed.
 */
package com.raldarex.app.diag.models

import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.app.diag.beans.TPMSReportBean
import com.raldarex.app.diag.report.ReportSession
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.db.bean.DiagTPMSReportBean
import com.raldarex.db.table.DiagTPMSReportTable
import com.raldarex.diag.VehicleDiagManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import json.JsonUtils

class TPMSReportViewModel : ViewModel() {
    val visible = ObservableField(true)

    var vehicleName: String? = null
        private set

    val mileage = ObservableField<String>()
    val mileageUnit = ObservableField<String>()
    /**
     * Starts from the session's car info, so it is null when no car info is set, and loadData
     * overwrites it.
     */
    val vin = ObservableField(ReportSession.getInstance().carInfo?.vinCode)

    private val popEvents = MutableSharedFlow<View>()
    val popEventsFlow: SharedFlow<View> = popEvents

    /**
     * With replay = 1, replayCache holds at most the latest list, which updateList reads as its
     * merge target.
     */
    private val reportList = MutableSharedFlow<List<TPMSReportBean>>(replay = 1)
    val reportListFlow: SharedFlow<List<TPMSReportBean>> = reportList
    val plateNumber = ObservableField<String?>()

    fun setVisible(value: Boolean) {
        visible.set(value)
    }

    fun setVehicleName(v: String?) {
        vehicleName = v
    }

    /**
     * -1 means nothing has been inserted yet; the first saveReport replaces it with the new row
     * id.
     */
    private var reportId: Long = -1

    fun loadData(id: Long) {
        viewModelScope.launch {
            val language = LocaleUtils.getCurrentLanguage(FXPhoneApp.getApplication())
            val tpmsReportBean =
                DiagTPMSReportTable.getInstance(FXPhoneApp.getApplication()).queryById(id, language)
            // When no row matches the id and language, nothing is set and no list is emitted.
            tpmsReportBean?.let {
                mileage.set(it.mileage)
                mileageUnit.set(it.mileageUnit)

                vehicleName = it.vehicleName
                vin.set(it.vin)
                plateNumber.set(it.plateNumber)

                // Each array element is turned back into a string and parsed on its own; elements
                // that parse to null are skipped, so the list can be shorter than the array.
                val jsonArray = JSONArray(it.getJson())
                val list = mutableListOf<TPMSReportBean>()
                for (i in 0 until jsonArray.length()) {
                    JsonUtils.getInstance().fromJson(jsonArray.get(i).toString(), TPMSReportBean::class.java)
                        ?.let { bean -> list.add(bean) }
                }
                reportList.emit(list)
            }
        }
    }

    /**
     * Runs on the caller's thread. It keeps the stored row's id, vehicle name and language. Tyre
     * spec fields come from list[0], so the list must be non-empty, and the plate number comes
     * from the parameter rather than the observable field.
     */
    fun updateReport(id: Long, list: List<TPMSReportBean>, plateNumber: String?) {
        val language = LocaleUtils.getCurrentLanguage(FXPhoneApp.getApplication())
        val tpmsReportBean =
            DiagTPMSReportTable.getInstance(FXPhoneApp.getApplication()).queryById(id, language)
        tpmsReportBean?.let {
            val tpmsReportBean = list[0]
            it.mileage = mileage.get()
            it.mileageUnit = mileageUnit.get()
            it.setJson( JsonUtils.getInstance().toJson(list))
            // Stored in whole seconds, e.g. 1700000123456 ms becomes 1700000123.
            it.date = System.currentTimeMillis() / 1000

            it.width = tpmsReportBean.width
            it.ratio = tpmsReportBean.ratio
            it.size = tpmsReportBean.size
            it.weight = tpmsReportBean.weight
            it.speed = tpmsReportBean.speed
            it.make = tpmsReportBean.make

            it.vin = vin.get()
            it.plateNumber = plateNumber
            DiagTPMSReportTable.getInstance(FXPhoneApp.getApplication()).insertOrUpdate(it)
        }
    }

    /**
     * Builds a fresh bean on every call. vehicleId is null when there is no current diag info, and
     * list[0] supplies the spec fields, so the list must be non-empty.
     */
    fun saveReport(plateNumber: String?, vehicleName: String?, list: List<TPMSReportBean>) {
        val vehicleInfoItem = VehicleDiagManager.getInstance().getDiagInfo()

        val tpmsReportBean = list[0]
        val tpmsReport = DiagTPMSReportBean()

        tpmsReport.vehicleId = vehicleInfoItem?.getVehicleID()
        tpmsReport.vehicleName = vehicleName

        tpmsReport.mileage = mileage.get()
        tpmsReport.mileageUnit = mileageUnit.get()
        tpmsReport.setJson( JsonUtils.getInstance().toJson(list))
        tpmsReport.date = System.currentTimeMillis() / 1000

        tpmsReport.width = tpmsReportBean.width
        tpmsReport.ratio = tpmsReportBean.ratio
        tpmsReport.size = tpmsReportBean.size
        tpmsReport.weight = tpmsReportBean.weight
        tpmsReport.speed = tpmsReportBean.speed
        tpmsReport.make = tpmsReportBean.make
        tpmsReport.language = LocaleUtils.getCurrentLanguage(FXPhoneApp.getApplication())

        tpmsReport.vin = vin.get()
        tpmsReport.plateNumber = plateNumber
        // An already saved report is updated instead of inserted again
        if (-1L != reportId) {
            tpmsReport.id = reportId
            DiagTPMSReportTable.getInstance(FXPhoneApp.getApplication()).update(tpmsReport)
            return
        }

        // Keeping the returned id sends later calls to the update branch, so repeated saves
        // rewrite one row.
        reportId = DiagTPMSReportTable.getInstance(FXPhoneApp.getApplication()).insert(tpmsReport)
    }

    fun showPop(view: View) {
        viewModelScope.launch {
            // The flow has no buffer, so emit can suspend until collectors receive the view; with
            // no collector the view is dropped.
            popEvents.emit(view)
        }
    }

    fun updateList(list: List<TPMSReportBean>) {
        viewModelScope.launch {
            val listCache = reportList.replayCache
            // Same-sized cached list: copy the live sensor values into it and re-emit it
            if (listCache.isNotEmpty() && listCache[0].isNotEmpty() && list.size == listCache[0].size) {
                // The cached beans are changed in place and the same list is emitted again, so
                // their other fields survive. With 4 cached beans and 4 new ones, values are
                // copied index by index; with 5 new ones, the new list replaces the cache.
                val listRepot = listCache[0]
                listRepot.forEachIndexed { index, it ->
                    val historyBean = list[index]
                    it.batteryState = historyBean.batteryState
                    it.sensorId = historyBean.sensorId
                    it.pressure = historyBean.pressure
                    it.tyreStatus = historyBean.tyreStatus
                }
                reportList.emit(listRepot)
            } else {
                reportList.emit(list)
            }
        }
    }
}
