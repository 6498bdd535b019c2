/*
 * Process-wide statics: the main-thread Handler from ThreadUtils plus shared running and paused
 * flags, both starting false.
 */
package app.constants;

import android.os.Handler;

import com.blankj.utilcode.util.ThreadUtils;

public abstract class AppThreads {

    public static final Handler mainHandler = ThreadUtils.getMainHandler();
    public static boolean isRunning = false;
    public static boolean isPaused = false;
}
