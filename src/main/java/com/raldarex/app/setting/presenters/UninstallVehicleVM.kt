/*
 * Holds the state of a vehicle uninstall screen as Compose snapshot state: the vehicle entries
 * plus flags for select-all, any-selected, the two dialogs and a progress fraction.
 * loadCurrentList reads the stored vehicle lists, filters them and turns them into sorted
 * CarLogoBean entries through processData and sortVehicles. clickItem and toggleSelectAll flip
 * selection flags and then recompute selectAll and anySelected from the list. startDelete collects
 * the selected entries, opens the progress dialog and hands them to deleteVehicles, which
 * uninstalls them one after another on the IO dispatcher while updating progress.
 */
package com.raldarex.app.setting.presenters

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.Logger
import app.storage.KvStore
import com.raldarex.app.diag.SingleVehicleWrapper
import com.raldarex.app.diag.beans.CarLogoBean
import com.raldarex.app.diag.models.VehicleHelper
import com.raldarex.db.LocalFileManagerUtil
import com.raldarex.db.VehicleLoadSort
import com.raldarex.db.bean.VehicleInfoExtra
import com.raldarex.foxscan.phone.FXPhoneApp
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UninstallVehicleVM : ViewModel() {
    private val items = SnapshotStateList<CarLogoBean<VehicleInfoExtra>>()
    private val selectAll = mutableStateOf(false)
    private val messageDialogShown = mutableStateOf(false)
    private val progressDialogShown = mutableStateOf(false)
    private val progress = mutableStateOf(0f)
    private val anySelected = mutableStateOf(false)


    /**
     * Copies each VehicleInfoExtra into a CarLogoBean of item type 2, keyed by vehicleId, and
     * keeps the source object in any. A null input yields a new empty list. The result is sorted
     * in place before it is returned.
     */
    fun processData(datte: List<VehicleInfoExtra>?): java.util.ArrayList<CarLogoBean<VehicleInfoExtra>> {
        if (datte == null) {
            return java.util.ArrayList()
        }
        val mDatas = java.util.ArrayList<CarLogoBean<VehicleInfoExtra>>()
        val iterator = datte.iterator()
        while (iterator.hasNext()) {
            val resultBean = iterator.next()

            val carLogoBean: CarLogoBean<VehicleInfoExtra> = CarLogoBean(resultBean.vehicleId)
            carLogoBean.itemType_ = 2
            carLogoBean.letter = resultBean.key
            carLogoBean.any = resultBean
            carLogoBean.pinYin = resultBean.pinYin
            carLogoBean.vehicleText = resultBean.vehicleText
            carLogoBean.vehicleId = resultBean.vehicleId
            carLogoBean.useCount = resultBean.useCount
            mDatas.add(carLogoBean)
        }
        sortVehicles(mDatas)
        Logger.info("processData", "processData mDatas = $mDatas")
        return mDatas
    }

    fun getItems(): SnapshotStateList<CarLogoBean<VehicleInfoExtra>> = items
    fun getSelectAll(): Boolean = selectAll.value
    fun getMessageDialogShown(): Boolean = messageDialogShown.value
    fun getProgress(): Float = progress.value
    fun getAnySelected(): Boolean = anySelected.value
    fun getProgressDialogShown(): Boolean = progressDialogShown.value

    fun setItems(datas: List<CarLogoBean<VehicleInfoExtra>>) {
        items.clear()
        items.addAll(datas)
    }

    fun setSelectAll(selected: Boolean) {
        selectAll.value = selected
    }

    fun setMessageDialogShown(shown: Boolean) {
        messageDialogShown.value = shown
    }

    fun setProgressDialogShown(shown: Boolean) {
        progressDialogShown.value = shown
    }

    fun setProgress(p: Float) {
        progress.value = p
    }

    fun setAnySelected(selected: Boolean) {
        anySelected.value = selected
    }

    // Orders by letter or by descending use count, depending on the stored preference
    fun sortVehicles(datas: MutableList<CarLogoBean<VehicleInfoExtra>>?) {
        // When no preference is stored, letter ordering is used. A stored value matching neither
        // LETTER nor USE leaves the list in input order.
        val load = KvStore.getKv().getInt("LOAD_VEHICLE_SORT", VehicleLoadSort.LETTER.sort)
        if (VehicleLoadSort.LETTER.sort == load) {
            datas?.sortWith(Comparator { o1, o2 ->
                o1.letter.compareTo(o2.letter)
            })
        } else if (VehicleLoadSort.USE.sort == load) {
            // Comparing o2 against o1 gives descending order, so use counts 3, 9, 5 become 9, 5,
            // 3.
            datas?.sortWith(Comparator { o1, o2 ->
                o2.useCount.compareTo(o1.useCount)
            })
        }
    }

    fun loadCurrentList() {
        viewModelScope.launch {
            val data = SingleVehicleWrapper.filterVehiclesByProduct(
                (LocalFileManagerUtil.vehicleInfoExtras_ALL + LocalFileManagerUtil.vehicleInfoExtras_SPECIAL_FUNCTION).toMutableList()
            )
            val vehicles = ArrayList<VehicleInfoExtra>()
            // Keeps the order that filterVehiclesByProduct returned, since processData sorts the
            // list afterwards anyway.
            for (vehicleInfo in data) {
                // EOBDAPP is never offered for uninstall
                if (vehicleInfo.vehicleId != "EOBDAPP") {
                    vehicles.add(vehicleInfo)
                }
            }
            setItems(processData(vehicles))
        }
    }

    fun clickItem(index: Int) {
        viewModelScope.launch {
            // index must lie within items, or the lookup throws inside the coroutine.
            val bean = items[index]
            val any = !bean.isSelect
            bean.isSelect = any
            // Flipping isSelect changes only the bean. Writing it back into its slot is the change
            // the SnapshotStateList itself sees.
            items[index] = bean
            // True only when no entry is left unselected, and also true for an empty list.
            val unselected = items.firstOrNull { o -> !o.isSelect } == null
            setSelectAll(unselected)
            launch {
                val firstOrNull = items.firstOrNull { it.isSelect }
                setAnySelected(firstOrNull!= null)
            }
        }
    }

    fun showMessageDialog() {
        setMessageDialogShown(true)
    }

    fun hideMessageDialog() {
        viewModelScope.launch {
            setMessageDialogShown(false)
        }
    }

    fun toggleSelectAll() {
        viewModelScope.launch {
            items.indices.forEach { i ->
                items[i].isSelect = !getSelectAll()
                items[i] = items[i]
            }
            // The flag is flipped once, after all items have been set, so it matches the value
            // just given to each item.
            setSelectAll(!getSelectAll())
            launch {
                val firstOrNull = items.firstOrNull { it.isSelect }
                setAnySelected(firstOrNull!= null)
            }
        }
    }

    private fun deleteVehicles(list: List<CarLogoBean<VehicleInfoExtra>>) {
        // Counts the items started so far. Progress is count divided by size before each
        // uninstall, so with 4 items it shows 0.25 as the first begins and 1.0 as the last begins.
        val atomicInteger = AtomicInteger(0)
        viewModelScope.launch {
            list.forEach {
                atomicInteger.incrementAndGet()
                launch {
                    setProgress(atomicInteger.get() * 1.0f / list.size)
                }
                // The forEach runs inside one coroutine and withContext suspends it, so each
                // uninstall finishes before the next one starts.
                withContext(Dispatchers.IO) {
                    VehicleHelper.uninstallVehicleAndRestart(FXPhoneApp.getApplication(), it.any, false)
                }
            }

        }
    }

    fun hideProgressDialog() {
        viewModelScope.launch {
            setProgressDialogShown(false)
            // Resetting to 0 lets a later delete start its progress from zero.
            setProgress(0f)
        }
    }

    fun startDelete() {
        viewModelScope.launch {
            val list = items.filter { it.isSelect }
            // With nothing selected, the progress dialog is never opened and no uninstall runs.
            if (list.isEmpty()) {
                return@launch
            }
            setProgressDialogShown(true)
            deleteVehicles(list)
        }
    }
}
