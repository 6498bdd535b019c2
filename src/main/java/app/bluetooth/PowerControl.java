/*
 * The power switch and the reset both take the class lock, start a new obdevex process, write a
 * single echo line to its standard input, flush it, and print the same line to standard output.
 * The lock covers only that start and write, because neither method waits for the process to
 * finish or closes its stream. The switch writes 1 or 0 according to onOff, and the reset writes
 * 4. Exceptions are printed and swallowed, so callers see no failure.
 */
package app.bluetooth;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * Switches the VCI power line by writing to a sysfs value file through a shell opened by running
 * "obdevex".
 */
public abstract class PowerControl {
    public static  void setVciPower(boolean onOff) {
        synchronized (PowerControl.class) {
            try {
                Process process = null;
                process = Runtime.getRuntime().exec("obdevex");
                if (onOff) {
                    process.getOutputStream().write("echo 1 > /sys/devices/platform/vci_power/value\n".getBytes());
                    process.getOutputStream().flush();
                    System.out.println("echo 1 > /sys/devices/platform/vci_power/value");
                } else {
                    process.getOutputStream().write("echo 0 > /sys/devices/platform/vci_power/value\n".getBytes());
                    process.getOutputStream().flush();
                    System.out.println("echo 0 > /sys/devices/platform/vci_power/value");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the write on the ThreadUtils cached pool, so the caller returns before the process is
     * started.
     */
    public static void setVciPowerAsync(boolean onOff) {
        ThreadUtils.getCachedPool().execute(() -> setVciPower(onOff));
    }

    public static void resetVciPowerAsync() {
        ThreadUtils.getCachedPool().execute(() -> resetVciPower());
    }

    public static void resetVciPower() {
        synchronized (PowerControl.class) {
            try {
                Process process = null;
                process = Runtime.getRuntime().exec("obdevex");
                process.getOutputStream().write("echo 4 > /sys/devices/platform/vci_power/value\n".getBytes());
                process.getOutputStream().flush();
                System.out.println("echo 4 > /sys/devices/platform/vci_power/value");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
