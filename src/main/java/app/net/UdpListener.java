package app.net;

/**
 * Events of the UDP socket that {@link UdpBroadcaster} listens on, as {@link UdpListenerHub}
 * reports them.
 */
public interface UdpListener {
    /** The socket is bound; ip and port are its local address. */
    void onClientConnected(String ip, int port);

    /** A datagram arrived from ip:port. */
    void onClientDataReceived(String ip, int port, byte[] data, int length);

    void onServerError();

    /** The socket was closed. */
    void onUdpServerStopped();
}
