/*
 * Base for presenters such as FeedbackPresenter. setView stores the view that subclasses cast to
 * their own view interface, and the composite tracks subscriptions so that detach can cancel them.
 */
package com.raldarex.app.feedback.contract;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BasePresenter {

    public Object view;

    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * A subscription that is already finished or cancelled is not tracked. After detach, the
     * composite disposes anything added at once.
     */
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
        if (!this.disposables.isDisposed()) {
            this.disposables.dispose();
        }
    }

    public boolean isViewAttached() {
        return this.view != null;
    }
}
