/*
 * Checks a scanned VCI serial number against the user's product list and, if it is not there,
 * looks it up on the server. It reports each step as an integer code on a shared flow that replays
 * its last value. When the serial is accepted, it is saved and its configuration is loaded. The
 * coroutine then checks a shared atomic flag once a second until a vehicle-data listener clears
 * it, and then emits 3. Exceptions thrown in the launch go to VciErrorHandler.
 */
package com.raldarex.foxscan.phone.binddevice.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.storage.KvStore
import com.blankj.utilcode.util.Utils
import com.raldarex.businesslib.bean.ProductBean
import com.raldarex.businesslib.bean.ProductDataBean
import com.raldarex.businesslib.bean.base.BaseObjectBean
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.db.DataReadyListener
import com.raldarex.db.table.VehicleSoftInfoTable
import com.raldarex.foxscan.phone.util.VehicleUtils
import app.account.DeviceRepository
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ActivateBindDeviceVM(private val repository: DeviceRepository) : ViewModel() {
    companion object

    // 0:开始搜索设备
    // 1：设备不存在;2：设备存在，准备绑定
    // 3:绑定成功
    // 4: 车辆软件激活失败（中控已过保）
    // 5:VCI未激活请及时激活
    // 6:VCI已绑定
    // 7:VCI序列号无效
    // 8:异常
    // 9:车辆软件超出用户授权范围
    internal val _stateFlow: MutableSharedFlow<Int> = MutableSharedFlow(replay = 1)
    /**
     * Read-only view of _stateFlow; with replay = 1, a collector that subscribes late still
     * receives the latest code.
     */
    val state: SharedFlow<Int>
        get() = _stateFlow

    /**
     * result is the serial number; mac is stored only when non-empty.
     */
    fun getVciInfo(result: String, mac: String = "") {
        viewModelScope.launch (VciErrorHandler(this)){
            _stateFlow.emit(0)
            //查找产品列表中是否存在
            val deviceHas = async (Dispatchers.IO){ queryProduct() }.await()?.firstOrNull{ it.serial_number == result }
            var throughNet = deviceHas != null
            if (!throughNet) {
                //查找网络是否存在
                val result = repository.fetchDetail(result)
                if (result == null) {
                    _stateFlow.emit(1)
                    return@launch
                } else {
                    //1 :存在; -100:VCI序列号无效
                    val resultCode = result.code
                    // These three codes are checked before the when: -1409 emits 5, -1408 emits 4,
                    // -1403 emits 9.
                    if (resultCode == -1409) {
                        _stateFlow.emit(5)
                        return@launch
                    } else if (resultCode == -1408) {
                        _stateFlow.emit(4)
                        return@launch
                    } else if (resultCode == -1403) {
                        _stateFlow.emit(9)
                        return@launch
                    } else throughNet = when(resultCode){
                        1 -> true
                        -101 ->{
                            _stateFlow.emit(6)
                            return@launch
                        }
                        -100 -> {
                            _stateFlow.emit(7)
                            return@launch
                        }
                        else->{
                            _stateFlow.emit(1)
                            return@launch
                        }
                    }
                }
            }
            // The serial is saved and 2 is emitted before the configuration loading starts.
            if (throughNet) {
                //保存已绑定
                SerialNumberUtil.saveBindSerialNumber(Utils.getApp(), result)
                KvStore.getKv().putString ("BLUETOOTH_NAME", result)
                if(mac.isNotEmpty()) KvStore.getKv().putString("BLUETOOTH_MAC", mac)
                _stateFlow.emit(2)

                VehicleUtils.loadSerialConfig(result, true)
                VehicleSoftInfoTable.getInstance(Utils.getApp()).addDataReadyListener(dataReadyListener)
                // The flag is set after the listener is registered; the loop below waits for
                // onVehiclesDataReady to reset it.
                loading.set(true)
            }
            // Checks every 1000 ms, so 3 is emitted only once the flag has been cleared.
            while (loading.get())
                delay(1000)
            _stateFlow.emit(3)
        }
    }
    /**
     * Returns null when the fetch gives nothing or its code is not 1; otherwise it casts data to
     * ProductDataBean and returns its lists.
     */
    private suspend fun queryProduct(): List<ProductBean>?{
        val productList = repository.fetchAll()?:return null
        return if (productList.code == 1 ) (productList.data as ProductDataBean).lists else null
    }

    /**
     * Written by the listener callback and read by the polling loop in getVciInfo.
     */
    private val loading = AtomicBoolean(false)
    private val dataReadyListener = object : DataReadyListener{
        // Only this callback affects binding; the other two do nothing.
        override fun onVehiclesDataReady() {
            loading.set(false)
        }

        override fun onSpecialFunctionsDataReady() {}

        override fun onSpecialFunctionVehiclesDataReady(functionKey: String?) {}
    }
}
