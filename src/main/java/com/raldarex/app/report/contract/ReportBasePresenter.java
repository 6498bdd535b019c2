/*
 * Presenter base with an untyped view and a composite of subscriptions. isViewAttached gates
 * callbacks, addDisposable ignores finished subscriptions, and detachView drops the view and
 * disposes the composite, so later additions are disposed immediately.
 */
package com.raldarex.app.report.contract;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class ReportBasePresenter {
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
