package transport;

import app.transceiver.ReceiveCallback;

import com.raldarex.vci.IVciAdapter;

/**
 * A framing layer over one VCI adapter: subclasses write a frame with {@link #send} and read the
 * reply with {@link #receive}. The caller hands in the adapter before each exchange.
 */
public abstract class BaseTransceiver {
    protected volatile IVciAdapter vciAdapter;
    protected volatile ReceiveCallback receiveCallback;

    public void setAdapter(IVciAdapter adapter) {
        this.vciAdapter = adapter;
    }

    public IVciAdapter getAdapter() {
        return vciAdapter;
    }

    /** With a callback set, a receive with timeout -1 keeps reading and hands every chunk to it. */
    public void setReceiveCallback(ReceiveCallback callback) {
        this.receiveCallback = callback;
    }

    public abstract boolean send(byte[] data, int length);

    public abstract byte[] receive(int timeout);
}
