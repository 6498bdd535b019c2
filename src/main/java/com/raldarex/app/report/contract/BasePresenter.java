/*
 * Keeps an untyped view and the subscriptions started for it. detachView clears the view and
 * disposes the composite, after which RxJava disposes any newly added subscription at once, so
 * each instance serves one attach cycle.
 */
package com.raldarex.app.report.contract;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BasePresenter {
    public CompositeDisposable disposables = new CompositeDisposable();
    public Object view;

    public void attachView(Object view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void addDisposable(Disposable disposable) {
        if (!disposable.isDisposed()) {
            disposables.add(disposable);
        }
    }
}
