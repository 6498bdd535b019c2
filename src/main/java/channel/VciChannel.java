package channel;

import app.transceiver.ReceiveCallback;

/**
 * Callback types of a VCI data channel.
 */
public final class VciChannel {
    private VciChannel() {
    }

    /** Gets each reply chunk of an asynchronous exchange. */
    public interface DataCallback extends ReceiveCallback {
        void onData(byte[] data);

        @Override
        default void onReceive(byte[] data) {
            onData(data);
        }
    }
}
