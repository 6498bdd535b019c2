/*
 * Do-nothing StatusCallback that CallbackRegistry installs when none is set.
 */
package app.callback;

public class EmptyCallback implements StatusCallback {
    @Override
    public void onEvent(String event, String deviceSerial, String deviceName) {
    }
}
