/*
 * Holds a view of any type and an RxJava composite of subscriptions; the view counts as attached
 * while it is non-null, and already-disposed subscriptions are not added.
 */
package com.raldarex.app.report.contract;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class AttachablePresenter {
    public CompositeDisposable disposables = new CompositeDisposable();
    public Object view;

    public void attachView(Object view) {
        this.view = view;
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
