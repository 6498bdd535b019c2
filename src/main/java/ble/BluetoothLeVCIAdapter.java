/*
 * Connects the app's VCI layer to one device over Bluetooth LE: it scans for devices and lists
 * them, connects by MAC address, enables notifications and moves bytes both ways. A connect starts
 * in connectDevice. The GATT callback then discovers services, findCharacteristics picks the write
 * and notify characteristics and writes the client configuration descriptor, and onDescriptorWrite
 * reports Opened. Incoming notification payloads wait in receiveQueue until read takes them, and
 * write sends through the shared gatt and writeCharacteristic. A broadcast receiver and an LE scan
 * callback pass adapter, bond, name and discovery events into this class, which updates the bean
 * collections and forwards each event to the registered listeners.
 */
package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.os.HandlerCompat;
import app.bluetooth.BleHandler;
import app.bluetooth.BluetoothUtils;
import app.log.Logger;
import app.storage.KvStore;
import com.raldarex.common.utils.SerialNumberUtil;
import com.raldarex.vci.BaseVciAdapter;
import com.raldarex.vci.VCIOperationListener;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIError;
import com.raldarex.vci.contants.VCIState;
import com.raldarex.vci.models.BluetoothBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.UUID;

/**
 * Implements BluetoothEvents itself, so the broadcast receiver and the scan callback call this
 * class's own event methods, and those methods forward each event to every registered listener.
 */
public class BluetoothLeVCIAdapter extends BaseVciAdapter implements BluetoothEvents {

    private static final String TAG = "BluetoothLeVCIAdapter";

    /**
     * Maps a MAC address to the bean of a device this adapter is connecting to or has connected.
     * It stays null until initialize runs, and connectDevice and onConnected dereference it
     * without a null check.
     */
    public LinkedHashMap<String, BluetoothBean> deviceBeans;
    /**
     * Holds the devices seen during discovery, in the order they were first seen. The
     * copy-on-write list lets updateFoundBean remove and insert entries while a for-each loop
     * walks a snapshot of it.
     */
    public final CopyOnWriteArrayList<BluetoothBean> foundBeans = new CopyOnWriteArrayList<>();

    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public BroadcastReceiver receiver = null;
    /**
     * Set in onServicesDiscovered. It is the GATT object that write and findCharacteristics use,
     * so writes cannot go out before service discovery has succeeded.
     */
    public BluetoothGatt gatt;
    /**
     * Static target address shared by every instance. doOpen loads it from storage, and doStart or
     * connectWithIntent replace it from the intent's "MAC" extra. onDescriptorWrite reports Opened
     * only for this address.
     */
    public static String macAddress = "";
    /**
     * Keeps the GATT object that connectGatt returned for each address, so disconnectGatt and
     * closeGatt can find it again.
     */
    public final Map<String,BluetoothGatt> gattByAddress = new HashMap<>();
    /**
     * Listeners receive every forwarded event in the order they were added. controlBinder's
     * addListener skips a listener that is already present according to equals.
     */
    public final List<BluetoothEvents> listeners = new ArrayList<>();

    /**
     * Buffer between onCharacteristicChanged (producer) and read (consumer). Each element is one
     * notification payload.
     */
    public final LinkedBlockingQueue<byte[]> receiveQueue = new LinkedBlockingQueue<>();
    public BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Passed to connectGatt. It also decides whether onDisconnected reconnects the current remote
     * device, and doStart and doTransmit reset it to false.
     */
    public boolean autoConnect = false;

