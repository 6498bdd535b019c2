package ble;

import android.bluetooth.BluetoothDevice;

import app.config.VciConfig;

import com.raldarex.vci.models.BluetoothBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan, listener and pairing controls of a Bluetooth VCI adapter, as its getVciConfig() hands them
 * out. The classic adapter writes them as startScan/cancelScan/registerListener/..., the LE
 * adapter as startDiscovery/stopDiscovery/addListener/...: both names of a call reach the one the
 * adapter behind it writes (see {@link BluetoothControlCallback}).
 */
public interface BluetoothControl extends VciConfig {

    void startScan();

    void startDiscovery();

    void cancelScan();

    void stopDiscovery();

    void registerListener(BluetoothEvents listener);

    void addListener(BluetoothEvents listener);

    void unregisterListener(BluetoothEvents listener);

    void removeListener(BluetoothEvents listener);

    void clearListeners();

    void removeAllListeners();

    List getBondedDevices();

    List<BluetoothBean> getDevices();

    void pair(BluetoothDevice device);

    void pairWithPin(BluetoothDevice device, String pin);

    void unpair(BluetoothDevice device);

    void onPinRequest(BluetoothDevice device, String pinCode);

    void onDeviceAdded(BluetoothDevice device);

    void onDevicePaired(BluetoothDevice device);

    default void start() {
        startDiscovery();
    }

    default void stop() {
        stopDiscovery();
    }

    default void cancelDiscovery() {
        stopDiscovery();
    }

    default void registerCallback(BluetoothEvents listener) {
        addListener(listener);
    }

    default void unregisterCallback(BluetoothEvents listener) {
        removeListener(listener);
    }

    /**
     * The binder an adapter hands out. Each call has two names, and an adapter overrides one name
     * of each pair: the other one passes to it. Calls without a counterpart on one adapter do
     * nothing there.
     */
    abstract class BluetoothControlCallback extends VciConfig.Stub implements BluetoothControl {

        @Override
        public void startScan() {
            startDiscovery();
        }

        @Override
        public void startDiscovery() {
            startScan();
        }

        @Override
        public void cancelScan() {
            stopDiscovery();
        }

        @Override
        public void stopDiscovery() {
            cancelScan();
        }

        @Override
        public void registerListener(BluetoothEvents listener) {
            addListener(listener);
        }

        @Override
        public void addListener(BluetoothEvents listener) {
            registerListener(listener);
        }

        @Override
        public void unregisterListener(BluetoothEvents listener) {
            removeListener(listener);
        }

        @Override
        public void removeListener(BluetoothEvents listener) {
            unregisterListener(listener);
        }

        @Override
        public void clearListeners() {
            removeAllListeners();
        }

        @Override
        public void removeAllListeners() {
            clearListeners();
        }

        @Override
        public void pairWithPin(BluetoothDevice device, String pin) {
            onPinRequest(device, pin);
        }

        @Override
        public void onPinRequest(BluetoothDevice device, String pinCode) {
            pairWithPin(device, pinCode);
        }

        @Override
        public List getBondedDevices() {
            return new ArrayList();
        }

        @Override
        public List<BluetoothBean> getDevices() {
            return new ArrayList<>();
        }

        @Override
        public void pair(BluetoothDevice device) {
        }

        @Override
        public void unpair(BluetoothDevice device) {
        }

        @Override
        public void onDeviceAdded(BluetoothDevice device) {
        }

        @Override
        public void onDevicePaired(BluetoothDevice device) {
        }
    }
}
