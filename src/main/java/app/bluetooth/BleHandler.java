/*
 * Lazily creates one shared Handler bound to a background HandlerThread named "Ble thread", so
 * work posted through getInstance runs off the caller's thread.
 */
package app.bluetooth;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class BleHandler extends Handler {
    public static BleHandler instance = null;

    public BleHandler(Looper looper) {
        super(looper);
    }

    public static BleHandler getInstance() {
        synchronized (BleHandler.class) {
            if (instance == null) {
                HandlerThread thread = new HandlerThread("Ble thread");
                thread.start();

                instance = new BleHandler(thread.getLooper());
            }
        }

        return instance;
    }
}
