/*
 * Runs as a foreground service that keeps at most one adapter wrapper per communication type and
 * hands the chosen adapter to clients over a binder. USB attach, detach and permission intents,
 * plus the TPMS power actions, come in through UsbIntentHub. They are queued onto a single worker
 * thread and routed by vendor and product id to the USB, serial-port or TPMS adapter. That adapter
 * is closed and reopened on attach, and closed on detach. Adapters are built with this service as
 * their VCIOperationListener; openDevice and closeDevice store their wrappers in vciAdapters and
 * report state to registered remote listeners. selectActiveAdapter decides which adapter the
 * binder exposes.
 */
package com.raldarex.vci

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.hardware.usb.UsbDevice
import android.os.Build
import android.os.IBinder
import android.os.Parcelable
import android.os.Process
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.ThreadUtils
import com.raldarex.db.scan.service.ServiceCompat
import com.raldarex.vci.contants.COMMUNICATION_TYPE
import com.raldarex.vci.contants.COMMUNICATION_TYPE.BLUETOOTH
import com.raldarex.vci.contants.COMMUNICATION_TYPE.BLUETOOTH_LE
import com.raldarex.vci.contants.COMMUNICATION_TYPE.SERIAL_PORT
import com.raldarex.vci.contants.COMMUNICATION_TYPE.TPMS
import com.raldarex.vci.contants.COMMUNICATION_TYPE.UNKNOWN
import com.raldarex.vci.contants.COMMUNICATION_TYPE.USB
import com.raldarex.vci.contants.VCIState
import ble.BluetoothLeVCIAdapter
import ble.BluetoothVCIAdapter
import product.config.ProductConfig2
import app.device.SerialVciDevice
import app.device.TpmsVciDevice
import app.log.Logger
import power.VciBroadcast
import vci.usb.UsbDriver
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class VCIService : Service(), VCIOperationListener {

    /**
     * Read by binder calls and written by onCreate, the worker thread, openDevice and closeDevice,
     * so a concurrent map is used; because ConcurrentHashMap stores no null values, a lookup
     * returns null only when the type has no entry.
     */
    private val vciAdapters = ConcurrentHashMap<COMMUNICATION_TYPE, VciAdapterWrapper?>()
    /**
     * A copy-on-write list lets the notify loops iterate a snapshot while clients register or
     * unregister at the same time.
     */
    private val listeners = CopyOnWriteArrayList<VCIStateListener>() // 状态监听器列表
    private lateinit var context: Context
    /**
     * Passed to the USB, serial-port and TPMS adapters when they are built, and compared with
     * incoming actions in handleBroadcast; while it is null the permission-result branch there is
     * never taken.
     */
    private var pendingAction: String? = null

    override fun onBind(intent: Intent?): IBinder? {
        // Every bind returns the same stub, so all clients share one binder and one set of
        // adapters.
        return binder.asBinder()
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before the hub listener is installed, because a replayed intent can reach
        // newVCIAdapterImpl, which reads context; reading an unset lateinit property throws.
        this.context = applicationContext
        // Setting the listener replays the last intent the hub stored, so a device attached before
        // the service was created is still opened.
        UsbIntentHub.setListener(receiveCallback)
        // Products without a built-in VCI get a Bluetooth LE wrapper up front, stored directly so
        // selectActiveAdapter finds it instead of building a new one on each call.
        if (!ProductConfig2.getInstance().isBuiltInVci) {
            vciAdapters[COMMUNICATION_TYPE.BLUETOOTH_LE] = newVCIAdapterImpl(COMMUNICATION_TYPE.BLUETOOTH_LE)
        }
        // From API 26 a notification channel must exist before the foreground notification can be
        // posted; on older releases the service is not made foreground here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val CHANNEL_ID = VCIService::class.java.name
            ServiceCompat.prepare()
            val channel = NotificationChannel(
                CHANNEL_ID,
                "VCIService",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
            val notification: Notification = NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("").setContentText("").build()

            // From API 34 the three-argument form is used to pass the connected-device foreground
            // type; earlier releases use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // Android 14+ (API 34)
                startForeground(
                    2,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
                )
            } else {
                startForeground(2, notification)
            }


        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The hub listener is cleared first, so no further intents are queued for this service
        // while it tears down.
        UsbIntentHub.setListener(null)
        // Broadcasts that no VCI is open, then closes and removes every adapter before leaving the
        // foreground.
        VciBroadcast.sendVciState(this, false)
        removeAllAdapters()
        stopForeground(true)
        // Ends the whole process after cleanup, so state held in objects of this process,
        // including the hub's last intent, is discarded too.
        Process.killProcess(Process.myPid())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    override fun startService(service: Intent?): ComponentName? {
        return super.startService(service)
    }

    ///
    /// 1. 如果 serial port 有实例，且状态是打开的，则直接返回
    /// 2. 如果 usb 有实例，且状态是打开的，则直接返回
    /// 3. 内置VCI产品，返回null
    /// 4. 如果 蓝牙适配器 实例已经存在，则返回
    /// 5. 返回新创建的 蓝牙适配器 实例
    private fun selectActiveAdapter(): VciAdapterWrapper? {
        // Worked case: if both the serial-port and USB wrappers are Opened, the serial port wins
        // because it is checked first; a stored wrapper in any other state is skipped.
        val serialPortAdapter = vciAdapters[COMMUNICATION_TYPE.SERIAL_PORT]
        if (serialPortAdapter != null
            && serialPortAdapter.adapterDetail.vciState == VCIState.Opened
        ) {
            return serialPortAdapter
        }

        val usbAdapter = vciAdapters[COMMUNICATION_TYPE.USB]
        if (usbAdapter != null && usbAdapter.adapterDetail.vciState == VCIState.Opened) {
            return usbAdapter
        }

        // Built-in VCI products never fall back to Bluetooth LE, so callers get null when neither
        // wired adapter is opened.
        if (ProductConfig2.getInstance().isBuiltInVci) {
            return null
        }

        val bluetoothAdapter = vciAdapters[COMMUNICATION_TYPE.BLUETOOTH_LE]
        // The Bluetooth LE wrapper is returned whatever its state; if none is stored, a fresh one
        // is built but not put into the map, so each call builds another until openDevice or
        // closeDevice stores one.
        return bluetoothAdapter ?: newVCIAdapterImpl(COMMUNICATION_TYPE.BLUETOOTH_LE)

    }

    private fun getAdapter(type: COMMUNICATION_TYPE): VciAdapterWrapper? {
        return vciAdapters[type]
    }

    /**
     * Synchronized on the service, the same lock taken by closeDevice and newVCIAdapterImpl.
     */
    @Synchronized
    fun getPendingAction(): String? {
        return pendingAction
    }


    private val binder = object : IVciService.Stub() {

        override fun getAdapter(): IVciAdapter? {
            val wrapper = selectActiveAdapter()
            return wrapper?.getVciAdapter()
        }

        // Returns the numeric communication type of the wrapper selectActiveAdapter picks, e.g.
        // USB.type for an opened USB adapter, or UNKNOWN's value when none is chosen.
        override fun getAdapterCount(): Int {
            val wrapper = selectActiveAdapter()
            return wrapper?.adapterDetail?.communicationType?.type ?: COMMUNICATION_TYPE.UNKNOWN.type
        }

        // Reports the stored TPMS wrapper's state value, or Closed's value when no TPMS wrapper is
        // stored.
        override fun getVersion(): Int {
            val wrapper = vciAdapters[COMMUNICATION_TYPE.TPMS]
            if (wrapper == null) {
                return VCIState.Closed.state
            }
            return wrapper.adapterDetail.vciState.state
        }

        override fun unregisterCallback(listener: VCIStateListener) {
            listeners.remove(listener)
        }

        override fun registerCallback(listener: VCIStateListener) {
            listeners.add(listener)
        }

        // The index is turned into a type by COMMUNICATION_TYPE.find; when nothing is stored for
        // that type, a new wrapper is built and its adapter returned without storing it, and a
        // type newVCIAdapterImpl cannot build yields null.
        override fun getAdapterByIndex(index: Int): IVciAdapter? {
            val wrapper = vciAdapters[COMMUNICATION_TYPE.find(index)]
            if (wrapper != null) {
                return wrapper.getVciAdapter()
            } else {
                val newWrapper = newVCIAdapterImpl(COMMUNICATION_TYPE.find(index))
                return newWrapper?.getVciAdapter()
            }
        }

        // Returns the same adapter as getAdapter, but also logs the wrapper that was chosen.
        override fun getPrimaryAdapter(): IVciAdapter? {
            val wrapper = selectActiveAdapter()
            Logger.info("VCIServiceM", "getVciAdapter wrapper = $wrapper")
            return wrapper?.getVciAdapter()
        }

        override fun getStatus(): Int {
            val wrapper = selectActiveAdapter()
            if (wrapper == null) {
                // Reached, for example, on a built-in product with no opened serial-port or USB
                // adapter.
                return VCIState.Unknown.state
            }
            return wrapper.adapterDetail.vciState.state
        }
    }

    /**
     * Dead binders are skipped and each listener's exception is caught and logged, so one broken
     * client cannot stop the rest from being told; the broadcast then reports true only for
     * Opened.
     */
    fun notifyStateChanged(type: COMMUNICATION_TYPE, state: VCIState) {
        for (listener in listeners) {
            try {
                if (listener.asBinder() != null && listener.asBinder().isBinderAlive) {
                    listener.onOpenStateChanged(type.type, state.state)
                }
            } catch (e: Exception) {
                Log.e(TAG, "notify notifyStateChanged: ${e.message}")
            }
        }
        VciBroadcast.sendVciState(this, state == VCIState.Opened)
    }


    override fun openDevice(
        communicationType: COMMUNICATION_TYPE,
        state: VCIState,
        wrapper: VciAdapterWrapper
    ) {
        // Keeps the wrapper object already stored for the type and copies only the incoming detail
        // into it, so the first IVciAdapter stored for a type stays the one clients receive.
        if (vciAdapters[communicationType] != null) {
            val adapterWrapper = vciAdapters[communicationType]
            adapterWrapper?.adapterDetail = wrapper.adapterDetail
        } else {
            vciAdapters[communicationType] = wrapper
        }
        // Unlike closeDevice, this reports through onCommStateChanged and sends no broadcast;
        // onOpenStateChanged and the state broadcast come only from closeDevice and onDestroy.
        val tmpListeners = listeners
        for (listener in tmpListeners) {
            try {
                if (listener.asBinder() != null && listener.asBinder().isBinderAlive) {
                    listener.onCommStateChanged(communicationType.type, state.state)
                }
            } catch (ex: Exception) {
                Log.e(TAG, "notifyTpmsStateChanged: $ex")
            }
        }
    }

    @Synchronized
    override fun closeDevice(
        communicationType: COMMUNICATION_TYPE,
        state: VCIState,
        wrapper: VciAdapterWrapper
    ) {
        // The detail is stored before notifying, so selectActiveAdapter below already sees this
        // type's new state.
        if (vciAdapters[communicationType] != null) {
            val adapterWrapper = vciAdapters[communicationType]
            adapterWrapper?.adapterDetail = wrapper.adapterDetail
        } else {
            vciAdapters[communicationType] = wrapper
        }
        if (state == VCIState.Opened) {
            this@VCIService.notifyStateChanged(communicationType, state)
        } else {
            // For a non-open state the reported value comes from whichever adapter is still
            // active: e.g. on a non-built-in product with no opened serial port, once the USB
            // detail is no longer Opened the Bluetooth LE wrapper is selected and its state is
            // reported under the USB type; on a built-in product nothing is selected and the given
            // state is reported.
            val activeAdapter: VciAdapterWrapper? = this@VCIService.selectActiveAdapter()
            if (activeAdapter == null) {
                this@VCIService.notifyStateChanged(communicationType, state)
            } else {
                this@VCIService.notifyStateChanged(
                    communicationType,
                    activeAdapter.adapterDetail.vciState
                )
            }
        }
    }

    @Synchronized
    fun newVCIAdapterImpl(type: COMMUNICATION_TYPE): VciAdapterWrapper? {
        StringBuilder().append("newVCIAdapterImpl: type = ").append(type)
        // Returns the wrapper already stored for the type. Otherwise it builds the matching
        // adapter, tags its detail with the type and returns it without storing it; onCreate
        // stores its Bluetooth LE wrapper itself, and other wrappers reach the map through
        // openDevice or closeDevice. UNKNOWN and any other type yield null.
        if (this.vciAdapters[type] != null) {
            StringBuilder().append("newVCIAdapterImpl: mVciAdapters[type]!=null = ")
                .append(this.vciAdapters[type])
            return this.vciAdapters[type]
        }
        when (type) {
            USB -> {
                // Wired adapters also receive pendingAction, and every adapter receives this
                // service as its listener.
                val vciAdapterImpl: IVciAdapter = UsbDriver(this.context, this, pendingAction)
                val vciAdapterWrapper = VciAdapterWrapper(vciAdapterImpl)
                vciAdapterWrapper.adapterDetail.communicationType = USB
                return vciAdapterWrapper
            }

            BLUETOOTH_LE -> {
                val vciAdapterImpl: IVciAdapter = BluetoothLeVCIAdapter(this.context, this)
                val vciAdapterWrapper = VciAdapterWrapper(vciAdapterImpl)
                vciAdapterWrapper.adapterDetail.communicationType = BLUETOOTH_LE
                return vciAdapterWrapper
            }

            SERIAL_PORT -> {
                val vciAdapterImpl: IVciAdapter =
                    SerialVciDevice(this.context, this, pendingAction)
                val vciAdapterWrapper = VciAdapterWrapper(vciAdapterImpl)
                vciAdapterWrapper.adapterDetail.communicationType = SERIAL_PORT
                return vciAdapterWrapper
            }

            TPMS -> {
                val vciAdapterImpl: IVciAdapter = TpmsVciDevice(this.context, this, pendingAction)
                val vciAdapterWrapper = VciAdapterWrapper(vciAdapterImpl)
                vciAdapterWrapper.adapterDetail.communicationType = TPMS
                return vciAdapterWrapper
            }

            BLUETOOTH -> {
                val vciAdapterImpl: IVciAdapter = BluetoothVCIAdapter(this.context, this)
                val vciAdapterWrapper = VciAdapterWrapper(vciAdapterImpl)
                vciAdapterWrapper.adapterDetail.communicationType = BLUETOOTH
                return vciAdapterWrapper
            }

            UNKNOWN -> return null
            else -> return null
        }
    }


    companion object {
        private const val TAG = "VCIServiceM"
    }

    /**
     * Runs on whichever thread dispatches to UsbIntentHub; a null intent or one with an empty
     * action is dropped before anything is queued.
     */
    val receiveCallback: (Intent?) -> Unit = receiveCallback@{ intent ->
        if (intent == null) return@receiveCallback
        val action = intent.action
        if (TextUtils.isEmpty(action)) return@receiveCallback

        // The work runs off the caller's thread, one intent at a time: an attach the hub replays
        // finds the adapter the first one stored, and closes and reopens it.
        ThreadUtils.getSinglePool().execute(
            Runnable {
                handleBroadcast(action, intent)
            }
        )
    }

    private fun handleBroadcast(action: String?, intent: Intent) {
        Logger.debug("VCIServiceM", "onReceive VCIMainService: $action")
        // Each branch tests the device against UsbDriver first, then the serial port, then TPMS,
        // so a vendor and product id accepted by more than one goes to the first match.
        if ("android.hardware.usb.action.USB_DEVICE_ATTACHED" == action
            || "android.hardware.usb.action.USB_ACCESSORY_ATTACHED" == action
        ) {
            Logger.debug(
                "vciopentimelog",
                "ATTACHED广播接收处:time = " + System.currentTimeMillis()
            )

            val usbDevice = intent.getParcelableExtra<Parcelable?>("device") as UsbDevice?
            Logger.debug("vciopentimelog", "ATTACHED广播接收处:time usbDevice = $usbDevice")
            // Attach intents without a device extra are ignored here; the type checks below read
            // the same extra again.
            if (usbDevice == null) return
            if (isUsbIntent(intent)) {
                Logger.debug("USB Broadcast", "USB device attached")
                //USB设备已经插入，尝试连接到这个设备
                attachUsb(intent)
            } else if (isSerialPortIntent(intent)) {
                Logger.debug("VCIServiceM", "onReceive VCIMainService: isMVCIUSB")
                attachSerialPort(intent)
            } else if (isTpmsIntent(intent)) {
                Logger.debug("VCIServiceM", "onReceive VCIMainService: isTPMSUSB")
                attachTpms(intent)
            }
        } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED" == action) {
            Logger.debug("USB Broadcast", "USB device Detached-0")
            // There is no separate null-device guard here, but each type check returns false when
            // the device extra is missing, so such an intent does nothing.
            if (isUsbIntent(intent)) {
                Logger.debug("USB Broadcast", "USB device Detached")
                detachUsb()
            } else if (isSerialPortIntent(intent)) {
                detachSerialPort()
            } else if (isTpmsIntent(intent)) {
                detachTpms()
            }
        } else if (getPendingAction() != null && (getPendingAction() == action)) {

            if (isUsbIntent(intent)) {
                val bool = intent.getBooleanExtra("permission", false)
                if (bool) {
                    attachUsb(intent)
                } else {
                    Logger.error("VCIServiceM", "No VCI access permission!, place try again!")
                    detachUsb()
                }
            } else if (isSerialPortIntent(intent)) {
                val bool = intent.getBooleanExtra("permission", false)
                if (bool) {
                    attachSerialPort(intent)
                } else {
                    detachSerialPort()
                }
            } else if (isTpmsIntent(intent)) {
                val bool = intent.getBooleanExtra("permission", false)
                if (bool) {
                    attachTpms(intent)
                } else {
                    detachTpms()
                }
            }
        } else if ("com.raldarex.tpms.action.TPMS_POWER_ON_SERIAL_PORT" == action) {
            // The TPMS power actions skip the device check and open or close the TPMS adapter
            // directly.
            attachTpms(intent)
        } else if ("com.raldarex.tpms.action.TPMS_POWER_OFF_SERIAL_PORT" == action) {
            detachTpms()
        }
    }


    /**
     * A device counts as USB only when it is present and UsbDriver accepts its vendor and product
     * id; the serial-port and TPMS checks below follow the same pattern with their own classes.
     */
    private fun isUsbIntent(intent: Intent?): Boolean {
        if (intent == null) return false
        val usbDevice = intent.getParcelableExtra<Parcelable?>("device") as UsbDevice?
        return usbDevice != null && UsbDriver.isSupportedDevice(
            usbDevice.vendorId, usbDevice.productId
        )
    }

    private fun isTpmsIntent(intent: Intent?): Boolean {
        if (intent == null) return false
        return isTpmsDevice(intent.getParcelableExtra<Parcelable?>("device") as UsbDevice?)
    }


    private fun isTpmsDevice(usbDevice: UsbDevice?): Boolean {
        return usbDevice != null && TpmsVciDevice.isSupportedDevice(
            usbDevice.vendorId,
            usbDevice.productId
        )
    }

    private fun isSerialPortIntent(intent: Intent?): Boolean {
        if (intent == null) return false
        return isSerialPortDevice(intent.getParcelableExtra<Parcelable?>("device") as UsbDevice?)
    }

    private fun isSerialPortDevice(usbDevice: UsbDevice?): Boolean {
        return usbDevice != null && SerialVciDevice.isSupportedDevice(
            usbDevice.vendorId,
            usbDevice.productId
        )
    }

    /**
     * A stored wrapper is closed and reopened with the new intent; with none stored, a new wrapper
     * is built and opened.
     */
    private fun attachSerialPort(intent: Intent?) {
        Logger.debug(TAG, "onMVCIUsbVCIAttached: ")
        val type: COMMUNICATION_TYPE = SERIAL_PORT
        var adapterWrapper = getAdapter(type)
        Logger.debug(TAG, "onMVCIUsbVCIAttached: adapterWrapper = $adapterWrapper")
        if (adapterWrapper == null) {
            adapterWrapper = newVCIAdapterImpl(type)
        } else {
            adapterWrapper.close()
        }
        adapterWrapper?.open(intent)
    }

    private fun detachSerialPort() {
        removeAdapter(SERIAL_PORT)
    }

    /**
     * Same close-then-reopen sequence as attachSerialPort, for the TPMS type.
     */
    private fun attachTpms(intent: Intent?) {
        val type: COMMUNICATION_TYPE = TPMS
        var adapterWrapper = getAdapter(type)
        if (adapterWrapper == null) {
            adapterWrapper = newVCIAdapterImpl(type)
        } else {
            adapterWrapper.close()
        }
        adapterWrapper?.open(intent)
    }

    private fun detachTpms() {
        removeAdapter(TPMS)
    }

    /**
     * Same close-then-reopen sequence as attachSerialPort, for the USB type.
     */
    private fun attachUsb(intent: Intent?) {
        val type: COMMUNICATION_TYPE = USB
        var adapterWrapper = getAdapter(type)
        if (adapterWrapper == null) {
            adapterWrapper = newVCIAdapterImpl(type)
        } else {
            adapterWrapper.close()
        }
        adapterWrapper?.open(intent)
    }

    private fun detachUsb() {
        removeAdapter(USB)
    }

    /**
     * A stored wrapper is closed and stays in the map, so a later attach finds it and reopens it;
     * the remove call runs only when nothing is stored for the type.
     */
    private fun removeAdapter(type: COMMUNICATION_TYPE) {
        Logger.info(TAG, "removeAdapter: type = $type")
        Logger.info(TAG, "removeAdapter 前: mVciAdapters = " + this.vciAdapters)
        val adapterInstance: VciAdapterWrapper? = getAdapter(type)
        if (adapterInstance == null) {
            this.vciAdapters.remove(type)
        } else {
            adapterInstance.close()
        }
        Logger.info(TAG, "removeAdapter 后: mVciAdapters = " + this.vciAdapters)
    }


    /**
     * Removing keys while iterating the key set is allowed on a ConcurrentHashMap, whose iterators
     * never throw ConcurrentModificationException; each wrapper is closed before its entry is
     * dropped.
     */
    private fun removeAllAdapters() {
        for (key in vciAdapters.keys) {
            val vciAdapterWrapper = vciAdapters[key]
            if (vciAdapterWrapper == null) {
                vciAdapters.remove(key)
            } else {
                vciAdapterWrapper.close()
                vciAdapters.remove(key)
            }
        }
    }

}
