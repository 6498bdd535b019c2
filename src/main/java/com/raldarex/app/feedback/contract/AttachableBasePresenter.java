/*
 * Holds an untyped view reference and a CompositeDisposable for a presenter's background work.
 * detach drops the view and cancels every tracked subscription.
 */
package com.raldarex.app.feedback.contract;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class AttachableBasePresenter {

    public Object view;

    public CompositeDisposable disposables = new CompositeDisposable();

    public void addDisposable(Disposable d) {
        if (!d.isDisposed()) {
            disposables.add(d);
        }
    }

    public void setView(Object view) {
        this.view = view;
    }

    public void detach() {
        this.view = null;
        // Once the composite is disposed, it disposes anything added to it later, so the presenter
        // cannot run new work after detach.
        if (!this.disposables.isDisposed()) {
            this.disposables.dispose();
        }
    }

    public boolean isViewAttached() {
        return this.view != null;
    }
}
