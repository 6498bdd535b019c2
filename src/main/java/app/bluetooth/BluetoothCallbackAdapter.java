/*
 * Gives empty bodies to the BluetoothEvents.BluetoothListener callbacks for device state,
 * connection, packets, URIs, descriptors, events, start and finish. A subclass then overrides only
 * the ones it handles and ignores the rest. Because the class is abstract, it is only used through
 * such a subclass.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;

import ble.BluetoothEvents;
import ble.BluetoothPacket;

public abstract class BluetoothCallbackAdapter extends BluetoothEvents.BluetoothListener {

    @Override
    public void onDeviceStateChanged(BluetoothDevice device, int state, int pos) {
    }

    @Override
    public void onEvent(int event, int arg) {
    }

    @Override
    public void onPacketReceived(BluetoothDevice device, BluetoothPacket packet) {

    }

    @Override
    public void onStarted(){

    };

    @Override
    public void onDeviceConnected(BluetoothDevice device){

    };

    @Override
    public void onDeviceDisconnected(BluetoothDevice device){

    }


    @Override
    public void onUriReceived(BluetoothDevice device, String uri) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onDescriptorChanged(BluetoothDevice device, int descriptor) {

    }
}
