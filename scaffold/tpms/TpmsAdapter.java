// Scaffold twin of pending/tpms/TpmsAdapter.java (part P3, branch ble): signatures only.
package tpms;

public class TpmsAdapter {
    public static TpmsAdapter getInstance() { throw new UnsupportedOperationException("scaffold"); }
    public synchronized byte[] sendAndReceive(byte[] data, int dataSize, int timeOut) { return null; }
}
