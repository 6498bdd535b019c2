package com.jeremyliao.liveeventbus;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/** Twin of P4's LiveEventBus stand-in (signatures only). */
public final class LiveEventBus {
    public static <T> Observable<T> get(String key) { return null; }

    public static <T> Observable<T> get(String key, Class<T> type) { return null; }

    public interface Observable<T> {
        void post(T value);

        void observe(LifecycleOwner owner, Observer<T> observer);

        void observeForever(Observer<T> observer);

        void removeObserver(Observer<T> observer);
    }
}
