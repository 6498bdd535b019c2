// Scaffold twin of pending/app/vci/VciCommandSender.java (part P3, branch ble): signatures only.
package app.vci;

public class VciCommandSender {
    public static VciCommandSender getInstance() { throw new UnsupportedOperationException("scaffold"); }
    public byte[] sendCommand(byte categoryCode, byte subCode, byte[] devType, byte[] payload, int expectedLength) { return null; }
    public byte[] parseFrame(byte[] response) { return null; }
    public synchronized byte[] transmit(byte[] command, int length, int isModuleMessage) { return null; }
}
