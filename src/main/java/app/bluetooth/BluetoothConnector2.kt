/*
 * Keeps a repeating Bluetooth LE reconnect poll alive for a bound VCI on one scheduler thread.
 * updatePolling saves the on/off flag, then either binds a BLE connection when no MAC is stored
 * yet, or makes sure polling runs. The bound connection reports found devices to connectListener.
 * On a serial match it stops the connection, stores the MAC under "BLUETOOTH_MAC" and starts
 * polling, so later polls have a MAC to work with. Every 1.5 s PollTask checks its guards and, if
 * connected over BLE, subscribes to the Bluetooth-enable stream.
 */
package app.bluetooth

import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.text.TextUtils
import app.log.Logger
import app.storage.KvStore
import ble.BluetoothControl
import ble.BluetoothEvents
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.Utils
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.vci.VCIServiceManager
import com.raldarex.vci.contants.COMMUNICATION_TYPE
import com.raldarex.vci.contants.VCIState
import com.raldarex.vci.models.BluetoothBean
import androidx.core.location.LocationManagerCompat
import product.config.ProductConfig2
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * 蓝牙通信连接器。
 * <p> 该类提供蓝牙连接的轮询能力。
 */
object BluetoothConnector2 {
    
    /**
     * Set by bindConnection; rebindConnection stops and unregisters it but leaves the reference in
     * place.
     */
    private var connection: BluetoothControl? = null

    /**
     * A single thread, so poll runs and the bind task submitted by updatePolling run one at a
     * time, in order.
     */
    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    /**
     * Stays null until the first schedulePolling; ensurePolling reads it so that a second
     * repeating task is not started.
     */
    private var pollFuture: ScheduledFuture<*>? = null

    /**
     * Starts true. While it is false, PollTask returns early on each run, but the schedule keeps
     * firing.
     */
    private var pollingEnabled: Boolean = true

    private val connectListener: BluetoothEvents = object : BluetoothCallbackAdapter() {
        // Ignores a null bean, an empty serial or an empty MAC before comparing the bean with the
        // bound device.
        override fun onDeviceFound(bean: BluetoothBean?) {
            if (bean == null) {
                return
            }

            val previousSerial = bean.serialNumber
            if (previousSerial.isNullOrEmpty()) {
                return
            }

            val currentMac = bean.mac
            if (currentMac.isNullOrEmpty()) {
                return
            }

            val deviceBean = bean.device
            val bindSerial: String? = SerialNumberUtil.getBindSerialNumberFromContext(Utils.getApp())
            // Only a bean whose serial equals the bound serial and whose device type is 2 or 3 is
            // accepted; any other type does nothing.
            if (bean.serialNumber == bindSerial) {
                when (deviceBean.type) {
                    3, 2 -> {
                        // Once the MAC is saved, later updatePolling calls take the ensurePolling
                        // branch instead of binding again.
                        rebindConnection()
                        KvStore.getKv().putString("BLUETOOTH_MAC", bean.mac)
                        ensurePolling()
                    }
                }
            }
        }
    }
    
