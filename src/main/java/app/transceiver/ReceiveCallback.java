package app.transceiver;

/**
 * Gets each chunk a transceiver reads while it receives in callback mode.
 */
public interface ReceiveCallback {
    void onReceive(byte[] data);
}
