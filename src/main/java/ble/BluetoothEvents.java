package ble;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.raldarex.vci.models.BluetoothBean;

/**
 * Bluetooth events that a VCI adapter sends to the listeners registered through its
 * {@link BluetoothControl}. The classic adapter sends a found device as onDeviceFound and a
 * connect as onConnectedWithSocket, the LE adapter as onFound and onConnected; an event that a
 * receiver does not handle is ignored. Listeners are in-process binders ({@link BluetoothListener}).
 */
public interface BluetoothEvents extends IInterface {

    default void onDiscoveryStarted() throws RemoteException { }

    default void onDiscoveryFinished() throws RemoteException { }

    default void onStateChanged(int preState, int state) throws RemoteException { }

    default void onDeviceFound(BluetoothDevice device, int rssi) throws RemoteException { }

    default void onFound(BluetoothDevice device, int rssi) throws RemoteException { }

    default void onBeanUpdated(BluetoothBean bean) throws RemoteException { }

    default void onBondStateChanged(BluetoothDevice device, int preState, int state) throws RemoteException { }

    default void onDeviceBonded(BluetoothDevice device) throws RemoteException { }

    default void onNameChanged(BluetoothDevice device, String name) throws RemoteException { }

    default void onConnected(BluetoothDevice device) throws RemoteException { }

    default void onConnectedWithSocket(BluetoothDevice device, BluetoothPacket packet) throws RemoteException { }

    default void onAclConnected(BluetoothDevice device, BluetoothPacket packet) throws RemoteException { }

    default void onDisconnected(BluetoothDevice device) throws RemoteException { }

    /**
     * A listener binder of the app's screens: it takes the adapters' events under its own callback
     * names, and a subclass handles at least the updated device bean.
     */
    abstract class BluetoothListener extends Binder implements BluetoothEvents {
        public static final String DESCRIPTOR = "ble.BluetoothEvents";

        public BluetoothListener() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public abstract void onDeviceFound(BluetoothBean bean);

        public abstract void onStarted();

        public abstract void onFinished();

        public abstract void onEvent(int event, int arg);

        public abstract void onDescriptorChanged(BluetoothDevice device, int descriptor);

        public abstract void onDeviceStateChanged(BluetoothDevice device, int state, int pos);

        public abstract void onUriReceived(BluetoothDevice device, String uri);

        public abstract void onDeviceConnected(BluetoothDevice device);

        public abstract void onPacketReceived(BluetoothDevice device, BluetoothPacket packet);

        public abstract void onDeviceDisconnected(BluetoothDevice device);

        @Override
        public void onBeanUpdated(BluetoothBean bean) {
            onDeviceFound(bean);
        }

        @Override
        public void onDiscoveryStarted() {
            onStarted();
        }

        @Override
        public void onDiscoveryFinished() {
            onFinished();
        }

        @Override
        public void onStateChanged(int preState, int state) {
            onEvent(preState, state);
        }

        @Override
        public void onDeviceFound(BluetoothDevice device, int rssi) {
            onDescriptorChanged(device, rssi);
        }

        @Override
        public void onFound(BluetoothDevice device, int rssi) {
            onDescriptorChanged(device, rssi);
        }

        @Override
        public void onBondStateChanged(BluetoothDevice device, int preState, int state) {
            onDeviceStateChanged(device, preState, state);
        }

        @Override
        public void onNameChanged(BluetoothDevice device, String name) {
            onUriReceived(device, name);
        }

        @Override
        public void onConnected(BluetoothDevice device) {
            onDeviceConnected(device);
        }

        @Override
        public void onConnectedWithSocket(BluetoothDevice device, BluetoothPacket packet) {
            onPacketReceived(device, packet);
        }

        @Override
        public void onDisconnected(BluetoothDevice device) {
            onDeviceDisconnected(device);
        }
    }
}