    /**
     * 恢复轮询功能。
     */
    fun ensurePolling() {
        // Schedules only when there is no future yet or the last one was cancelled; an active task
        // is left as it is.
        try {
            if (pollFuture == null) {
                schedulePolling()
                return
            }

            if (pollFuture?.isCancelled == true) {
                schedulePolling()
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return
    }

    /**
     * 在调度线程中绑定蓝牙连接。
     */
    fun bindConnectionAsync() {
        // Calls bindConnection on the caller's thread; updatePolling is what puts it on the
        // scheduler.
        BluetoothConnector2.bindConnection()
    }

    /**
     * 设置蓝牙轮询开关，满足条件时启动轮询。
     * @param enabled true 继续轮询 false 暂停轮询
     * @param callback 缺少蓝牙权限时回调
     */
    fun updatePolling(enabled: Boolean,
                      callback: Function0<Unit>? = null) {
        // The flag is stored before any early return, so a pause still takes effect for a built-in
        // VCI or when permission is missing.
        pollingEnabled = enabled
        if (ProductConfig2.getInstance().isBuiltInVci) {
            Logger.verbose("TimeTask", "内置VCI不需要轮询...")
            return
        }

        val bindSerial: String? = SerialNumberUtil.getBindSerialNumber()
        if (bindSerial.isNullOrEmpty()) {
            return
        }

        // The callback runs only in this case, and no binding or polling follows.
        if (!hasBluetoothPermission()) {
            if (callback != null) {
                callback()
            }
            return
        }

        val historyMac: String? = KvStore.getKv().getString("BLUETOOTH_MAC", "")
        val currentSerial: String? = SerialNumberUtil.getBindSerialNumberFromContext(Utils.getApp())
        // Example: a stored MAC of "" with a bound serial present leads to a bind so the device
        // can be found; any stored MAC leads straight to polling.
        if (historyMac.isNullOrEmpty() && !currentSerial.isNullOrEmpty()) {
            scheduler.execute { bindConnectionAsync() }
        } else {
            ensurePolling()
        }
    }

    /**
     * 检查蓝牙及定位权限，Android 12 及以上还需要蓝牙扫描、广播和连接权限。
     */
    fun hasBluetoothPermission(): Boolean {
        // On API 31 and up all five permissions must be granted; below that only the two location
        // permissions are checked.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionUtils.isGranted(
                    "android.permission.BLUETOOTH_SCAN",
                    "android.permission.BLUETOOTH_ADVERTISE",
                    "android.permission.BLUETOOTH_CONNECT",
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION"
            )
        } else {
            PermissionUtils.isGranted(
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION"
            )
        }
    }

    /**
     * 定位服务是否已开启。
     */
    fun isLocationEnabled(): Boolean {
        val locationManager = Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    fun isPollingEnabled(): Boolean {
        return pollingEnabled
    }

    /**
     * If the manager returns no BLE control, no listener is registered and start is not called.
     */
    fun bindConnection() {
        connection = VCIServiceManager.getInstance().getVCIInfo(COMMUNICATION_TYPE.BLUETOOTH_LE.type) as BluetoothControl?
        if (connection != null) {
            connection?.registerListener(connectListener)
        }

        connection?.start()
    }
    
    fun rebindConnection() {
        connection?.stop()
        connection?.unregisterListener(connectListener)
    }

    /**
     * The initial delay is 0, so the first run is immediate; each later run starts 1500 ms after
     * the previous one ends.
     */
    fun schedulePolling() {
        pollFuture = scheduler.scheduleWithFixedDelay(
                PollTask,
                0,
                1500,
                TimeUnit.MILLISECONDS
        )
    }

    private object PollTask : Runnable {
        
        override fun run() {
            // Holds the class lock for the whole run, so it is serialized with any other code that
            // locks the same monitor.
            synchronized(BluetoothConnector2::class.java) {
                try {
                    if (!isPollingEnabled()) {
                        return
                    }

                    if (VCIServiceManager.getInstance().isVCIOpened) {
                        return
                    }

                    if (ProductConfig2.getInstance().isBuiltInVci) {
                        return
                    }
                    
                    val mac: String? = KvStore.getKv().getString("BLUETOOTH_MAC", "")
                    if (TextUtils.isEmpty(mac)) {
                        return
                    }

                    Logger.debug("TimeTask", "doBluetoothConnectTimeTask...")
                    // Waits up to 200 ms for the connection check; when the check fails, this run
                    // does nothing more.
                    if (VCIServiceManager.getInstance().checkAndWaitConnected(Utils.getApp(), 200L)) {
                        if (BluetoothUtils.isBleConnected()) {
                            VCIServiceManager.getInstance().observeBluetoothEnable()
                                    .doOnNext(PollTask.ConnectedCallback)
                                    .subscribe()
                        } else {
                            Logger.verbose("TimeTask", "非蓝牙通信或已连接成功，取消轮询！")
                        }
                    }
                } catch (e: Exception) {
                    // 忽略本次轮询中的异常
                }
            }
        }

        private object ConnectedCallback : Consumer<Int> {

            override fun accept(t: Int) {
                // The emitted value is ignored; only the current VCI state decides whether the
                // message is logged.
                if (VCIServiceManager.getInstance().vciState === VCIState.Opened) {
                    Logger.verbose("TimeTask", "蓝牙连接成功，取消剩余连接！")
                }
            }
        }

    }

}
