/*
 * Releases the PowerManagerService.noSuspend wake lock by piping an echo into an "obdevex"
 * process. The release runs either directly or on the ThreadUtils cached pool.
 */
package power;

import com.blankj.utilcode.util.ThreadUtils;

import java.io.OutputStream;

public abstract class WakeLockUtils {


    public static void releaseWakeLockAsync() {
        ThreadUtils.getCachedPool().execute(() -> WakeLockUtils.releaseWakeLock());
    }

    /**
     * 释放Wake Lock
     */
    public static void releaseWakeLock() {
        try {
            Process p = Runtime.getRuntime().exec("obdevex");
            OutputStream out = p.getOutputStream();
            String command = "echo PowerManagerService.noSuspend > /sys/power/wake_unlock";
            out.write(command.getBytes());
            // Pauses 100 ms after writing, then flushes and closes the stream; any exception only
            // prints a failure message and a stack trace.
            Thread.sleep(100);
            out.flush();
            out.close();
            System.out.println("PowerUtils  setUnWakeLock: 写入成功");
        } catch (Exception e) {
            System.out.println("PowerUtils  setUnWakeLock: 写入失败");
            e.printStackTrace();
        }
    }

}
