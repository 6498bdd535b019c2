package app.net;

/**
 * Events of a TCP client connection, as {@link ClientInboundHandler} reports them.
 */
public interface ConnectionListener {
    void onConnected();

    void onDisconnected();

    void onData(byte[] data);
}
