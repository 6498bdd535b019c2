/*
 * Null-tolerant RxJava helpers: one disposes only a live disposable, the other reports whether one
 * is live.
 */
package app.task;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * @Description:  Disposable 生命周期管理工具。
 */
public abstract class RxDisposables {

    public static final void disposeQuietly(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static boolean isActive(Disposable disposable) {
        return disposable != null && !disposable.isDisposed();
    }
}
