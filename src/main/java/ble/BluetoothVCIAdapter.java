/*
 * Connects Android Bluetooth classic to the BaseVciAdapter contract and carries VCI traffic over a
 * socket. The broadcast receiver turns system intents into BluetoothEvents callbacks, which this
 * class handles and forwards to the listeners registered through controlBinder. doStart resolves a
 * MAC and launches an RxJava connect on the io scheduler, and the result comes back on the main
 * thread through onConnectedWithSocket, which stores the MAC and reports Opened. read and write
 * then use mRemoteSocket until doTransmit or close tear it down. initialize must run before
 * scanning or connecting, because it obtains bluetoothAdapter and registers the receiver;
 * startScan and doOpen call it themselves.
 */
package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import app.bluetooth.BluetoothUtils;
import app.log.Logger;
import app.storage.KvStore;
import app.task.RxDisposables;

import com.raldarex.vci.BaseVciAdapter;
import com.raldarex.vci.VCIOperationListener;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIError;
import com.raldarex.vci.contants.VCIState;
import com.raldarex.vci.models.BluetoothBean;
import com.raldarex.vci.utils.BluetoothConnector;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Emitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

public class BluetoothVCIAdapter extends BaseVciAdapter implements BluetoothEvents {
    /**
     * Stays null until initialize() finds an adapter; most methods below dereference it without a
     * check.
     */
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothManager bluetoothManager;
    public BluetoothConnector connector = null;
    public BluetoothDevice connectedDevice;
    /**
     * Scan results shown to listeners, rebuilt by startScan and reordered by updateBean and
     * onDiscoveryFinished; copy-on-write lets the receiver, binder calls and iterations touch it
     * at the same time.
     */
    public final CopyOnWriteArrayList<BluetoothBean> beans = new CopyOnWriteArrayList<>();
    /**
     * Remote event sinks, deduplicated by binder identity in registerListener; copy-on-write so
     * the fan-out loops can run while listeners are added or removed.
     */
    public final CopyOnWriteArrayList<BluetoothEvents> listeners = new CopyOnWriteArrayList<>();
    public Disposable connectDisposable;
    public BluetoothSocket mRemoteSocket;
    /**
     * Static, so every adapter instance shares one target address; doStart, doOpen and a
     * successful connect overwrite it, and updateBean compares against it to mark the connected
     * bean.
     */
    public static String defaultMac = "88:6B:0F:4E:D0:B5";
    /**
     * Guards against registering or unregistering the receiver twice, since Android throws on
     * unregistering a receiver it does not hold.
     */
    public boolean receiverRegistered = false;
    /**
     * Runs on the thread Android delivers broadcasts on and translates each filtered action into
     * the matching BluetoothEvents method of this class.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no action are dropped before the switch, because switching on a null
            // String throws.
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED:
                    int connectionState = intent.getIntExtra(
                            BluetoothAdapter.EXTRA_CONNECTION_STATE, 0);
                    Logger.debug("BluetoothVCIAdapter", "BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED: ",
                            "preState: ", intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_CONNECTION_STATE, 0),
                            "State: ", connectionState);
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    onDisconnected(device);
                    Logger.debug("BluetoothVCIAdapter", "ACTION_ACL_DISCONNECTED");
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    int preState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, 0);
                    onStateChanged(preState, state);
                    break;
                }
                case BluetoothDevice.ACTION_FOUND: {
                    BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // When the RSSI extra is absent, Short.MIN_VALUE is passed on as the signal
                    // value.
                    short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) Short.MIN_VALUE);
                    onDeviceFound(bluetoothDevice, rssi);
                    break;
                }
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED: {
                    onDiscoveryStarted();
                    break;
                }
                case BluetoothDevice.ACTION_NAME_CHANGED:
                    BluetoothDevice deviceNameChanged = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String preName = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
                    onNameChanged(deviceNameChanged, preName);
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    BluetoothDevice bondDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                    int preState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE);
                    onBondStateChanged(bondDevice, preState, state);
                    Logger.debug("BluetoothVCIAdapter", "ACTION_BOND_STATE_CHANGED");
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    Logger.debug("BluetoothVCIAdapter", "ACTION_ACL_CONNECTED");
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    onDiscoveryFinished();
                    break;
                default:
                    break;
            }
        }
    };

    public BluetoothVCIAdapter(Context context, VCIOperationListener listener) {
        super(context, listener);
    }

    /**
     * Control surface handed out by getVciConfig; its synchronized methods lock this anonymous
     * object, not the enclosing adapter, so they do not serialize with doStart or updateBean.
     */
    public final BluetoothControl controlBinder = new BluetoothControl.BluetoothControlCallback() {
        @Override
        public synchronized void startScan() {
            // Ensures bluetoothAdapter and the receiver exist before any adapter call below.
            BluetoothVCIAdapter.this.initialize();
            Logger.debug("BluetoothVCIAdapter", "111111111111111111");
            // Starts each scan from an empty list so stale devices from an earlier scan disappear.
            beans.clear();
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            if (bondedDevices != null) {
                Logger.debug("BluetoothVCIAdapter", "Bonded Devices: " + bondedDevices);
                for (BluetoothDevice bluetoothDevice : bondedDevices) {
                    // Bonded devices are pushed through the same filter as discovered ones with a
                    // fixed RSSI, so they appear before discovery reports anything.
                    onDeviceFound(bluetoothDevice, -174);
                }
            }
            Logger.debug("BluetoothVCIAdapter", "2222222222222222222");
            // An active discovery is stopped first so that startDiscovery begins a fresh pass.
            if (bluetoothAdapter.isDiscovering()) {
                Logger.debug("BluetoothVCIAdapter", "正在扫描蓝牙，先取消再搜索");
                bluetoothAdapter.cancelDiscovery();
            }
            Logger.debug("BluetoothVCIAdapter", "startDiscovery...");
            bluetoothAdapter.startDiscovery();
        }

        // A listener is skipped when an existing entry has an equal non-null binder; entries whose
        // asBinder() is null never match, so such a listener is added on every call.
        @Override
        public void registerListener(BluetoothEvents listener) {
            if (listener == null) {
                return;
            }
            for (BluetoothEvents bluetoothEvents : listeners) {
                if (bluetoothEvents != null) {
                    if (bluetoothEvents.asBinder() != null) {
                        if (bluetoothEvents.asBinder().equals(listener.asBinder())) {
                            return;
                        }
                    }
                }
            }
            // Only reached when no stored listener shares the new listener's binder.
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(BluetoothEvents listener) {
            // Finds the first entry with an equal binder and removes it by index; a null listener
            // or one without a stored match leaves the list unchanged.
            if (listeners.size() > 0) {
                int pos = -1;
                for (int i = 0; i < listeners.size(); i++) {
                    BluetoothEvents bluetoothEvents = (BluetoothEvents) listeners.get(i);
                    if (bluetoothEvents != null && listener != null && bluetoothEvents.asBinder() != null
                            && bluetoothEvents.asBinder().equals(listener.asBinder())) {
                        pos = i;
                        break;
                    }
                }

                if (-1 != pos) {
                    listeners.remove(pos);
                }
            }
        }

        @Override
        public void clearListeners() {
            listeners.clear();
        }

        @Override
        public void pair(BluetoothDevice device) {
            pairWithPin(device, "");
        }

        // Runs three steps in order, each in its own try so one failure does not stop the next:
        // set the PIN when one is given, create the bond, then call cancelPairing. pair() passes
        // an empty PIN, which skips the first step.
        @Override
        public synchronized void pairWithPin(BluetoothDevice device, String pin) {
            if (device == null) {
                return;
            }
            Logger.debug("BluetoothVCIAdapter", "pair...");
            try {
                if (!TextUtils.isEmpty(pin)) {
                    BluetoothUtils.setPin(device, pin);
                }
            } catch (Exception pairException) {
                pairException.printStackTrace();
            }

            try {
                // Failures of the reflective helpers are printed and swallowed, so callers learn
                // the outcome only through onBondStateChanged.
                BluetoothUtils.createBond(device);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                BluetoothUtils.cancelPairing(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returns a fresh raw ArrayList copy, empty when initialize has not yet found an adapter
        // or the adapter reports no bonded set.
        @Override
        public List getBondedDevices() {
            if (bluetoothAdapter == null) {
                return new ArrayList();
            }
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            if (bondedDevices == null) {
                return new ArrayList();
            } else {
                return new ArrayList(bondedDevices);
            }
        }

        // Removes the bond of any non-null device; the MAC comparison only affects logging.
        @Override
        public synchronized void unpair(BluetoothDevice device) {
            if (device == null) {
                return;
            }
            Logger.debug("BluetoothVCIAdapter", "unPair...MAC=", defaultMac, ", device.getAddress()=", device.getAddress());
            if (!TextUtils.isEmpty(defaultMac)) {
                if (defaultMac.equals(device.getAddress())) {
                    Logger.debug("BluetoothVCIAdapter", "unPair: mReconnect = false");
                }
            }

            try {
                BluetoothUtils.removeBond(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Expects initialize() to have run; it only cancels when discovery is actually in
        // progress.
        @Override
        public synchronized void cancelScan() {
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
        }
    };

    @Override
    public BluetoothControl getVciConfig() {
        return controlBinder;
    }

    /**
     * Returns false only when no adapter can be obtained. Repeated calls are cheap, because the
     * manager and adapter are cached in fields and registerBroadcastReceiver returns early once
     * registered.
     */
    @Override
    public boolean initialize() {
        setCommunicationType(COMMUNICATION_TYPE.BLUETOOTH);
        new StringBuilder().append("init: ------------").append(this).append("  ").append(Thread.currentThread());
        // Without a context there is no system service to ask, so the process-wide default adapter
        // is used and no receiver can be registered.
        if (context == null) {
            if (bluetoothAdapter == null) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }

        } else {
            if (bluetoothManager == null) {
                bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            }
            if (bluetoothAdapter == null) {
                bluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
            }
        }

        if (bluetoothAdapter == null) {
            return false;
        } else {
            // enable() only requests the switch; the adapter may still be off when this method
            // returns, and the change arrives later through ACTION_STATE_CHANGED.
            if (!bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
            }
            // Registration happens only after an adapter exists, so the receiver never reports
            // events for a missing adapter.
            registerBroadcastReceiver();
            return true;
        }
    }

    /**
     * Triggers a connect when the link is not open and returns the state field as it stands after
     * doStart returns; the socket connect itself completes later on the io scheduler.
     */
    @Override
    public VCIState doQueryState(Intent intent) {
        Logger.debug("BluetoothVCIAdapter", "syncConnectImpl...");

        //检查是否已连接,数据链路已经连接，返回
        if (VCIState.Opened == state) {
            return state;
        }

        doStart(intent);
        return this.state;
    }

    /**
     * Returns Success once the connect has been launched, not once it is open; the outcome arrives
     * through onConnectedWithSocket. Expects initialize() to have set bluetoothAdapter.
     */
    @Override
    public synchronized VCIError doStart(Intent intent) {
        Logger.debug("BluetoothVCIAdapter", "connectImpl...");

        //检查是否已连接
        if (VCIState.Opened == state) {
            return VCIError.Success;
        }

        // Any non-null intent replaces the shared MAC, so an intent without a MAC extra sets it to
        // null and the next check returns Failed.
        if (intent != null) {
            defaultMac = intent.getStringExtra("MAC");
        }

        if (TextUtils.isEmpty(defaultMac)) {
            return VCIError.Failed;
        }

        Logger.debug("BluetoothVCIAdapter", "syncConnectImpl...Mac value: " + defaultMac);
        // getRemoteDevice throws IllegalArgumentException for a malformed address string, which
        // propagates out of this method.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(defaultMac);
        if (device == null) {
            return VCIError.Failed;
        }

        // Connecting is announced before the asynchronous connect starts, so listeners see it
        // before the Opened or Closed that follows.
        notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH, VCIState.Connecting);

        //连接
        connectBluetooth(device);

        return VCIError.Success;
    }

    @Override
    public synchronized VCIError doOpen(Intent intent) {
        initialize();
        if (context != null) {
            // Loads the MAC that onConnectedWithSocket stored after the last successful connect;
            // an empty value means no device has been connected yet.
            defaultMac = KvStore.getKv().getString("BLUETOOTH_MAC", "");
            if (TextUtils.isEmpty(defaultMac)) {
                Logger.debug("BluetoothVCIAdapter", "openImpl VCIError.NoDevice :  MAC is NULL");
                return VCIError.NoDevice;
            }
        }

        return VCIError.Success;
    }

    /**
     * Tears down the link: drops connectedDevice, closes and clears the socket, and disposes a
     * pending connect. active picks Closed_Active or Closed as the reported state.
     */
    @Override
    public synchronized VCIError doTransmit(Intent intent, boolean active) {
        Logger.debug("BluetoothVCIAdapter", "disconnectImpl...");

        if (connectedDevice != null) {
            connectedDevice = null;
        }

        //停掉本地的socket连接
        if (mRemoteSocket != null) {
            // Only a connected socket is closed, but the reference is cleared in both cases so
            // read and write see no socket afterwards.
            if (mRemoteSocket.isConnected()) {
                try {
                    mRemoteSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            mRemoteSocket = null;
        }

        // Disposing a running connect means its result is never delivered to
        // onConnectedWithSocket.
        if (RxDisposables.isActive(connectDisposable)) {
            RxDisposables.disposeQuietly(connectDisposable);
        }


        if (active) {
            notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH, VCIState.Closed_Active);
        } else {
            notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH, VCIState.Closed);
        }

        return VCIError.Success;
    }

    /**
     * Full shutdown: stops broadcasts, forgets scan results, closes the socket and reports Closed.
     */
    @Override
    public synchronized void close() {
        unregisterBroadcastReceiver();
        if (beans != null) {
            beans.clear();
        }

        // The socket and connectedDevice fields are cleared only after close() succeeds; if it
        // throws they keep their values.
        if (mRemoteSocket != null) {
            try {
                mRemoteSocket.close();
                mRemoteSocket = null;
                connectedDevice = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH, VCIState.Closed);
    }

    /**
     * Polls without blocking: it reads only bytes already buffered and the timeout argument is not
     * consulted. Returns -999 when state is Closed, -1 when there is no socket, nothing is
     * available or the read fails, otherwise the number of bytes read into buffer from index 0.
     */
    @Override
    public int read(byte[] buffer, int length, int timeout) {
        if (state == VCIState.Closed) {
            return -999;
        }
        if (mRemoteSocket != null) {
            try {
                InputStream inputStream = mRemoteSocket.getInputStream();
                // With 3 bytes buffered and length 64, read returns at most 3, so callers must
                // loop until they have a full frame.
                if (inputStream.available() > 0) {
                    int len = inputStream.read(buffer, 0, length);
                    Logger.debug("BluetoothVCIAdapter", "read: length: ", len);
                    return len;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                Logger.error("BluetoothVCIAdapter", "read: IOException: ", exception.toString());
                // A failed read hands teardown to transmit(null) in the base class.
                transmit(null);
            }
        }

        return -1;
    }

    /**
     * Writes length bytes from index 0 of data and returns length on success, or -1 after
     * reporting Closed when there is no socket or the write throws.
     */
    @Override
    public int write(byte[] data, int length, int timeout) {
        if (mRemoteSocket != null) {
            try {
                OutputStream outputStream = mRemoteSocket.getOutputStream();
                outputStream.write(data, 0, length);
                Logger.debug("BluetoothVCIAdapter", "write: size:", length);
                return length;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("BluetoothVCIAdapter", "Exception: ", e);
                // A failed write also passes through transmit(null) before Closed is reported
                // here.
                transmit(null);
                notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH, VCIState.Closed);
                return -1;
            }
        } else {
            Logger.error("BluetoothVCIAdapter", "null == mRemoteSocket");
        }
        notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH, VCIState.Closed);
        return -1;
    }


    /**
     * Runs on an io thread inside the Observable. It closes any previous socket and connector,
     * builds a new connector and blocks in connect().
     */
    private void connectSocket(BluetoothDevice device, Emitter emitter) {
        if (mRemoteSocket != null) {
            try {
                mRemoteSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mRemoteSocket = null;
        }

        //先关了再连
        if (connector != null) {
            connector.close();
            connector = null;
        }
        // The connector is rebuilt for each attempt, so state from a failed earlier attempt cannot
        // leak into this one.
        connector = new BluetoothConnector(device, true, bluetoothAdapter, null);
        try {
            BluetoothConnector.BluetoothSocketWrapper socket = connector.connect();
            mRemoteSocket = socket.getSocket();
        } catch (Exception e) {
            new StringBuilder().append("connectBluetooth: e = ").append(e.getMessage());
        }

        // A failed connect leaves mRemoteSocket null and is still emitted as a normal result, not
        // through onError, so the failure reaches handleConnectResult as a null socket.
        emitter.onNext(new ConnectResult(mRemoteSocket));
        emitter.onComplete();
    }

    /**
     * At most one connect runs at a time: while the last subscription is active, further calls
     * return without starting another attempt.
     */
    public final void connectBluetooth(BluetoothDevice device) {
        if (RxDisposables.isActive(connectDisposable)) {
            Logger.info("BluetoothVCIAdapter", "connectBluetooth mDisposableConnect isRunning!");
            return;
        }

        // The blocking connect runs on Schedulers.io(), and the result is handled on the Android
        // main thread where listeners are notified.
        Observable.<ConnectResult>create(emitter -> connectSocket(device, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConnectResult>() {
                    // A non-null socket records device as connectedDevice before
                    // onConnectedWithSocket runs, because that method compares against it; a null
                    // socket clears both and passes null on.
                    public void handleConnectResult(ConnectResult connectResult) {
                        if (connectResult.socket != null) {
                            connectedDevice = device;
                        } else {
                            connectedDevice = null;
                            connectResult = null;
                        }
                        onConnectedWithSocket(device, connectResult);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that a later call here, or doTransmit, can see or dispose the
                        // running attempt.
                        connectDisposable = d;
                    }

                    @Override
                    public void onNext(ConnectResult connectResult) {
                        handleConnectResult(connectResult);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Listeners hear the raw result first. Then a null socket gives Closed; otherwise the link
     * counts as open only when device matches connectedDevice by address.
     */
    @Override
    public void onConnectedWithSocket(BluetoothDevice device, BluetoothPacket socket) {
        Logger.debug("BluetoothVCIAdapter", "onConnectedWithSocket: socket isNotNull: ", socket != null);
        Logger.debug("BluetoothVCIAdapter", "onConnectedWithSocket: socket listeners.size(): ", listeners.size());

        for (BluetoothEvents listener : listeners) {
            if (listener != null) {
                try {
                    listener.onConnectedWithSocket(device, socket);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        if (socket == null) {
            // A failed connect always reports Closed, so the link does not stay in Connecting.
            notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH, VCIState.Closed);
            return;
        }

        String currentMac = "";
        if (null != connectedDevice) {
            currentMac = connectedDevice.getAddress();
        }

        // On a match the address and name are stored under BLUETOOTH_MAC and BLUETOOTH_NAME, which
        // doOpen reads back on the next open.
        if ((null != device) && device.getAddress().equals(currentMac)) {
            KvStore.getKv().putString("BLUETOOTH_MAC", device.getAddress());
            KvStore.getKv().putString("BLUETOOTH_NAME", device.getName());
            defaultMac = device.getAddress();
            notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH, VCIState.Opened);
        } else {
            notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH, VCIState.Closed);
        }
    }

    /**
     * Closed is reported only when the dropped device is the connected one by address, but every
     * drop is forwarded to listeners.
     */
    @Override
    public void onDisconnected(BluetoothDevice device) {
        try {
            Logger.debug("BluetoothVCIAdapter", "onDisconnected");
            if (device != null && connectedDevice != null
                    && device.getAddress().equals(connectedDevice.getAddress())) {
                notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH, VCIState.Closed);
            }
            // One try wraps the whole loop, so an exception from one listener stops delivery to
            // the listeners after it.
            for (BluetoothEvents listener : listeners) {
                if (listener != null) {
                    listener.onDisconnected(device);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 广播处理
     */
    public final synchronized void registerBroadcastReceiver() {
        // Does nothing without a context or when already registered.
        Logger.debug("BluetoothVCIAdapter", "registerBroadcastReceiver" + this);
        if (context == null)
            return;

        if (receiverRegistered) {
            return;
        }
        try {
            new StringBuilder().append("registerBroadcastReceiver: done").append(Thread.currentThread());
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            context.registerReceiver(receiver, filter);
            Logger.debug("BluetoothVCIAdapter", "registerBroadcastReceiver : finished");
            // The flag is set only after registerReceiver succeeds, so a failed attempt leaves it
            // false and the next initialize() tries again.
            receiverRegistered = true;
        } catch (Exception e) {
            Logger.error("BluetoothVCIAdapter", "Exception: " + e);
            e.printStackTrace();
        }
    }


    /**
     * Forwards bond changes to every non-null listener; device must be non-null because it is
     * logged through toString().
     */
    @Override
    public void onBondStateChanged(BluetoothDevice device, int preState, int state) {
        Logger.debug("BluetoothVCIAdapter", "onBondStateChanged: device: ", device.toString(), ", preBondState: ", preState, ", bondState: ", state);

        for (BluetoothEvents listener : listeners) {
            if (listener != null) {
                try {
                    listener.onBondStateChanged(device, preState, state);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onBeanUpdated(BluetoothBean bean) {
    }

    /**
     * Listeners receive every adapter state change; the adapter turning fully off also marks the
     * VCI link Closed, since its socket cannot survive that.
     */
    @Override
    public void onStateChanged(int preState, int state) {
        Logger.debug("BluetoothVCIAdapter", "onStateChanged: previous state: ", preState, ", state: ", state);

        for (BluetoothEvents listener : listeners) {
            if (listener != null) {
                try {
                    listener.onStateChanged(preState, state);
                } catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                }
            }
        }
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                Logger.debug("BluetoothVCIAdapter", "STATE_OFF");
                notifyStateChanged(COMMUNICATION_TYPE.BLUETOOTH, VCIState.Closed);
                break;
            case BluetoothAdapter.STATE_ON:
                Logger.debug("BluetoothVCIAdapter", "STATE_ON");
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                Logger.debug("BluetoothVCIAdapter", "STATE_TURNING_OFF");
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                Logger.debug("BluetoothVCIAdapter", "STATE_TURNING_ON");
                break;
            default:
                break;
        }

    }

    /**
     * Sorts the collected beans with BluetoothUtils before telling listeners the scan ended, so a
     * listener that reads beans then sees the final order.
     */
    @Override
    public void onDiscoveryFinished() {
        Logger.debug("BluetoothVCIAdapter", "onDiscoveryFinished   " + SystemClock.uptimeMillis());
        BluetoothUtils.sortBeans(beans);

        for (BluetoothEvents listener : listeners) {
            if (listener != null) {
                try {
                    listener.onDiscoveryFinished();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDiscoveryStarted() {
        Logger.debug("BluetoothVCIAdapter", "onDiscoveryStarted");
        for (BluetoothEvents listener : listeners) {
            if (listener != null) {
                try {
                    listener.onDiscoveryStarted();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDeviceBonded(BluetoothDevice bluetoothDevice) {

    }

    /**
     * Only devices with a non-null name whose major device class equals 7936 are kept; all others
     * are ignored. Listeners hear about a device only when updateBean produced a bean.
     */
    @Override
    public void onDeviceFound(BluetoothDevice bluetoothDevice, int rssi) {
        if (bluetoothDevice.getName() != null) {
            if (7936 == bluetoothDevice.getBluetoothClass().getMajorDeviceClass()) {
                BluetoothBean bluetoothBean = null;
                try {
                    bluetoothBean = updateBean(bluetoothDevice, rssi);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // updateBean returns null on any internal exception, and then listeners are not
                // notified for this device.
                if (bluetoothBean == null) return;

                for (BluetoothEvents listener : listeners) {
                    if (listener != null) {
                        try {
                            listener.onDeviceFound(bluetoothDevice, rssi);
                            listener.onBeanUpdated(bluetoothBean);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

    }

    @Override
    public void onNameChanged(BluetoothDevice bluetoothDevice, String preName) {
        Logger.debug("BluetoothVCIAdapter", "onNameChanged: preName = ", bluetoothDevice.getName(), " change to name:", preName, ", address = ", bluetoothDevice.getAddress());
        for (BluetoothEvents listener : listeners) {
            if (listener != null) {
                try {
                    listener.onNameChanged(bluetoothDevice, preName);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps one bean per address. An existing bean is replaced at the same index, so list order
     * survives repeat sightings; an unseen address is appended. Returns null if anything throws.
     */
    public final synchronized BluetoothBean updateBean(BluetoothDevice device, int rssi) {
        try {
            int i = 0;
            // The copy-on-write iterator walks a snapshot, so the remove and add below do not
            // disturb the loop, and the method returns right after them.
            for (Iterator iterator = beans.iterator(); iterator.hasNext(); ) {
                BluetoothBean bluetoothBean = (BluetoothBean) iterator.next();
                if (bluetoothBean.getAddress().equals(device.getAddress())) {
                    beans.remove(i);

                    BluetoothBean bean = new BluetoothBean();
                    bean.setDevice(device);
                    bean.setName(device.getName());
                    // A sighting without a name keeps the earlier non-empty name, or falls back to
                    // the address; for example, old name "VCI-01" and a null new name give
                    // "VCI-01".
                    if (bean.getName() == null || bean.getName().length() == 0) {
                        if (bluetoothBean.getName() != null && bluetoothBean.getName().length() > 0) {
                            if (!bluetoothBean.getName().equals(device.getAddress())) {
                                bean.setName(bluetoothBean.getName());
                            } else {
                                bean.setName(device.getAddress());
                            }
                        } else {
                            bean.setName(device.getAddress());
                        }

                    } else if (bean.getName() != null && bean.getName().length() > 0) {
                        // A shorter new name does not replace a longer earlier one unless the
                        // earlier one is only the address; for example, old "VCI-Pro-01" and new
                        // "VCI" keep "VCI-Pro-01".
                        if (bluetoothBean.getName() != null) {
                            if (bluetoothBean.getName().length() > bean.getName().length()) {
                                if (!bluetoothBean.getName().equals(device.getAddress())) {
                                    bean.setName(bluetoothBean.getName());
                                }
                            }
                        }
                    }
                    bean.setAddress(device.getAddress());
                    bean.setRssi(rssi);
                    // A bonded device is shown as CONNECTED only when its address equals the
                    // shared MAC and the link state is Opened; otherwise it shows BONDED.
                    switch (device.getBondState()) {
                        case BluetoothDevice.BOND_NONE:
                            bean.setState(BluetoothBean.STATE.DISCONNECTED);
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            bean.setState(BluetoothBean.STATE.BONGING);
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            if (bean.getAddress().equals(defaultMac) && VCIState.Opened == state) {
                                bean.setState(BluetoothBean.STATE.CONNECTED);
                            } else {
                                bean.setState(BluetoothBean.STATE.BONDED);
                            }

                            break;
                        default:
                            bean.setState(BluetoothBean.STATE.UNKNOWN);
                            break;
                    }
                    // Re-inserting at index i keeps the device in the slot it held before this
                    // sighting.
                    beans.add(i, bean);
                    return bean;
                }
                i++;
            }

            // For a first sighting the device name is used, or the address when the name is null
            // or empty.
            BluetoothBean bean = new BluetoothBean();
            bean.setDevice(device);
            if (device.getName() != null && device.getName().length() > 0) {
                bean.setName(device.getName());
            } else {
                bean.setName(device.getAddress());
            }
            bean.setAddress(device.getAddress());
            bean.setRssi(rssi);
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_NONE:
                    bean.setState(BluetoothBean.STATE.DISCONNECTED);
                    break;
                case BluetoothDevice.BOND_BONDING:
                    bean.setState(BluetoothBean.STATE.BONGING);
                    break;
                case BluetoothDevice.BOND_BONDED:
                    if (bean.getAddress().equals(defaultMac) && VCIState.Opened == state) {
                        bean.setState(BluetoothBean.STATE.CONNECTED);
                    } else {
                        bean.setState(BluetoothBean.STATE.BONDED);
                    }
                    break;
                default:
                    bean.setState(BluetoothBean.STATE.UNKNOWN);
                    break;
            }
            beans.add(bean);
            return bean;
        } catch (Exception e) {
            // Any failure here, for example a null address, yields null, which onDeviceFound
            // treats as nothing to report.
            return null;
        }

    }

    /**
     * Does nothing without a context or when not registered.
     */
    public final void unregisterBroadcastReceiver() {
        if ((receiver == null) || (context == null))
            return;

        if (!receiverRegistered) {
            return;
        }

        try {
            new StringBuilder().append("unregisterBroadcastReceiver: done").append(Thread.currentThread());
            // An exception from unregisterReceiver is ignored.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        // Reset even when unregistering threw, so a later initialize() registers the receiver
        // again.
        receiverRegistered = false;
    }

}
