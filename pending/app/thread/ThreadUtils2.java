package app.thread;

import android.os.Looper;

import functions.BooleanCondition;
import plugins.ThreadPlugins;

public abstract class ThreadUtils2 {

    public static final BooleanCondition MAIN_THREAD_CHECKER = ThreadUtils2::isOnMainLooper;


    /**
     * The result comes from ThreadPlugins.evaluate applied to MAIN_THREAD_CHECKER, not from the
     * looper test directly.
     */
    public static boolean isMainThread() {
        return ThreadPlugins.evaluate(MAIN_THREAD_CHECKER);
    }

    public static boolean isOnMainLooper() {
        // True only on the thread that owns the main looper; a thread with no looper gets null
        // here, so false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
