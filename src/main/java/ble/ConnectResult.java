package ble;

import android.bluetooth.BluetoothSocket;

/** The outcome of one RFCOMM connect: the socket, or null when the connect failed. */
public class ConnectResult implements BluetoothPacket {
    public final BluetoothSocket socket;

    public ConnectResult(BluetoothSocket socket) {
        this.socket = socket;
    }
}
