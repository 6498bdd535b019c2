/*
 * Holds the attached view and one CompositeDisposable that subclasses share: attachView sets the
 * view, and detachView clears it and disposes every subscription registered through addDisposable.
 */
package com.raldarex.app.feedback.contract;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BasePresenter3<V> {
    public V view;
    public CompositeDisposable disposables = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        if (!disposable.isDisposed()) {
            disposables.add(disposable);
        }
    }

    public boolean isViewAttached() {
        if (view == null) {
            return false;
        } else {
            return true;
        }
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView(){
        view = null;
        // A disposed CompositeDisposable stays disposed, so any later addDisposable call disposes
        // its argument at once instead of tracking it.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
