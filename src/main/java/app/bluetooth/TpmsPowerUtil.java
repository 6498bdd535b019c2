/*
 * Switches TPMS board power and, on boards that are not legacy, tells this app's receivers through
 * a broadcast. ProductConfig2's board open mode decides where the switch goes: either to
 * PowerControl's VCI power, or to the tpms_power sysfs value through an obdevex process.
 */
package app.bluetooth;

import android.content.Intent;
import android.os.SystemClock;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

import app.log.Logger;
import product.config.ProductConfig2;

import java.io.IOException;

public abstract class TpmsPowerUtil {
    /**
     * Read once when the class loads. Communication mode 0 counts as legacy and skips the
     * broadcast for the rest of the process.
     */
    public static final boolean legacyBoard = ProductConfig2.getInstance().getTpmsCommunicationMode() == 0;

    public static void setTpmsPowerAsync(boolean power) {
        ThreadUtils.getCachedPool().execute(() -> setTpmsPower(power));
    }

    public static void setTpmsPower(boolean power) {
        // In open mode 1 the VCI switch runs on the cached pool, so the sleep and broadcast below
        // may happen before that write is done.
        if (ProductConfig2.getInstance().getTpmsBoardOpenMode() == 1) {
            PowerControl.setVciPowerAsync(power);
        } else {
            try {
                Process process = null;
                process = Runtime.getRuntime().exec("obdevex");
                if (power) {
                    process.getOutputStream().write("echo 1 > /sys/devices/platform/tpms_power/value\n".getBytes());
                    process.getOutputStream().flush();
                    System.out.println("echo 1 > /sys/devices/platform/tpms_power/value");
                } else {
                    process.getOutputStream().write("echo 0 > /sys/devices/platform/tpms_power/value\n".getBytes());
                    process.getOutputStream().flush();
                    System.out.println("echo 0 > /sys/devices/platform/tpms_power/value");
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!legacyBoard) {
            Logger.debug("TpmsBoardUtil", "wait sendBroadcast TPMS_POWER_ON_SERIAL_PORT...");

            // Only power-on waits, sending its broadcast one second after the write. The wait
            // blocks the calling thread, which setTpmsPowerAsync keeps off the caller.
            if (power) SystemClock.sleep(1000);

            Intent intent = new Intent();
            // Setting the package limits delivery to receivers in this app.
            intent.setPackage(Utils.getApp().getPackageName());
            if (power) {
                Logger.debug("TpmsBoardUtil", "sendBroadcast   com.raldarex.tpms.action.TPMS_POWER_ON_SERIAL_PORT");
                intent.setAction("com.raldarex.tpms.action.TPMS_POWER_ON_SERIAL_PORT");
            } else {
                Logger.debug("TpmsBoardUtil", "sendBroadcast   com.raldarex.tpms.action.TPMS_POWER_OFF_SERIAL_PORT");
                intent.setAction("com.raldarex.tpms.action.TPMS_POWER_OFF_SERIAL_PORT");
            }
            Utils.getApp().sendBroadcast(intent);
        }
    }
}
