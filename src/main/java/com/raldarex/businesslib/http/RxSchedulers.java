package com.raldarex.businesslib.http;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;

public abstract class RxSchedulers {

    /**
     * Wraps applyIoToMain so it can be passed as a transformer.
     */
    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return observable -> applyIoToMain(observable);
    }

    /**
     * Subscribes on the Schedulers.io() scheduler and observes on the main thread, so subscribers
     * can touch views safely.
     */
    public static <T> ObservableSource<T> applyIoToMain(Observable<T> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
