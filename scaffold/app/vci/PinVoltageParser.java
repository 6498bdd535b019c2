// Scaffold twin of pending/app/vci/PinVoltageParser.java (part P3, branch ble): signatures only.
package app.vci;

public abstract class PinVoltageParser {
    public static byte[] buildVoltageQuery() { return null; }
    public static float parsePinVoltage(int pin, byte[] data) { return -1f; }
    public static float parseVoltage(byte[] data) { return -1f; }
}
