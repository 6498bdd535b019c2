/*
 * Base presenter that holds one view and a container of Rx subscriptions. Subclasses register
 * background work through addDisposable. attachView must come before any data is pushed, because
 * it both stores the view and hands the presenter back to it.
 */
package com.raldarex.app.feedback.contract;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

public abstract class BasePresenter2 {
    public CompositeDisposable disposables = new CompositeDisposable();
    public BaseView view;

    /**
     * A subscription that is already disposed is not added, so the container holds only live work.
     */
    public void addDisposable(Disposable disposable) {
        if (!disposable.isDisposed()) {
            disposables.add(disposable);
        }
    }

    public abstract int getViewType();

    public void attachView(BaseView view) {
        this.view = view;
        view.attachPresenter(this);
    }

    public final boolean isViewAttached() {
        return view != null;
    }

    /**
     * Use this where a missing view is a caller error; isViewAttached is the non-throwing check
     * the result callbacks use.
     */
    public void checkViewAttached() {
        if (!isViewAttached()) {
            throw new RuntimeException("Please call IPresenter.attachView(IBaseView) before" +
                    " requesting data to the IPresenter");
        }
    }

    public void clearDisposables() {
        // Cleared, not disposed: the container stays open for the subscriptions of a later view.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
    }

    public abstract void onItemsLoaded(ArrayList list);

    public abstract void onSearch(String keyword);
}
