/*
 * Base for presenters that holds a view and a CompositeDisposable. Subclasses register Rx
 * subscriptions through addDisposable, and detachView clears the view and disposes them all. The
 * composite is created only once, so anything added after detaching is disposed at once.
 */
package com.raldarex.app.shop.contract;

import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BasePresenter2<V> {
    public io.reactivex.rxjava3.disposables.CompositeDisposable disposables;
    public V view;

    public BasePresenter2() {
        this.disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    }

    public void addDisposable(Disposable disposable) {
        if (!disposable.isDisposed()) {
            disposables.add(disposable);
        }
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
