// Scaffold twin of pending/device/command/FirmwareCommands.java (part P3, branch ble): signatures only.
package device.command;

public class FirmwareCommands {
    public String getFirmwareDate() { return null; }
    public synchronized String getSerialNumber() { return null; }
}
