package app.thread;

import android.os.Looper;

import io.reactivex.rxjava3.functions.BooleanSupplier;
import autodispose2.android.AutoDisposeAndroidPlugins;

public abstract class ThreadUtils2 {

    public static final BooleanSupplier MAIN_THREAD_CHECKER = ThreadUtils2::isOnMainLooper;


    /**
     * The result comes from AutoDisposeAndroidPlugins.onCheckMainThread applied to MAIN_THREAD_CHECKER, not from the
     * looper test directly.
     */
    public static boolean isMainThread() {
        return AutoDisposeAndroidPlugins.onCheckMainThread(MAIN_THREAD_CHECKER);
    }

    public static boolean isOnMainLooper() {
        // True only on the thread that owns the main looper; a thread with no looper gets null
        // here, so false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
