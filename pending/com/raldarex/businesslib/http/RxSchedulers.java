package com.raldarex.businesslib.http;

import io.reactivex.rxjava3.schedulers.Schedulers;

import rx.Observable2;
import rx.RxObservableSource;
import rx.RxObservableTransformer;

import scheduler.UiSchedulers;

public abstract class RxSchedulers {

    /**
     * Wraps applyIoToMain so it can be passed as a transformer.
     */
    public static RxObservableTransformer ioToMainTransformer() {
        return observable -> applyIoToMain(observable);
    }

    /**
     * Subscribes on the Schedulers.b() scheduler and observes on the main thread, so subscribers
     * can touch views safely.
     */
    public static RxObservableSource applyIoToMain(Observable2 observable) {
        return observable
                .subscribeOn(Schedulers.b())
                .observeOn(UiSchedulers.mainThread());
    }
}
