package com.raldarex.vci.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Opens an RFCOMM socket to a classic Bluetooth VCI, trying each candidate service UUID in turn
 * (the serial port profile when none is given).
 */
public class BluetoothConnector {
    public static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice device;
    private final boolean secure;
    private final BluetoothAdapter adapter;
    private final List<UUID> uuidCandidates;
    private BluetoothSocketWrapper socketWrapper;

    public BluetoothConnector(BluetoothDevice device, boolean secure, BluetoothAdapter adapter, List<UUID> uuidCandidates) {
        this.device = device;
        this.secure = secure;
        this.adapter = adapter;
        this.uuidCandidates = (uuidCandidates == null || uuidCandidates.isEmpty())
                ? Collections.singletonList(SERIAL_PORT_UUID) : uuidCandidates;
    }

    /** Blocks until a socket connects; throws the last failure when no candidate does. */
    public BluetoothSocketWrapper connect() throws IOException {
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        IOException failure = new IOException("No UUID to connect to " + device.getAddress());
        for (UUID uuid : uuidCandidates) {
            BluetoothSocket socket = secure
                    ? device.createRfcommSocketToServiceRecord(uuid)
                    : device.createInsecureRfcommSocketToServiceRecord(uuid);
            try {
                socket.connect();
                socketWrapper = new BluetoothSocketWrapper(socket);
                return socketWrapper;
            } catch (IOException e) {
                failure = e;
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
        throw failure;
    }

    public void close() {
        if (socketWrapper != null) {
            try {
                socketWrapper.getSocket().close();
            } catch (IOException ignored) {
            }
            socketWrapper = null;
        }
    }

    public static class BluetoothSocketWrapper {
        private final BluetoothSocket socket;

        public BluetoothSocketWrapper(BluetoothSocket socket) {
            this.socket = socket;
        }

        public BluetoothSocket getSocket() {
            return socket;
        }
    }
}
