/*
 * Receives an event string together with a device serial and name.
 */
package app.callback;

public interface StatusCallback {
    void onEvent(String event, String deviceSerial, String deviceName);
}
