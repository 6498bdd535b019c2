/*
 * Reads and writes the ACC mode value under /sys/devices/platform/acc_mode by piping shell
 * commands into an "obdevex" process. A support check runs only when ProductConfig2 reports both a
 * built-in VCI and OBD power reading. The read then happens in SupportCheckTask on the shared
 * single-thread executor, while the caller blocks for its answer. Writes run either on the
 * caller's thread or on the ThreadUtils cached pool.
 */
package power;

import app.log.Logger;

import com.blankj.utilcode.util.ThreadUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import product.config.ProductConfig2;

/**
 * Acc 模式控制
 */
public abstract class AccModeController {
    /**
     * There is one worker thread, so concurrent support checks run one after another.
     */
    public final static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 当前设备是否支持Acc Mode（读取节点的值判断）
     */
    public static boolean isAccModeSupported() {

        if (!ProductConfig2.getInstance().isBuiltInVci()) {
            return false;
        }

        if (!ProductConfig2.getInstance().isSupportObdGetPower()) {
            return false;
        }

        FutureTask<Boolean> futureTask = new FutureTask<>(new SupportCheckTask());
        executor.submit(futureTask);
        try {
            // get() has no timeout, so the caller waits until the task finishes; any execution or
            // interrupt failure falls through to false.
            return (boolean) futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 写入acc节点的值
     *
     * @param mode 设置的模式
     */
    public static void writeAccMode(int mode) {
        try {
            Process p = Runtime.getRuntime().exec("obdevex");
            // The trailing newline makes the shell run the echo before the following exit line.
            String command = "echo " + mode + " > /sys/devices/platform/acc_mode/value\n";
            p.getOutputStream().write(command.getBytes());
            String exitCommand = "exit\n";
            p.getOutputStream().write(exitCommand.getBytes());
            p.getOutputStream().flush();
            // The method returns after flushing and does not wait for the process to end.
            System.out.println(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeAccModeAsync(int mode) {
        ThreadUtils.getCachedPool().execute(() -> AccModeController.writeAccMode(mode));
    }

    /**
     * IO操作，要放到子线程中执行
     */
    public static class SupportCheckTask implements Callable<Boolean> {
        @Override
        public Boolean call() {

            Process process = null;
            BufferedReader bufferedReader = null;
            boolean isSupport = false;
            try {
                process = Runtime.getRuntime().exec("obdevex");
                // 获取节点的值
                String command = "cat /sys/devices/platform/acc_mode/value\n";
                String exitCommand = "exit\n";
                process.getOutputStream().write(command.getBytes());
                process.getOutputStream().write(exitCommand.getBytes());
                process.getOutputStream().flush();
                // Waiting for the process to exit means the cat output is complete before it is
                // read.
                process.waitFor();

                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    Logger.debug("GetPowerUtils", "line = " + line);
                    builder.append(line);
                }
                String output = builder.toString();
                // All lines are joined without separators and parsed as one integer: "1" gives
                // true, "0" gives false, and empty or non-numeric output throws, leaving false.
                isSupport = Integer.parseInt(output) > 0;
                Logger.debug("GetPowerUtils", "s = " + output + " , isSupport = " + isSupport);
            } catch (Exception e) {
                Logger.debug("GetPowerUtils", "Exception = " + e);
            }

            return isSupport;
        }
    }

}