    /**
     * UUID.toString yields lowercase text, and these lists are matched against it with contains,
     * so every entry must be written in lowercase. Service and characteristic lists are matched on
     * their own: any listed characteristic inside any listed service is accepted.
     */
    public static final List<String> serviceUuids = Arrays.asList(
            "00010203-0405-0607-0809-0a0b0c0dffe0",
            "49535343-fe7d-4ae5-8fa9-9fafd205e455");
    public static final List<String> writeCharUuids = Arrays.asList(
            "00010203-0405-0607-0809-0a0b0c0dffe2",
            "49535343-8841-43f4-a8d4-ecbe34729bb3");
    public static final List<String> notifyCharUuids = Arrays.asList(
            "00010203-0405-0607-0809-0a0b0c0dffe1",
            "49535343-1e4d-4bd9-ba61-23c647249616");
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public BluetoothLeScanner leScanner;
    public ScanSettings scanSettings;
    public List<ScanFilter> scanFilters = new ArrayList<>();
    /**
     * Shared handler. connectDevice posts connection timeouts to it with the device address as
     * token, so onConnectionStateChange can cancel them by that address.
     */
    public final Handler handler = BleHandler.getInstance();
    /**
     * The device of the latest connectDevice call. onConnected and onDisconnected compare event
     * addresses with it, and doTransmit clears it.
     */
    public BluetoothDevice remoteDevice;
    /**
     * Largest chunk that write sends in one characteristic write. onMtuChanged overwrites it with
     * the negotiated value, whatever the status.
     */
    public int mtu = 244;
    /**
     * Every GATT connection made by connectDevice uses this one callback. On connect it starts
     * service discovery, on discovery it sets up characteristics, and the descriptor write then
     * reports Opened or Closed.
     */
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Reads are only logged. Their data never reaches receiveQueue.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] data = characteristic.getValue();
                Logger.debug(TAG, "onCharacteristicRead: " , toHexString(data));
            } else {
                Logger.error(TAG, "读取通道信息失败：" + characteristic.getUuid());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Each notification becomes one queue element, so read returns at most one payload per
            // call.
            byte[] data = characteristic.getValue();
            Logger.debug(TAG, "onCharacteristicChanged: " , toHexString(data));
            try {
                // The queue has no bound, so put never blocks the GATT callback thread while no
                // reader polls.
                receiveQueue.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Logger.debug(TAG, "onCharacteristicWrite" +
                        "\nMAC: ", gatt.getDevice().getAddress(),
                        "\nUUID: ", characteristic.getUuid().toString(),
                        "\nWrite: ", toHexString(characteristic.getValue()),
                        "\nStatus: ", status);
            } else {
                Logger.error(TAG, "onCharacteristicWrite: failed, status: " , status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Logger.debug(TAG, "onServicesDiscovered : BluetoothGatt = " , gatt , ", status = " , status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The field is stored before findCharacteristics because that method calls
                // setCharacteristicNotification and writeDescriptor on the field rather than on
                // the parameter.
                BluetoothLeVCIAdapter.this.gatt = gatt;
                List<BluetoothGattService> services = gatt.getServices();
                findCharacteristics(services);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BluetoothDevice device = gatt.getDevice();
            if (null == device) {
                return;
            }
            // Cancels the 6000 ms timeout that connectDevice posted with this address as token,
            // whether the link came up or went down.
            handler.removeCallbacksAndMessages(device.getAddress());

            // Any new state other than STATE_CONNECTED, including connecting or disconnecting, is
            // handled as a disconnect.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Logger.debug(TAG, "onConnectionStateChange, status: STATE_CONNECTED, name: "
                        + device.getBluetoothClass() + ", MAC:" + device.getAddress());
                // Service discovery is only started here. Its result arrives later in
                // onServicesDiscovered, and the state becomes Opened only after the descriptor
                // write completes.
                gatt.discoverServices();
                BluetoothLeVCIAdapter.this.onConnected(device);
            } else {
                Logger.debug(TAG, "onConnectionStateChange, status: STATE_DISCONNECTED, name: "
                        + device.getBluetoothClass() + ", MAC:" + device.getAddress());
                // Closing releases the GATT objects and drops the device from deviceBeans and
                // foundBeans, so a later connectDevice to the same address can pass its
                // deviceBeans check.
                closeGatt(device.getAddress());
                notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH_LE, VCIState.Closed);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            Logger.debug(TAG, "onReadRemoteRssi : BluetoothGatt = " , gatt , ", status = " , status
                    , ", rssi:" , rssi , "dB");
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            if (gatt != null && gatt.getDevice() != null) {
                BluetoothDevice device = gatt.getDevice();
                // The stored value bounds the chunk size in write. The callback arrives only if
                // some code requests an MTU exchange.
                BluetoothLeVCIAdapter.this.mtu = mtu;
                Logger.debug(TAG, "onMtuChanged" + " device name: ", device.getName(), " mtu: ", mtu, " status: ", status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            if (gatt != null && gatt.getDevice() != null) {
                Logger.debug(TAG, "write descriptor" + " uuid: ", descriptor.getUuid().toString(), " status: ", status == BluetoothGatt.GATT_SUCCESS);
                // Succeeds only if the write worked and the device is the current macAddress
                // target. A successful write for any other address still reports Closed.
                if (status == BluetoothGatt.GATT_SUCCESS &&
                        TextUtils.equals(macAddress, gatt.getDevice().getAddress())) {
                    notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH_LE, VCIState.Opened);
                } else {
                    notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH_LE, VCIState.Closed);
                }
            }
        }
    };

    /**
     * Starts at construction time. doStart uses it to ignore repeat calls made within 3000 ms
     * while the state is Connecting.
     */
    public long lastConnectTime = System.currentTimeMillis();
    public final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            Logger.debug(TAG, "onScanResult: callbackType: ", callbackType, " result:", result, " Name: ", result.getDevice().getName());
            // Single LE results go through the same onFound path as classic discovery results, so
            // both kinds update foundBeans.
            onFound(result.getDevice(), result.getRssi());
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batch results are only logged and never reach onFound or foundBeans.
            super.onBatchScanResults(results);
            Logger.debug(TAG, "onBatchScanResults: results: ", results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Logger.debug(TAG, "onScanFailed: errorCode: ", errorCode);
            // After a failure the scan restarts with the current filters. Settings are built first
            // if applyScanConfig has not run yet, because scanSettings would still be null.
            if (leScanner != null) {
                leScanner.stopScan(scanCallback);
                if (scanSettings == null) {applyScanConfig();}
                leScanner.startScan(scanFilters, scanSettings, scanCallback);
            }
        }
    };

    public BluetoothLeVCIAdapter(Context context, VCIOperationListener listener) {
        super(context, listener);
    }

    @Override
    public VCIState doQueryState(Intent intent) {
        // Returns the state field as it stands once the base class start has run with the same
        // intent.
        start(intent);
        return state;
    }

    @Override
    public void onDisconnected(BluetoothDevice device) {
        Logger.debug(TAG, "onDisconnected");
        if (null == device) {
            return;
        }
        // Disconnects without closing the GATT objects, and drops the device from both bean
        // collections before the listeners are told.
        disconnectGatt(device.getAddress());
        for (BluetoothEvents item : listeners) {
            if (null == item) {
                continue;
            }
            try {
                item.onDisconnected(device);
            }catch (RemoteException e){
                e.printStackTrace();
            }
        }
        // Only a disconnect of the device from the latest connectDevice changes the VCI state.
        // Other devices just reach the listeners.
        String remoteAddress = remoteDevice != null ? remoteDevice.getAddress() : "";
        if (device.getAddress().equals(remoteAddress)) {
            notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH_LE, VCIState.Closed);
            // Reconnects with a null intent, so connectWithIntent reuses the static macAddress
            // rather than reading an extra.
            if (autoConnect){
                connectWithIntent(null);
            }
        }

    }

    @Override
    public void onBeanUpdated(BluetoothBean newBean) {

    }

    @Override
    public void onFound(BluetoothDevice device, int rssi) {

        // Gets its device from a scan result or from the ACTION_FOUND broadcast. A null device
        // would throw here, outside the try.
        Logger.debug(TAG, "onFound: ", device.getName(), ", address: ", device.getAddress(), ", RSSI: ", rssi);
        // Any exception is swallowed, including a RemoteException from a listener. A failing
        // listener therefore stops delivery to the listeners after it for this device.
        try {
            BluetoothBean update = updateFoundBean(device, rssi);
            for (BluetoothEvents item : listeners) {
                item.onFound(device, rssi);
                item.onBeanUpdated(update);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onDiscoveryFinished() throws RemoteException {
        Logger.debug(TAG, "onDiscoveryFinished");
        // foundBeans is ordered through BluetoothUtils before listeners hear that discovery ended.
        BluetoothUtils.sortBeans(foundBeans);
        for (BluetoothEvents listener : listeners) {
            listener.onDiscoveryFinished();
        }
    }

    public final String toHexString(byte[] data) {
        // Null or empty input gives null rather than an empty string, which the logger calls
        // receive as is.
        if (null == data || 0 == data.length) {
            return null;
        }
        StringBuilder hexData = new StringBuilder();
        for (byte datum : data) {
            // Masking with 0xFF makes the byte unsigned and a single-digit result gets a leading
            // zero. Byte -1 gives "ff", and byte 10 gives "a", padded to "0a".
            String hexVal = Integer.toHexString(datum & 0xFF);
            if (hexVal.length() < 2) {
                hexData.append(0);
            }
            hexData.append(hexVal);
        }
        return hexData.toString();
    }

    public final void disconnectGatt(String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // Also disconnects the shared gatt when it belongs to this address, and then clears
        // writeCharacteristic. Writes then return 0 until services are rediscovered.
        if (null != gatt && null != gatt.getDevice()
                && TextUtils.equals(gatt.getDevice().getAddress(), address)) {
            // disconnect leaves the GATT object open. The disconnect callback that follows then
            // leads to closeGatt.
            gatt.disconnect();
            writeCharacteristic = null;
        }

        // The local variable hides the field from here to the end of the method, so the lines
        // below act on the per-address map only.
        BluetoothGatt gatt = gattByAddress.get(address);
        if (gatt != null) {
            gatt.disconnect();
            gattByAddress.remove(address);
        }

        // Removal from deviceBeans lets connectDevice accept this address again, since it refuses
        // addresses that are already present.
        if (null != deviceBeans) {
            deviceBeans.remove(address);
        }
        // Only the first bean with a matching address is removed. updateFoundBean keeps one entry
        // per address.
        if (null != foundBeans) {
            int size = foundBeans.size();
            int index = -1;
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(foundBeans.get(i).getAddress(), address)) {
                    index = i;
                    break;
                }
            }

            if (-1 != index) {
                foundBeans.remove(index);
            }
        }
    }

    /**
     * Unlike disconnectGatt, this releases the GATT objects with close. It runs when the link goes
     * down and when the connection timeout fires.
     */
    public final void closeGatt(String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // The shared gatt is closed whenever it is non-null, whatever device it belongs to, and
        // the field keeps its reference.
        if (null != gatt) {
            gatt.close();

        }

        BluetoothGatt gatt = gattByAddress.get(address);
        if (gatt != null) {
            gatt.close();
            gattByAddress.remove(address);
        }

        if (null != deviceBeans) {
            deviceBeans.remove(address);
        }

        if (null != foundBeans) {
            int size = foundBeans.size();
            int index = -1;
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(foundBeans.get(i).getAddress(), address)) {
                    index = i;
                    break;
                }
            }

            if (-1 != index) {
                foundBeans.remove(index);
            }
        }
    }

    @Override
    public void onStateChanged(int preState, int currState) {
        Logger.debug(TAG, "onStateChanged: previous state: ", preState, ", state: ", currState);
        for (BluetoothEvents listener : listeners) {
            try {
                listener.onStateChanged(preState, currState);
            }catch (RemoteException re){
                re.printStackTrace();
            }
        }
        // Listeners hear the adapter change first, and the local reactions run afterwards.
        switch (currState) {
            case BluetoothAdapter.STATE_TURNING_ON:
                Logger.debug(TAG, "STATE_TURNING_ON");
                break;
            case BluetoothAdapter.STATE_ON:
                Logger.debug(TAG, "STATE_ON");
                // The scanner is fetched again here, because getBluetoothLeScanner returns null
                // while the adapter is off.
                leScanner = bluetoothAdapter.getBluetoothLeScanner();
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                Logger.debug(TAG, "STATE_TURNING_OFF");
                break;
            case BluetoothAdapter.STATE_OFF:
                Logger.debug(TAG, "STATE_OFF");
                // Turning the adapter off reports Closed without closing any GATT object.
                notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH_LE, VCIState.Closed);
                break;
            default:
                break;
        }
    }

    public final boolean connectDevice(final String address) {
        // bluetoothAdapter is null until initialize has found an adapter. Both failure cases
        // report Closed so callers waiting on Connecting get a result.
        if (null == bluetoothAdapter || null == address) {
            Logger.warn(TAG, "BluetoothAdapter not initialized or unspecified address.");
            notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH_LE, VCIState.Closed);
            return false;
        }

        // An address already in deviceBeans is refused, whatever its state. The two checks below
        // only choose the log message.
        BluetoothBean oldBluetoothBean = deviceBeans.get(address);
        if (oldBluetoothBean != null) {
            if (oldBluetoothBean.getState() == BluetoothBean.STATE.CONNECTED) {
                Logger.warn(TAG, "This is device already connected.");
            }
            if (oldBluetoothBean.getState() == BluetoothBean.STATE.CONNECTING) {
                Logger.warn(TAG, "This is device connecting.");
            }
            return false;
        }

        // remoteDevice is replaced before the connection exists, so onConnected and onDisconnected
        // compare against this address from now on.
        remoteDevice = bluetoothAdapter.getRemoteDevice(address);
        if (null == remoteDevice) {
            Logger.warn(TAG, "Device not found. Unable to connect.");
            notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH_LE, VCIState.Closed);
            return false;
        }

        // 连接超时后关闭该设备的 GATT
        HandlerCompat.postDelayed(handler, new Runnable() {
            @Override
            public void run() {
                BluetoothLeVCIAdapter.this.closeGatt(address);
                notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH_LE, VCIState.Closed);
            }
        }, remoteDevice.getAddress(), 6000L);
        if (null != context) {
            Logger.debug(TAG, "创建一个新连接，MAC=" + address);
            BluetoothGatt gatt;
            // On API 23 and later, a dual-mode device is forced onto the LE transport so the GATT
            // connection does not go over classic Bluetooth.
            if (Build.VERSION.SDK_INT >= 23) {
                if (remoteDevice.getType() == BluetoothDevice.DEVICE_TYPE_DUAL) {
                    gatt = remoteDevice.connectGatt(context, autoConnect, gattCallback, BluetoothDevice.TRANSPORT_LE);
                } else {
                    gatt = remoteDevice.connectGatt(context, autoConnect, gattCallback);
                }
            }else {
                gatt = remoteDevice.connectGatt(context, autoConnect, gattCallback);
            }
            // Already checked at the top, so this branch always runs. A new bean is made only when
            // foundBeans has no bean for the address.
            if (!deviceBeans.containsKey(remoteDevice.getAddress())) {
                for (BluetoothBean bean:foundBeans){
                    if (bean.getAddress().equals(remoteDevice.getAddress())){
                        bean.setState(BluetoothBean.STATE.CONNECTING);
                        deviceBeans.put(remoteDevice.getAddress(), bean);
                        // A device already among the found beans keeps its bean, and the new
                        // GATT is stored in gattByAddress before returning.
                        gattByAddress.put(remoteDevice.getAddress(), gatt);
                        return true;
                    }
                }
                BluetoothBean bluetoothBean = new BluetoothBean();
                bluetoothBean.setDevice(remoteDevice);
                bluetoothBean.setAddress(remoteDevice.getAddress());
                bluetoothBean.setName(remoteDevice.getName());
                // -100 marks the signal strength as unknown, because a device reached this way has
                // no scan reading.
                bluetoothBean.setRssi(-100);
                bluetoothBean.setState(BluetoothBean.STATE.CONNECTING);
                deviceBeans.put(remoteDevice.getAddress(), bluetoothBean);
            }
            // The GATT object is kept even when connectGatt has just started connecting. A timeout
            // or disconnect later finds it here.
            gattByAddress.put(remoteDevice.getAddress(), gatt);
            return true;
        }
        notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH_LE, VCIState.Closed);
        return false;
    }

    /**
     * Every listed notify characteristic gets notifications enabled. The last listed write
     * characteristic found becomes writeCharacteristic, which replaces any earlier one.
     */
    public final void findCharacteristics(List<BluetoothGattService> gattServices) {
        for (BluetoothGattService gattService : gattServices) {
            // Services whose UUID is not listed are skipped with all of their characteristics.
            if (serviceUuids.contains(gattService.getUuid().toString())) {
                List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    if (notifyCharUuids.contains(characteristic.getUuid().toString())) {
                        // Notification is enabled locally first. Then the client configuration
                        // descriptor gets the notify value, or the indicate value if only
                        // indicate is supported. If neither property is set, the descriptor is
                        // written with whatever value it already holds.
                        gatt.setCharacteristicNotification(characteristic, true);
                        List<BluetoothGattDescriptor> descriptorList = characteristic.getDescriptors();
                        for (BluetoothGattDescriptor descriptor : descriptorList) {
                            if (null == descriptor || !CLIENT_CONFIG_UUID.equals(descriptor.getUuid())) {
                                continue;
                            }
                            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                                descriptor.setValue(BluetoothGattDescriptor
                                        .ENABLE_NOTIFICATION_VALUE);
                            } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                                descriptor.setValue(BluetoothGattDescriptor
                                        .ENABLE_INDICATION_VALUE);
                            }
                            // Only the client configuration descriptor is written. Its completion
                            // triggers the Opened or Closed notification.
                            gatt.writeDescriptor(descriptor);
                        }
                        Logger.debug(TAG, "findService: bluetoothGattCharacteristic: " , gatt
                                , " UUID: " , characteristic.getUuid());
                    }
                    // A characteristic listed as both notify and write is handled by both
                    // branches.
                    if (writeCharUuids.contains(characteristic.getUuid().toString())) {
                        writeCharacteristic = characteristic;
                        Logger.debug(TAG, "findService: bleGattCharacteristicWrite: " , characteristic
                                , " UUID: ", characteristic.getUuid());
                    }
                }
            }
        }
    }

    @Override
    public void onAclConnected(BluetoothDevice device, BluetoothPacket packet) {

    }

    @Override
    public void onBondStateChanged(BluetoothDevice device, int preBondState, int bondState) throws RemoteException {
        Logger.debug(TAG, "onBondStateChanged");
        for (BluetoothEvents listener : listeners) {
            listener.onBondStateChanged(device, preBondState, bondState);
        }
    }

    @Override
    public BluetoothControl getVciConfig() {
        // Hands out the anonymous control object, which manages discovery and listeners for
        // callers.
        return controlBinder;
    }

    @Override
    public void onNameChanged(BluetoothDevice device, String name) throws RemoteException {
        Logger.debug(TAG, "onNameChanged: preName = " , device.getName() , " change to name:" , name
                , ", address = " , device.getAddress());
        for (BluetoothEvents listener : listeners) {
            listener.onNameChanged(device, name);
        }
    }

    @Override
    public void onConnected(BluetoothDevice device) {
        Logger.debug(TAG, "onConnected");
        for (BluetoothEvents listener : listeners) {
            try {
                listener.onConnected(device);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Only beans created or adopted by connectDevice switch to CONNECTED. foundBeans entries
        // get their state from updateFoundBean.
        if (deviceBeans.containsKey(device.getAddress())) {
            deviceBeans.get(device.getAddress()).setState(BluetoothBean.STATE.CONNECTED);
        }
        String remoteAddress = remoteDevice != null ? remoteDevice.getAddress() : "";
        // macAddress is updated only for the device of the latest connectDevice call.
        // onDescriptorWrite compares against it to decide Opened.
        if (device.getAddress().equals(remoteAddress)){
            macAddress = device.getAddress();
        }
    }

    @Override
    public void onDiscoveryStarted() throws RemoteException {
        Logger.debug(TAG, "onDiscoveryStarted");
        for (BluetoothEvents listener : listeners) {
            if (listener != null) {
                listener.onDiscoveryStarted();
            }
        }
    }

    @Override
    public int read(byte[] buf, int size, int timeout) {
        try {
            byte[] data = receiveQueue.poll(timeout, TimeUnit.MILLISECONDS);
            if (data != null && data.length > 0) {
                // At most size bytes are copied and the whole payload leaves the queue. A 20-byte
                // payload read with size 8 returns 8, and the other 12 bytes are not kept.
                int included = Math.min(data.length, size);
                System.arraycopy(data, 0, buf, 0, included);
                return included;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean initialize() {
        // Each step runs only while its field is null, so a second call reuses the manager,
        // adapter, scanner and bean map.
        setCommunicationType(COMMUNICATION_TYPE.BLUETOOTH_LE);
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        }

        if (bluetoothAdapter == null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        if (leScanner == null) {
            leScanner = bluetoothAdapter.getBluetoothLeScanner();
        }

        boolean allOk = false;
        // The receiver is registered only when an adapter exists. The return value reports only
        // whether one was found.
        if (bluetoothAdapter != null) {
            registerReceiver(createReceiver());
            allOk = true;
        }

        if (deviceBeans == null) {
            deviceBeans = new LinkedHashMap<>();
        }

        return allOk;
    }

    @Override
    public int write(byte[] data, int size, int timeout) {
        Logger.debug(TAG, "Write bleGattCharacteristicWrite: ", writeCharacteristic);
        // Both checks fail until service discovery has stored gatt and found a write
        // characteristic, and until then every write returns 0.
        if (writeCharacteristic == null) {
            return 0;
        }
        if (gatt == null) {
            return 0;
        }
        int length = data == null ? 0 : data.length;
        if (length == 0 || size == 0) {
            return 0;
        }

        // Data that fits in one write goes out whole, whatever size says, and the method returns
        // size without checking the result of writeCharacteristic.
        if (data.length <= mtu) {
            writeCharacteristic.setValue(data);
            gatt.writeCharacteristic(writeCharacteristic);
            return size;
        }

        // 超过 MTU 时分包发送
        int offset = 0;
        int remain = length;

        while (remain > 0) {
            // With mtu 244 and 500 bytes, the chunks are 244, 244 and 12 bytes, sent in that
            // order.
            int chunkSize = Math.min(remain, mtu);
            byte[] chunk = new byte[chunkSize];
            System.arraycopy(data, offset, chunk, 0, chunkSize);
            writeCharacteristic.setValue(chunk);
            boolean written = gatt.writeCharacteristic(writeCharacteristic);
            // A rejected chunk stops the loop and returns the bytes already handed over. A failure
            // on the second of those chunks returns 244.
            if (!written) {
                return offset;
            }
            // Waits 15 ms between chunks so each write request is queued before the next one
            // replaces the characteristic value.
            SystemClock.sleep(15);
            remain -= chunkSize;
            offset += chunkSize;
        }

        return size;
    }

    /**
     * Creates the receiver once and returns the same instance later, so initialize can call
     * registerReceiver on every run without building new receivers.
     */
    public final synchronized BroadcastReceiver createReceiver() {
        if (null != receiver) {
            return receiver;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (action == null) {
                    return;
                }
                Logger.debug(TAG, "onReceive: " + action);
                switch (action) {
                    // 开始搜索连接设备
                    case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                        Logger.debug(TAG, "ACTION_DISCOVERY_STARTED");
                        try {
                            onDiscoveryStarted();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    // 搜索到设备
                    case BluetoothDevice.ACTION_FOUND:
                        Logger.debug(TAG, "ACTION_FOUND");
                        BluetoothDevice device = intent
                                .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // A missing RSSI extra arrives as Short.MIN_VALUE, which is -32768.
                        int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI,
                                Short.MIN_VALUE);
                        onFound(device, rssi);
                        break;

                    // 搜索完成
                    case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                        Logger.debug(TAG, "ACTION_DISCOVERY_FINISHED");
                        try {
                            onDiscoveryFinished();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;

                    // 配对状态变换
                    case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                        Logger.debug(TAG, "ACTION_BOND_STATE_CHANGED");
                        BluetoothDevice acceptDevice = intent
                                .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        int currBondState = intent
                                .getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                        int preBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
                                BluetoothDevice.BOND_NONE);
                        try {
                            onBondStateChanged(acceptDevice, preBondState, currBondState);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;

                    case BluetoothDevice.ACTION_ACL_CONNECTED:
                        // ACL连接已建立
                        Logger.debug(TAG, "ACTION_ACL_CONNECTED");
                        BluetoothDevice connectedDevice = intent.getParcelableExtra(BluetoothDevice
                                .EXTRA_DEVICE);
                        // No packet comes with an ACL event, and onAclConnected does nothing.
                        onAclConnected(connectedDevice, null);
                        break;
                    case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                        // ACL已断开连接
                        Logger.debug(TAG, "ACTION_ACL_DISCONNECTED");
                        BluetoothDevice disconnectedDevice = intent.getParcelableExtra(BluetoothDevice
                                .EXTRA_DEVICE);
                        onDisconnected(disconnectedDevice);
                        break;
                    case BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED:
                        // 连接状态变化
                        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0);
                        int preState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_CONNECTION_STATE, 0);
                        Logger.debug(TAG, "BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED: ", "preState: ", preState, "State: ", state);
                        break;
                    case BluetoothDevice.ACTION_NAME_CHANGED:
                        // 蓝牙名称变换
                        Logger.debug(TAG, "ACTION_NAME_CHANGED");
                        BluetoothDevice nameChangeDevice =  intent.getParcelableExtra(BluetoothDevice
                                .EXTRA_DEVICE);
                        String newName = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
                        try {
                            onNameChanged(nameChangeDevice, newName);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        Logger.debug(TAG, "ACTION_STATE_CHANGED");
                        int preBState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE,
                                0);
                        int curBState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                        onStateChanged(preBState, curBState);
                        break;
                }
            }
        };
        return receiver;
    }

    @Override
    public synchronized void close() {
        unregisterReceiver();
        // Only the GATT of the current macAddress is disconnected. Others in gattByAddress are
        // left as they are.
        disconnectGatt(macAddress);
        if (foundBeans != null) {
            foundBeans.clear();
        }

        notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH_LE, VCIState.Closed);
    }

    @Override
    public synchronized VCIError doOpen(Intent intent) {
        VCIError error = VCIError.Success;
        initialize();
        // Without a context it returns Success early, without loading an address.
        if (null == context) {
            return error;
        }
        // doOpen only loads the stored address and does not connect. A missing key yields "",
        // which gives NoDevice.
        macAddress = KvStore.getKv().getString("BLUETOOTH_MAC", "");
        if (TextUtils.isEmpty(macAddress)) {
            error =  VCIError.NoDevice;
            return error;
        }
        return error;
    }

    public final synchronized VCIError connectWithIntent(Intent intent) {

        // Any call made while Connecting is ignored, with no time limit, unlike the 3000 ms window
        // in doStart.
        if (VCIState.Connecting == state) {
            return VCIError.Success;
        }
        // 没有获取到mac地址时直接返回
        if (intent != null) {
            // A non-null intent always replaces the target. If the intent has no "MAC" extra, the
            // target becomes null and the call fails below.
            macAddress = intent.getStringExtra("MAC");
        }
        if (TextUtils.isEmpty(macAddress)) {
            return VCIError.Failed;
        }

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
        if (null == device) {
            return VCIError.Failed;
        }
        // Classic discovery is cancelled before connecting, since the adapter is still running it
        // otherwise.
        if (bluetoothAdapter.isDiscovering()){
            bluetoothAdapter.cancelDiscovery();
        }
        // Connecting is reported before connectDevice runs. A failing connectDevice reports Closed
        // itself, but Success is returned either way.
        notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH_LE, VCIState.Connecting);
        connectDevice(macAddress);
        return VCIError.Success;
    }

    @Override
    public synchronized VCIError doStart(Intent intent) {
        autoConnect = false;
        // Calls at t=1000 and t=2500 while Connecting: the second returns at once. A call at
        // t=4200 goes on and connects again.
        if (VCIState.Connecting == state && System.currentTimeMillis() - lastConnectTime < 3000) {
            return VCIError.Success;
        }
        // The time is recorded before the checks, so a failed attempt also starts a new 3000 ms
        // window.
        lastConnectTime = System.currentTimeMillis();
        // 没有获取到mac地址时直接返回
        if (intent != null) {
            macAddress = intent.getStringExtra("MAC");
        }
        if (TextUtils.isEmpty(macAddress)) {
            return VCIError.Failed;
        }

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
        if (null == device) {
            return VCIError.Failed;
        }
        if (bluetoothAdapter.isDiscovering()){
            bluetoothAdapter.cancelDiscovery();
        }
        notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH_LE, VCIState.Connecting);
        connectDevice(macAddress);
        return VCIError.Success;
    }

    /**
     * Replaces the bean of a known address at the same list position, or appends a new bean for an
     * unknown one. Returns the bean that is now in the list.
     */
    public final synchronized BluetoothBean updateFoundBean(BluetoothDevice device, int rssi) {
        int index = 0;
        // Removing and re-inserting inside this loop works because the copy-on-write iterator
        // walks a snapshot, and index counts positions in that snapshot.
        for (BluetoothBean bean:foundBeans){
            if (bean.getAddress().equals(device.getAddress())){
                foundBeans.remove(index);
                BluetoothBean newBean = new BluetoothBean();
                newBean.setDevice(device);
                // A name stored earlier wins over the device's current name. Without one, the
                // device name is used, and the address when that name is empty.
                if (bean.getName() != null && bean.getName().length() != 0){
                    if (bean.getName() != null && bean.getName().length() > 0){
                        newBean.setName(bean.getName());
                    }else {
                        newBean.setName(device.getAddress());
                    }
                }else {
                    if (device.getName() != null && device.getName().length() > 0){
                        newBean.setName(device.getName());
                    }else {
                        newBean.setName(device.getAddress());
                    }
                }
                newBean.setAddress(device.getAddress());
                newBean.setRssi(rssi);

                // State comes from the bond state. A bonded device counts as CONNECTED only if it
                // is the macAddress target and the VCI state is Opened.
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_NONE:
                        newBean.setState(BluetoothBean.STATE.DISCONNECTED);
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        newBean.setState(BluetoothBean.STATE.BONGING);
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        if (newBean.getAddress().equals(macAddress) && VCIState.Opened == state) {
                            newBean.setState(BluetoothBean.STATE.CONNECTED);
                        }else {
                            newBean.setState(BluetoothBean.STATE.BONDED);
                        }
                        break;
                    default:
                        newBean.setState(BluetoothBean.STATE.UNKNOWN);
                }

                // Inserting at the old index keeps each device in the place where it was first
                // found.
                foundBeans.add(index, newBean);
                return newBean;
            }
            index++;
        }

        // Nothing matched, so the device is new: the name falls back to the address, and the bean
        // goes to the end of the list.
        BluetoothBean newBean = new BluetoothBean();
        newBean.setDevice(device);
        if (device.getName() != null && device.getName().length() > 0){
            newBean.setName(device.getName());
        }else {
            newBean.setName(device.getAddress());
        }
        newBean.setAddress(device.getAddress());
        newBean.setRssi(rssi);

        switch (device.getBondState()) {
            case BluetoothDevice.BOND_NONE:
                newBean.setState(BluetoothBean.STATE.DISCONNECTED);
                break;
            case BluetoothDevice.BOND_BONDING:
                newBean.setState(BluetoothBean.STATE.BONGING);
                break;
            case BluetoothDevice.BOND_BONDED:
                if (newBean.getAddress().equals(macAddress) && VCIState.Opened == state) {
                    newBean.setState(BluetoothBean.STATE.CONNECTED);
                }else {
                    newBean.setState(BluetoothBean.STATE.BONDED);
                }
                break;
            default:
                newBean.setState(BluetoothBean.STATE.UNKNOWN);
        }

        foundBeans.add(newBean);

        return newBean;
    }

    @Override
    public synchronized VCIError doTransmit(Intent intent, boolean isWaitingResponse) {
        // Clears autoConnect as well, so no later disconnect for this device starts a reconnect.
        autoConnect = false;
        if (null != remoteDevice) {
            // remoteDevice is cleared first, so the onDisconnected that follows no longer matches
            // remoteAddress and does not auto-reconnect.
            remoteDevice = null;
        }

        // With a non-null intent, only its "MAC" extra is used. A missing extra gives null, the
        // map lookup misses and nothing is disconnected.
        String address = intent != null ? intent.getStringExtra("MAC") : macAddress;
        if (gattByAddress.get(address) != null) {
            disconnectGatt(address);
        }

        // Closed is reported even when no GATT was found for the address.
        notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH_LE, VCIState.Closed);

        return VCIError.Success;
    }

    /**
     * The control interface for callers: it runs LE scans and manages the listener list. The
     * pairing callbacks are empty.
     */
    public final BluetoothControl controlBinder = new BluetoothControl.BluetoothControlCallback() {
        @Override
        public List<BluetoothBean> getDevices() {
            // Always returns null. Callers get device data through onBeanUpdated events instead.
            return null;
        }

        @Override
        public synchronized void startDiscovery() {
            // The list is cleared first, so the coming scan rebuilds it from scratch.
            foundBeans.clear();
            initialize();
            applyScanConfig();

            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            // Devices this adapter is connecting or connected to are replayed first so they appear
            // in the new list. updateFoundBean builds their beans again, with state taken from the
            // bond state.
            for (Map.Entry<String, BluetoothBean> entry: deviceBeans.entrySet()) {
                onFound(entry.getValue().getDevice(), entry.getValue().getRssi());
            }

            Logger.debug(TAG, "startDiscovery...");
            // A null scanner, for example when the adapter was off during initialize, skips the
            // scan with no error.
            if (leScanner != null) {
                leScanner.startScan(scanFilters, scanSettings, scanCallback);
            }
        }

        @Override
        public synchronized void stopDiscovery() {
            // Stops both classic discovery and the LE scan, since startDiscovery may have left
            // either running.
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            if (leScanner != null) {
                leScanner.stopScan(scanCallback);
            }
        }

        @Override
        public void addListener(BluetoothEvents listener) {
            // A listener equal to one already present is not added twice.
            for (BluetoothEvents listenerTmp : listeners) {
                if (listenerTmp.equals(listener)) {
                    return;
                }
            }

            listeners.add(listener);
        }

        @Override
        public void removeListener(BluetoothEvents listener) {
            // Only the first equal listener is removed. The iterator's remove avoids a concurrent
            // modification error on the ArrayList.
            for (Iterator<BluetoothEvents> iter = listeners.iterator(); iter.hasNext(); ) {
                if (iter.next().equals(listener)) {
                    iter.remove();
                    return;
                }
            }
        }

        @Override
        public void removeAllListeners() {
            listeners.clear();
        }

        @Override
        public synchronized void onPinRequest(BluetoothDevice device, String pinCode) {
        }

        @Override
        public void onDeviceAdded(BluetoothDevice device) {
        }

        @Override
        public synchronized void onDevicePaired(BluetoothDevice device) {
        }
    };

    /**
     * Builds the scan filters and settings that startDiscovery and the scan-failure restart use.
     */
    public final void applyScanConfig() {
        boolean isBackground = BluetoothUtils.isAppInBackground(context);
        Logger.debug(TAG,"currently in the background:>>>>>" + isBackground);
        // 按绑定的序列号过滤设备名称
        String mac = SerialNumberUtil.getBindSerialNumber();
        // With no bound serial number no filter is added, and the scan then reports every
        // advertising device.
        if (!TextUtils.isEmpty(mac)) {
            scanFilters.add(new ScanFilter.Builder().setDeviceName(mac).build());
        }
        // 后台时使用低功耗扫描，前台时使用低延迟扫描
        if (isBackground) {
            // The mode is chosen anew on each call, from whether the app is in the background at
            // that moment.
            scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();
        }else {
            scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        }
    }

    public final void unregisterReceiver() {
        // The field is cleared only after a successful unregister. If unregisterReceiver throws,
        // for example because the receiver was never registered, the exception is swallowed and
        // the field stays set.
        if (null != receiver && null != context) {
            try {
                context.unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Registers the given receiver for adapter, discovery, bond, ACL and name broadcasts, and
     * stores it in the field only once registration succeeds.
     */
    public final synchronized void registerReceiver(final BroadcastReceiver receiver) {
        Logger.debug(TAG, "registerBroadcastReceiver");
        if (null == receiver) {
            return;
        }
        if (null == context) {
            return;
        }
        // Unregisters first, so calling this again never leaves two registrations. The field is
        // set again once the receiver is registered.
        unregisterReceiver();
        try {
            // Each action listed here has a matching case in the createReceiver switch. An action
            // added without a case would be delivered and then ignored.
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); // 蓝牙搜索结束
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);  // 蓝牙搜索开始

            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);        // 蓝牙状态改变
            filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);

            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);                // 设备被找到
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            context.registerReceiver(receiver, filter);
            this.receiver = receiver;
        } catch (Exception e) {
            Logger.error(TAG, "Exception: " + e.toString());
            e.printStackTrace();
        }
    }
}
