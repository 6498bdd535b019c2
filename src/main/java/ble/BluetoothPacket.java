package ble;

/**
 * What a connect event carries to a {@link BluetoothEvents} listener; null stands for a failed
 * connect.
 */
public interface BluetoothPacket {
}
