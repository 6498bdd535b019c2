// Scaffold twin of pending/device/command/VciSession.java (part P3, branch ble): signatures only.
package device.command;

public class VciSession {
    public static VciSession getInstance() { throw new UnsupportedOperationException("scaffold"); }
    public byte[] send(byte[] peper) { return null; }
    public byte nextSequence() { return 0; }
    public byte[] buildFrame(byte seq, byte[] command) { return null; }
    public byte[] parseFrame(byte[] peper) { return null; }
    public synchronized byte[] exchange(byte[] peper, int len, int timeout) { return null; }
}
