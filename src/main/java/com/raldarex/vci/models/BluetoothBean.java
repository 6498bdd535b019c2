package com.raldarex.vci.models;

import android.bluetooth.BluetoothDevice;

/**
 * One Bluetooth device as a scan lists it: the adapters fill name, address, RSSI and bond state,
 * and hand it to their listeners. A VCI advertises its serial number as its name.
 */
public class BluetoothBean {

    public enum STATE { UNKNOWN, DISCONNECTED, BONGING, BONDED, CONNECTING, CONNECTED }

    private BluetoothDevice device;
    private String name;
    private String address;
    private int rssi;
    private int index;
    private STATE state = STATE.UNKNOWN;

    public BluetoothDevice getDevice() { return device; }

    public void setDevice(BluetoothDevice device) { this.device = device; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public int getRssi() { return rssi; }

    public void setRssi(int rssi) { this.rssi = rssi; }

    public int getIndex() { return index; }

    public STATE getState() { return state; }

    public void setState(STATE state) { this.state = state; }

    /** The advertised name, which for a VCI is its serial number. */
    public String getSerialNumber() { return name; }

    public String getMac() { return address; }
}
